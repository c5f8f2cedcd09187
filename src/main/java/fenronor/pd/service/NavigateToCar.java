package fenronor.pd.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Has no UI of its own. Each resume starts a service in this package and then closes the activity.
 */
public class NavigateToCar extends Activity {

    // Encoded table from which decode() builds this activity's strings
    private static final byte[] STRING_DATA = {1, 8, -96, -36, 7, -19, 0, 2, -14, -63, 60, -18, -60, 63, -20, 7, -2, -19, -12,
            -4, -61, 25, 28, -19, 1, -3, -9, 5, -1, -44, 12, 7, -2, -19, -12, -4, 7, -19, 0, 2, -14, -63, 60, -18, -60,
            63, -20, 7, -2, -19, -12, -4, -61, 26, -19, 15, -19, -8, -12, 13, -21, 20, -17, -11, 10, -34, -8, 11};
    private static int stringSeed = 80;
   
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /** The action of the request this screen sends, for the service that answers it. */
    static String navigateAction() {
        return decode(STRING_DATA[6], STRING_DATA[6], STRING_DATA[6]).intern();
    }

    @Override
    protected void onResume() {
            super.onResume();
            Intent carNavigateIntent = new Intent(decode(STRING_DATA[6], STRING_DATA[6], STRING_DATA[6]).intern());
            // The service class makes the intent explicit, so the decoded action only labels the
            // request.
            carNavigateIntent.setClass(this, MobilityService.class);
            startService(carNavigateIntent);
            finish();
    }

    // Builds a string from STRING_DATA
    private static String decode(int lengthSeed, int valueSeed, int offsetSeed) {
    	byte[] data = STRING_DATA;
    	int dataIndex = 35 - offsetSeed * 32;
    	int value = valueSeed * 2 + 97;
    	int length = lengthSeed * 4 + 33;
    	byte[] bytes = new byte[length];
    	int lastIndex = length - 1;
    	int position;
    	if (data == null) {
    		position = 0;
    		value = lastIndex + dataIndex + 6;
    	} else {
    		position = 0;
    	}
   		while (true) {
    		dataIndex++;
    		bytes[position] = (byte) value;
    		if (position == lastIndex) {
    			return new String(bytes, 0);
    		}
    		byte next = data[dataIndex];
    		position++;
    		value = next + value + 6;
    	}
    }
}
