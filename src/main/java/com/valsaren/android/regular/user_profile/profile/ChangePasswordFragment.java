/*
 * Collects the old password, a new password and its repetition, checks locally that the two new
 * entries match, then asks the profile manager to change the password. A loading dialog covers the
 * request; success shows a confirmation and closes the page, while failure shows the error message
 * and leaves the form as typed.
 */
package com.valsaren.android.regular.user_profile.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.Subscription;

public class ChangePasswordFragment extends ProfBaseFragment implements View.OnClickListener {
    private TextView oldPasswordView;
    private TextView verifyPasswordView;
    private TextView newPasswordView;
    private Button changePasswordButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        oldPasswordView = (TextView) rootView.findViewById(R.id.old_password);
        verifyPasswordView = (TextView) rootView.findViewById(R.id.verify_password);
        newPasswordView = (TextView) rootView.findViewById(R.id.new_password);

        changePasswordButton = (Button) rootView.findViewById(R.id.change_password);
        changePasswordButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_CreateValsarenID_Password);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.change_password) {
            changePassword();
        }
    }

    private void changePassword() {
        String oldPassword = oldPasswordView.getText().toString();
        String verifyPassword = verifyPasswordView.getText().toString();
        String newPassword = newPasswordView.getText().toString();
        // Only the two new entries are compared; the old password is not checked here. Two empty
        // fields count as a match and are sent. A mismatch returns before any dialog is shown or
        // request is made.
        if (!TextUtils.equals(newPassword, verifyPassword)) {
            Toast.makeText(getActivity(), R.string.Profile_PasswordDoesntMatch, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();
        // A Single emits exactly one notification, success or error, so doOnEach hides the dialog
        // once in either case before the subscriber's callback runs.
        Subscription subscription = getProfileManager().changePassword(oldPassword, newPassword)
                .doOnEach(notification -> hideLoadingDialog())
                .subscribe(new SingleSubscriber<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult value) {
                        showToast(R.string.Profile_PasswordChanged);
                        finishFragment();
                    }

                    @Override
                    public void onError(Throwable error) {
                        showToast(error.getMessage());
                    }
                });
        // Handed to the base class so this request is tracked together with the fragment's other
        // subscriptions.
        addSubscription(subscription);
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

}
