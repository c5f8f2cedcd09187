/*
 * The host's part of starting the program: Robolectric stands in for the Android device. It starts
 * the manifest's launcher activity on a fresh device, follows the activities the app starts, and
 * prints what each screen shows (a picture by its resource name in <>, another app's page it opens as
 * "(opens) address"). Commands on standard input:
 * a label taps its button, clickable view, list row or picture (or the button that the text is laid over),
 * "label=text" types the text into the field that shows that hint or follows that label and presses
 * the keyboard's action key, "back" presses back (a finished screen shows the one below again),
 * "restart" starts the launcher again on the same device, an empty line lets a second of the device's clock
 * pass, "quit" (or end of input) ends. A toast shows
 * as "(toast) text".
 * The device has the Play store's billing service (its stand-in answers unpaid), an address book
 * (host.ContactsProvider), English and German text-to-speech voices, and a GPS fix each second at
 * the setting device.gps ("lat,lon"), if set; the user allows contacts and location, and background
 * tasks finish at once.
 */
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StartProgram {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A screen tall enough to show a whole settings list or store page without scrolling. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "h2000dp")
    public static class Device {

        /** The activities started and not finished, the one on top (the current one) first. */
        private final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
        private int toastsShown;

        @Test
        public void run() throws Exception {
            InAppBillingService.install(RuntimeEnvironment.getApplication());
            // The device's text-to-speech engine has English and German voices.
            ShadowTextToSpeech.addLanguageAvailability(Locale.US);
            ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
            startContentProviders();
            // The device's address book; the user allows contacts and location; background tasks finish at once.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            gpsFixEachSecond();
            launch();
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
                String command = line.trim();
                if (command.equals("restart")) {
                    shown.forEach(controller -> controller.get().finish());
                    shown.clear();
                    launch();
                } else if (command.isEmpty()) {
                    // The user waits a second.
                    settle();
                } else if (command.equals("back")) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        current().onBackPressed();
                    }
                    settle();
                } else if (command.contains("=")) {
                    String label = command.substring(0, command.indexOf('=')).trim();
                    EditText field = findField(screen(), label, new boolean[1]);
                    if (field == null) {
                        System.out.println("No field shows \"" + label + "\" on this screen.");
                        continue;
                    }
                    field.requestFocus();
                    field.setText(command.substring(command.indexOf('=') + 1));
                    field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    settle();
                } else {
                    View tappable = findTappable(screen(), command, false);
                    if (tappable == null) {
                        tappable = findTappable(screen(), command, true);
                    }
                    if (tappable == null) {
                        System.out.println("Nothing to tap labelled \"" + command + "\" on this screen.");
                        continue;
                    }
                    if (tappable.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) tappable.getParent();
                        int position = list.getPositionForView(tappable);
                        list.performItemClick(tappable, position, list.getItemIdAtPosition(position));
                    } else if (tappable instanceof ViewGroup) {
                        tappable.performClick();
                    } else {
                        // A finger's touch, for buttons that answer the touch rather than the click.
                        long now = SystemClock.uptimeMillis();
                        tappable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
                        tappable.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                    settle();
                }
            }
        }

        /** The device's GPS, when the setting device.gps ("lat,lon") places it: a fix each second of the device's clock. */
        private void gpsFixEachSecond() {
            if (System.getProperty("device.gps") == null) {
                return;
            }
            String[] position = System.getProperty("device.gps").split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(position[0]));
            fix.setLongitude(Double.parseDouble(position[1]));
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                    .simulateLocation(fix);
            new Handler(Looper.getMainLooper()).postDelayed(this::gpsFixEachSecond, 1000);
        }

        /** Creates the content providers the manifest declares, as the device does when the app's process starts. */
        @SuppressWarnings("unchecked")
        private void startContentProviders() throws Exception {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
                }
            }
        }

        /** Starts the launcher activity named by the manifest, as the device's home screen does. */
        private void launch() {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Intent intent = main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            start(intent, null);
            settle();
        }

        /** Starts the activity over the current one; one started for a result knows its caller, as on the device. */
        @SuppressWarnings("unchecked")
        private void start(Intent intent, Activity caller) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                if (!shown.isEmpty() && !current().isFinishing()) {
                    shown.peek().pause().stop();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                if (caller != null) {
                    Shadows.shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
                }
                shown.push(controller.setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Runs what the app posted, follows the activities it started, goes back from a finished one to the one
         * below (handing it the result it asked for), then prints the screen and a toast shown meanwhile.
         */
        private void settle() {
            // A second passes on the device's clock, so posted work and the next frames run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Intent next;
            while (true) {
                Activity current = current();
                if ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        || (next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
                    ShadowActivity.IntentForResult forResult = Shadows.shadowOf(current).peekNextStartedActivityForResult();
                    boolean asked = forResult != null && forResult.intent == next;
                    if (asked) {
                        Shadows.shadowOf(current).getNextStartedActivityForResult();
                    }
                    if (next.getComponent() == null) {
                        // Another app's page, such as a store page: the device shows it outside this app.
                        System.out.println("(opens) " + next.getDataString());
                    } else {
                        start(next, asked ? current : null);
                    }
                } else if (current.isFinishing() && shown.size() > 1) {
                    shown.pop();
                    Activity below = current();
                    if (!below.isFinishing()) {
                        if (current.getCallingActivity() != null) {
                            Shadows.shadowOf(below).receiveResult(current.getIntent(),
                                    Shadows.shadowOf(current).getResultCode(), Shadows.shadowOf(current).getResultIntent());
                        }
                        shown.peek().restart().resume();
                    }
                } else {
                    break;
                }
                ShadowLooper.idleMainLooper();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("=== " + current().getClass().getSimpleName()
                    + (dialog != null && dialog.isShowing() ? " + dialog" : "") + " ===");
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            List<String> lines = new ArrayList<>();
            collect(screen(), lines);
            lines.forEach(System.out::println);
            System.out.flush();
        }

        /** The window on top: a showing dialog, else the activity's. */
        private View screen() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
        }

        private Activity current() {
            return shown.peek().get();
        }

        private static void collect(View view, List<String> lines) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String icon = icon(view);
            if (view instanceof Button) {
                lines.add("[" + ((Button) view).getText() + "]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                lines.add(((TextView) view).getText().toString());
            } else if (icon != null) {
                lines.add("<" + icon + ">");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), lines);
                }
            }
        }

        /** The text field that shows that hint, or the first one after a text with that label. */
        private static EditText findField(View view, String label, boolean[] labelSeen) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof EditText) {
                CharSequence hint = ((EditText) view).getHint();
                if (labelSeen[0] || hint != null && hint.toString().equalsIgnoreCase(label)) {
                    return (EditText) view;
                }
            } else if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
                labelSeen[0] = true;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    EditText found = findField(group.getChildAt(i), label, labelSeen);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /** The resource name of the picture an image view shows, or null. */
        private static String icon(View view) {
            if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null) {
                return null;
            }
            int id = Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            return id > 0 ? view.getResources().getResourceEntryName(id) : null;
        }

        /**
         * A button with that label, or the clickable view or list row that holds a text or picture with it; with
         * besideText, also the button that such a text is laid over.
         */
        private static View findTappable(View view, String label, boolean besideText) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)
                    || label.equalsIgnoreCase(icon(view))) {
                View tappable = view;
                while (!tappable.isClickable() && tappable.getParent() instanceof View && !(tappable.getParent() instanceof AdapterView)) {
                    tappable = (View) tappable.getParent();
                }
                if (tappable.isClickable() || tappable.getParent() instanceof AdapterView) {
                    return tappable;
                }
                // Failing that, a text laid over a button labels it: the button beside the text or beside a group that holds it.
                for (View inner = view; besideText && inner.getParent() instanceof ViewGroup; inner = (View) inner.getParent()) {
                    ViewGroup parent = (ViewGroup) inner.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (parent.getChildAt(i).isClickable() && parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                            return parent.getChildAt(i);
                        }
                    }
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findTappable(group.getChildAt(i), label, besideText);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
