/*
 * Password-restore page: the email comes in as a fragment argument, pre-fills the field, and a
 * button sends it to the profile manager. On success, a toast confirms that a new password was
 * sent and the fragment closes itself; on failure, the server's message is shown. The arguments
 * bundle also serves as saved state for the edited email.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.Subscription;

public class RestorePasswordFragment extends AuthBaseFragment implements View.OnClickListener {

    private static final String EMAIL_EXTRA = "email";
    private EditText emailView;
    private Button restoreButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are set only by newInstance, so this fragment must be created through it. The
        // email may be null or empty, which leaves the field blank.
        String email = getArguments().getString(EMAIL_EXTRA);
        View view = inflater.inflate(R.layout.fragment_restore_password, container, false);
        emailView = view.findViewById(R.id.email);
        restoreButton = view.findViewById(R.id.restore_password);
        emailView.setText(email);
        restoreButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.restore_main_text))
                .setText(getString(R.string.Profile_EnterEmailForRestoring_new, getString(R.string.app_label)));
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String email = emailView.getText().toString();
        getArguments().putString(EMAIL_EXTRA, email);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_CreateValsarenID_Password);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.restore_password) {
            showLoadingDialog();
            Subscription subscription = getProfileManager().restorePassword(emailView.getText().toString())
                    .doOnEach(notification -> hideLoadingDialog())
                    .subscribe(new SingleSubscriber<RequestResult>() {
                        @Override
                        public void onSuccess(RequestResult value) {
                            // Builds the toast directly, with the activity as context, instead of
                            // using showToast, and passes a string formatted with the app label.
                            Toast.makeText(RestorePasswordFragment.this.getActivity(),
                                    RestorePasswordFragment.this.getString(R.string.Profile_NewPasswordSent_new,
                                            RestorePasswordFragment.this.getString(R.string.app_label)),
                                    Toast.LENGTH_SHORT).show();
                            // Closes the page only after success; on error the field stays for
                            // another try.
                            finishFragment();
                        }

                        @Override
                        public void onError(Throwable error) {
                            showToast(error.getMessage());
                        }
                    });
            addSubscription(subscription);
        }
    }


    public static RestorePasswordFragment newInstance(String email) {
        Bundle arguments = new Bundle();
        arguments.putString(EMAIL_EXTRA, email);

        RestorePasswordFragment instance = new RestorePasswordFragment();
        instance.setArguments(arguments);
        return instance;
    }
}
