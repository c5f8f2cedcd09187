package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives the alarm broadcast and starts the service class in this package. A string extra is
 * passed on only when the int extra is present and not its default.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public static final String CUSTOM_INTENT = "fenronor.pd.service.MobilityService";
	public static final String CUSTOM_INTENT_HALF = "fenronor.pd.service.MobilityService.half";
	private static final String TAG = "ExamplePD";
	
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences settings = context.getSharedPreferences(
				decode(ENCODED_BYTES[5], ENCODED_BYTES[5] | 0x22, ENCODED_BYTES[15]), 0);

		settings.getBoolean(decode(ENCODED_BYTES[32], ENCODED_BYTES[32] | 0x5d,
				(ENCODED_BYTES[32] | 0x5d) >>> 2), false);
		// 1234567 is the default when the int extra is absent, so an intent without it takes the
		// first branch below.
		int differentiate = intent.getIntExtra(
				decode(ENCODED_BYTES[134] + 1, 168, -ENCODED_BYTES[87]), 1234567);
		Intent serviceIntent = new Intent();

		NotificationLogManager.getInstance().log(
				ServiceLoggingSettings.LogType.HALF,
				new Object[] {
						decode(ENCODED_BYTES[134] + 1, (ENCODED_BYTES[134] + 1) | 0x60, mask & 0x2e),
						decode(-ENCODED_BYTES[13], 35, -ENCODED_BYTES[87]),
						differentiate });

		if (differentiate == 1234567 ) {
			serviceIntent.setAction(decode(-ENCODED_BYTES[13], ENCODED_BYTES[155], ENCODED_BYTES[39]));
		} else {
			NotificationLogManager.getInstance().log(
					ServiceLoggingSettings.LogType.HALF, decode(ENCODED_BYTES[177],
							ENCODED_BYTES[58], ENCODED_BYTES[31]));
			String fromPrefs = intent.getStringExtra(decode(ENCODED_BYTES[5],
					ENCODED_BYTES[32], ENCODED_BYTES[32] | 0x1e));
			// A missing string extra is forwarded as an empty string, so the started intent always
			// carries that key.
			String abc = fromPrefs == null ? "" : fromPrefs;
			serviceIntent.putExtra(
							decode(ENCODED_BYTES[5], ENCODED_BYTES[32],
									ENCODED_BYTES[32] | 0x1e), abc);
			
			serviceIntent.setAction(decode(-ENCODED_BYTES[13], 155, ENCODED_BYTES[32]));
		}
		
		// The class makes this an explicit intent for the service of this app. The action set above
		// goes with it.
		serviceIntent.setClass(context, MobilityService.class);
		context.startService(serviceIntent);
	}
	private static final byte[] ENCODED_BYTES = { 2, 94, -128, -120, -41, 13, -15, 7, 38, 7, -43, 15, -4, -6, 10, 25, 14, -11, 15, -4, -6, 10, 59, -64, 14, 56, -67, 16, -11, -2, 15, 8, 0, 57, -29, -32, 15, -5, -1, 5, -9, -3, 40, -16, -11, -2, 15, 8, 0, 57, -56, 9, -9, 8, -41, 13, -15, 7, 29, -17, 4, 0, -2, -11, 19, -11, 84, -11, 15, -45, -29, 80, -48, -17, 4, 0, -2, -11, 19, 28, -16, -11, -2, 15, 8, 0, 20, -31, 7, 1, 2, 13, 3, -11, 15, -4, -6, 10, 59, -64, 14, 56, -67, 16, -11, -2, 15, 8, 0, 57, -29, -32, 15, -5, -1, 5, -9, -3, 40, -16, -11, -2, 15, 8, 0, 16, -11, -2, 15, 8, 0, -24, 14, 1, 21, -17, 17, -9, 13, -15, 7, 38, -25, -8, -8, 8, 71, -83, 7, 82, -63, -9, 13, -15, 7, 79, -85, 16, -9, 14, 74, -38, 9, -9, 8, 40, -71, -3, -4, 17, -7, -4, -14, 0, -7, 15, -15, 11, -4 };
	private static int mask = 221;

	// decodes a string kept in ENCODED_BYTES
	private static String decode(int seed, int start, int count) {
		// The length is 38 - count and the first char is 109 - 2 * seed. Each next char is the
		// previous minus the table byte plus 2, reading from 172 - start onward. For example, seed
		// 10 gives 89, and a table byte of 5 then gives 86. The byte cast keeps the low 8 bits,
		// and hibyte 0 makes each one a char from 0 to 255.
		byte[] buf = ENCODED_BYTES;
		int index = 172 - start;
		int length = 38 - count;
		int c = 109 - seed * 2;
		byte[] result = new byte[length];
		int last = length - 1;
		int i;
		if (buf == null) {
			i = 0;
			c = -last + index + 2;
			index++;
		} else {
			i = 0;
		}
		while (true) {
			result[i] = (byte) c;
			if (i == last) {
				return new String(result, 0).intern();
			}
			i++;
			c = -buf[index] + c + 2;
			index++;
		}
	}

}
