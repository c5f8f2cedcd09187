/*
 * Declares callbacks for an activity's resume, pause and window focus changes, and for activity
 * results, which return a boolean.
 */
package mivono.android.navigationsystem;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventsListener {
	void handleActivityResumed(Activity activity);
	void handleActivityPaused(Activity activity);
	void handleActivityFocusChanged(Activity activity, boolean hasFocus);
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
