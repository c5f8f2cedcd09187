package fenronor.pd.service.destination;

import fenronor.pd.service.persistency.DestinationPersistency;
import fenronor.pd.service.util.EncodingUtil;
import fenronor.pd.service.util.GeneralUtil;
import fenronor.pd.service.util.Point;
import fenronor.pd.service.util.PointAndOrig;
import fenronor.pd.service.util.PredictedCluster;
import fenronor.pd.service.util.ServerClient;

import android.content.Context;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class DestinationCalc
{

    /**
     * Distance threshold against GeneralUtil.getAbsDistance: a parking point farther than this
     * from every cluster center starts a new cluster, and one at exactly this distance joins the
     * nearest.
     */
    public final int CLUSTER_LEVEL = 1000;

    /**
     * Weight the old center keeps when a point joins its cluster, so the center moves 10% of the
     * way: lat 32.0 with a point at 32.1 becomes 0.9*32.0 + 0.1*32.1 = 32.01.
     */
    private final double decayFactor = 0.9;

    /**
     * Filled only by loadParkingHistory; index i here matches index i of the list from
     * getHistogramPoints, which recordParkingEvent relies on.
     */
    private List<DestinationHistogram> histograms;

    // The parking history is loaded from the server only while the local database is empty.
    private String userId = null;

    private static final byte[] encodedData = {0x38,0x60,0x04,0x06,0x26,0x13,0x06,(byte)0xfa,0x0a,(byte)0xf8,0x18,(byte)0xfa,0x0b,0x04,(byte)0xb7,0x35,
            0x27,(byte)0xf8,0x04,0x0a,(byte)0xff,0x16,(byte)0xfa,0x0b,0x04,(byte)0xfd,0x0d,(byte)0xc4,0x49,(byte)0xf7,0x12,0x09,
            (byte)0xf8,(byte)0xff,0x07,0x13,(byte)0xc1,0x3a,0x00,0x16,(byte)0xc3,0x47,(byte)0xfd,0x0d,(byte)0xd4,0x36,(byte)0xf6,
            0x16,(byte)0xf4,0x11,0x0b,(byte)0xcf,(byte)0xd0,0x3c,(byte)0xd6,0x36,0x03,(byte)0xf7,0x12,(byte)0xd0,0x16,0x16,
            (byte)0xfe,(byte)0xff,0x04};

    private static int keySeed = 0x51;

    // Decodes an obfuscated string from encodedData.
    private static String decodeString(int a, int s, int k) {
        // The result has 28 - s bytes, so s must not exceed 28, and a + 30 - s must stay below
        // encodedData.length or the table read overflows.
        byte[] res = new byte[28 - s];
        // The first byte is k + 0x44 and each next byte is the previous one plus the table entry
        // minus 5, so every character depends on all earlier ones; only the low 8 bits are kept.
        int C = k + 0x44;

        for (int i = 0; i < res.length; i++) {
            res[i] = (byte) (C & 0xFF);
            // The last byte needs no following step, so the table is read one entry short of the
            // result length.
            if (i < res.length - 1)
                C += encodedData[a + 4 + i] - 5;
        }
        // With a high byte of 0 each byte maps to the char of the same value 0-255.
        return (new String(res, 0).intern());
    }

    private DestinationCalc(String userId, Context context)
    {
        this.userId = userId;

        DestinationPersistency database = DestinationPersistency.getInstance(context);// we get a pointer to our db

        // If database is not empty then we don't need to load history from server
        if (database.isEmpty() == true)
        {
            //At this stage we will load histograms from server -
            loadParkingHistory(userId, context);
        }
    }

    private static DestinationCalc instance = null;

    /**
     * Arguments are used only on the first call; later calls return the same instance whatever
     * userId or context is passed.
     */
    public static DestinationCalc getInstance(String userId, Context context)
    {
        if (instance == null)
            instance = new DestinationCalc(userId, context);
        return instance;
    }

    private void loadParkingHistory(String userId, Context context)
    {
        // Replacing the list drops clusters from any earlier load, so a repeated load does not
        // double them in memory.
        histograms = new ArrayList<DestinationHistogram>(); //restart to clean previous if any

        //At this stage we will get the history from the server
        // We load a string list of the history - it might be quite large.
        String parkingHistoryStr = getParkingHistory(userId);

        // On null nothing is written, and the load is tried again by later calls that find the
        // database empty.
        if (parkingHistoryStr != null)
        {
            parseHistory(parkingHistoryStr);

            //We update the local database with the loaded parking history.
            saveHistograms(context);
        }
    }

    public String getParkingHistory(String userId)
    {
        String host = decodeString(0, 6, 0);
        String hash = EncodingUtil.encodeString((decodeString(52, 23, 49) + userId).trim());
        String path = decodeString(21, 0, 44) + hash;
        int timeout = 45000;
        boolean returnServerError = true;

        // Spaces in the path become underscores; the request waits up to 45 seconds.
        String parkingHistoryStr = ServerClient.getDataFromServer(path.replace(' ', '_'), host, timeout, returnServerError);
        return parkingHistoryStr;
    }

    private void parseHistory(String parkingHistoryStr)
    {
        // Element 0 of the split is skipped, so the first record is never parsed. A record with
        // fewer than three fields, or a non-integer coordinate, throws and stops the whole parse
        // before anything is saved.
        String histo[] = parkingHistoryStr.split(decodeString(48, 25, 23));

        for (int i = 1 ; i < histo.length; i++)
        {
            String line[] = histo[i].split(decodeString(50, 25, 23));
            // Coordinates are integers scaled by 1,000,000: 32123456 becomes 32.123456 degrees.
            int lat = Integer.parseInt(line[0]);
            int lng = Integer.parseInt(line[1]);
            String type = line[2];
            // Used when a record has no fourth field; otherwise Timestamp.valueOf needs the
            // yyyy-mm-dd hh:mm:ss[.f] form or throws IllegalArgumentException.
            Timestamp timeStamp = new Timestamp(System.currentTimeMillis());

            if (line.length >= 4)
                timeStamp = Timestamp.valueOf(line[3]);

            // Records of any other type are ignored.
            if (type.equals(decodeString(56, 22, 12)))
                recordParkingEvent(lat, lng, timeStamp);
        }
    }

    private void recordParkingEvent(int lat, int lng, Timestamp parkingTimeStamp)
    {
        // We should find the proper location for this parking event, and append it to the histogram,
        // this function is meant to do it.

        Point currentDest = new Point(lat/1000000.0, lng/1000000.0);
        // Rebuilt on every call so clusters created by earlier records of the same parse are
        // candidates.
        List<Point> clusterCenters = getHistogramPoints();

        //We need to figure out the closest cluster center and get its distance from this point
        //so we iterate through all clusters centers

        int resultClusterId = -1;
        // With no clusters the distance stays at MAX_VALUE, so the first point always creates a
        // cluster and the -1 index is never used.
        double minimumDistance = Double.MAX_VALUE;


        for (int i=0 ; i<clusterCenters.size() ; i++)
        {
            double dist = GeneralUtil.getAbsDistance(currentDest, clusterCenters.get(i));
            // Strict comparison: on a tie the lowest index wins.
            if (dist < minimumDistance)
            {
                resultClusterId = i;
                minimumDistance = dist;
            }
        }


        //if minimum distance is larger then CLUSTER_LEVEL then we need to create a new
        if (minimumDistance > CLUSTER_LEVEL)
        {
            //we just add the new point/cluster.
            DestinationHistogram newDestinationHistogram = new DestinationHistogram(lat/1000000.0, lng/1000000.0, parkingTimeStamp);
            histograms.add(newDestinationHistogram);
        }
        else
        {
            //find the appropriate histogram and update it
            DestinationHistogram currentDestinationHistogram = histograms.get(resultClusterId);
            currentDestinationHistogram.update(parkingTimeStamp);

            //now update the histogram location, moving it slightly towards the new parking point.
            double newLat = decayFactor * currentDestinationHistogram.getLat() + (1 - decayFactor) * lat/1000000.0 ;
            double newLng = decayFactor * currentDestinationHistogram.getLon() + (1 - decayFactor) * lng/1000000.0 ;
            // Count the event first, then shift the center toward the new point.
            currentDestinationHistogram.setLat(newLat);
            currentDestinationHistogram.setLon(newLng);

            histograms.set(resultClusterId, currentDestinationHistogram);
        }
    }

    public void addParkingEvent(int lat, int lng, Timestamp endParkingTimeStamp, Context context)
    {
        // We should find the proper location for this parking event, and append it to the histogram,
        // this function is meant to do it.
        Timestamp parkingTimeStamp = null;
        // A null end time means now; otherwise a new Timestamp keeps later changes to the caller's
        // object out of the stored value, with precision cut to milliseconds.
        if (endParkingTimeStamp == null)
        {
            parkingTimeStamp = new Timestamp(System.currentTimeMillis());
        }
        else {
            parkingTimeStamp = new Timestamp(endParkingTimeStamp.getTime());
        }

        Point currentDest = new Point(lat/1000000.0, lng/1000000.0);
        DestinationPersistency database = DestinationPersistency.getInstance(context);
        // Centers come from the database, not from the in-memory list, so this works whether or
        // not a history load ran in this process.
        List<Point> clusterCenters = database.getParkingSpots();

        //We need to figure out the closest cluster center and get its distance from this point
        //so we iterate through all clusters centers

        int resultClusterId = -1;
        double minimumDistance = Double.MAX_VALUE;


        for (int i=0 ; i<clusterCenters.size() ; i++)
        {
            double dist = GeneralUtil.getAbsDistance(currentDest, clusterCenters.get(i));
            if (dist < minimumDistance)
            {
                resultClusterId = i;
                minimumDistance = dist;
            }
        }

        //if minimum distance is larger then CLUSTER_LEVEL then we need to create a new
        if (minimumDistance > CLUSTER_LEVEL)
        {
            //we just add the new point/cluster.
            DestinationHistogram newDestinationHistogram = new DestinationHistogram(lat/1000000.0, lng/1000000.0, parkingTimeStamp);
            // The new histogram already counts this event, because its constructor calls update.
            database.addDestinationHistogram(lat/1000000.0, lng/1000000.0, newDestinationHistogram.getParkingHistogram(), parkingTimeStamp);
        }
        else
        {
            //find the appropriate histogram and update it
            Point clusterCenter = clusterCenters.get(resultClusterId);
            DestinationHistogram currentDestinationHistogram;

            currentDestinationHistogram = database.getDestinationHistogramFor(clusterCenter.getLat(), clusterCenter.getLon());

            // If no row matches the center coordinates the event is dropped.
            if (currentDestinationHistogram != null)
            {
                currentDestinationHistogram.update(parkingTimeStamp);

                database.updateDestinationHistogram(clusterCenter.getLat(), clusterCenter.getLon(), currentDestinationHistogram.getParkingHistogram(), parkingTimeStamp);
            }
        }

    }

    private List<Point> getHistogramPoints()
    {
        List<Point> clusterCenters = new ArrayList<Point>();

        for (DestinationHistogram dh: histograms)
        {
            clusterCenters.add(new Point(dh.getLat(), dh.getLon()));
        }

        return clusterCenters;
    }

    private void saveHistograms(Context context)
    {
        DestinationPersistency database = DestinationPersistency.getInstance(context);// we get a pointer to our db

        for (DestinationHistogram dh: histograms)
        {
            database.addDestinationHistogram(
                    dh.getLat(),
                    dh.getLon(),
                    dh.getParkingHistogram(),
                    dh.getRecentParkingEvent());
        }
    }

    public List<PointAndOrig> getPredictedDestination(Timestamp date, Context context)
    {

        //TODO - how can we make sure that we loaded parking history ?! we need to know/flag that

        DestinationPersistency database = DestinationPersistency.getInstance(context);// we get a pointer to our db

        // Checked on every call; the userId is the one given to the first getInstance.
        if (database.isEmpty() == true)
        {
            //At this stage we will load histograms from server -
            loadParkingHistory(userId, context);
        }

        return DestinationPrediction.getClosePredictedDestination(date, context);
    }

    public List<PredictedCluster> getAllPredictedDestinations(Timestamp date, Context context)
    {

        //TODO - how can we make sure that we loaded parking history ?! we need to know/flag that

        DestinationPersistency database = DestinationPersistency.getInstance(context);// we get a pointer to our db

        if (database.isEmpty() == true)
        {
            //At this stage we will load histograms from server -
            loadParkingHistory(userId, context);
        }

        return DestinationPrediction.getAllPredictedDestinations(date, context);
    }

    public void updateDestinationHistogramAddress(Point p, String address, Context context)
    {
        DestinationPersistency database = DestinationPersistency.getInstance(context);
        database.updateDestinationHistogramAddress(p.getLat(), p.getLon(), address);
    }
}
