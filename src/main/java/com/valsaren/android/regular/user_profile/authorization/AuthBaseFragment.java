package com.valsaren.android.regular.user_profile.authorization;

import com.valsaren.android.regular.user_profile.BaseFragment;
import com.valsaren.android.regular.user_profile.page_openers.AuthorizationPageManager;

public abstract class AuthBaseFragment extends BaseFragment<AuthorizationPageManager> {
}
