/*
 * Supplies two static helpers: a great-circle distance in metres between two points, and a
 * blocking wait that polls the Android connectivity service once a second until an active,
 * connected network appears or a timeout runs out. The fixed strings the wait uses, the service
 * name it asks for and its log text, are rebuilt at runtime by decodeGeneralText from the byte
 * table.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

public class GeneralUtil
{
    /**
     * Returns the absolute distance between points <code>p1</code> and <code>p2</code>.
     */
    public static double getAbsDistance( Point p1, Point p2 )
    {
        // Dividing by 180 and multiplying by pi turns degrees into radians, and the spherical law
        // of cosines times a radius of 6,371,000 m gives the distance. For example, (0,0) to (0,1)
        // gives acos(cos 0.01745) ≈ 0.01745 rad, about 111,195 m. Math.min stops rounding above
        // 1.0 from making acos return NaN when the two points are the same.
        final double r = 180;
        double theta1 = p1.getLat()/r*Math.PI;
        double theta2 = p2.getLat()/r*Math.PI;
        double lambda1 = p1.getLon()/r*Math.PI;
        double lambda2 = p2.getLon()/r*Math.PI;

        return StrictMath.abs( Math.acos( Math.min( 1.0, Math.cos( theta1 )*Math.cos( theta2 )*Math.cos( lambda2 - lambda1 ) +
                                           Math.sin( theta1 )*Math.sin( theta2 ) ) )*6.371E06 );
    }
    
    
    /**
     * Blocks the caller. nTimeout is in elapsedRealtime milliseconds. The deadline is checked only
     * after each one-second sleep, so a call can take about nTimeout plus one second, and a
     * timeout of zero still checks once and sleeps once when there is no connection.
     */
    public static Boolean WaitForDataConnection( Context context, int nTimeout ) 
    {
        Boolean bRet = false;
        int nMaxTime = nTimeout;
        long startTime = SystemClock.elapsedRealtime();
        
        while ( !bRet )
        {
            try
            {
                ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService( decodeGeneralText(0, 28, -encodedBytes[6]).intern() );
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                              
                if ( activeNetwork != null &&
                     activeNetwork.isAvailable() &&
                     activeNetwork.isConnected() )
                {
                    bRet = true;
                }
            } 
            catch ( Exception e )
            {
                System.out.println( decodeGeneralText(key&3, (key&3)-1, (key&3)-1).intern() + e.getMessage() );
                // A failed poll raises the shared exception counter in MobilityService and
                // overwrites its last-exception text, and then the loop keeps retrying.
                ++MobilityService.mExceptions;
                MobilityService.mExceptionStr = decodeGeneralText(key&3, (key&3)|38, 12).intern();
            }
            
            if ( !bRet )
            {                                
                SystemClock.sleep( 1000 ); 
            }
            
            if ( !bRet && SystemClock.elapsedRealtime() > startTime + nMaxTime )
            {
                bRet = false;
                break;
            }
        }
            
        return bRet;
    }
    
    
    private static final byte[] encodedBytes = {
        67, -99, 75, 106, -56, -16, -17, -27, 21, -63, -18, -19, -10, -17, -36, -8, -32, -6, -30,
        -24, 70, -56, -70, 2, -21, -30, -23, -8, -25, -18, 33, 7, -31, -18, -19, -10, -17, -36, -8,
        -32, -6, -30, -24, -56, -16, -17, -27, 21, -63, -18, -19, -10, -17, -36, -8, -32, -6, -30, -24
    };
    
    
    /**
     * key & 3 is 1, so the exception handler's decode calls use i = 1.
     */
    private static int key = 37;
    
    
    /**
     * Builds 29 - k bytes. The first byte is 99 - 32*i, and each next byte is the previous one
     * minus source[index] minus 19, with index starting at j + 4. Each byte becomes a char with a
     * zero high byte. k must be below 29, or the array allocation or the first write throws.
     */
    private static String decodeGeneralText(int i, int j, int k) {
        byte[] source = encodedBytes;
        int length = 29 - k;
        int index = j + 4;
        int value = 99 - i * 32;
        byte[] result = new byte[length];
        int pos = 0;        
        if (source == null) {
            value = -index + value - 19;
            index++;
        }
        
        do
        {
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            value = -source[index] + value - 19;
            index++;
            pos = next;
        } while (true);
    }
}
