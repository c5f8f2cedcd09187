/*
 * Holds one predicted parking location: its point, a grade, a type code, a too-old flag, the time
 * of the last parking event and an address. The fields are public and all but the timestamp also
 * have getters. toString joins every value with separator text decoded at runtime from a byte
 * table.
 */
package fenronor.pd.service.util;

import java.sql.Timestamp;

public class PredictedCluster 
{
    /**
     * These are the possible values of type, but the constructor stores any int without checking
     * it against them.
     */
    public static final int CANDIDATE = 1;
    public static final int POPULAR_IN_SPOT = 2;
    public static final int POPULAR_IN_MORNING = 3;
    public static final int POPULAR_IN_EVENING = 4;
    public static final int POPULAR_IN_WEEKDAYS = 5;
    public static final int POPULAR_IN_WEEK = 6;
    
    public Point    point;
    public int        grade;
    public int        type;
    public boolean tooOld;
    public Timestamp lastParkingEvent;
    public String address;
    
    
    /**
     * Stores each argument as it is passed. A null point or lastParkingEvent is accepted here but
     * makes toString throw NullPointerException.
     */
    public PredictedCluster( Point point, int grade, int type, boolean tooOld, Timestamp lastParkingEvent, String address )
    {
        this.point = point;
        this.grade = grade;
        this.type = type;
        this.tooOld = tooOld;
        this.lastParkingEvent = lastParkingEvent;
        this.address = address;
    }
    
    
    /**
     * @return The parking location.
     */
    public Point getPoint()
    {
        return this.point;
    }

    
    /**
     * @return The score for this parking location.
     */
    public int getGrade()
    {
        return this.grade;
    }


    /**
     * @return The type of this parking location.
     */
    public int getType()
    {
        return this.type;
    }


    /**
     * @return true if this parking location is marked as too old.
     */
    public boolean isTooOld() 
    {
        return this.tooOld;
    }

  
    /**
     * @return The address of this parking location.
     */
    public String getAddress() 
    {
        return this.address;
    }
    

    @Override
    public String toString()
    {  
        // Each value is preceded by a decoded fragment. The first fragment uses k = 0 and so
        // starts from byte 76, while the rest use k = 1 and start from 32.
        return decodePredictedText(4, 0, 0) +
                this.point.getLat() + decodePredictedText(21, 2, 1) +
                this.point.getLon() + decodePredictedText(33, 2, 1) +
                this.type + decodePredictedText(8, 3, 1) +
                this.grade + decodePredictedText(-1, 1, 1) +
                this.tooOld + decodePredictedText(15, 2, 1) +
                this.lastParkingEvent.toString() + decodePredictedText(27, 2, 1) +
                this.address;
    }  
    
    
    private static final byte[] encodedBytes = {
        20, -97, -110, 27, 50, 32, -5, -39, -23, 24, 22, -55, -23,
        42, 46, -14, 6, 4, -40, -23, 47, 24, 21, 4, -55, -23, 47,
        38, 2, -4, -42, -23, 36, 38, 3, 17, -53, -23, 55, 40, -6,
        -8, -40, -23
    };
    
    
    private static int key = 150;
    
    
    /**
     * Produces j + 5 bytes. The first is 76 - 44*k, and each later one adds source[index] - 3 to
     * the previous one. Index is incremented before use, so reads start at i + 5. For i = 33 and j
     * = 2 this reads source[38] through source[43], the last element, and i = -1 starts at
     * source[4].
     */
    private static String decodePredictedText(int i, int j, int k) 
    {
        int value = 76 - k * 44;
        int length = j + 5;
        int index = i + 4;
        int pos = 0;
        byte[] source = encodedBytes;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = value + index - 3;
        }
        do {
            index++;
            result[pos] = (byte) value;
            if (pos == last) {
                return (new String(result, 0)).intern();
            }
            pos++;
            value = source[index] + value - 3;
        } while (true);
    }    
}
