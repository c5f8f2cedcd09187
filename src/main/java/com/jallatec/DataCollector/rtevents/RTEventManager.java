/*
 * Keeps one shared set of real-time event rules parsed from JSON and tests them against sensor
 * snapshots. parseEvents appends one RTEvent per usable JSON entry, newTrip resets every event,
 * and testEvents returns phone and SMS codes followed by the ids of matching events. All three
 * methods synchronize on the single instance.
 */
package com.jallatec.DataCollector.rtevents;

import com.jallatec.DataCollector.DataCollector;
import com.jallatec.DataCollector.phone.PhoneStateListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RTEventManager {
	private final static RTEventManager manager = new RTEventManager();
	private final List<RTEvent> events;
	/**
	 * Codes that testEvents emits for phone and SMS states. They go into the same result list as
	 * RTEvent ids.
	 */
	private static final int SMS_OUT = 0, SMS_IN = 1, PHONE_OUT = 2, PHONE_IN = 3;
	/**
	 * Highest definition dependency this code accepts.
	 */
	private static final int VERSION = 1;
	
	public static RTEventManager getManager() {
		return manager;
	}
	
	private RTEventManager() {
		events = new ArrayList<RTEvent>();
	}
	
	public synchronized void parseEvents(JSONArray jsonData) {
		for(int i = 0; i < jsonData.length(); i++) {
			try {
				JSONObject ev = jsonData.getJSONObject(i);
				int id = ev.getInt("id");
				JSONArray defs = ev.getJSONArray("definitions");
				// Picks the definition with the highest dependency not above VERSION. For
				// dependencies 0, 1 and 2 with VERSION 1, it selects 1. If none qualifies, the
				// event is skipped.
				int maxDep = -1;
				JSONObject val = null;
				for(int j = 0; j < defs.length(); j++) {
					int v = defs.getJSONObject(j).getInt("dependency");
					if (v > maxDep && VERSION >= v) {
						maxDep = v;
						val = defs.getJSONObject(j);
					}
				}
				if (val == null) continue;
				events.add(new RTEvent(id, val.getString("condition"), val.getString("action")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public synchronized void newTrip() {
		for(RTEvent ev : events) {
			ev.newTrip();
		}
	}
	
	public synchronized List<Integer> testEvents(DataCollector.SensorValues sensors) {
		List<Integer> matchedEvents = new ArrayList<Integer>();
		// Each drained phone state becomes one code, so repeated states give repeated codes.
		for(PhoneStateListener.States state : sensors.phoneState) {
			switch (state) {
			case PHONE_IN: matchedEvents.add(PHONE_IN); break;
			case PHONE_OUT: matchedEvents.add(PHONE_OUT); break;
			case SMS_IN: matchedEvents.add(SMS_IN); break;
			case SMS_OUT: matchedEvents.add(SMS_OUT); break;
			default:
			}
		}
		for(RTEvent ev : events) {
			if (ev.checkEvent(sensors)) matchedEvents.add(ev.getId());
		}
		return matchedEvents;
	}
}
