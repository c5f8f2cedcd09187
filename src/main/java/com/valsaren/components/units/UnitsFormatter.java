/*
 * Turns meters, km/h and second counts into display strings paired with integer unit codes,
 * written into a caller's ValueWithUnits or returned in new lists. Instance methods pick a static
 * formatter from the stored distance and speed system codes and pass it the instance NumberFormat.
 * The static methods can also be called directly with any NumberFormat. Time spans are first split
 * into days, hours, minutes and seconds by dumpTimeSpan, then the formatTimeSpan variants decide
 * which parts are shown.
 */
package com.valsaren.components.units;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class UnitsFormatter {
	private int mDistanceUnitsSystem = 0;
	private int mSpeedUnitsSystem = 0;
	/**
	 * Limited to one fraction digit; setLocale replaces the object, so it has to set that limit
	 * again.
	 */
	private NumberFormat mNumberFormat;

	public UnitsFormatter() {
		mNumberFormat = NumberFormat.getNumberInstance();
		mNumberFormat.setMaximumFractionDigits(1);
	}

	public UnitsFormatter(int distanceUnitsSystem, int speedUnitsSystem) {
		this();
		mDistanceUnitsSystem = distanceUnitsSystem;
		mSpeedUnitsSystem = speedUnitsSystem;
	}

	public UnitsFormatter(int distanceUnitsSystem, int speedUnitsSystem, Locale locale) {
		this(distanceUnitsSystem, speedUnitsSystem);
		setLocale(locale);
	}

	public void setDistanceUnitsSystem(int distanceUnitsSystem) {
		mDistanceUnitsSystem = distanceUnitsSystem;
	}

	public int getDistanceUnitsSystem() {
		return mDistanceUnitsSystem;
	}

	public int getSpeedUnitsSystem() {
		return mSpeedUnitsSystem;
	}

	public void setSpeedUnitsSystem(int speedUnitsSystem) {
		this.mSpeedUnitsSystem = speedUnitsSystem;
	}

	public void setLocale(Locale locale) {
		mNumberFormat = NumberFormat.getNumberInstance(locale);
		mNumberFormat.setMaximumFractionDigits(1);
	}

	/**
	 * System 0 uses meters and kilometers, 1 yards and miles, 2 feet and miles; any other code
	 * leaves result untouched.
	 */
	public void formatDistance(int value, ValueWithUnits result) {
		switch (mDistanceUnitsSystem) {
			case 0:
				formatDistanceMetric(value, result, mNumberFormat);
				break;
			case 1:
				formatDistanceImperial(value, result, mNumberFormat);
				break;
			case 2:
				formatDistanceUSA(value, result, mNumberFormat);
				break;
		}
	}

	/**
	 * Unit code 0 goes with meters and 1 with kilometers. From 100 km the value is rounded to
	 * whole km (123456 m gives 123). From 1 km it keeps one localized fraction digit (2345 m gives
	 * 2.3 in an English locale). Below that, integer division cuts meters down to a step: 437
	 * gives 400, 180 gives 175, 57 gives 50, and 7 stays 7.
	 */
	public static void formatDistanceMetric(int meters, ValueWithUnits result, NumberFormat numberFormat) {

		double kilometers = meters / 1000.0;

		if (kilometers >= 100.0) {
			result.setValue(numberFormat.format(Math.round(kilometers)));
			result.setUnits(1);
			result.setNumberValue(Math.round(kilometers));
			result.setNumberUnits(1);
		}
		else if (kilometers >= 1.0) {
			result.setValue(numberFormat.format(kilometers));
			result.setUnits(1);
			result.setNumberValue((float) kilometers);
			result.setNumberUnits(1);
		}
		else {
			int roundTo = 1;
			if (meters >= 300)
				roundTo = 50;
			else if (meters >= 100)
				roundTo = 25;
			else if (meters >= 10)
				roundTo = 10;
			int roundedMeters = (meters / roundTo) * roundTo;
			result.setValue(numberFormat.format(roundedMeters));
			result.setUnits(0);
			result.setNumberValue(roundedMeters);
			result.setNumberUnits(0);
		}
	}

	/**
	 * Meters are truncated to whole yards first; unit code 2 goes with yards and 3 with miles, and
	 * from 2 miles up miles are shown like kilometers.
	 */
	public static void formatDistanceImperial(int meters, ValueWithUnits result, NumberFormat numberFormat) {

		// 1 mile = 1760 yards
		// 1 yard = 36 inches
		// 1 mile = 63360 inches
		// 1 meter = 100 / 2.54 / 36 = 1.09361 yards
		int yards = (int)(meters * 1.09361);
		float miles = yards / 1760.0f;

		if (miles >= 100.0f) {
			result.setValue(numberFormat.format(Math.round(miles)));
			result.setUnits(3);
			result.setNumberValue(Math.round(miles));
			result.setNumberUnits(3);
		}
		else if (miles >= 2.0f) {
			result.setValue(numberFormat.format(miles));
			result.setUnits(3);
			result.setNumberValue(miles);
			result.setNumberUnits(3);
		} else if (yards >= 440) {
			final String qtrStr[] = {"", "\u00bc", "\u00bd", "\u00be"};
			final float qtrVal[] = {0.0f , 0.25f, 0.50f, 0.75f};
			int q = 0;
			int fullMiles = 0;
			if (yards >= 1760) {
				fullMiles++;
				yards -= 1760;
			}
			// Bands after removing one full mile: 1540 and up adds another whole mile, 1100 to
			// 1539 is three quarters, 660 to 1099 a half, 440 to 659 a quarter, and less adds
			// nothing. For example, 2500 m is 2734 yards, leaving 974 after one mile, so it shows
			// 1½ with number 1.5; 1500 m is 1640 yards and shows 1.
			if (yards >= 1540)
				fullMiles++;
			else if (yards >= 1100)
				q = 3;
			else if (yards >= 660)
				q = 2;
			else if (yards >= 440)
				q = 1;

			if (fullMiles != 0) {
				// The quarter character is appended directly rather than through the NumberFormat;
				// with no whole mile only the fraction shows, such as ¼.
				result.setValue(fullMiles + qtrStr[q]);
			} else {
				result.setValue(qtrStr[q]);
			}
			result.setUnits(3);
			result.setNumberValue(fullMiles + qtrVal[q]);
			result.setNumberUnits(3);
		}
		else {
			int roundedYards;
			if (yards >= 300) {
				roundedYards = (yards / 50) * 50;
			}
			else if (yards >= 100) {
				roundedYards = (yards / 25) * 25;
			}
			else if (yards >= 10) {
				roundedYards = (yards / 10) * 10;
			}
			else {
				roundedYards = yards;
			}
			result.setValue(String.valueOf(roundedYards));
			result.setUnits(2);
			result.setNumberValue(roundedYards);
			result.setNumberUnits(2);
		}
	}

	/**
	 * Same layout as the yard version, using feet (unit code 4) and 5280 ft per mile, but
	 * whole-mile rounding starts strictly above 100 miles. Below 1320 ft, feet are cut down to
	 * steps of 100, 50, 25 or 10; for example, 150 m is 492 ft and shows 475.
	 */
	public static void formatDistanceUSA(int meters, ValueWithUnits result, NumberFormat numberFormat) {

		int feet = (int)(meters * 3.28084);
		float miles = feet / 5280.0f;

		if (miles > 100.0f) {
			result.setValue(numberFormat.format(Math.round(miles)));
			result.setUnits(3);
			result.setNumberValue(Math.round(miles));
			result.setNumberUnits(3);
		}
		else if (miles >= 2.0f) {
			result.setValue(numberFormat.format(miles));
			result.setUnits(3);
			result.setNumberValue(miles);
			result.setNumberUnits(3);
		} else if (feet >= 1320) {
			final String qtrStr[] = {"", "\u00bc", "\u00bd", "\u00be"};
			final float qtrVal[] = {0.0f , 0.25f, 0.50f, 0.75f};
			int q = 0;
			int fullMiles = 0;
			if (feet >= 5280) {
				fullMiles++;
				feet -= 5280;
			}
			if (feet >= 4620)
				fullMiles++;
			else if (feet >= 3300)
				q = 3;
			else if (feet >= 1980)
				q = 2;
			else if (feet >= 1320)
				q = 1;

			if (fullMiles != 0) {
				result.setValue(fullMiles + qtrStr[q]);
			} else {
				result.setValue(qtrStr[q]);
			}
			result.setUnits(3);
			result.setNumberValue(fullMiles + qtrVal[q]);
			result.setNumberUnits(3);
		}
		else {
			int roundedFeet;
			if (feet >= 700) {
				roundedFeet = (feet / 100) * 100;
			}
			else if (feet >= 500) {
				roundedFeet = (feet / 50) * 50;
			}
			else if (feet >= 200) {
				roundedFeet = (feet / 25) * 25;
			}
			else if (feet >= 10) {
				roundedFeet = (feet / 10) * 10;
			}
			else {
				roundedFeet = feet;
			}
			result.setValue(String.valueOf(roundedFeet));
			result.setUnits(4);
			result.setNumberValue(roundedFeet);
			result.setNumberUnits(4);
		}
	}

	public static void formatSpeedKilometersPerHour(int kmh, boolean roundTo5, ValueWithUnits result) {
		int value = kmh;
		if (roundTo5)
			value = toNearestMultipleOf(kmh, 5);
		result.setValue(Integer.toString(value));
		result.setUnits(0);
		result.setNumberValue(value);
		result.setNumberUnits(0);
	}

	public static void formatSpeedMilesPerHour(int kmh, boolean roundTo5, ValueWithUnits result) {
		// Rounded to whole mph first: 100 km/h gives 62.137, so 62, or 60 with roundTo5.
		int mph = (int)Math.round(kmh * 0.621371);
		int value = mph;
		if (roundTo5)
			value = toNearestMultipleOf(mph, 5);
		result.setValue(Integer.toString(value));
		result.setUnits(1);
		result.setNumberValue(value);
		result.setNumberUnits(1);
	}

	public void formatSpeed(int kmh, ValueWithUnits result) {
		formatSpeed(kmh, false, result);
	}

	public void formatSpeedRounded(int kmh, ValueWithUnits result) {
		formatSpeed(kmh, true, result);
	}

	public void formatSpeed(int kmh, boolean roundTo5, ValueWithUnits result) {
		// Systems 1 and 2 both use mph; other codes leave result unchanged.
		switch (mSpeedUnitsSystem) {
			case 0:
				formatSpeedKilometersPerHour(kmh, roundTo5, result);
				break;
			case 1:
			case 2:
				formatSpeedMilesPerHour(kmh, roundTo5, result);
				break;
		}
	}

	/**
	 * Hours are not wrapped into days, so 3725 gives 01:02:05 and 360000 gives 100:00:00;
	 * Locale.US keeps ASCII digits whatever the default locale.
	 */
	public static String formatDuration(int seconds) {
		final int secondsPerHour = 60 * 60;
		final int secondsPerMinute = 60;
		int hours = seconds / secondsPerHour;
		int secondsLeft = seconds % secondsPerHour;
		int minutes = secondsLeft / secondsPerMinute;
		seconds = secondsLeft % secondsPerMinute;
		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * result needs four slots, otherwise it is left unchanged; 90061 s gives 1, 1, 1, 1.
	 */
	public static void dumpTimeSpan(int seconds, int[] result) {
		if (result.length < 4)
			return;
		final int secondsPerDay = 60 * 60 * 24;
		final int secondsPerHour = 60 * 60;
		final int secondsPerMinute = 60;

		int days = seconds / secondsPerDay;
		int secondsLeft = seconds - secondsPerDay * days;

		int hours = secondsLeft / secondsPerHour;
		secondsLeft = secondsLeft - hours * secondsPerHour;

		int minutes = secondsLeft / secondsPerMinute;
		secondsLeft = secondsLeft - minutes * secondsPerMinute;

		result[0] = days;
		result[1] = hours;
		result[2] = minutes;
		result[3] = secondsLeft;
	}

	/**
	 * More than one day shows only days. Exactly one day turns into hours with no minutes, so
	 * 90061 s shows 25 hours. With no hours and no minutes, 1 minute is shown when any seconds
	 * remain or alwaysShowMinutes is set. Zero parts become empty strings, and dhms needs four
	 * entries.
	 */
	public static void formatTimeSpan(int[] dhms, String[] result, boolean alwaysShowMinutes) {
		if (result.length < 3)
			return;

		int days = dhms[0];
		int hours = dhms[1];
		int minutes = dhms[2];
		int seconds = dhms[3];

		if (days > 1) {
			hours = 0;
			minutes = 0;
		}
		else if (days == 1) {
			hours += 24;
			days = 0;
			minutes = 0;
		}
		else if ((hours == 0) && (minutes == 0))
			if ((seconds > 0) || alwaysShowMinutes)
				minutes = 1;

		result[0] = (days > 0) ? Integer.toString(days) : "";
		result[1] = (hours > 0) ? Integer.toString(hours) : "";
		result[2] = (minutes > 0) ? Integer.toString(minutes) : "";
	}

	public static void formatTimeSpan(int seconds, String[] result, boolean alwaysShowMinutes) {
		int[] dhms = new int[4];
		UnitsFormatter.dumpTimeSpan(seconds, dhms);
		formatTimeSpan(dhms, result, alwaysShowMinutes);
	}

	/**
	 * Unit codes 0 to 2 are days, hours and minutes. For s of zero or more the list holds days
	 * alone, hours with any minutes, or minutes alone, so it is never empty; 0 s gives one minutes
	 * entry of 1.
	 */
	public static List<ValueWithUnits> formatTimeSpan(int s) {
		String[] ds = new String[3];
		formatTimeSpan(s, ds, true);
		final List<ValueWithUnits> repr = new ArrayList<>();
		if (!ds[0].isEmpty())
			repr.add(new ValueWithUnits(ds[0], 0));
		if (!ds[1].isEmpty())
			repr.add(new ValueWithUnits(ds[1], 1));
		if ((repr.size() < 2) && !ds[2].isEmpty())
			repr.add(new ValueWithUnits(ds[2], 2));
		return repr;
	}

	/**
	 * Only the seconds left below a minute reach the list, with unit code 3: 125 s gives one entry
	 * of 5, and a whole number of minutes gives an empty list.
	 */
	public static List<ValueWithUnits> formatTimeSpanWithSeconds(int s) {
		int[] dhms = new int[4];
		UnitsFormatter.dumpTimeSpan(s, dhms);
		String[] ds = new String[4];
		formatTimeSpanWithSeconds(dhms, ds, true);
		final List<ValueWithUnits> repr = new ArrayList<>();
		if (!ds[3].isEmpty())
			repr.add(new ValueWithUnits(ds[3], 3));
		return repr;
	}

	public static void formatTimeSpanWithSeconds(int[] dhms, String[] result, boolean alwaysShowMinutes) {
		formatTimeSpan(dhms, result, alwaysShowMinutes);
		int seconds = dhms[3];
		result[3] = (seconds > 0) ? Integer.toString(seconds) : "";
	}

	/**
	 * Math.round on the float quotient sends ties toward positive infinity, so with multiple 5, 62
	 * gives 60, 63 gives 65 and -7 gives -5; a multiple of 0 returns the value unchanged.
	 */
	public static int toNearestMultipleOf(int value, int multiple) {
		if (multiple == 0)
			return value;
		return Math.round((float)value / (float)multiple) * multiple;
	}
}
