// Stand-in for the native engine's Facebook login callback (the engine can't be had): it keeps
// the last login result.
package mivono.android.navigationsystem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(FacebookHelper.class)
public class ShadowFacebookHelper {
    public static String[] loginResult;

    @Resetter
    public static void reset() {
        loginResult = null;
    }

    @Implementation
    protected void setLoginResult(String name, String id, String email, String firstName, String lastName,
            String ageRange, String link, String gender, String locale, String timezone, String updatedTime,
            String verified) {
        loginResult = new String[] {name, id, email, firstName, lastName, ageRange, link, gender, locale, timezone,
                updatedTime, verified};
    }
}
