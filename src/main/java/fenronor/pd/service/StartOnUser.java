package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class StartOnUser extends BroadcastReceiver {
	private static int key = 125;
	@Override
	public void onReceive(Context context, Intent intent) {
		// This decode does not intern its result, so callers intern it themselves.
		SharedPreferences settings = context.getSharedPreferences(decode(-encodedStrings[60], encodedStrings[43] - 1, encodedStrings[45] - 1).intern(), Context.MODE_PRIVATE);
		String str = decode(encodedStrings[6], encodedStrings[6] | 0x10, encodedStrings[26]).intern();
		boolean restricted = settings.getBoolean(str, false);
		if (!restricted) {
			Intent myServiceIntent = new Intent();
			myServiceIntent.setAction(decode(encodedStrings[47], encodedStrings[6], encodedStrings[6]).intern());
			myServiceIntent.setClass(context, MobilityService.class);
			// Unlike StartOnBoot, no extra is put on this intent.
			context.startService(myServiceIntent);
		}
	}
	
	// Decodes an obfuscated string from the encoded table.
	private static String decode(int initial, int offset, int lengthDelta) {
		byte[] table = encodedStrings;
		// The start index is offset*2+4, the length is 33 - 2*lengthDelta, and the first byte is
		// 109 - 2*initial, so initial 0 gives 109.
		int i = offset * 2 + 4;
		int j = 33 - lengthDelta * 2;
		int k = 109 - initial * 2;
		byte[] result = new byte[j];
		int m = 0;
		if (table == null) {
			m = 0;
			k = -(j - 1) + i + 6;
			i++;
		}
		for (;;) {
			result[m] = ((byte)k);
			// The check comes before m++, so exactly j bytes are written, and j must be at least
			// 1.
			if (m == j - 1) {
				break;
			}
			m++;
			k = -table[i] + 6 + k;
			i++;
		}
		return new String(result, 0);
	}

	private static final byte []encodedStrings = new byte[] {
		0x00000050, 0xffffffc4, 0xffffffbc, 0x00000068, 0xfffffff9, 0x00000013, 0x00000000, 0xfffffffe,
		0x0000000e, 0x0000003f, 0xffffffc4, 0x00000012, 0x0000003c, 0xffffffc1, 0x00000014, 0xfffffff9,
		0x00000002, 0x00000013, 0x0000000c, 0x00000004, 0x0000003d, 0xffffffe7, 0xffffffe4, 0x00000013,
		0xffffffff, 0x00000003, 0x00000009, 0xfffffffb, 0x00000001, 0x0000002c, 0xfffffff4, 0xfffffff9,
		0x00000002, 0x00000013, 0x0000000c, 0x00000004, 0x00000020, 0xfffffff4, 0xfffffff9, 0x00000002,
		0x00000013, 0x0000000c, 0x00000004, 0x00000018, 0xffffffe5, 0x0000000b, 0x00000005, 0x00000006,
		0x00000011, 0x00000007, 0x00000014, 0xfffffff9, 0x00000002, 0x00000013, 0x0000000c, 0x00000004,
		0xffffffec, 0x00000012, 0x00000005, 0x00000019, 0xfffffff3, 0x00000015
	};


}
