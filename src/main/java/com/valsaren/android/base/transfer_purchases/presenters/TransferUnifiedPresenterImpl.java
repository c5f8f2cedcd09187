package com.valsaren.android.base.transfer_purchases.presenters;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * The last step: open the other app when it is installed, else its store page. Whether it is
 * installed is read again on each start, so it is fresh after a return from the store.
 */
public class TransferUnifiedPresenterImpl implements TransferUnifiedPresenter {
    private final ValsarenAppInstallationGateway gateway;
    private final BehaviorSubject<Boolean> installed = BehaviorSubject.create();
    private final PublishSubject<Object> close = PublishSubject.create();

    public TransferUnifiedPresenterImpl(ValsarenAppInstallationGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public void start() {
        installed.onNext(gateway.isValsarenInstalled());
    }

    @Override
    public void stop() {
        // Nothing runs between start and stop.
    }

    @Override
    public Observable<DescriptionType> descriptionType() {
        return installed.map(isInstalled -> isInstalled ? DescriptionType.OPEN : DescriptionType.INSTALL);
    }

    @Override
    public Observable<ActionButtonType> actionButtonType() {
        return installed.map(isInstalled -> isInstalled ? ActionButtonType.OPEN : ActionButtonType.INSTALL);
    }

    @Override
    public void closeButtonPressed() {
        close.onNext(true);
    }

    @Override
    public void actionButtonPressed() {
        if (gateway.isValsarenInstalled()) {
            gateway.openInstalledValsarenApp();
        } else {
            gateway.openValsarenAppInStore();
        }
    }

    @Override
    public Observable<?> closeTransferScreens() {
        return close;
    }
}
