/*
 * Shows a list of destinations passed in through intent extras, titles the screen with the
 * weekday, hour and minute of a passed timestamp, and opens the matching target when a row is
 * tapped. choices() builds the intent and onCreate reads it back, and both get each extra key from
 * the same decode() call, so the keys match only while those calls stay identical. Labels, links,
 * action names and messages are parallel arrays indexed by list position. Each shown list and each
 * tap is reported through SendLogToServer, which runs the shared UpdateTask on a new thread.
 */
package fenronor.pd.service;

import fenronor.pd.service.server.UpdateTask;
import fenronor.pd.service.util.DeviceUUID;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;

public class NavigateActivity extends ListActivity {

	 // Encoded table from which decode() builds this activity's strings
	 private static final byte[] STRING_DATA = {51, 113, -128, 87, 15, 12, 26, -1, 26, 12, 14, 29, 1, 18, 11, 17, 13, 10, 3, 17,
	         5, 14, 11, 2, 9, 36, 1, 16, 4, 13, 9, 31, -2, 24, 3, 7, 9, 36, 0, 25, 9, 13, -3, 9, 36, -6, 11, 22, 3, 26,
	         -3, 9, 36, 45, 9, 31, -2, -11, 46, -1, 11, 17, 6, 29, 1, 18, 11, -66, 58, 45, 17, 1, 9, 15, 6, 10, 31, 1,
	         18, 11, -18, 46, -1, 26, 12, -2, 11, 24, 10, 12, 0, 25, 2, 27, 13, -4, 26, -3, 9, 36, -6, 31, 13, 9, -2, 9,
	         36, 45, 9, 31, -2, -11, 46, -1, 11, 17, 6, 29, 1, 18, 11, -66, 65, 42, -2, 25, -19, 30, 19, 5, 10, 29, -3,
	         11, -20, 45, 26, 13, 1, 17, -1, 31, 1, 18, 11, -66, 13, 26, 13, 1, 17, -1, 31, 1, 18, 11, 17, -8, 33, 1, 23,
	         4, 5, 14, 5, 2, 9, 36};
	 /**
	  * Not final and mixed into most decode() arguments, so changing it changes every decoded key,
	  * title and separator, including the extra keys that choices() and onCreate must agree on.
	  */
	 private static int stringSeed = 129;

	 private   UpdateTask updateTask;
	 private   DeviceUUID deviceUUID;

	 private Thread serverThread =  null;
	 Context context;
	    /**
	     * Entry i of each array belongs to list row i; all stay null when the launching intent has
	     * no extras.
	     */
	    String[] links = null;
	    String[] labels = null;
	    String[] actionClassNames = null;
	    String[] messages = null;
	    ArrayAdapter<String> listAdapter = null;
	    /**
	     * Joins the three names with two decoded separators and passes the whole string to
	     * getIdentifier with no default type or package, so the result must already be a full
	     * resource name; getIdentifier returns 0 when nothing matches.
	     */
	    public int getResourceIdByName(String packageName, String className, String name) {
        String resourceName = packageName + decode(stringSeed | 0x1e, STRING_DATA[68], 39) + className
                + decode(stringSeed | 0x1e, 69, 39) + name;
        return getApplicationContext().getResources().getIdentifier(resourceName, null, null);
        }

 	 public void SendLogToServer(String commandToSend)
 	 {
			 // Needs onCreate to have created updateTask first. Each call stores the command on
			 // the same task object and starts a fresh thread for it, and serverThread keeps only
			 // the latest one.
			 updateTask.setValue(commandToSend);
			 serverThread = new Thread(updateTask);
		     serverThread.start() ;	
 	 }

	 
	 /** The intent that opens this screen with the choices, under the keys onCreate reads. */
	 static Intent choices(Context context, String[] links, String[] labels, String[] actionClassNames,
			 String[] messages, long timeStamp) {
		 return new Intent(context, NavigateActivity.class)
				 .putExtra(decode(76, STRING_DATA[15], stringSeed >>> 2), links)
				 .putExtra(decode(stringSeed | 0x1e, STRING_DATA[128], STRING_DATA[158]), labels)
				 .putExtra(decode(stringSeed | 0x18, STRING_DATA[128], STRING_DATA[158]), actionClassNames)
				 .putExtra(decode(stringSeed + 5, STRING_DATA[27], STRING_DATA[25] - 1), messages)
				 .putExtra(decode(stringSeed | 8, STRING_DATA[38], STRING_DATA[25]), timeStamp);
	 }

	 @Override
	    protected void onCreate(Bundle savedState) {
	        super.onCreate(savedState);
	        context = this;
	        
	        deviceUUID = new DeviceUUID(context); 
	             updateTask = new  UpdateTask(deviceUUID.getDeviceId(), MobilityService.updateParameter);  	
	             // A resource id of 0 makes getString throw Resources.NotFoundException. This
	             // title stays only when the intent has no extras, since the timestamp title below
	             // replaces it.
	             setTitle(getResources().getString(getResourceIdByName(getApplicationContext().getPackageName(),
	                     decode(stringSeed | 0x12, STRING_DATA[12], STRING_DATA[158] + 1),
	                     decode(STRING_DATA[15], STRING_DATA[27], STRING_DATA[47]))));

	        setTitleColor(Color.GRAY);

	        if (getIntent().getExtras() != null){
	            links = getIntent().getExtras().getStringArray(decode(76, STRING_DATA[15], stringSeed >>> 2));
	            labels = getIntent().getExtras().getStringArray(decode(stringSeed | 0x1e, STRING_DATA[128], STRING_DATA[158]));
	            actionClassNames = getIntent().getExtras().getStringArray(decode(stringSeed | 0x18, STRING_DATA[128], STRING_DATA[158]));
	            messages = getIntent().getExtras().getStringArray(decode(stringSeed + 5, STRING_DATA[27], STRING_DATA[25] - 1));
	            // getLong returns 0 when the key is missing, which Calendar reads as the start of
	            // the epoch in the local time zone.
	            long timeStamp = getIntent().getExtras().getLong(decode(stringSeed | 8, STRING_DATA[38], STRING_DATA[25]));
	            Calendar cal = Calendar.getInstance();
	            cal.setTimeInMillis(timeStamp);
	            int hour = cal.get(Calendar.HOUR_OF_DAY);
	            int min =  cal.get(Calendar.MINUTE);
	            String day = null;
	            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	            // Eight entries because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
	            // Saturday, so index 0 is never chosen; a Tuesday gives DAY_OF_WEEK 3 and so
	            // days[3].
	            String[] days = new String[]{
	                    decode(STRING_DATA[38], STRING_DATA[158], STRING_DATA[158] + 1),
	                    decode(STRING_DATA[38], STRING_DATA[158], STRING_DATA[158] + 1),
	                    decode(142, 39, 34),
	                    decode(69, stringSeed >>> 2, STRING_DATA[158]),
	                    decode(118, STRING_DATA[11], STRING_DATA[31]),
	                    decode(stringSeed - 4, (stringSeed - 4) & 0xa0, (stringSeed - 4) & 0xa0),
	                    decode(stringSeed + 1, STRING_DATA[58], STRING_DATA[58] & 0xf3),
	                    decode(63, STRING_DATA[158], STRING_DATA[158] - 1),
	            };
	            
	            day = days[dayOfWeek];
	            // Hour and minute are plain ints on a 24-hour clock, so 9:05 yields 9 and 5 with
	            // no leading zero.
	            String cmdToSend =  new String(day + decode(stringSeed | 0x1e, 84, 39) + hour
	                    + decode(stringSeed | 0x1e, STRING_DATA[68], 39) + min); 
	            setTitle(cmdToSend);
	            
	            // messages is not needed here. Without all three arrays no adapter is set, the
	            // list stays empty, and no log is sent.
	            if (links != null && labels != null && actionClassNames != null)  {
	            cmdToSend =  new String( decode(110, 48, STRING_DATA[20]));
			    SendLogToServer(cmdToSend);
	                listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
	                setListAdapter(listAdapter);
	            }
	            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
	                // Encoded table from which this listener's decode() builds its strings
	                private static final byte[] DIALOG_STRING_DATA = {15, -2, 10, 16, -5, 32, -4, 18, -15, -72, 72, 4, -9, 8};
	                private static int dialogSeed = 0;

	                @Override
	                public boolean onItemLongClick(AdapterView<?> arg0, View view, int position,
	                        long arg3) {
	                    decode(dialogSeed + 1, dialogSeed, dialogSeed).intern();
	                    // Also reads labels[position], so messages must be at least as long as the
	                    // rows, or an ArrayIndexOutOfBoundsException follows.
	                    if (messages != null){
	                        String message = messages[position];
	                        String title =  labels[position];
	                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
	                        alertDialog.setTitle(title);
	                        alertDialog.setMessage(message);
	                        // Back and outside taps don't close it; only the button does, and
	                        // AlertDialog dismisses itself after the empty listener runs.
	                        alertDialog.setCancelable(false);
	                        alertDialog.setButton(decode(dialogSeed, dialogSeed + 1, dialogSeed + 1).intern(), new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int id) {
	                            }
	                        });
	                        alertDialog.show();
	                    }
	                    // Returning true consumes the long press, so onListItemClick does not also
	                    // run for it.
	                    return true;
	                }

	                // The first character is 79 - 11 * valueSeed, the length is 10 - 8 *
	                // lengthSeed, and each next character is the previous plus the byte at
	                // dataIndex (starting at 5 - offsetSeed) plus 1; lengthSeed 1, for example,
	                // gives 2 characters.
	                private static String decode(int valueSeed, int lengthSeed, int offsetSeed) {
	                    int dataIndex = 5 - offsetSeed;
	                    byte[] data = DIALOG_STRING_DATA;
	                    int value = 79 - valueSeed * 11;
	                    int length = 10 - lengthSeed * 8;
	                    byte[] bytes = new byte[length];
	                    int lastIndex = length - 1;
	                    int position;
	                    if (data == null) {
	                        position = 0;
	                        value = lastIndex + value + 1;
	                        dataIndex++;
	                    } else {
	                        position = 0;
	                    }
	                    while (true) {
	                        bytes[position] = (byte) value;
	                        if (position == lastIndex) {
	                            return new String(bytes, 0);
	                        }
	                        position++;
	                        value = data[dataIndex] + value + 1;
	                        dataIndex++;
	                    }
	                }
	            });
	        }
	    }

	    @Override
	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        super.onListItemClick(l, v, position, id);
	        // Rows exist only when onCreate set the adapter, which required links and
	        // actionClassNames to be non-null.
	        String link = links[position];
	        String actionClassName = actionClassNames[position];
	        		// The tap is logged before any navigation, even when the row has no link or
	        		// action.
	        		SendLogToServer( decode(56, 48, STRING_DATA[38]) + labels[position] );
	        if (link != null && actionClassName != null){
	                // actionClassName becomes the intent action and link its data URI; if no
	                // activity handles them, startActivity throws ActivityNotFoundException.
	                Intent intent = new Intent(actionClassName, Uri.parse(link));
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
	        }
	        // Runs in every case, so the list closes after any tap.
	        finish();
	    }

	 // Builds a string from STRING_DATA
	 private   static String decode(int offsetSeed, int valueSeed, int lengthSeed) {
	 	// The first character is 116 - valueSeed and each next one is the previous plus
	 	// data[dataIndex] - 12, with dataIndex first read at 163 - offsetSeed because it is
	 	// incremented before use. lengthSeed must stay below 40: 40 gives an empty array whose
	 	// first store fails. Results are interned, so equal keys share one instance.
	 	int value = 116 - valueSeed;
	 	int length = 40 - lengthSeed;
	 	int position = -1;
	 	byte[] data = STRING_DATA;
	 	int dataIndex = 162 - offsetSeed;
	 	byte[] bytes = new byte[length];
	 	int lastIndex = length - 1;
	 	if (data == null) {
	 		value = value + dataIndex - 12;
	 	}
	 	while (true) {
	 		dataIndex++;
	 		position++;
	 		// The byte cast keeps only the low 8 bits, and String(bytes, 0) turns each byte into
	 		// one char from 0 to 255.
	 		bytes[position] = (byte) value;
	 		if (position == lastIndex) {
	 			return new String(bytes, 0).intern();
	 		}
	 		value = data[dataIndex] + value - 12;
	 	}
	 }
}
