package com.valsaren.android.base.transfer_purchases;

/**
 * The steps of the purchase transfer, as the host activity walks them.
 */
public interface TransferPurchasesRouter {
    void openLoginScreen();
    void proceedToRestoreScreen();
    void proceedToUnifiedScreen();
    void closeTransferScreensWhenTransferringCanceled();
    void closeTransferScreensWhenTransferringCompleted();
}
