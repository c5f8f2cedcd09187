/*
 * Reads and writes events and reminders through the older Android calendar content provider. The
 * constructor probes which of two provider authorities answers a query, then builds the calendars,
 * events and reminders URIs from it and picks a selected calendar's id. If neither authority
 * answers, every URI stays null, so addEvent returns -1 and the reminder methods do nothing. An
 * event is inserted first, and the id it returns is what deleteReminders and addReminder match
 * through the event_id column.
 */
package com.bellemex.internal.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Implementation of internal calendar API using the legacy calendar content provider.
 */
public class LegacyCalendar extends BaseCalendar
{
	private static final String CALENDAR_BASE_URI = "content://com.android.calendar/";
	private static final String CALENDAR_BASE_URI_PRE = "content://calendar/";
	
	private final Uri calendarsUri;
	private final Uri eventsUri;
	private final Uri remindersUri;

	public LegacyCalendar(Context context)
	{
		// Must be set before getCalendarBaseUri and getCalendarId run, since both query through
		// the context's content resolver.
		this.context = context;
		
		Uri baseUri = getCalendarBaseUri();
		if(baseUri != null) {
			calendarsUri = Uri.parse(baseUri + "calendars");
			eventsUri = Uri.parse(baseUri + "events");
			remindersUri = Uri.parse(baseUri + "reminders");
			// Runs only when a base URI was found, and yields null when no calendar row has
			// selected=1.
			calendarId = getCalendarId(calendarsUri);
		} else {
			calendarsUri = null;
			eventsUri = null;
			remindersUri = null;
			calendarId = null;
		}
	}
	
	/**
	 * Tries to figure out if device is using content://calendar/
	 * or content://com.android.calendar/ 
	 * @return base calendar uri
	 */
	@Override
	protected Uri getCalendarBaseUri() 
	{
		/* Perform a simple query for content://calendar or content://com.android.calendar
		 * and determine that way what authority to use.
		 */
		
		// Check if no authority is needed
		Uri calsUri = Uri.parse("content://calendar/calendars");
		// The older authority is tried first, and whichever query first returns a non-null cursor
		// wins. Any exception from either query falls through to the null result.
		try {
			Cursor managedCursor = context.getContentResolver()
					.query(calsUri, null, null, null, null); 
			if(managedCursor != null) {
				// The cursor only proves the authority exists, so it is closed without reading any
				// rows.
				managedCursor.close();
				return Uri.parse(CALENDAR_BASE_URI_PRE);
			}
			
			// If first attempt fails, try needed authority
			calsUri = Uri.parse(CALENDAR_BASE_URI + "calendars");
			Cursor authorityCursor = context.getContentResolver()
					.query(calsUri, null, null, null, null);
			if(authorityCursor != null) {
				authorityCursor.close();
				return Uri.parse(CALENDAR_BASE_URI);
			}
		} catch(Exception e){}
		
		// Return null if all goes wrong
		return null;
	}
	
	@Override
	protected Long getCalendarId(Uri calendarsUri) {
		Long localCalendarId = null;
		String[] projection = new String[] 
				{
					"_id",
					"selected"
		};
		String selection = "selected=1";
		Cursor managedCursor = context.getContentResolver().query(calendarsUri, projection, selection, null, null);
		
		// With several selected calendars, only the first row returned is used. An empty result
		// leaves the id null.
		if(managedCursor != null && managedCursor.moveToFirst())
		{
			localCalendarId = managedCursor.getLong(managedCursor.getColumnIndex(projection[0]));
		}
		
		if(managedCursor != null) {
			managedCursor.close();
		}
		
		return localCalendarId;
	}
	
	@Override
	protected long addEvent(Long calendarId, EventInfo eventInfo)
	{
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		
		cv.put("calendar_id", calendarId);
		cv.put("title", eventInfo.title);
		cv.put("eventLocation", eventInfo.location);
		cv.put("description", eventInfo.description);
		cv.put("rrule", eventInfo.rRule);
		cv.put("eventStatus", eventInfo.status.getStatus());
		cv.put("visibility", 0);
		cv.put("transparency", eventInfo.transparency.getTransparency());
		cv.put("hasAlarm", 1);
	
		// A missing date leaves dtstart or dtend out of the row entirely.
		if(eventInfo.startDate != null) {
			cv.put("dtstart", eventInfo.startDate.getTime());
		}
		if(eventInfo.endDate != null) {
			cv.put("dtend", eventInfo.endDate.getTime());
		}
		
		// Without a resolved provider no insert is attempted and -1 is returned, which is also the
		// result when the provider returns no URI.
		Uri returnUri = eventsUri != null ? cr.insert(eventsUri, cv) : null;
		if(returnUri == null) {
			return -1;
		}
		
		return Long.parseLong(returnUri.getLastPathSegment());
	}
	
	@Override
	protected void deleteReminders(Long eventId)
	{
		ContentResolver cr = context.getContentResolver();
		String where = "event_id = ?";
		// The id is bound through the ? placeholder, and every reminder row of that event is
		// removed.
		String[] selectionArgs = new String[] {String.valueOf(eventId)};
		if(remindersUri != null) {
			cr.delete(remindersUri, where, selectionArgs);
		}
	}
	
	@Override
	protected void addReminder(Long eventId, long minutes)
	{
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		
		cv.put("event_id", eventId);
		cv.put("method", 1);
		cv.put("minutes", minutes);
		
		// Silently skipped when no provider authority was found.
		if(remindersUri != null) {
			cr.insert(remindersUri, cv);
		}
	}
}
