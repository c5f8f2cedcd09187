/*
 * Turns navigation engine data into display strings for a heads-up overlay. Distances, speeds,
 * times and durations pass through a shared units formatter and string resources, and the engine's
 * road info is reduced to one label for the current road and one for the next road. Instance
 * methods mostly delegate to static twins that take the held Context. Distance and speed
 * conversions write into one static ValueWithUnits and one static float array, so each call
 * overwrites the previous result before it is read back. A static flag picks 12- or 24-hour clock
 * patterns for every time string.
 */
package com.valsaren.android.base.hud.controllers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.valsaren.android.R;
import com.valsaren.android.base.common.units.UnitsHelper;
import com.valsaren.android.base.common.utils.WordUtils;
import com.valsaren.android.base.hud.utils.DirectionsHelper;
import com.valsaren.android.base.map.route.routing.RoutePlan;
import com.valsaren.components.units.UnitsFormatter;
import com.valsaren.components.units.UnitsFormatterProvider;
import com.valsaren.components.units.ValueWithUnits;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import evtavo.ValsarenControl;

public class HudDataConverter
{

	private Context mContext;
	/**
	 * Motorway signposting boards are shown only when the distance to the maneuver lies strictly
	 * between these two values, in meters (see shouldShowSignpostingBoard).
	 */
	private static final int MINIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS = 300;
	private static final int MAXIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS = 2500;

	/**
	 * Process-wide switch read on every formatTime and getStringArrivalTime call. True selects
	 * "hh:mm a", so 14:05 gives "02:05 PM" in an English locale; false selects "HH:mm", giving
	 * "14:05".
	 */
	public static boolean isAmDateFormat = false;
	/**
	 * Output buffer for Location.distanceBetween, which writes the distance in meters into element
	 * 0; every caller shares it.
	 */
	private static final float[] FLOAT_DISTANCE = new float[] {Float.MAX_VALUE};
	/**
	 * Shared result holder filled by the units formatter. Its getValue and getUnits are read right
	 * after each format call, before another conversion replaces them; getValueWithUnits exposes
	 * this same object.
	 */
	private static final ValueWithUnits VALUE_WITH_UNITS = new ValueWithUnits();
	private static final UnitsFormatter mUnitFormatter = UnitsFormatterProvider.getUnitsFormatterInstance();

	public HudDataConverter(Context context)
	{
		mContext = context;
	}

	/**
	 * Builds a new formatter on each call and applies "d MMM" in the default locale, so 5 March
	 * becomes "5 Mar".
	 */
	public static String formatMonthDay(Date date) {
		SimpleDateFormat localDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();
		localDateFormat.applyPattern("d MMM");
		return localDateFormat.format(date);
	}

	public static String formatTime(Date date) {
		SimpleDateFormat localDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();
		if (isAmDateFormat) {
			localDateFormat.applyPattern("hh:mm a");
		} else {
			localDateFormat.applyPattern("HH:mm");
		}
		return localDateFormat.format(date);
	}

	public static float distanceBetween(ValsarenControl.MapCoord from, ValsarenControl.MapCoord to)
	{
		// Location.distanceBetween gives the distance in meters, which is written to the shared
		// array and read back at once.
		Location.distanceBetween(from.lat, from.lon, to.lat, to.lon, FLOAT_DISTANCE);
		return FLOAT_DISTANCE[0];
	}

	public String toStringDistance(float distance)
	{
		return toStringDistance(distance, getContext());
	}

	/**
	 * The distance is truncated to a whole number before formatting, so 12.9 becomes 12. The
	 * formatter picks the value and unit, and UnitsHelper joins them into one string.
	 */
	public static String toStringDistance(float distance, Context context) {
		mUnitFormatter.formatDistance((int)distance, VALUE_WITH_UNITS);
		return UnitsHelper.getDistanceString(VALUE_WITH_UNITS, context);
	}

	public String toStringSpeed(int speed)
	{
		return toStringSpeed((float)speed);
	}

	public String toStringSpeed(float speed)
	{
		return toStringSpeed(speed, getContext());
	}

	public static String toStringSpeed(float speed, Context context) {
		mUnitFormatter.formatSpeed((int)speed, VALUE_WITH_UNITS);
		return UnitsHelper.getSpeedString(VALUE_WITH_UNITS, context);
	}

	public String[] toStringArraySpeed(ValueWithUnits value)
	{
		return toStringArraySpeed(value, getContext());
	}

	/**
	 * Returns {value, unit}. A units code of -1 is mapped to 0 before the lookup, and a resource
	 * id of 0 gives an empty unit string instead of a resource lookup.
	 */
	public static String[] toStringArraySpeed(ValueWithUnits value, Context context)
	{
		int nUnits = value.getUnits();
		if(nUnits == -1)
			nUnits = 0;

		int nUnitStringRes = UnitsHelper.getSpeedUnitStringRes(nUnits);
		String unit = nUnitStringRes != 0 ? context.getString(nUnitStringRes) : "";

		String[] speedValueUnits = new String[2];
		speedValueUnits[0] = value.getValue();
		speedValueUnits[1] = unit;

		return speedValueUnits;
	}

	/**
	 * Uses the same {value, unit} split as for speed, but looks up the unit resource without the
	 * zero check.
	 */
	public String[] toStringArrayDistance(int distance)
	{
		mUnitFormatter.formatDistance(distance, VALUE_WITH_UNITS);

		String[] distanceValueUnits = new String[2];
		distanceValueUnits[0] = VALUE_WITH_UNITS.getValue();
		distanceValueUnits[1] = mContext.getString(UnitsHelper.getDistanceUnitStringRes(VALUE_WITH_UNITS.getUnits()));

		return distanceValueUnits;
	}

	public String toStringDistance(int distance)
	{
		return toStringDistance((float)distance);
	}

	/**
	 * Applies the same clock pattern choice as formatTime to an epoch-millisecond timestamp.
	 */
	public String getStringArrivalTime(long arrivalTime)
	{
		Date arrivalTimeDate = new Date(arrivalTime);
		SimpleDateFormat localDateFormat = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();

		if(isAmDateFormat)
		{
			localDateFormat.applyPattern("hh:mm a");
		}
		else
		{
			localDateFormat.applyPattern("HH:mm");
		}

		return localDateFormat.format(arrivalTimeDate);
	}

	/**
	 * Returns exactly elementsNumber strings. Extra formatted parts are dropped and missing ones
	 * are left as empty strings, so two parts with elementsNumber 3 give {a, b, ""}.
	 */
	public static String[] toStringArrayTimeSpan(Context context, long duration, int elementsNumber)
	{
		String[] timeSpanValueUnits = new String[elementsNumber];
		List<ValueWithUnits> durationToDestination = UnitsFormatter.formatTimeSpan((int)duration);

		for (int i = 0; i < elementsNumber; i++)
		{
			timeSpanValueUnits[i] = "";

			if (durationToDestination.size() > i)
			{
				timeSpanValueUnits[i] = UnitsHelper.getDurationString(durationToDestination.get(i), context);
			}
		}

		return timeSpanValueUnits;
	}

	/**
	 * Each element is followed by a space, so the result ends in a space and empty slots add extra
	 * spaces: {a, b, ""} gives "a b  ".
	 */
	public static String toStringTimeSpan(Context context, long duration, int elementsNumber)
	{
		String[] timeSpanArray = toStringArrayTimeSpan(context, duration, elementsNumber);
		String timeSpan = "";
		for (String element : timeSpanArray)
		{
			timeSpan += element + " ";
		}
		return timeSpan;
	}

	public String toStringTimeToDestination(long duration)
	{
		return toStringTimeToDestination(getContext(), duration);
	}

	public static String toStringTimeToDestination(Context context, long duration)
	{
		// Building with "%s %s" from an empty start puts a space before every part, so two parts a
		// and b give " a b"; an empty list gives "".
		List<ValueWithUnits> durationToDestination = UnitsFormatter.formatTimeSpan((int)duration);

		String timeSpanFinal = "";
		for(ValueWithUnits element : durationToDestination)
		{
			String timeSpanString = UnitsHelper.getDurationString(element, context);
			timeSpanFinal = String.format("%s %s", timeSpanFinal, timeSpanString);
		}

		return timeSpanFinal;
	}

	public String[] toStringArrayTimeToDestination(long duration)
	{
		List<ValueWithUnits> durationToDestination = UnitsFormatter.formatTimeSpan((int)duration);
		String time = "";
		String timeDescription = "";

		// With two or more parts, the first two values are joined as "first:second" with the
		// second zero-padded (1 and 5 give "1:05") and labeled with the unit of the first part.
		// With one part, its value is used as is; with none, both strings stay empty.
		if(durationToDestination.size() >= 2)
		{
			int hours = Integer.valueOf(durationToDestination.get(0).getValue());
			int minutes = Integer.valueOf(durationToDestination.get(1).getValue());
			time = String.format(Locale.getDefault(),"%d:%02d", hours, minutes);
			timeDescription = mContext.getString(UnitsHelper.getTimeUnitStringRes(durationToDestination.get(0).getUnits()));
		}
		else if(durationToDestination.size() == 1)
		{
			time = durationToDestination.get(0).getValue();
			timeDescription = mContext.getString(UnitsHelper.getTimeUnitStringRes(durationToDestination.get(0).getUnits()));
		}

		String[] arrivalTimeParts = new String[]{time, timeDescription};

		return arrivalTimeParts;
	}

	public String[] toStringArraySpeed(int value)
	{
		return toStringArraySpeed(value, getContext());
	}

	public static String[] toStringArraySpeed(int value, Context context)
	{
		// Rounds the speed through the formatter into the shared holder, then reuses the
		// ValueWithUnits overload to split it.
		mUnitFormatter.formatSpeedRounded(value, VALUE_WITH_UNITS);
		return toStringArraySpeed(VALUE_WITH_UNITS, context);
	}

	public String getStringCurrentRoad(ValsarenControl.NavigationInfo navigationInfo)
	{
		ValsarenControl.RoadInfo roadInfo = navigationInfo.getCurrentRoadInfo();

		String currentRoadName = processRoadName(roadInfo.getName());
		final String currentRoadNumber = roadInfo.getNumber();

		// Numbers longer than 8 characters are moved into the name. A 9-character number N with
		// name "High St" becomes "N, High St", and roadNumberMessage below is then empty.
		if (currentRoadNumber.length() > 8)
		{
			if (currentRoadName.isEmpty())
			{
				currentRoadName = currentRoadNumber;
			}
			else
			{
				currentRoadName = currentRoadNumber + ", " + currentRoadName;
			}
		}

		String roadNumberMessage = currentRoadNumber.length() > 8 ? "" : currentRoadNumber;
		String nextRoadToShow;

		// A motorway with a short number shows no name here
		if (roadInfo.getRoadClass() == ValsarenControl.RoadClass.Motorways && !roadNumberMessage.isEmpty())
		{
			nextRoadToShow = "";
		}
		else
		{
			nextRoadToShow = currentRoadName;
		}

		if (shouldFormatAddress())
		{
			nextRoadToShow = WordUtils.capitalize(nextRoadToShow);
		}

		// The fallback label is used only when neither a name nor a short number is available, so
		// a motorway with a short number returns an empty string.
		if (nextRoadToShow.isEmpty() && roadNumberMessage.isEmpty())
		{
			nextRoadToShow = getEmptyCurrentRoadName(navigationInfo);
		}

		return nextRoadToShow;
	}

	/**
	 * Ramps get the ramp label; every other road gets the unknown-road label.
	 */
	private String getEmptyCurrentRoadName(ValsarenControl.NavigationInfo navigationInfo)
	{
		String nextRoad;

		if (navigationInfo.getCurrentRoadInfo().getUsage() == ValsarenControl.RoadUsage.Ramp)
		{
			nextRoad = mContext.getString(R.string.Hud_Ramp);
		}
		else
		{
			nextRoad = mContext.getString(R.string.Hud_UnknownRoad);
		}

		return nextRoad;
	}

	private String toTitleCase(String givenString)
	{
		StringBuilder builder = new StringBuilder();
		boolean isFirst = true;

		for (char character : givenString.toCharArray())
		{
			if (Character.isSpaceChar(character))
			{
				isFirst = true;
			}
			else if (isFirst)
			{
				character = Character.toTitleCase(character);
				isFirst = false;
			}

			builder.append(character);
		}

		return builder.toString();
	}

	public String getStringNextRoad(ValsarenControl.NavigationInfo navigationInfo)
	{
		ValsarenControl.RoadInfo roadInfo = navigationInfo.getNextRoadInfo();
		String motorwayExitNumber = navigationInfo.getMotorwayExitNumber();
		final String nextRoadNumber = roadInfo.getNumber();
		boolean isRamp = roadInfo.getUsage() == ValsarenControl.RoadUsage.Ramp;
		boolean isMotorway = roadInfo.getRoadClass() == ValsarenControl.RoadClass.Motorways;
		final boolean shouldShowSignpostingBoard = shouldShowSignpostingBoard(navigationInfo);

		String nextRoadName = processRoadName(roadInfo.getName());

		String nextRoadNameNumberMessage;
		String nextRoadNameMessage;

		// The next road uses a 10-character limit. A longer number with no name becomes both the
		// name and the number message. A longer number with a name is folded into "number, name",
		// and the number message is cleared.
		if (nextRoadNumber.length() > 10)
		{
			if (TextUtils.isEmpty(nextRoadName))
			{
				nextRoadNameMessage = nextRoadNumber;
				nextRoadNameNumberMessage = nextRoadNumber;
			}
			else
			{
				nextRoadNameMessage = nextRoadNumber + ", " + nextRoadName;
				nextRoadNameNumberMessage = "";
			}
		}
		else
		{
			nextRoadNameMessage = nextRoadName;
			nextRoadNameNumberMessage = nextRoadNumber;
		}

		String nextRoadToShow = "";
		// A motorway with a number shows no name here
		if (isMotorway && !TextUtils.isEmpty(nextRoadNameNumberMessage))
		{
			nextRoadToShow = "";
		}
		else
		{
			nextRoadToShow = nextRoadNameMessage;
		}

		// When nothing is left to show, a ramp gets the exit label and any other road gets the
		// direction text for the maneuver and roundabout exit.
		if (TextUtils.isEmpty(nextRoadToShow) && TextUtils.isEmpty(nextRoadNameNumberMessage))
		{
			if (isRamp)
			{
				nextRoadToShow = mContext.getString(R.string.Hud_Exit);
			}
			else
			{
				nextRoadToShow = DirectionsHelper.getDirectionString(mContext, navigationInfo.getDirectionType(), navigationInfo.getRoundAboutExitNumber());
			}
		}

		// The label can still be empty here when the direction text was empty, or for a motorway
		// whose number suppressed the name; the last fallback then decides.
		if (TextUtils.isEmpty(nextRoadToShow))
		{
			nextRoadToShow = getLabelForEmptyNextRoadName(
					navigationInfo.getDirectionType(),
					motorwayExitNumber,
					nextRoadNameNumberMessage,
					navigationInfo.getRoundAboutExitNumber(),
					shouldShowSignpostingBoard);
		}

		return nextRoadToShow;
	}

	/**
	 * Returns the direction text, or the unknown-road label if that text is empty, in two cases: a
	 * signposting board is due but signPostingRoundaboutExit is empty, or there is no road number.
	 * Otherwise it returns an empty string.
	 */
	private String getLabelForEmptyNextRoadName(ValsarenControl.DirectionType directionType,
												String signPostingRoundaboutExit,
												String nextRoadNumber,
												int roundAboutExitNumber,
												boolean shouldShowSignpostingBoard)
	{
		String nextRoad = "";

		if ((shouldShowSignpostingBoard && TextUtils.isEmpty(signPostingRoundaboutExit)) || TextUtils.isEmpty(nextRoadNumber))
		{
			nextRoad = DirectionsHelper.getDirectionString(mContext, directionType, roundAboutExitNumber);

			if (TextUtils.isEmpty(nextRoad))
			{
				nextRoad = mContext.getString(R.string.Hud_UnknownRoad);
			}
		}

		return nextRoad;
	}

	/**
	 * Returns false for null info and for start, finish, continue and straight maneuvers.
	 * Otherwise it can be true only when the current road is a motorway, or a ramp leading to one.
	 * Being on a ramp then always qualifies. Otherwise the distance must lie strictly between 300
	 * and 2500 m, so 1200 m gives true and exactly 300 m gives false.
	 */
	public boolean shouldShowSignpostingBoard(ValsarenControl.NavigationInfo navigationInfo)
	{
		if (navigationInfo == null)
		{
			return false;
		}

		ValsarenControl.DirectionType directionType = navigationInfo.getDirectionType();

		if (directionType == ValsarenControl.DirectionType.Start ||
				directionType == ValsarenControl.DirectionType.Finish ||
				directionType == ValsarenControl.DirectionType.Continue ||
				directionType == ValsarenControl.DirectionType.Straight)
		{
			return false;
		}

		ValsarenControl.RoadClass nextRoadClass = navigationInfo.getNextRoadInfo().getRoadClass();
		ValsarenControl.RoadClass currentRoadClass = navigationInfo.getCurrentRoadInfo().getRoadClass();
		ValsarenControl.RoadUsage currentRoadUsage = navigationInfo.getCurrentRoadInfo().getUsage();

		if ((nextRoadClass == ValsarenControl.RoadClass.Motorways && currentRoadUsage == ValsarenControl.RoadUsage.Ramp) ||
				currentRoadClass == ValsarenControl.RoadClass.Motorways)
		{
			final int distance = navigationInfo.getDistanceToDirectionInMeters();
			return (distance > MINIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS && distance < MAXIMAL_DISTANCE_WHEN_MOTORWAY_BANNER_CAN_BE_SHOWN_IN_METERS) ||
					currentRoadUsage == ValsarenControl.RoadUsage.Ramp;
		}

		return false;
	}

	public Context getContext()
	{
		return mContext;
	}

	public ValueWithUnits getValueWithUnits()
	{
		return VALUE_WITH_UNITS;
	}

	public UnitsFormatter getUnitFormatter()
	{
		return mUnitFormatter;
	}

	/**
	 * Picks the header text: the route selection title when that view is shown, otherwise the
	 * changing-arrival-time label.
	 */
	public String getStringChangingTime(boolean isShowRouteSelectionView)
	{
		if(isShowRouteSelectionView)
		{
			return mContext.getResources().getString(R.string.RouteSelectionHeaderView_Title);
		}
		else
		{
			return mContext.getResources().getString(R.string.Hud_ChangingArrivalTime);
		}
	}

	/**
	 * Assumes a walking speed of 4000 m per hour, so 1000 m gives 1000 × 60 / 4000 = 15 minutes.
	 */
	public static double getWalkingDistanceInMinutes(ValsarenControl.MapCoord startPoint, ValsarenControl.MapCoord finishPoint)
	{
		final int WALKING_SPEED_IN_METERS_PER_HOUR = 4000;
		float distance = HudDataConverter.distanceBetween(startPoint, finishPoint);
		double walkingDistanceInMinutes = (distance * 60.0) / WALKING_SPEED_IN_METERS_PER_HOUR;
		return walkingDistanceInMinutes;
	}

	public String getStringRecalculating()
	{
		return mContext.getString(R.string.Hud_RecalculatingRoute);
	}


	public String getString(final int stringId)
	{
		return mContext.getResources().getString(stringId);
	}

	/**
	 * Measures to the first waypoint if the plan has any, otherwise to the finish location. A null
	 * plan, position or location raises an exception that is caught, and the method returns -1.
	 * The double result is truncated to whole meters.
	 */
	public int distanceToWaypoint(ValsarenControl.MapCoord currentPosition, RoutePlan routePlan)
	{
		double distanceToEndpointsMeters = -1;

		try
		{
			if (routePlan.waypoints.length > 0)
			{
				distanceToEndpointsMeters = currentPosition.getDistanceTo(routePlan.waypoints[0].location);
			}
			else
			{
				distanceToEndpointsMeters = currentPosition.getDistanceTo(routePlan.finishLocation.location);
			}
		}
		catch (IndexOutOfBoundsException | NullPointerException ignored)
		{
		}

		return (int)distanceToEndpointsMeters;
	}

	public String processRoadName(String roadName)
	{
		return ViewUtils.processString(roadName, mContext);
	}

	/**
	 * Returns a constant false, so getStringCurrentRoad leaves names as processRoadName returns
	 * them.
	 */
	private boolean shouldFormatAddress()
	{
		return false;
	}
}
