package com.valsaren.android.base.transfer_purchases.presenters;

import java.util.Optional;

import mivono.android.navigationsystem.userprofile.UserProfile;
import rx.Observable;

public interface TransferRestorePresenter {
    enum ActionButtonType {
        RESTORE,
        CANCEL
    }

    void created();
    void destroyed();
    void activated();
    void deactivated();
    Observable<Optional<UserProfile>> descriptionTextData();
    Observable<Boolean> showRestoreProgressIndicator();
    Observable<Boolean> showSkipRestoreButton();
    Observable<String> restoreErrorText();
    Observable<ActionButtonType> actionButtonType();
    void actionButtonPressed();
    void skipRestoreButtonPressed();
    Observable<?> proceedToUnifiedTransferScreen();
    Observable<?> closeTransferScreens();
}
