package fenronor.pd.service.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUUID {
	private String deviceId = null;

	private static final byte[] encodedData = {
		40,-46,70,-72,11,-12,12,-5,-8,-7,-7,8,-7,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2,-2
	};

	private static int seed = 25;

	public DeviceUUID(Context ctx) {
		initDeviceId(ctx);
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void initDeviceId(Context ctx) {
		// Concatenation turns a null settings value into the text "null", so deviceId is never
		// null after construction.
		deviceId = decodeString((seed & 7), ((seed & 7) -1), encodedData[11]).intern() + Settings.Secure.getString(ctx.getContentResolver(),
				decodeString(0,1,-1).intern());
	}

	// Rebuilds a string from the deltas stored in encodedData.
	private static String decodeString(int offset, int delta, int loopLetter) {
		int add = 2;

		int part = 48 + (delta * 49);

		// Output length is 6*offset+10 bytes, e.g. offset 1 gives 16.
		byte[] t = new byte[(6 * offset) + 10];
		byte[] encoded = encodedData;

		// The first delta read is encodedData[loopLetter+5], e.g. index 4 for -1.
		loopLetter += 4;

		if (encoded == null) {
			part = part + t.length + add;
		}

		for (int i = 0; i < t.length ; i++) {
			t[i] = (byte) (part);
			if (i + 1 < t.length) {
				loopLetter+=1;
				part = encoded[loopLetter] + part + 2;
			}
		}

		return new String(t, 0);
	}
}
