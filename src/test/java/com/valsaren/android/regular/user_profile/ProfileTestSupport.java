package com.valsaren.android.regular.user_profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valsaren.android.ValsarenApplication;
import com.valsaren.android.base.user_profile.ProfileManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the profile screens as the menu does and drives their views. */
class ProfileTestSupport {

    static ProfileManager start() {
        ((ValsarenApplication) RuntimeEnvironment.getApplication()).initializeSdk();
        await(ProfileManager.getInstance().logOut());
        return ProfileManager.getInstance();
    }

    /** Runs a request to its answer; a failed one throws. */
    static void await(Single<?> request) {
        request.subscribe();
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T openedBy(Activity activity, Class<T> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
