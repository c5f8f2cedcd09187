/*
 * Shows the first screen of the purchase transfer flow by binding presenter streams to the views
 * and sending clicks back to the presenter. The title and first paragraph are set once, when the
 * view is inflated. The second paragraph depends on whether a user profile is present, and the
 * button label depends on the presenter's button type. The presenter's navigation requests go to
 * the hosting activity, which must implement TransferPurchasesRouter. Subscriptions exist only
 * between onStart and onStop, and the retained instance keeps one presenter alive across activity
 * recreation.
 */
package com.valsaren.android.base.transfer_purchases.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.valsaren.android.R;
import com.valsaren.android.base.transfer_purchases.TransferPurchasesRouter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferDescriptionPresenter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferDescriptionPresenterImpl;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.databinding.FragmentTransferDescriptionBinding;

import mivono.android.navigationsystem.userprofile.UserProfile;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TransferDescriptionFragment extends Fragment {
    private FragmentTransferDescriptionBinding binding;
    private TransferDescriptionPresenter presenter;
    private TransferPurchasesRouter router;
    private final CompositeSubscription startedSubscription = new CompositeSubscription();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked here so that a wrong activity fails at attach time and not at the
        // first navigation event.
        if (!(getActivity() instanceof TransferPurchasesRouter)) {
            throw new IllegalStateException(getActivity() + "doesn't implementTransferPurchasesRouter");
        }
        router = (TransferPurchasesRouter) getActivity();
    }

    @Override
    public void onDetach() {
        // Drops the activity reference, so this retained fragment holds no detached activity.
        router = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate runs once, so every view created later talks to this
        // same presenter.
        setRetainInstance(true);
        presenter = new TransferDescriptionPresenterImpl(ProfileManager.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTransferDescriptionBinding.inflate(inflater, container, false);
        // The app name is passed as a format argument instead of being written into the string
        // resource.
        binding.title.setText(getString(R.string.TransferringPurchases_Step1_Eniro_Header, getString(R.string.app_name)));
        binding.descriptionText1.setText(getString(R.string.TransferringPurchases_Step1_Eniro_Body1, "Google", getString(R.string.app_name)));
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every subscription goes into one composite so that onStop can end them together. Text
        // mapping runs after observeOn because getString must run on the main thread. The button
        // mapping only picks a resource id, so it can run before the thread switch. Router
        // subscriptions rely on router being set, which holds while the fragment is attached.
        startedSubscription.addAll(
                presenter.descriptionTextData()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(optional -> optional.isPresent() ? getDescriptionTextWhenLoggedIn(optional.get()) : getDescriptionTextWhenNotLoggedIn())
                        .subscribe(RxTextView.text(binding.descriptionText2)),
                presenter.actionButtonType()
                        .map(actionButtonType -> actionButtonType == TransferDescriptionPresenter.ActionButtonType.LOG_IN ? R.string.TransferringPurchases_Step1_Eniro_LogIn : R.string.TransferringPurchases_Step1_Eniro_Next)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxTextView.textRes(binding.actionButton)),
                RxView.clicks(binding.actionButton).subscribe(__ -> presenter.actionButtonPressed()),
                RxView.clicks(binding.close).subscribe(__ -> presenter.closeButtonPressed()),
                presenter.openLoginScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.openLoginScreen()),
                presenter.proceedToRestoreTransferScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.proceedToRestoreScreen()),
                presenter.closeTransferScreens()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.closeTransferScreensWhenTransferringCanceled())
        );
    }

    @Override
    public void onStop() {
        // clear() unsubscribes everything but keeps the final composite usable for the next
        // onStart, which unsubscribe() would not.
        startedSubscription.clear();
        super.onStop();
    }

    private String getDescriptionTextWhenLoggedIn(UserProfile userProfile) {
        // For a profile with display name D and email E, the body resource is formatted with (D,
        // E).
        return getString(R.string.TransferringPurchases_Step1_Eniro_Body2, userProfile.getDisplayName(), userProfile.getEmail());
    }

    private String getDescriptionTextWhenNotLoggedIn() {
        return getString(R.string.TransferringPurchases_Step1_Eniro_Body3, getString(R.string.app_name));
    }
}
