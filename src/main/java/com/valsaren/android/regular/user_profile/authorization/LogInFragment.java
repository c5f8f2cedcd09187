/*
 * Email log-in page that sends the typed email and password to the profile manager and hides the
 * loading dialog on either outcome. On success it asks the page manager for the profile page. The
 * restore-password link hands over the current email text, so the restore page starts pre-filled.
 */
package com.valsaren.android.regular.user_profile.authorization;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.valsaren.android.R;

import mivono.android.navigationsystem.userprofile.RequestResult;

import rx.SingleSubscriber;
import rx.Subscription;

public class LogInFragment extends AuthBaseFragment implements View.OnClickListener {

    private EditText emailView;
    private EditText passwordView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_in, container, false);
        view.findViewById(R.id.log_in).setOnClickListener(this);
        view.findViewById(R.id.restore_password).setOnClickListener(this);
        emailView = view.findViewById(R.id.email);
        passwordView = view.findViewById(R.id.password);
        passwordView.setTypeface(Typeface.DEFAULT);
        // Masking is applied here in code, so it holds whatever input type the layout gives the
        // field.
        passwordView.setTransformationMethod(new PasswordTransformationMethod());
        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.Profile_MyValsaren_LogIn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_in: {
                showLoadingDialog();
                // No local validation runs here. Empty fields are sent as empty strings, and any
                // rejection comes back through onError.
                Subscription subscription = getProfileManager()
                        .logInWithEmail(emailView.getText().toString(), passwordView.getText().toString())
                        .doOnEach(notification -> hideLoadingDialog())
                        .subscribe(new SingleSubscriber<RequestResult>() {
                            @Override
                            public void onSuccess(RequestResult value) {
                                getPageManager().openProfilePage();
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Only an error whose message is exactly "Timeout" gets the
                                // localized timeout text. Any other message is passed to showToast
                                // as it comes.
                                if (TextUtils.equals(error.getMessage(), "Timeout")) {
                                    showToast(getString(R.string.Profile_TimeOut));
                                } else {
                                    showToast(error.getMessage());
                                }
                            }
                        });
                addSubscription(subscription);
                break;
            }
            case R.id.restore_password: {
                // Passes whatever is typed, possibly empty, to pre-fill RestorePasswordFragment.
                getPageManager().openRestorePasswordPage(emailView.getText().toString());
                break;
            }
        }
    }

    public static LogInFragment newInstance() {
        return new LogInFragment();
    }
}
