package com.valsaren.android.base.transfer_purchases.presenters;

import com.valsaren.android.base.user_profile.ProfileManager;

import java.util.Optional;

import mivono.android.navigationsystem.userprofile.UserProfile;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Purchases move with the user's account: a signed-out user logs in first, a signed-in one goes on
 * to the restore. The sign-in state is read again on each subscription, so it is fresh after the
 * log-in screen.
 */
public class TransferDescriptionPresenterImpl implements TransferDescriptionPresenter {
    private final ProfileManager profileManager;
    private final PublishSubject<Object> openLoginScreen = PublishSubject.create();
    private final PublishSubject<Object> proceedToRestore = PublishSubject.create();
    private final PublishSubject<Object> close = PublishSubject.create();

    public TransferDescriptionPresenterImpl(ProfileManager profileManager) {
        this.profileManager = profileManager;
    }

    static Observable<Optional<UserProfile>> signedInProfile(ProfileManager profileManager) {
        return Observable.fromCallable(() -> profileManager.isLoggedIn() ? Optional.of(profileManager.getUserProfile()) : Optional.<UserProfile>empty());
    }

    @Override
    public Observable<Optional<UserProfile>> descriptionTextData() {
        return signedInProfile(profileManager);
    }

    @Override
    public Observable<ActionButtonType> actionButtonType() {
        return Observable.fromCallable(() -> profileManager.isLoggedIn() ? ActionButtonType.NEXT : ActionButtonType.LOG_IN);
    }

    @Override
    public void actionButtonPressed() {
        (profileManager.isLoggedIn() ? proceedToRestore : openLoginScreen).onNext(true);
    }

    @Override
    public void closeButtonPressed() {
        close.onNext(true);
    }

    @Override
    public Observable<?> openLoginScreen() {
        return openLoginScreen;
    }

    @Override
    public Observable<?> proceedToRestoreTransferScreen() {
        return proceedToRestore;
    }

    @Override
    public Observable<?> closeTransferScreens() {
        return close;
    }
}
