package com.valsaren.android.regular.user_profile.page_openers;

public interface ChooseAvatarOpener {
    void openChooseAvatarPage();
}
