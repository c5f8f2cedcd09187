package com.jallatec.DataCollector.files;

import com.jallatec.DataCollector.DataCollector;

public interface DataFormatter {

	void newFile();
	
	String getExtension();
	
	byte[] addHeader(int driverId, String uniqueId, long time, String API_KEY, String appName);

	byte[] addRecord(long time, DataCollector.SensorValues vals, Object extra);
	
	/**
	 * Data that is written to the end of a file before it is closed.
	 * @param autoStop whether the trip was stopped automatically
	 * @param extra additional data
	 * @return byte array that will be appended to the end of the file
	 */
	byte[] cleanUp(boolean autoStop, Object extra);
	
}
