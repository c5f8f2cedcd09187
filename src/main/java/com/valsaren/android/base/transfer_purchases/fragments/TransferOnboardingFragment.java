/*
 * Shows an onboarding prompt that offers to transfer purchases. Its title and body are filled once
 * from the app label when the view is inflated. Clicks on the close button go to the presenter.
 * The presenter's two navigation streams lead either into the transfer screens or on to the next
 * onboarding screen. Both are forwarded only when the host is a
 * TransferPurchasesOnboardingActivity, and subscriptions exist only between onStart and onStop.
 */
package com.valsaren.android.base.transfer_purchases.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jakewharton.rxbinding.view.RxView;
import com.valsaren.android.R;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesOnboardingActivity;
import com.valsaren.android.base.transfer_purchases.presenters.TransferOnboardingPresenter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferOnboardingPresenterImpl;
import com.valsaren.android.databinding.FragmentTransferOnboardingBinding;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TransferOnboardingFragment extends Fragment {
    private FragmentTransferOnboardingBinding binding;
    private final CompositeSubscription startedSubscription = new CompositeSubscription();
    private TransferOnboardingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps a single presenter across activity recreation, because
        // onCreate is not repeated.
        setRetainInstance(true);
        presenter = new TransferOnboardingPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTransferOnboardingBinding.inflate(inflater, container, false);
        String transferring = getString(R.string.app_label);
        binding.title.setText(getString(R.string.Onboarding_SingleApp_TransferringPurchases_Eniro_Header, transferring));
        // The label fills the first format argument, and two empty strings fill the remaining two.
        binding.descriptionText.setText(getString(R.string.Onboarding_SingleApp_TransferringPurchases_Eniro_Body, transferring, "", ""));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only closeButton is wired to a click handler here; forward progress comes only from the
        // presenter's proceedToWelcomeTransferScreen stream.
        startedSubscription.addAll(
                RxView.clicks(binding.closeButton).subscribe(__ -> presenter.doNotTransferButtonClicked()),
                presenter.proceedToWelcomeTransferScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> proceedToWelcomeTransferScreen()),
                presenter.closeTransferScreensAndContinueOnboarding()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> cancelTransferAndOpenNextOnboardingScreen())
        );
    }

    @Override
    public void onStop() {
        startedSubscription.clear();
        super.onStop();
    }

    private void proceedToWelcomeTransferScreen() {
        FragmentActivity activity = getActivity();
        // Unlike the other steps, a host of another type is not rejected; the request is simply
        // dropped. getActivity() is null after detach, so the instanceof test is false then too.
        if (activity instanceof TransferPurchasesOnboardingActivity) {
            ((TransferPurchasesOnboardingActivity)activity).openTransferPurchasesScreens();
        }
    }

    private void cancelTransferAndOpenNextOnboardingScreen() {
        FragmentActivity activity = getActivity();
        // Same guard as above: with a null or different activity, the onboarding does not move on.
        if (activity instanceof TransferPurchasesOnboardingActivity) {
            ((TransferPurchasesOnboardingActivity)activity).openNextOnboardingScreen();
        }
    }
}
