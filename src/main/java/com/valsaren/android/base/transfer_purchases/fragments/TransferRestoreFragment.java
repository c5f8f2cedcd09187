/*
 * Runs the restore step. A presenter built from a host-supplied InAppStoreManager and the profile
 * manager drives the description, a progress group, the button label, the visibility of the skip
 * button and an error text. Clicks and navigation requests pass between the presenter and the
 * host. The instance is not retained, so each onCreate builds a new store manager and presenter,
 * and each onDestroy releases them. The presenter gets created, activated, deactivated and
 * destroyed calls matched to onCreate, onStart, onStop and onDestroy.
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
import com.valsaren.android.base.transfer_purchases.presenters.TransferRestorePresenter;
import com.valsaren.android.base.transfer_purchases.presenters.TransferRestorePresenterImpl;
import com.valsaren.android.base.user_profile.ProfileManager;
import com.valsaren.android.databinding.FragmentTransferRestoreBinding;

import mivono.android.navigationsystem.inappstore.InAppStoreManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class TransferRestoreFragment extends Fragment {
    private FragmentTransferRestoreBinding binding;
    private TransferRestorePresenter presenter;
    private final CompositeSubscription startedSubscription = new CompositeSubscription();
    private Parent parent;
    private TransferPurchasesRouter router;

    /**
     * Host contract: createInAppStoreManager is called once per onCreate and
     * releaseInAppStoreManager once per onDestroy, so the host can pair each creation with its
     * release.
     */
    public interface Parent {
        InAppStoreManager createInAppStoreManager();
        void releaseInAppStoreManager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both interfaces are checked in turn; a host with only Parent still fails before router
        // is set.
        if (!(getActivity() instanceof Parent)) {
            throw new IllegalStateException(getActivity() + "doesn't implement TransferRestoreFragment.Parent");
        }
        parent = (Parent) getActivity();
        if (!(getActivity() instanceof TransferPurchasesRouter)) {
            throw new IllegalStateException(getActivity() + "doesn't implementTransferPurchasesRouter");
        }
        router = (TransferPurchasesRouter) getActivity();
    }

    @Override
    public void onDetach() {
        parent = null;
        router = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so parent is already set when the store manager is
        // requested.
        InAppStoreManager inAppStoreManager = parent.createInAppStoreManager();
        presenter = new TransferRestorePresenterImpl(inAppStoreManager, ProfileManager.getInstance());
        presenter.created();
    }

    @Override
    public void onDestroy() {
        // onDetach comes after onDestroy, so parent is still set here. The store manager is
        // released before the presenter is told it is destroyed.
        parent.releaseInAppStoreManager();
        presenter.destroyed();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTransferRestoreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no profile, the name and email arguments become empty strings, while the app name
        // is always the last argument. A true visibility value shows the progress group; false
        // makes it INVISIBLE, so it keeps its layout space. For the skip button, RxView.visibility
        // uses GONE instead. Any button type other than RESTORE shows the cancel label.
        startedSubscription.addAll(
                presenter.descriptionTextData()
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(optional -> getString(R.string.TransferringPurchases_Step2_RestorePurchases_Body, optional.isPresent() ? optional.get().getDisplayName() : "", optional.isPresent() ? optional.get().getEmail() : "", getString(R.string.app_name)))
                        .subscribe(RxTextView.text(binding.descriptionText)),
                presenter.showRestoreProgressIndicator()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxView.visibility(binding.progressGroup, View.INVISIBLE)),
                presenter.actionButtonType()
                        .map(actionButtonType -> actionButtonType == TransferRestorePresenter.ActionButtonType.RESTORE ? R.string.TransferringPurchases_Step2_RestorePurchases_RestoreButton : R.string.Button_Cancel)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxTextView.textRes(binding.actionButton)),
                presenter.showSkipRestoreButton()
                        .observeOn (AndroidSchedulers.mainThread())
                        .subscribe(RxView.visibility(binding.notRestoreButton)),
                presenter.restoreErrorText()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RxTextView.text(binding.errorText)),

                RxView.clicks(binding.actionButton).subscribe(__ -> presenter.actionButtonPressed()),
                RxView.clicks(binding.notRestoreButton).subscribe(__ -> presenter.skipRestoreButtonPressed()),
                presenter.proceedToUnifiedTransferScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.proceedToUnifiedScreen()),
                presenter.closeTransferScreens()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> router.closeTransferScreensWhenTransferringCanceled())
        );
        // Called only after every stream is subscribed, so the presenter is active only while the
        // view observes it.
        presenter.activated();
    }

    @Override
    public void onStop() {
        // Reverses the order used in onStart: the presenter is deactivated first, and then the
        // subscriptions are cleared.
        presenter.deactivated();
        startedSubscription.clear();
        super.onStop();
    }

}
