/*
 * Shows an alert whose title, message and button text are all built by decode(), and closes the
 * activity when that button is pressed.
 */
package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class NoParkingMessage extends Activity {

    public static final String TERMS_OF_USE = "Car location is not available \r\nIn order to enable automatic car finding, please make sure GPS and Network location are enabled.\r\nPlease try again after the next time you park your car.";

    // Encoded table from which decode() builds this activity's strings
    private static final byte[] STRING_DATA = {101, 125, -103, 100, 30, 17, -82, 76, 3, -12, -2, 19, -11, 6, -1, -78, 73, 10,
            -83, 78, 1, 5, -84, 65, 21, -21, 8, 3, -11, 1, 10, -7, -69, -19, -3, 63, 37, -78, 79, 3, -14, 1, 13, -82,
            84, -5, -79, 69, 9, -13, 1, 10, -7, -69, 65, 20, -1, -5, -2, -12, 19, -11, -6, -67, 67, -2, 17, -82, 70, 3,
            5, -10, 5, 5, -7, -59, -12, 80, -4, -7, -4, 18, -14, -69, 77, -12, 10, -6, -69, 83, 2, -3, -13, -69, 39, 9,
            3, -51, 65, 13, -10, -68, 46, 23, 15, 3, -8, 3, -7, -75, 76, 3, -12, -2, 19, -11, 6, -1, -78, 65, 17, -13,
            -69, 69, 9, -13, 1, 10, -7, -1, -54, -33, -3, 70, 28, -7, -4, 18, -14, -69, 84, -2, 7, -89, 65, 6, -6, 8, 5,
            -78, 65, 5, 14, -15, 13, -82, 84, -12, -3, -69, 78, -9, 19, -4, -84, 84, -11, 4, -8, -69, 89, -10, 6, -85,
            80, -15, 17, -7, -75, 89, -10, 6, -3, -82, 67, -2, 17, -68, 28, 35, 5, -10, -68, 45, 44, -89, 35, 30, 17};
    private static int stringSeed = 240;
    
    /**
     * Joins the names with decoded separators and asks getIdentifier to resolve them with no
     * default type or package; it returns 0 when no resource matches.
     */
    public   int getResourceIdByName(String packageName, String className, String name) {
        String resourceName = packageName + decode(184, 185, STRING_DATA[24]) + className
                + decode(184, 185, 32) + name;
        return getApplicationContext().getResources().getIdentifier(resourceName, null, null);
        }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(decode(174, STRING_DATA[20] - 1, STRING_DATA[48]));
        // This value feeds the message's length and value seeds, and its OR with 0xb9 feeds the
        // offset seed. The title and button also derive from STRING_DATA[20], so changing that
        // byte alters all three texts.
        int messageSeed = STRING_DATA[20] - 1;
        alertDialog.setMessage(decode(messageSeed, messageSeed | 0xb9, -STRING_DATA[9]));
        alertDialog.setButton(decode(183, STRING_DATA[20], STRING_DATA[20] - 1), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int id) {            
             // finish runs only from this button; AlertDialog dismisses itself after the listener
             // returns.
             finish();
           }
        });
        
        alertDialog.show();
    }

    // Builds a string from STRING_DATA
    private   static String decode(int lengthSeed, int offsetSeed, int valueSeed) {
        // Length is 185 - lengthSeed, so lengthSeed must stay below 185; lengthSeed 180 gives 5
        // characters. The first character is 79 - valueSeed, and each next one is the previous
        // plus the byte at dataIndex, starting at 189 - offsetSeed, with no constant added.
        int dataIndex = 189 - offsetSeed;
        byte[] data = STRING_DATA;
        int length = 185 - lengthSeed;
        int value = 79 - valueSeed;
        byte[] bytes = new byte[length];
        int lastIndex = length - 1;
        int position;
        if (data == null) {
        	position = 0;
        	dataIndex++;
        	value = lastIndex + value;
        } else {
        	position = 0;
        }
           while (true) {
                   // The byte cast wraps the running sum into -128..127, and String(bytes, 0)
                   // widens each byte back to a char from 0 to 255.
                   bytes[position] = (byte) value;
                   if (position == lastIndex) {
                           return new String(bytes, 0).intern();
                   }
                   position++;
                   byte next = data[dataIndex];
                   dataIndex++;
                   value += next;
           }
   }
}
