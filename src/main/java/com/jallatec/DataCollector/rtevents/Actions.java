/*
 * Static helpers for actions: sending a text message and playing a short beep.
 */
package com.jallatec.DataCollector.rtevents;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.telephony.SmsManager;

import com.jallatec.DataCollector.DataCollector;

public class Actions {
	private static ToneGenerator toneGenerator;
	protected static void sendSMS(String number, String message) {
		// Without SEND_SMS the call silently does nothing.
		if (DataCollector.getContext().checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED) {
			SmsManager smsManager = SmsManager.getDefault(); 
			smsManager.sendTextMessage(number, null, message, null, null); 
		}
	}
	
	protected static void playTone() {
		// A single ToneGenerator on the notification stream at volume 100 is created lazily and
		// reused for every beep.
		if (toneGenerator == null) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
		}
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
	}
}
