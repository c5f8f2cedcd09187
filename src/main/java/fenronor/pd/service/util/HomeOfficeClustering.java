package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.persistency.HomeOfficePersistency;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class implementing the Home/Work stations detection algorithm. 
 * The idea is to cluster stations as reported at different hours during the last days,
 * then select the top estimated cluster as the 'home' candidate and the top estimated cluster 
 * as the 'work' candidate. 
 */
public class HomeOfficeClustering
{
    /**
     * Normalizes the names in the caller's stations list in place, records them for this hour, and
     * merges them into the stored clusters. Returns exactly two entries, home then work, and
     * either may be null.
     */
    public static List<Cluster> reportStationsPerHour( Context context, List<String> stations, int hour )
    {
        // The time of the last cleanup of irrelevant stations is kept in the preferences.
        SharedPreferences prefs = context.getSharedPreferences( decodeClusteringText(10, 43, 38), Context.MODE_PRIVATE );
        long now = System.currentTimeMillis();
        // With no stored value the default is now, so the elapsed time comes out as zero. The key
        // is written on the first call and whenever a cleanup runs.
        long lastClustering = prefs.getLong( decodeClusteringText(17, 7, 12), now );
        if ( !prefs.contains( decodeClusteringText(17, 7, 12) ) )
        {
            prefs.edit().putLong( decodeClusteringText(17, 7, 12), now ).commit();
        }

        HomeOfficePersistency clusteringDB = HomeOfficePersistency.getInstance( context );
        
        if ( ( MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT ) > 0 )
        {
        Log.i( decodeClusteringText(9, 43, 29), decodeClusteringText(15, 1, 48) + hour  );
        }
         
        // Normalize and report the stations for this hour. 
        for ( int ix = 0; ix < stations.size(); ix++ )
        {
            String stationFixed = stations.get( ix ).replaceAll( decodeClusteringText(0, 83, -1), decodeClusteringText(0, 20, -1) );
            // The normalized name is written back so that later cluster merging compares the same
            // strings that were stored.
            stations.set( ix, stationFixed );
            clusteringDB.addOrUpdateStation( stationFixed, hour );                        
        }
        
        // Update clusters with the current data
        List<Cluster> clusters = clusteringDB.getClusters();
        // saveClusters can extend a loaded cluster's station list in memory, and pickTopClusters
        // then sees that extended list.
        saveClusters( clusteringDB, clusters, stations );           
        Map<String, Map<Integer, Integer>> stationsData = clusteringDB.getStationsData();
        
        if ( ( MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT ) > 0 )
        {
        // Dump data for testing
        for ( String station : stationsData.keySet() )
        {
            Map<Integer, Integer> map = stationsData.get( station );
            
            for ( Integer c : map.keySet() )
            {
                Log.i( decodeClusteringText(9, 43, 29), decodeClusteringText(13, 0, -1) + station + decodeClusteringText(0, 71, -1) + c + decodeClusteringText(0, 71, -1) + map.get( c ));
            }
        }
        }
        
        // Find candidates for home and office station clusters
        List<Cluster> clusterCandidates = pickTopClusters( stationsData, clusters );
        
        // If the relevance period has passed since the last cleanup, remove irrelevant stations and update the cleanup time.
        if ( ( now - lastClustering ) > RELEVANCE_PERIOD_MS )
        {
            // Cleanup runs after the candidates are picked, so this call's data still counts
            // toward them.
            clusteringDB.removeIrrelevantStations( stationsData );
            prefs.edit().putLong( decodeClusteringText(17, 7, 12), now ).commit();            
        }
               
        return clusterCandidates;    
    }

    
    // Book keeping : Save common stations as a cluster of stations. 
    private static void saveClusters( HomeOfficePersistency clusteringDB, List<Cluster> clusters, List<String> stations )
    {
        boolean clusterFound = false;
        // Only the first cluster that merges is used; later clusters are not checked.
        for ( int cx = 0; cx < clusters.size() && !clusterFound; cx++ )
        {
            Cluster currCluster = clusters.get( cx );
            if ( mergeStationLists( currCluster.getStations(), stations ) )
            {
                clusterFound = true;                
                
                // Current cluster contains the reported stations or "more" as it was extended in mergeStationLists.                
                if ( stations.size() > currCluster.getStations().size() )
                {
                    clusteringDB.updateCluster( currCluster.getClusterID(), stations );
                }
                else
                {
                    clusteringDB.updateCluster( currCluster.getClusterID(), currCluster.getStations() );
                }
            }                
        }
        
        if ( !clusterFound )
        {
            clusteringDB.addCluster( stations );
        }
    }

    
    /**
     * Returns true when the two lists share at least one station, or when the shorter list is
     * fully contained in the longer. Any missing stations are appended to the longer list, which
     * is dst when sizes are equal. The function returns false only when there is no overlap.
     * Duplicates missing from the longer list are appended once per occurrence.
     */
    private static boolean mergeStationLists( List<String> src, List<String> dst )
    {
        List<String> longer = null;
        List<String> shorter = null;
        boolean bMerged = false;
        
        if ( src.size() > dst.size() )
        {
            longer = src;
            shorter = dst;
        }
        else
        {
            longer = dst;
            shorter = src;                
        }
        
        int overlapCount = 0;
        int nonoverlapCount = 0;
        List<String> nonOverlapList = new ArrayList<String>();
        
        // Determine if longer and shorter overlap at all and how much
        for ( int ix = 0; ix < shorter.size(); ix++ )
        {
            if ( !longer.contains( shorter.get( ix ) ) )
            {
                ++nonoverlapCount;
                nonOverlapList.add( shorter.get( ix ) );
            }
            else
            {
                ++overlapCount;
            }                                
        }
        
        // An empty shorter list also counts as contained.
        if ( nonoverlapCount == 0 )
        {
            bMerged = true;
        }
        else if ( overlapCount >= 1 )
        {
            // longer and shorter slightly overlap - merge them
            longer.addAll( nonOverlapList );
            bMerged = true;
        }
        
        return bMerged;
    }
    
    
    // Return candidates for home (first) and office (second) station clusters
    private static List<Cluster> pickTopClusters( Map<String, Map<Integer, Integer>> stationsData, List<Cluster> clusters )
    {
        Map<Cluster, Integer> evening = new HashMap<Cluster, Integer>();
        Map<Cluster, Integer> morning = new HashMap<Cluster, Integer>();        
        
        List<Cluster> candidates = new ArrayList<Cluster>();
        for ( int ix = 0; ix < clusters.size(); ix++ )
        {
            Cluster currCluster = clusters.get( ix );
            
            // Calculate, for each cluster, how busy it is at night and around midday
            List<String> stations = currCluster.getStations();
            int eveningReports = 0;        
            int morningReports = 0;
            
            // The counts add up across the cluster's stations. The map entry is overwritten each
            // time, so it ends up holding the cluster total. A cluster with no station data gets
            // no entry.
            for ( int stix = 0; stix < stations.size(); stix++ )
            {
                // Per station get the data
                Map<Integer, Integer> data = stationsData.get( stations.get( stix ) );
                
                if ( data == null )
                {
                    continue;
                }
                
                // 12 AM to 6 AM
                for ( int t = 0; t < 6; t++ )
                {
                    Integer countPerCluster = data.get( t );
                    
                    if ( countPerCluster != null )
                    {
                        eveningReports += countPerCluster;
                    }
                } 
                
                evening.put( currCluster, eveningReports ); 
                
                // 11 AM to 4 PM
                for ( int t = 11; t < 16; t++ )
                {
                    Integer countPerCluster = data.get( t );
                    
                    if ( countPerCluster != null )
                    {
                        morningReports += countPerCluster;
                    }
                }
                
                morning.put( currCluster, morningReports );
            }
        }
       
        // Find home candidate
        Cluster home = null;
        // Starting at 0 with a strict comparison means a cluster needs at least one report to win.
        // With ties, the winner depends on HashMap iteration order.
        int maxReports = 0;
        
        Set<Map.Entry<Cluster, Integer>> h = evening.entrySet();
        for ( Map.Entry<Cluster, Integer> e : h )
        {
            if ( e.getValue() > maxReports )
            {
                maxReports = e.getValue();
                home = e.getKey();
            }
        }
        
        candidates.add( home );
        
        // Find work candidate
        Cluster work = null;
        maxReports = 0;
        
        Set<Map.Entry<Cluster, Integer>> w = morning.entrySet();
        for ( Map.Entry<Cluster, Integer> e : w )
        {
            if ( e.getValue() > maxReports )
            {
                maxReports = e.getValue();
                work = e.getKey();
            }
        }
        
        candidates.add( work );
        
        return candidates;
    }
    
    
    private static final byte[] encodedBytes = {
        80, -66, 49, -104, 1, -19, 19, -11, 6, -1, -78, 83, -16, 12, 3,
        -13, -69, -11, 18, 1, -21, 24, -18, 0, 6, 1, 13, -26, 22, -5,
        -12, -3, 19, -15, 39, -2, -8, -22, 23, 0, 3, -6, 2, 7, -2,
        -8, 26, -16, -9, 0, 3, -6, 2, -13, 11, -1, 3, 2, -84, 70,
        9, 3, -82, 72, 7, 6, -3, -82
    };
    
    
    private static int key = 99;
    
    
    private static String decodeClusteringText(int i, int j, int k) {
        int index = k + 4;
        int value = 115 - j;
        int pos = 0;
        byte[] source = encodedBytes;
        int length = i + 1;
        byte[] result = new byte[length];
        if (source == null) {
            pos = 0;
            value = length + value;
        }
        do {
            result[pos] = (byte) value;
            pos++;
            if (pos == length) {
                return (new String(result, 0)).intern();
            }
            index++;
            value += source[index];
        } while (true);
    }
    
    
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms. This is computed as an int, which still fits below
     * Integer.MAX_VALUE.
     */
    private static long RELEVANCE_PERIOD_MS = ( 7 * 24 * 3600 * 1000 );
}
