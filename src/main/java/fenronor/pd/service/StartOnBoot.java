package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StartOnBoot extends BroadcastReceiver {
	private static int key = 50;
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences settings = context.getSharedPreferences(decode(encodedStrings[48], encodedStrings[6], encodedStrings[14]), Context.MODE_PRIVATE);
		boolean restricted = settings.getBoolean(decode(encodedStrings[29] - 1, encodedStrings[14], encodedStrings[11]), false);
		// The service starts only while the stored flag is false. A missing key reads as false, so
		// a device with no saved value still starts it.
		if (!restricted) {
			Intent myServiceIntent = new Intent();
			myServiceIntent.setAction(decode(encodedStrings[36] - 1, key + 2, encodedStrings[6]));
			// The service is named by its class: the stored class name is not the one the service
			// stands under in this app.
			myServiceIntent.setClass(context, MobilityService.class);
			myServiceIntent.putExtra(decode(encodedStrings[6], encodedStrings[25], 29), decode(key, encodedStrings[47], 29));
			context.startService(myServiceIntent);
		}
	}
	
	// Decodes an obfuscated string from the encoded table.
	private static String decode(int initial, int offset, int lengthDelta) {
		byte[] table = encodedStrings;
		int j = initial + 66;
		int i = 56 - offset;
		// The result length is 33 - lengthDelta. A lengthDelta above 33 makes the array size
		// negative. Exactly 33 gives an empty array, and the first write then fails because it
		// happens before the length check.
		int k = 33 - lengthDelta;
		byte[] result = new byte[k];
		int m = 0;
		if (table == null) {
			m = 0;
			j = -i + j + 6;
			i++;
		}
		for (;;) {
			// Each output byte is the running value j. The next value is j - table[i] + 6, so with
			// j = 100 and table[i] = 2 the next byte is 104.
			result[m] = ((byte)j);
			m++;
			if (m == k) {
				break;
			}
			j = -table[i] + j + 6;
			i++;
		}
		// Each byte becomes one char with high byte zero, so negative bytes map to chars 0x80 to
		// 0xFF.
		return new String(result, 0).intern();
	}

	private static final byte []encodedStrings = new byte[] {
		0x0000003a, 0xffffffd7, 0xffffffff, 0xffffffe9, 0xfffffff9, 0x00000013, 0x00000000, 0xfffffffe,
		0x0000000e, 0x0000003f, 0xffffffc4, 0x00000012, 0x0000003c, 0xffffffc1, 0x00000014, 0xfffffff9,
		0x00000002, 0x00000013, 0x0000000c, 0x00000004, 0x0000003d, 0xffffffe7, 0xffffffe4, 0x00000013,
		0xffffffff, 0x00000003, 0x00000009, 0xfffffffb, 0x00000001, 0x0000002c, 0xfffffff4, 0xfffffff9,
		0x00000002, 0x00000013, 0x0000000c, 0x00000004, 0x00000020, 0xfffffff4, 0xfffffff9, 0x00000002,
		0x00000013, 0x0000000c, 0x00000004, 0x00000018, 0xffffffe5, 0x0000000b, 0x00000005, 0x00000006,
		0x00000011, 0x00000007, 0x00000008, 0x00000003, 0x00000016, 0xffffffd9, 0x00000006, 0x00000001,
		0x00000014, 0xfffffff9, 0x00000002, 0x00000013, 0x0000000c, 0x00000004, 0xffffffec, 0x00000012,
		0x00000005, 0x00000019, 0xfffffff3, 0x00000015
	};


}
