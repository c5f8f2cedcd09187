/*
 * The host's part of starting the program: Robolectric stands in for the Android device. It starts
 * the manifest's launcher activity on a fresh device, follows the activities the app starts, and
 * prints what each screen shows. Commands on standard input: a label taps its button or clickable view, "back"
 * presses back, "restart" starts the launcher again on the same device, "quit" (or end of input) ends.
 * The device has the Play store's billing service (its stand-in answers unpaid).
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        private Activity current;
        /** The screens below the current one, the last on top. */
        private final List<Activity> below = new ArrayList<>();
        private int toastsShown;

        @Test
        public void run() throws Exception {
            InAppBillingService.install(RuntimeEnvironment.getApplication());
            // The device's text-to-speech engine has English and German voices.
            ShadowTextToSpeech.addLanguageAvailability(Locale.US);
            ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
            startContentProviders();
            launch();
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
                String command = line.trim();
                if (command.equals("restart")) {
                    current.finish();
                    launch();
                } else if (command.equals("back")) {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.onBackPressed();
                    } else {
                        current.onBackPressed();
                    }
                    settle();
                } else {
                    View tappable = findTappable(screen(), command);
                    if (tappable == null) {
                        System.out.println("Nothing to tap labelled \"" + command + "\" on this screen.");
                        continue;
                    }
                    tappable.performClick();
                    settle();
                }
            }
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
            below.clear();
            current = start(intent, null);
            settle();
        }

        /** Starts the activity; one started for a result knows its caller, as on the device. */
        @SuppressWarnings("unchecked")
        private Activity start(Intent intent, Activity caller) {
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                if (caller != null) {
                    Shadows.shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
                }
                return controller.setup().get();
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
                if ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                        || (next = Shadows.shadowOf(current).getNextStartedActivity()) != null) {
                    ShadowActivity.IntentForResult forResult = Shadows.shadowOf(current).peekNextStartedActivityForResult();
                    boolean asked = forResult != null && forResult.intent == next;
                    if (asked) {
                        Shadows.shadowOf(current).getNextStartedActivityForResult();
                    }
                    if (!current.isFinishing()) {
                        below.add(current);
                    }
                    current = start(next, asked ? current : null);
                } else if (current.isFinishing() && !below.isEmpty()) {
                    Activity finished = current;
                    current = below.remove(below.size() - 1);
                    if (finished.getCallingActivity() != null) {
                        Shadows.shadowOf(current).receiveResult(finished.getIntent(),
                                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
                    }
                } else {
                    break;
                }
                ShadowLooper.idleMainLooper();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("=== " + current.getClass().getSimpleName()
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
            return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
        }

        private static void collect(View view, List<String> lines) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof Button) {
                lines.add("[" + ((Button) view).getText() + "]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                lines.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), lines);
                }
            }
        }

        /** A button with that label, or the clickable view that holds a text with it. */
        private static View findTappable(View view, String label) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(label)) {
                View tappable = view;
                while (!tappable.isClickable() && tappable.getParent() instanceof View) {
                    tappable = (View) tappable.getParent();
                }
                return tappable.isClickable() ? tappable : null;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findTappable(group.getChildAt(i), label);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
