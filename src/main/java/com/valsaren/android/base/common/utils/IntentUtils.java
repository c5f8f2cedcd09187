package com.valsaren.android.base.common.utils;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    private IntentUtils() {
    }

    public static Intent getOpenUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
