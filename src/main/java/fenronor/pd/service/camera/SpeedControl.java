/*
 * Raises speed-camera alerts. checkAlert asks CamerasDataBase for a camera match at the given
 * position, heading and speed, and on a new match shows a toast image chosen by the speed limit,
 * plays a sound and sends the position through MobilityService. Repeat alerts for the same camera
 * index are held back for 60 seconds, toasts for 4 seconds, and new sounds while one is still
 * playing. Resource names, log text and the service name are rebuilt at run time by decodeString
 * from the encodedStrings table.
 */
package fenronor.pd.service.camera;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SpeedControl
{
	/**
	 * Byte table read by decodeString, and also indexed directly to supply the arguments passed to
	 * it.
	 */
	private static final byte[] encodedStrings = {0x12, 0x35, 0x4F, (byte) 0x88, 0x13,
		(byte) 0xEC, (byte) 0xF5, 0x07, (byte) 0xFE, (byte) 0xCA, 0x05, 0x0D,
		0x02, 0x03, 0x29, (byte) 0xE5, 0x0D, 0x02, 0x03, 0x23, (byte) 0xE4,
		(byte) 0xF6, 0x35, 0x1C, (byte) 0xD6, (byte) 0xED, (byte) 0xEF, 0x39,
		0x05, 0x0D, 0x02, 0x03, 0x07, (byte) 0xFE, 0x04, (byte) 0xF6, 0x0A,
		(byte) 0xF5, 0x13, 0x04, 0x00, (byte) 0xFB, 0x05, 0x06, (byte) 0xFF,
		0x0F, 0x09, (byte) 0xF2, 0x13, (byte) 0xEF, 0x07, (byte) 0xFF, 0x12,
		0x06, 0x03, 0x08, 0x0C, (byte) 0xEE, 0x05, 0x0D, 0x02, 0x03, 0x03,
		0x04, (byte) 0xF6, 0x0A, (byte) 0xF5, 0x13, 0x04, 0x2D, 0x06, 0x02,
		(byte) 0xBA, 0x46, 0x06, 0x02, (byte) 0xD3, 0x2B, 0x08, 0x03, 0x08, 0x0C,
		(byte) 0xEE, 0x05, 0x0D, 0x02, 0x03, 0x03, 0x04, (byte) 0xF6, 0x0A,
		(byte) 0xF5, 0x13, 0x04, 0x2D, 0x06, 0x02, (byte) 0xBA, 0x46, 0x06,
		0x02, (byte) 0xD3, 0x2C, 0x07, 0x05, 0x05, (byte) 0xF2, 0x0F,
		(byte) 0xF0, (byte) 0xF4, 0x13, (byte) 0xEC, 0x18, 0x01, (byte) 0xF8,
		0x09, (byte) 0xF1, (byte) 0xDF, 0x03, 0x33, 0x03, 0x08, 0x0C,
		(byte) 0xEE, 0x05, 0x0D, 0x02, 0x03, 0x03, 0x04, (byte) 0xF6, 0x0A,
		(byte) 0xF5, 0x13, 0x04, 0x2D, 0x06, 0x02, (byte) 0xBA, 0x46, 0x06,
		0x02, (byte) 0xD3, 0x30, 0x03, 0x02, 0x07, (byte) 0xFF, 0x01, (byte) 0xFE, (byte) 0xFD, 0x03, 0x08,
		0x0C, (byte) 0xEE, 0x05, 0x0D, 0x02, 0x03, 0x03, 0x04, (byte) 0xF6,
		0x0A, (byte) 0xF5, 0x13, 0x04, 0x2D, 0x06, 0x02, (byte) 0xBA, 0x46,
		0x06, 0x02, (byte) 0xD3, 0x30, 0x02, 0x03, 0x03, 0x08, 0x0C,
		(byte) 0xEE, 0x05, 0x0D, 0x02, 0x03, 0x03, 0x04, (byte) 0xF6, 0x0A,
		(byte) 0xF5, 0x13, 0x04, 0x2D, 0x06, 0x02, (byte) 0xBA, 0x46, 0x06,
		0x02, (byte) 0xD3, 0x28, 0x0B, 0x03, 0x08, 0x0C, (byte) 0xEE, 0x05,
		0x0D, 0x02, 0x03, 0x03, 0x04, (byte) 0xF6, 0x0A, (byte) 0xF5, 0x13,
		0x04, 0x2D, 0x06, 0x02, (byte) 0xBA, 0x46, 0x06, 0x02, (byte) 0xD3,
		0x29, 0x0A, 0x03, 0x08, 0x0C, (byte) 0xEE, 0x05, 0x0D, 0x02, 0x03,
		0x03, 0x04, (byte) 0xF6, 0x0A, (byte) 0xF5, 0x13, 0x04, 0x2D, 0x06,
		0x02, (byte) 0xBA, 0x46, 0x06, 0x02, (byte) 0xD3, 0x2A, 0x09};
	/**
	 * Mixed into several decodeString arguments below, so changing it changes the strings those
	 * calls produce.
	 */
	private static int decodeKey = 0x33;
	/**
	 * Flags are distinct powers of two, so several can be combined with bitwise OR into one
	 * alertFlags value.
	 */
	public static final int NO_ALERTS = 0;
	public static final int AUDIO_ALERT_FLAG = 1;
	public static final int TTS_ALERT_FLAG = 2;
	public static final int VIBRATION_ALERT_FLAG = 4;
	public static final int VISUAL_ALERT_FLAG = 8;

	/**
	 * Static, so one player and its playing flag are shared by every SpeedControl instance and
	 * both audioAlert overloads.
	 */
	private static MediaPlayer mediaPlayer = null;

	private static boolean audioPlaying = false;


	private Context context;

	private CamerasDataBase dataBase;
	private int alertFlags = NO_ALERTS;


	/**
	 * Time of the last shown toast, on the elapsedRealtime clock; 0 lets the first toast through.
	 */
	private long lastToastTime = 0;

	/**
	 * -1 means no camera is being held back; otherwise this is the camera index that was last
	 * alerted.
	 */
	private int lastAlertCameraId = -1;
	private long lastAlertTime = 0;

	/**
	 * Suffix for the sound resource name used by audioAlert(Context); setCameraName replaces the
	 * default set in the constructor.
	 */
	private String cameraName;


	public SpeedControl(Context cx, String dataBasePath)
	{
		cameraName = decodeString(encodedStrings[13],encodedStrings[69],0x63);
		this.context = cx;
		dataBase = new CamerasDataBase(this.context, dataBasePath);
	}

	public void setCameraName(String a_cameraName){

		cameraName = a_cameraName;
	}

	/**
	 * Updates the cameras data base.
	 */
	public void update()
	{
		dataBase.update();
	}

	/**
	 * Returns the alert flags
	 *
	 * @return alert flags.
	 */
	public int getAlerts()
	{
		return alertFlags;
	}

	/**
	 * Sets alert flags
	 *
	 * @param flags alert flags.
	 */
	public void setAlerts(int flags)
	{
		alertFlags = flags;
	}


	/**
	 * Delegates the radius test to CamerasDataBase and returns its result unchanged.
	 */
	public boolean checkIfCameraNear( double latitude, double longitude, double radius){

		return dataBase.checkCamerasDistance(latitude, longitude, radius);
	}
	/**
	 * Checks if we need to alert the user for a cameras ahead.
	 *
	 * @param context Context.
	 * @param lat Location latitude.
	 * @param longt Location longitude.
	 * @param direction User's direction.
	 * @param speed User's speed.
	 * @return True if we have an alert.
	 */
	public boolean checkAlert(Context context, double lat, double longt, int direction, int speed, boolean diving)
	{
		CamerasDataBase.Alert alert = dataBase.checkCamerasForAlert(lat, longt, direction, speed, diving);
		// Once more than 60000 ms have passed since the last alert, the held-back camera is
		// forgotten, so the same camera can alert again. For example, after an alert at 100000 ms
		// the same index is silent until the clock passes 160000.
		if (lastAlertTime + 60 * 1000 < SystemClock.elapsedRealtime())
		{
			lastAlertCameraId = -1;
		}
		if (alert.detected)
		{
			// A different camera alerts at once, even inside the 60-second window.
			if (alert.cameraIndex != lastAlertCameraId)
			{
				// Alert.
				showVisualAlert(context, 200, alert.speedLimit);
				audioAlert(context);
				lastAlertCameraId = alert.cameraIndex;
				lastAlertTime = SystemClock.elapsedRealtime();


				// Logs longitude first, then latitude, then direction, with decoded separators
				// between the values.
				MobilityService.SendLogToServer(decodeString(encodedStrings[201],encodedStrings[112],encodedStrings[36]) + longt +decodeString(encodedStrings[12],encodedStrings[40],encodedStrings[40] | 0x6f) + lat + decodeString(encodedStrings[34],encodedStrings[40],encodedStrings[34]) + direction);
			}
		}
		// Reports detection even when the alert itself was held back as a repeat.
		return alert.detected;
	}

	/**
	 * Shows a visual alert.
	 *
	 * @param context Context
	 * @param alertFlag Alert flag.
	 */
	private void showVisualAlert(Context context, int alertFlag, double speedLimit)
	{


		// Allows at most one toast per 4000 ms, whatever the camera.
		if (lastToastTime + 4000 <= SystemClock.elapsedRealtime())
		{
			lastToastTime = SystemClock.elapsedRealtime();
			final Toast toast = new Toast(context);
			LinearLayout ls = new LinearLayout(context);
			ls.setOrientation(LinearLayout.VERTICAL);
			ImageView image = new ImageView(context);

			// Exact double comparisons, so only the values 50, 60, 70, 80, 90, 100 and 110 get
			// their own image; any other limit falls to the final branch.
			if (speedLimit == 50){
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112] -1,encodedStrings[1], 0x4a)));

			}
			else if (speedLimit == 60){
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112] -1,encodedStrings[1],encodedStrings[1] -4)));
			}
			else if (speedLimit == 70){

				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112] -1,encodedStrings[1], 0xde)));
			}
			else if (speedLimit == 80){
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112] -1,encodedStrings[1], 0xc5)));
			}
			else if (speedLimit == 90){
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112] -1,encodedStrings[1], 0xac)));
			}
			else if (speedLimit == 100){

				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112],encodedStrings[1], decodeKey | 0x40)));
			}
			else if (speedLimit == 110){
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[112],encodedStrings[1], 0x92)));
			}
			else{
				image.setImageResource(MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[10],encodedStrings[14],0x68), decodeString(encodedStrings[45],decodeKey + 5, encodedStrings[112] -1)));
			}


			// Loads an animation resource looked up by name and attaches it to the image before
			// the toast shows it.
			image.setAnimation(AnimationUtils.loadAnimation(context, MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[113],0x26, encodedStrings[113]), decodeString(encodedStrings[13],encodedStrings[77], 0x8d))));

			ls.addView(image);
			toast.setView(ls);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Alerts the user audibly.
	 */
	public void audioAlert(Context context)
	{
		// Starts a new sound only when none is playing, so an alert raised during playback is
		// dropped rather than queued.
		if ((mediaPlayer == null) || !audioPlaying)
		{
			try
			{

				// The resource name is a decoded prefix joined to cameraName. If the lookup or
				// creation throws, the catch below swallows it and nothing plays.
				mediaPlayer = MediaPlayer.create(context, MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[40],encodedStrings[40] | 0x37,encodedStrings[44]), decodeString(encodedStrings[40],encodedStrings[40] | 0x38,decodeKey -4 ) + cameraName));
				if (mediaPlayer != null)
				{
					mediaPlayer.setScreenOnWhilePlaying(true);
					audioPlaying = true;
					// On completion the flag is cleared and the shared player released, which lets
					// the next call create a fresh one.
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						public void onCompletion(MediaPlayer mp)
						{
							audioPlaying = false;
							mediaPlayer.release();
						}
					});

					mediaPlayer.start();

				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Alerts the user audibly.
	 */
	public void audioAlert(Context context, String sound_name)
	{
		// Same as the overload above, but the caller chooses the resource name suffix.
		if ((mediaPlayer == null) || !audioPlaying)
		{
			try
			{

				mediaPlayer = MediaPlayer.create(context, MobilityService.getResourceIdByName(context.getApplicationContext().getPackageName(), decodeString(encodedStrings[40],encodedStrings[40] | 0x37,encodedStrings[44]), decodeString(encodedStrings[40],encodedStrings[40] | 0x38,decodeKey -4 ) + sound_name));
				if (mediaPlayer != null)
				{
					mediaPlayer.setScreenOnWhilePlaying(true);
					audioPlaying = true;
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						public void onCompletion(MediaPlayer mp)
						{
							audioPlaying = false;
							mediaPlayer.release();
						}
					});

					mediaPlayer.start();

				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	public void audioAlertStop(Context ctx){


		// Releases the shared player only while a sound is marked as playing, and clears the flag
		// so a later audioAlert can start again.
		if ((mediaPlayer != null) && audioPlaying){

			audioPlaying = false;
			mediaPlayer.release();
		}

	}

	/*
	 * Notify the user by vibrating the phone.
	 */
	@SuppressWarnings("deprecation")
	private void vibrate2(Context context, long milliseconds)
	{
		// Looks up the vibrator system service under a decoded service name and vibrates for the
		// given number of milliseconds.
		Vibrator vibrator = (Vibrator) context.getSystemService(decodeString(encodedStrings[10],decodeKey | 8,encodedStrings[200]));

		vibrator.vibrate(milliseconds);
	}

	private void resetState()
	{
	}

	/**
	 * Builds a string of len + 3 characters by running a byte-sized accumulator over
	 * encodedStrings, then interns it.
	 */
	private static String decodeString(int len, int delta, int shift) {
		shift += 4;
		// For example, len 2 gives 5 output bytes, read from 4 table bytes starting at index shift
		// + 5.
		byte[] str = new byte[len + 3];

		byte[] data = encodedStrings;

		// The first output byte is 0x3b plus delta, truncated to a byte.
		int state = 0x3b + delta;
		if (null == data) {
			state += 0x2 - shift;
		}

		// shift is advanced before the byte is written, so the first table index read is the
		// caller's shift + 5; the loop breaks after writing the last byte, which is why only len +
		// 2 table bytes are consumed.
		for (int j = 0, last = str.length - 1; ; j++) {
			shift++;
			str[j] = (byte)(state);
			if (j == last) break;
			// Each following byte is the previous accumulator plus 2 minus the next table byte,
			// wrapping when cast to byte.
			state += 0x2 - data[shift];
		}

		// The hibyte constructor with 0 maps each byte to a char in the range 0 to 255; intern
		// returns the shared canonical instance.
		return new String(str, 0).intern();
	}
}
