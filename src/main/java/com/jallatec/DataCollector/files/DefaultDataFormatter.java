/*
 * Encodes a trip as little-endian binary: a header once per file, a fixed-size record per sample
 * and a 4-byte trailer. newFile must be called before each file so that the first record has no
 * event prefix. A record works out an event bitmask from its sample but does not store it in
 * itself. The mask is kept in lastEvent and written as the leading int of the next record, or
 * merged into the trailer by cleanUp for the last record.
 */
package com.jallatec.DataCollector.files;

import com.jallatec.DataCollector.DataCollector;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.TimeZone;

public class DefaultDataFormatter implements DataFormatter {

	/**
	 * Bit flags for the header's platform int and the trailer int; END_FILE is the sign bit, so
	 * the trailer always reads as negative when taken as a signed int.
	 */
	private static final int ANDROID = 1;
	private static final int IPHONE = 1 << 1;
	private static final int AUTO_STOP = 1 << 30;
	private static final int END_FILE = 1 << 31;
	private static final byte version = 6;
	
	private boolean first;
	private int lastEvent;

	@Override
	public void newFile() {
		// for reset of state
		first = true;
		lastEvent = 0;
	}

	@Override
	public String getExtension() {
		return "med2";
	}

	@Override
	public byte[] addHeader(int driverId, String uniqueId, long time, String API_KEY, String appName) {
		// Both strings are cut to at most 127 chars so that their length fits a positive byte; for
		// example, a 200-char app name keeps its first 127 chars.
		byte appNameLength = (byte) Math.min(0x7F, appName.length()), uniqueIdLength = (byte) Math
				.min(0x7F, uniqueId.length());
		byte[] appNameBytes = appName.substring(0, appNameLength).getBytes(Charset.forName("UTF-8"));
		byte[] uniqueIdBytes = uniqueId.substring(0, uniqueIdLength).getBytes(Charset.forName("UTF-8"));
		
		// Fixed part: version 1, library version 8, driver id 4, time 8, timezone 1, platform 4
		// and 32 bytes reserved for the key, then the length-prefixed app name and unique id.
		ByteBuffer bb = ByteBuffer
				.allocate(1 + 8 + 4 + 8 + 1 + 4 + 32 + 1 + appNameBytes.length + 1 + uniqueIdBytes.length);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		bb.put(version);
		bb.putLong(DataCollector.getLibraryVersion());
		bb.putInt(driverId);
		bb.putLong(time);
		// Offset from UTC in whole hours for that instant, so daylight saving applies; integer
		// division truncates, e.g. +5:30 gives 19800000 / 3600000 = 5.
		byte tzOffset = (byte) (TimeZone.getDefault().getOffset(time) / (1000*60*60));
		bb.put(tzOffset);
		
		int platformIds = 0; //variable to hold Info about Platform and Third Party
		platformIds |= ANDROID;

		// A key whose UTF-8 form is longer than the 32 reserved bytes makes put throw
		// BufferOverflowException; a shorter one leaves trailing zero bytes.
		bb.putInt(platformIds);
		//API Key
		bb.put(API_KEY.getBytes(Charset.forName("UTF-8")));
		//AppName Length
		bb.put((byte) appNameBytes.length);
	    //AppName String
		bb.put(appNameBytes);
		
		//Unique ID
		bb.put((byte) uniqueIdBytes.length);
		bb.put(uniqueIdBytes);
		return bb.array();
	}

	@Override
	public byte[] addRecord(long time, DataCollector.SensorValues vals, Object extra) {
		ByteBuffer bb;
		if(first) {
			// 116 bytes: time, six GPS floats, satellite byte, twelve vector floats, six biometric
			// bytes, five OBD floats, flags, posted speed and road type; later records add 4 for
			// the previous mask.
			bb = ByteBuffer.allocate(8 + 4 * 6 + 1 + 4 * 12 + 6 + 4 * 5 + 1 + 4 + 4); // size of first record
			bb.order(ByteOrder.LITTLE_ENDIAN);
			
			first = false;
		}
		else {
			bb = ByteBuffer.allocate(4 + 8 + 4 * 6 + 1 + 4 * 12 + 6 + 4 * 5 + 1 + 4 + 4); // size of record
			bb.order(ByteOrder.LITTLE_ENDIAN);

			bb.putInt(lastEvent);
		}

		// time
		bb.putLong(time);
		
		// gps
		bb.putFloat(vals.latitude);
		bb.putFloat(vals.longitude);
		bb.putFloat(vals.altitude);
		bb.putFloat(vals.speed);
		bb.putFloat(vals.heading);
		bb.putFloat(vals.accuracy);
		bb.put((byte)vals.satCount);
		
		// accel
		bb.putFloat(vals.accel.x.floatValue());
		bb.putFloat(vals.accel.y.floatValue());
		bb.putFloat(vals.accel.z.floatValue());
		
		// gyro
		bb.putFloat(vals.gyro.x.floatValue());
		bb.putFloat(vals.gyro.y.floatValue());
		bb.putFloat(vals.gyro.z.floatValue());
		
		// jerk
		bb.putFloat(vals.jerk.x.floatValue());
		bb.putFloat(vals.jerk.y.floatValue());
		bb.putFloat(vals.jerk.z.floatValue());
		
		// orientation
		bb.putFloat(vals.rotation.x.floatValue());
		bb.putFloat(vals.rotation.y.floatValue());
		bb.putFloat(vals.rotation.z.floatValue());
		
		// biometrics
		bb.put((byte)vals.bio.heartRate);
		bb.put((byte)vals.bio.bpSystolic);
		bb.put((byte)vals.bio.bpDiastolic);
		bb.put((byte)vals.bio.temperature);
		bb.put((byte)vals.bio.respiration);
		bb.put((byte)vals.bio.galvanicSkinResponse);

		// OBD2
		bb.putFloat(vals.obd.speed);
		bb.putFloat(vals.obd.RPM);
		bb.putFloat(vals.obd.throttle);
		bb.putFloat(vals.obd.massAirFlow);
		bb.putFloat(vals.obd.distanceSinceCleared);
		
		// flags
		byte flags = 0;
		// Bits 7 to 3 mark which values are valid; an absent posted speed or road type is still
		// written, as 0.
		flags |= vals.gpsValid ? 1 << 7 : 0; // 1 - has gps, 0 - does not
		flags |= vals.obd.isConnected ? 1 << 6 : 0; // 1 - is connected, 0 - is not
		flags |= vals.postedSpeed != null ? 1 << 5 : 0; // 1 - has posted speed, 0 - does not
		flags |= vals.roadType != null ? 1 << 4 : 0; // 1 - has road type, 0 - does not
		flags |= vals.passedIntersection ? 1 << 3 : 0; // 1 - passed intersection, 0 - did not
		bb.put(flags);
		
		bb.putFloat(vals.postedSpeed == null ? 0.0F : vals.postedSpeed.floatValue());
		bb.putInt(vals.roadType == null ? 0 : vals.roadType.intValue());
		
		// events
		lastEvent = 0;
		for(Integer i : vals.getMatchedEvents()) {
			lastEvent |= 1 << i;
		}
		
		return bb.array();		
	}

	@Override
	public byte[] cleanUp(boolean autoStop, Object extra) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		
		int pad = 0;
		pad |= autoStop ? AUTO_STOP : 0;
		// END_FILE is always set, AUTO_STOP only when asked, plus the last record's event bits,
		// which no later record will carry.
		bb.putInt(END_FILE | lastEvent | pad);
		return bb.array();
	}

}
