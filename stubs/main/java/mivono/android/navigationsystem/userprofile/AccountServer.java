/*
 * Stand-in for the sign-in (account) server, which is not rebuilt. It keeps the accounts on the
 * device, in shared preferences: sign up, log in with e-mail and password or a Facebook token,
 * restore and change the password, edit and delete the account. A restored password is "mailed"
 * to the device log, since no mail can be sent.
 */
package mivono.android.navigationsystem.userprofile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.UUID;

public class AccountServer {

    private static final String PREFERENCES = "account_server";
    private static final String SIGNED_IN = "signed_in";
    private static final String ACCOUNT = "account:";
    private static final String FACEBOOK = "facebook:";

    private static class Account {
        UserProfile profile;
        String password;
    }

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public AccountServer(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The signed-in account's profile, or null. */
    public synchronized UserProfile getSignedIn() {
        Account account = load(preferences.getString(SIGNED_IN, ""));
        return account == null ? null : account.profile;
    }

    public synchronized void signUp(String fullName, String displayName, String email, String password,
                                    String avatarPath) throws Exception {
        email = checkEmail(email);
        if (TextUtils.isEmpty(password)) {
            throw new Exception("Enter a password");
        }
        if (load(email) != null) {
            throw new Exception("This e-mail address is already registered");
        }
        create(email, new UserProfile(UUID.randomUUID().toString(), email, fullName, displayName, avatarPath), password);
    }

    public synchronized void logIn(String email, String password) throws Exception {
        email = checkEmail(email);
        Account account = load(email);
        if (account == null || !account.password.equals(password)) {
            throw new Exception("Wrong e-mail or password");
        }
        preferences.edit().putString(SIGNED_IN, email).apply();
    }

    public synchronized void signUpWithFacebook(String token) throws Exception {
        if (load(FACEBOOK + token) != null) {
            throw new Exception("This Facebook account is already registered");
        }
        create(FACEBOOK + token, new UserProfile(UUID.randomUUID().toString()), null);
    }

    public synchronized void logInWithFacebook(String token) throws Exception {
        if (load(FACEBOOK + token) == null) {
            throw new Exception("No account for this Facebook user");
        }
        preferences.edit().putString(SIGNED_IN, FACEBOOK + token).apply();
    }

    public synchronized void restorePassword(String email) throws Exception {
        email = checkEmail(email);
        Account account = load(email);
        if (account == null) {
            throw new Exception("No account with this e-mail address");
        }
        account.password = UUID.randomUUID().toString().substring(0, 8);
        save(email, account);
        Log.i("AccountServer", "Mail to " + email + ": your new password is " + account.password);
    }

    public synchronized void changePassword(String oldPassword, String newPassword) throws Exception {
        Account account = signedIn();
        if (!TextUtils.equals(account.password, oldPassword)) {
            throw new Exception("Wrong password");
        }
        if (TextUtils.isEmpty(newPassword)) {
            throw new Exception("Enter a password");
        }
        account.password = newPassword;
        save(preferences.getString(SIGNED_IN, ""), account);
    }

    public synchronized void logOut() {
        preferences.edit().remove(SIGNED_IN).apply();
    }

    /** A Facebook account has no password: it is deleted with any. */
    public synchronized void deleteAccount(String password) throws Exception {
        Account account = signedIn();
        if (account.password != null && !account.password.equals(password)) {
            throw new Exception("Wrong password");
        }
        preferences.edit().remove(ACCOUNT + preferences.getString(SIGNED_IN, "")).remove(SIGNED_IN).apply();
    }

    synchronized void update(UserProfile profile) {
        String key = preferences.getString(SIGNED_IN, "");
        Account account = load(key);
        if (account != null && account.profile.getIdentifier().equals(profile.getIdentifier())) {
            account.profile = profile;
            save(key, account);
        }
    }

    private static String checkEmail(String email) throws Exception {
        email = email.trim().toLowerCase(Locale.ROOT);
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new Exception("Enter a valid e-mail address");
        }
        return email;
    }

    private Account signedIn() throws Exception {
        Account account = load(preferences.getString(SIGNED_IN, ""));
        if (account == null) {
            throw new Exception("Not signed in");
        }
        return account;
    }

    private void create(String key, UserProfile profile, String password) {
        Account account = new Account();
        account.profile = profile;
        account.password = password;
        save(key, account);
        preferences.edit().putString(SIGNED_IN, key).apply();
    }

    private Account load(String key) {
        Account account = gson.fromJson(preferences.getString(ACCOUNT + key, null), Account.class);
        if (account != null) {
            account.profile.server = this;
        }
        return account;
    }

    private void save(String key, Account account) {
        preferences.edit().putString(ACCOUNT + key, gson.toJson(account)).apply();
    }
}
