package com.valsaren.android.base.transfer_purchases.presenters;

import rx.Observable;

public interface TransferOnboardingPresenter {
    void doNotTransferButtonClicked();
    Observable<?> proceedToWelcomeTransferScreen();
    Observable<?> closeTransferScreensAndContinueOnboarding();
}
