/*
 * Counts parking events at one location by hour of the week, together with the latest event time
 * and an optional address. The first constructor starts an empty 168-bin histogram and records one
 * event through update, while the second restores stored values, and the sum methods read ranges
 * of those bins.
 */
package fenronor.pd.service.destination;

import java.sql.Timestamp;
import java.util.Arrays;

public class DestinationHistogram {
	private double lat, lon;
	private int parkingHistogram[];
	private Timestamp recentParkingEvent = null;
	private String address = null;
	
	
	public DestinationHistogram(double latParam, double lonParam, Timestamp timeStamp)
	{
		this.lat = latParam;
		this.lon = lonParam;
		this.parkingHistogram = new int[7*24];
		update(timeStamp);
	}

	/**
	 * The passed array is kept as the histogram itself, so its length decides which bin indices
	 * the other methods can reach.
	 */
	public DestinationHistogram(double latParam, double lonParam, int [] histogramParam, Timestamp parkingTimeStamp, String address)
	{
		this.lat = latParam;
		this.lon = lonParam;
		this.recentParkingEvent = parkingTimeStamp;
		this.parkingHistogram = histogramParam;
		this.address = address;
	}
	
	public void update(Timestamp parkingTimeStamp)
	{
		// one bin per hour of the week
		int diffBetweenWeekStart = parkingTimeStamp.getDay() * 24 + parkingTimeStamp.getHours();

		if (diffBetweenWeekStart < 7*24)
			parkingHistogram[diffBetweenWeekStart] += 1;
		
		//local variable to reflect the fact we got the most recent parking event that this cluster has registered.
		if (recentParkingEvent != null)
		{
			// Only a strictly later time replaces the stored one, so replaying older events keeps
			// the newest.
			if (parkingTimeStamp.after(recentParkingEvent))
				recentParkingEvent = parkingTimeStamp;
		}
		else
		{
			recentParkingEvent = parkingTimeStamp; 
		}
	}


	public double getLat()
	{
		return this.lat;
	}
	
	public double getLon()
	{
		return this.lon;
	}
	
	
	/**
	 * Returns the live array, so changes a caller makes to it change this histogram.
	 */
	public int[] getParkingHistogram()
	{
		return this.parkingHistogram;
	}
	
	public Timestamp getRecentParkingEvent()
	{
		return this.recentParkingEvent;
	}
	
	public String serializeHistogram()
	{
		return Arrays.toString(this.parkingHistogram);
	}
	
	public void setLat(double lat)
	{
		this.lat = lat; 
	}
	
	public void setLon(double lon)
	{
		this.lon = lon; 
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int histogramSum() {
		int histSum = 0;
		for (int i=0 ; i<parkingHistogram.length ; i++)
		{
			histSum += this.parkingHistogram[i];
		}
		return histSum;
	}
	
	//TODO handle other cases
	public int histogramSum(int from, int to) {

		int returnValue = 0;
		if (from > to)
		{
			for (int i=from ; i<7*24 ; i++)
			{
				returnValue += this.parkingHistogram[i];
			}
			for (int i=0 ; i<=to ; i++)
			{
				returnValue += this.parkingHistogram[i];
			}
		}
		else
		{
			for (int i=from ; i<=to ; i++)
			{
				returnValue += this.parkingHistogram[i];
			}
		}
		
		return returnValue;
	}

	/**
	 * Here from and to are hours (0 to 23) added for each of day rows 0 to 4, and from > to wraps
	 * within the day, e.g. 22 to 2 adds hours 22, 23, 0, 1, 2.
	 */
	public int histogramWeekDaySum(int from, int to) {

		int returnValue = 0;
		for (int j=0 ; j<=4 ; j++)
		{
			if (from <= to)
			{
				for (int i=from ; i<=to ; i++)
				{
					returnValue += this.parkingHistogram[j*24 + i];
				}
			}
			else
			{
				for (int i=from ; i<24 ; i++)
				{
					returnValue += this.parkingHistogram[j*24 + i];
				}
				for (int i=0 ; i<=to ; i++)
				{
					returnValue += this.parkingHistogram[j*24 + i];
				}	
			}
		}
		
		return returnValue;
	}

	/**
	 * Adds the three bins at the given indices directly.
	 */
	public int histogramSum(int day1, int hour1, int day2)
	{
		return (this.parkingHistogram[day1] + this.parkingHistogram[hour1] + this.parkingHistogram[day2]); 
	}
}
