package com.valsaren.android.base.transfer_purchases.presenters;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * The onboarding offer is shown for a while and then leads on to the transfer screens, unless the
 * user declines first.
 */
public class TransferOnboardingPresenterImpl implements TransferOnboardingPresenter {
    static final long OFFER_SHOWN_MS = 3000;
    private final PublishSubject<Object> declined = PublishSubject.create();

    @Override
    public void doNotTransferButtonClicked() {
        declined.onNext(true);
    }

    @Override
    public Observable<?> proceedToWelcomeTransferScreen() {
        return Observable.timer(OFFER_SHOWN_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).takeUntil(declined);
    }

    @Override
    public Observable<?> closeTransferScreensAndContinueOnboarding() {
        return declined;
    }
}
