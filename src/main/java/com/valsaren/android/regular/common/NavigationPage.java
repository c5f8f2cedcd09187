package com.valsaren.android.regular.common;

/** A page of the main screen that is told when it slides in and out. */
public interface NavigationPage {
    void onOpen();

    void onClose();
}
