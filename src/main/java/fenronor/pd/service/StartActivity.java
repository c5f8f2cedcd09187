package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * Shows a two-button dialog. Accepting broadcasts a shortcut request and starts a service. Either
 * button finishes the activity.
 */
public class StartActivity extends Activity {

    /**
     * decodeString reads this table as running deltas, and its entries are also used as
     * parameters. Any edit changes all derived text.
     */
    private static final byte[] encodedBytes = {105, 3, -54, -121, 29, -6, 2, 9, 5, -14, -69, 33, 38, 11, -13, 0, 8, -8, 9, 6, 55,
            -89, 67, 9, -3, -6, 8, -2, 5, -7, -71, 79, -1, -78, 2, 31, 34, 0, 2, 11, 4, -82, -2, 89, -10, 6, -85, 67,
            12, -1, -8, 3, 9, -5, -77, 84, -12, -7, 19, -58, -26, -22, 0, 39, -3, -37, 80, 22, 6, -85, 87, -14, 3, 0,
            -76, 82, -13, -2, 6, -4, 17, -17, -69, 65, -65, 38, 35, 5, -10, -23, 44, -54, 30, 17, -82, 73, -6, 12, -1,
            -78, 79, -1, -78, 89, -10, 6, -3, -82, 72, 7, -2, -8, 11, -15, 6, -2, -55, -14, 80, 2, -13, 14, 0, -10, 5,
            -7, -71, 73, 11, -84, 87, -14, 3, 0, -76, 65, 11, 0, 3, 8, -87, 89, -10, 6, -85, 84, -5, -79, 65, 11, 11,
            -22, 24, -6, -83, 70, 3, 5, -10, -68, 89, -10, 6, -3, -82, 80, -15, 17, -7, -6, -1, -68, 67, -2, 17, -68, 0,
            0, 34, 0, 2, 11, 4, 33, -2, 9, -3, 5, -9};
    private static int keyValue = 193;
    /**
     * decodeClickString reads this table, and its entries are also used as parameters. Changing an
     * entry alters every click-path string.
     */
    private static final byte[] clickBytes = {1, 76, 82, 47, -23, 3, -16, -18, -2, 47, -76, 2, 44, -79, 4, -23, -14, 3,
            -4, -12, 45, -41, -44, 3, -17, -13, -7, -21, -15, 28, -28, -23, -14, 3, -4, -12, -23, 0, -24, -7,
            -4, -5, 44, -69, -15, -16, 5, -19, -16, 60, -61, -12, -27, 1, -16, -9, 54, -41, 2, -18, -15, -23, 0,
            -24, -7, -4, -5, 44, -69, -15, -16, 5, -19, -16, 60, -65, -29, -6, -8, 7, 41, -79, 1, -17, -13, -12,
            7, -28, -9, 60, -42, 3, -22, -2, -27, -5, -6, -7, -4, -8, -29, 5, -23, 0, -24, -7, -4, -5, 44, -69,
            -15, -16, 5, -19, -16, 60, -65, -29, -6, -8, 7, 41, -79, 1, -17, -13, -12, 7, -28, -9, 60, -37, -4,
            -22, -9, -27, 3, 3, -24, -6, -16, -7, 5, -12, -13, -15, 0, -19, -22, 12, -8, -27, -23, 3, -16, -18,
            -2, 47, -76, 2, 44, -79, 4, -23, -14, 3, -4, -12, 45, -42, -29, -31, 3, -8, -4, -29, 5, 7, -37, 34,
            -40, -27, -22, -8, 53, -61, -23, 0, -24, -7, -4, -5, 44, -72, 1, -30, -3, 1, -15, -7, -23, 58, -61,
            -12, -27, 1, -16, -9, 54, -37, -15, -15, -11, 9, -21, -10, -29, 2, 1, -17, -13, -12, 7, -28, -9,
            -23, 0, -24, -7, -4, -5, 44, -69, -15, -16, 5, -19, -16, 60, -65, -29, -6, -8, 7, 41, -79, 1, -17,
            -13, -12, 7, -28, -9, 60, -37, -15, -16, 5, -19, -16, -24, 7, -32, 12, -11, -20, -3, -45, -15, 0,
            58, -55, -54, 79, -45, -40, -27};
    private static int clickKey = 103;
    public static final String TERMS_OF_USE = "By clicking on \"Accept\" you confirm that: \n\n" +
            "1.\tYou will recieve a FindMyCar icon on your homepage. pressing it will allow you to always find your parked car...";

    /**
     * getIdentifier with null type and package needs the fully qualified name, so the three parts
     * are joined with decoded separators. It returns 0 when no resource matches.
     */
    public int getResourceIdByName(String packageName, String className, String name) {

        String nameStr = packageName + decodeString(encodedBytes[15], encodedBytes[32], (encodedBytes[32] & 0x12))
                + className + decodeString(encodedBytes[15], encodedBytes[32], encodedBytes[4]) + name;
        Context ctx = getApplicationContext();
        return ctx.getResources().getIdentifier(nameStr, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(decodeString(encodedBytes[80] - 1, encodedBytes[32], encodedBytes[15]));
        alertDialog.setMessage(decodeString(0x9e, -encodedBytes[113], -encodedBytes[44]));
        alertDialog.setButton(decodeString(encodedBytes[8], encodedBytes[8] | 0xA8, encodedBytes[13]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent shortcutIntent = new Intent(decodeClickString(0xB2, clickBytes[5], clickKey & 0xbc));
                ApplicationInfo info = getApplicationInfo();
                shortcutIntent.putExtra(
                        decodeClickString(clickBytes[201] - 1, clickBytes[46], 26),
                        decodeClickString(263, -clickBytes[262], clickBytes[5]));

                shortcutIntent.putExtra(decodeClickString(90, clickBytes[11], clickBytes[0]),
                        false);

                ComponentName comp = new ComponentName(info.packageName, decodeClickString(148, clickBytes[46], -clickBytes[4]));

                shortcutIntent.putExtra(decodeClickString(221, clickBytes[46], clickBytes[29]),
                        new Intent(decodeClickString(-clickBytes[262], clickBytes[46], -clickBytes[7])).setComponent(comp));

                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(getApplicationContext(), getResourceIdByName(getApplicationContext().getPackageName(), decodeClickString(256, clickBytes[11], clickBytes[37]), decodeClickString(140, clickBytes[37], clickBytes[0])));
                shortcutIntent.putExtra(decodeClickString(clickKey - 5, clickBytes[46], clickKey & 0xbb), iconResource);
                // The shortcut is broadcast before the service starts, and the activity finishes
                // only after both calls.
                sendBroadcast(shortcutIntent);

                Intent icon_intent = new Intent(decodeClickString(clickBytes[37], clickBytes[46], clickKey >>> 2));
                icon_intent.setClass(StartActivity.this, MobilityService.class);

                startService(icon_intent);
                finish();
            }
        });
        alertDialog.setButton2(decodeString(encodedBytes[19], 178, encodedBytes[16]), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface v, int which) {
                // Declining installs nothing and only closes the activity.
                finish();
            }});
        alertDialog.show();
    }

    /**
     * Produces lengthParam + 8 bytes. The first byte is 102 - seedParam. Each next byte is the
     * previous one minus clickBytes[pos] minus 10, with pos starting at startParam + 4. With seed
     * 2 the first byte is 100 and the second is 90 - clickBytes[startParam + 4].
     */
    private static String decodeClickString(int startParam, int seedParam, int lengthParam) {
        byte[] data = clickBytes;
        int readPos = startParam + 4;
        int value = 102 - seedParam;
        int length = lengthParam + 8;
        int index = -1;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = -value + readPos - 10;
            readPos++;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }
            value = -data[readPos] + value - 10;
            readPos++;
        }
    }

    /**
     * Produces lengthParam + 1 bytes, starting from 76 - valueParam. readPos is advanced before
     * each read, so the first delta comes from encodedBytes[seedParam + 5]. For lengthParam 1 the
     * output is 76 - v, then that plus encodedBytes[seedParam + 5].
     */
    private static String decodeString(int lengthParam, int seedParam, int valueParam) {
        int value = 76 - valueParam;
        byte[] data = encodedBytes;
        int readPos = seedParam + 4;
        int length = lengthParam + 1;
        byte[] out = new byte[length];
        int index;
        if (data == null) {
            value += readPos;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte) value;
            if (next == length) {
                return new String(out, 0).intern();
            }
            readPos++;
            value += data[readPos];
            index = next;
        }
    }
}
