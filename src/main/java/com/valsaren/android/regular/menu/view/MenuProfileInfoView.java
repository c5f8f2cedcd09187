package com.valsaren.android.regular.menu.view;

import android.view.View;
import android.widget.TextView;

import com.valsaren.android.R;

/** The menu's profile row: its label and the tap that opens the profile screens. */
public class MenuProfileInfoView {

    public interface OnButtonsClickListener {
        void onProfileClicked();
    }

    private View root;
    private TextView title;

    public void onCreateView(View view) {
        root = view;
        title = view.findViewById(R.id.profile_title);
        updateData();
    }

    public void setOnButtonsClickListener(OnButtonsClickListener listener) {
        root.setOnClickListener(listener == null ? null : v -> listener.onProfileClicked());
    }

    public void updateData() {
        title.setText(R.string.Menu_Profile);
    }
}
