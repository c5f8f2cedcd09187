package com.valsaren.android.base.transfer_purchases.presenters;

import com.valsaren.android.base.user_profile.ProfileManager;

import java.util.Optional;

import mivono.android.navigationsystem.inappstore.InAppStoreEventListener;
import mivono.android.navigationsystem.inappstore.InAppStoreManager;
import mivono.android.navigationsystem.inappstore.InstallationError;
import mivono.android.navigationsystem.inappstore.InstallationProgress;
import mivono.android.navigationsystem.inappstore.InstallationStatus;
import mivono.android.navigationsystem.inappstore.PurchaseError;
import mivono.android.navigationsystem.userprofile.UserProfile;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Restores the account's purchases through the store. While it runs, the progress shows and the
 * action button cancels; a finished restore leads on to the last screen (also when nothing was
 * found), a failed one shows its error. A restore that ends while the screen is not active leads on
 * once it is active again.
 */
public class TransferRestorePresenterImpl implements TransferRestorePresenter {
    private final InAppStoreManager inAppStoreManager;
    private final ProfileManager profileManager;
    private final BehaviorSubject<Boolean> restoring = BehaviorSubject.create(false);
    private final BehaviorSubject<String> errorText = BehaviorSubject.create("");
    private final PublishSubject<Object> proceedToUnified = PublishSubject.create();
    private final PublishSubject<Object> close = PublishSubject.create();
    private boolean active;
    private boolean restored;
    private final InAppStoreEventListener storeListener = new InAppStoreEventListener() {
        @Override
        public void onPurchasesRestored() {
            if (restoring.getValue()) {
                restoring.onNext(false);
                restored = true;
                proceedIfRestored();
            }
        }

        @Override
        public void onPurchasesRestoreFailed(String errorMessage) {
            if (restoring.getValue()) {
                restoring.onNext(false);
                errorText.onNext(errorMessage);
            }
        }

        @Override
        public void onProductListPrepared() {
        }

        @Override
        public void onProductListPreparationFailed(String errorMessage) {
        }

        @Override
        public void onInstallationProgressChanged(String productId, InstallationProgress progress) {
        }

        @Override
        public void onInstallationStatusChanged(String productId, InstallationStatus status) {
        }

        @Override
        public void onInstallationErrorOccurred(String productId, InstallationError error) {
        }

        @Override
        public void onInstallationFinished() {
        }

        @Override
        public void onProductPurchased(String productId) {
        }

        @Override
        public void onProductPurchaseFailed(String productId, PurchaseError error) {
        }
    };

    public TransferRestorePresenterImpl(InAppStoreManager inAppStoreManager, ProfileManager profileManager) {
        this.inAppStoreManager = inAppStoreManager;
        this.profileManager = profileManager;
    }

    private void proceedIfRestored() {
        if (active && restored) {
            restored = false;
            proceedToUnified.onNext(true);
        }
    }

    @Override
    public void created() {
        inAppStoreManager.addInAppStoreEventListener(storeListener);
    }

    @Override
    public void destroyed() {
        inAppStoreManager.removeInAppStoreEventListener(storeListener);
    }

    @Override
    public void activated() {
        active = true;
        proceedIfRestored();
    }

    @Override
    public void deactivated() {
        active = false;
    }

    @Override
    public Observable<Optional<UserProfile>> descriptionTextData() {
        return TransferDescriptionPresenterImpl.signedInProfile(profileManager);
    }

    @Override
    public Observable<Boolean> showRestoreProgressIndicator() {
        return restoring;
    }

    @Override
    public Observable<Boolean> showSkipRestoreButton() {
        return restoring.map(isRestoring -> !isRestoring);
    }

    @Override
    public Observable<String> restoreErrorText() {
        return errorText;
    }

    @Override
    public Observable<ActionButtonType> actionButtonType() {
        return restoring.map(isRestoring -> isRestoring ? ActionButtonType.CANCEL : ActionButtonType.RESTORE);
    }

    @Override
    public void actionButtonPressed() {
        if (restoring.getValue()) {
            // Canceled: a result that still comes is ignored.
            restoring.onNext(false);
            return;
        }
        errorText.onNext("");
        restoring.onNext(true);
        inAppStoreManager.restorePurchases();
    }

    @Override
    public void skipRestoreButtonPressed() {
        close.onNext(true);
    }

    @Override
    public Observable<?> proceedToUnifiedTransferScreen() {
        return proceedToUnified;
    }

    @Override
    public Observable<?> closeTransferScreens() {
        return close;
    }
}
