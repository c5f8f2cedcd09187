package com.valsaren.android.regular.user_profile.changes;

public interface PagesClickListener {
    void onNextPageClicked();
}
