package com.valsaren.android.base.transfer_purchases.presenters;

import rx.Observable;

public interface TransferUnifiedPresenter {
    enum DescriptionType {
        INSTALL,
        OPEN
    }

    enum ActionButtonType {
        INSTALL,
        OPEN
    }

    /** Whether the app the purchases move to is installed, and how to open it or its store page. */
    interface ValsarenAppInstallationGateway {
        boolean isValsarenInstalled();
        void openInstalledValsarenApp();
        void openValsarenAppInStore();
    }

    void start();
    void stop();
    Observable<DescriptionType> descriptionType();
    Observable<ActionButtonType> actionButtonType();
    void closeButtonPressed();
    void actionButtonPressed();
    Observable<?> closeTransferScreens();
}
