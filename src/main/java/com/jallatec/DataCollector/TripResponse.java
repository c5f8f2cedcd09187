/*
 * Holds the outcome of a trip upload: a status, plus, for scored trips, the trip id and up to six
 * score components. getScore fetches the components from the score service through makeRequest and
 * parses the JSON reply. The public constructor builds a status-only response with every other
 * field null.
 */
package com.jallatec.DataCollector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TripResponse {
	public enum FileUploadStatus {
		TRIP_SCORED,
		SERVER_BUSY,
		NOT_UPLOADED,
		BAD_DATA,
		TRIP_TOO_SHORT,
		BAD_KEY,
		DUPLICATE,
		SERVER_OFFLINE
	}

	public final FileUploadStatus status;
	public final Integer tripId;
	public final Double score, risk, handling, events, intersections, speed;
	
	/**
	 * Always returns status TRIP_SCORED, even when the request fails: an empty response makes the
	 * JSONObject constructor throw, the catch swallows it, and all six components stay null. A key
	 * missing from the reply leaves just that component null. A value that can't be read as a
	 * number throws and stops parsing, so components read before it keep their values and later
	 * ones stay null.
	 */
	public static TripResponse getScore(String API_KEY, int tripId) {
		Double score = null, risk = null, handling = null, events = null, intersections = null, speed = null;
		String response = RequestManager.makeRequest(
			"https://scores.example/php/getScore.php", 
			new NameValuePair[] { 
				new BasicNameValuePair("tripId", String.valueOf(tripId)),
				new BasicNameValuePair("API_KEY", API_KEY)
			},
			10000);
		try {
			JSONObject obj = new JSONObject(response);
			if (obj != null) {
				if (obj.has("score")) {
					score = obj.getDouble("score");
				}
				if (obj.has("risk")) {
					risk = obj.getDouble("risk");
				}
				if (obj.has("handling")) {
					handling = obj.getDouble("handling");
				}
				if (obj.has("events")) {
					events = obj.getDouble("events");
				}
				if (obj.has("intersections")) {
					intersections = obj.getDouble("intersections");
				}
				if (obj.has("speed")) {
					speed = obj.getDouble("speed");
				}
			}
		}
		catch (Exception e) {}
		return new TripResponse(tripId, score, risk, handling, events, intersections, speed);
	}

	private TripResponse(int tripId, Double score, Double risk, Double handling, Double events, Double intersections, Double speed) {
		this.status = FileUploadStatus.TRIP_SCORED;
		this.tripId = tripId;
		this.score = score;
		this.risk = risk;
		this.handling = handling;
		this.events = events;
		this.intersections = intersections;
		this.speed = speed;
	}

	/**
	 * Used for every outcome other than a scored trip; tripId is null here too.
	 */
	public TripResponse(FileUploadStatus status) {
		this.status = status;
		this.tripId = null;
		this.score = null;
		this.risk = null;
		this.handling = null;
		this.events = null;
		this.intersections = null;
		this.speed = null;
	}
}
