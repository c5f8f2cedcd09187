package com.valsaren.android.base.transfer_purchases.presenters;

import java.util.Optional;

import mivono.android.navigationsystem.userprofile.UserProfile;
import rx.Observable;

public interface TransferDescriptionPresenter {
    enum ActionButtonType {
        LOG_IN,
        NEXT
    }

    /** The signed-in user's profile, or none while nobody is signed in. */
    Observable<Optional<UserProfile>> descriptionTextData();
    Observable<ActionButtonType> actionButtonType();
    void actionButtonPressed();
    void closeButtonPressed();
    Observable<?> openLoginScreen();
    Observable<?> proceedToRestoreTransferScreen();
    Observable<?> closeTransferScreens();
}
