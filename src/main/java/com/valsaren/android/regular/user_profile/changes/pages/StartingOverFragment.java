/*
 * Shows a single page with a formatted apology text and a next button whose taps are forwarded to
 * the host, which must implement PagesClickListener. The host is captured as the listener when the
 * fragment attaches and dropped on detach, so the button reaches the host only while attached.
 */
package com.valsaren.android.regular.user_profile.changes.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsaren.android.R;
import com.valsaren.android.regular.user_profile.changes.PagesClickListener;

public class StartingOverFragment extends Fragment {
    /**
     * Host activity cast at attach time; null before attach and after detach.
     */
    private PagesClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_changes_starting_over, container, false);
        view.findViewById(R.id.next_button).setOnClickListener(view1 -> {
            // Guards against taps that arrive after onDetach has cleared the listener.
            if (listener != null) {
                listener.onNextPageClicked();
            }
        });

        TextView sorryTextView = (TextView) view.findViewById(R.id.sorry_text);
        // Each of these code points is above 0xFFFF, so Character.toChars returns a surrogate pair
        // of two chars; the three strings fill the format arguments of the text resource in this
        // order.
        String sunglasses = new String(Character.toChars(128577));
        String car = new String(Character.toChars(128663));
        String smile = new String(Character.toChars(128512));
        sorryTextView.setText(getString(R.string.Profile_DriverScore_Sorry, sunglasses, car, smile));

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads set the same listener, so whichever one the framework calls, a
        // host without the interface fails at attach time rather than on the first tap.
        if (context instanceof PagesClickListener) {
            listener = (PagesClickListener) context;
        } else {
            throw new ClassCastException("Context doesn't implement PagesClickListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PagesClickListener) {
            listener = (PagesClickListener) activity;
        } else {
            throw new ClassCastException("Activity doesn't implement PagesClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public static StartingOverFragment newInstance() {
        return new StartingOverFragment();
    }
}
