/*
 * Turns a point into a one-line place description with Android's Geocoder, asking for a single
 * result and retrying up to ten times while the lookup throws IOException. The text comes from a
 * format string decoded at runtime, filled with the first address line and the locality. Null
 * comes back when every try fails, when the coordinates are rejected, or when no address is found.
 */
package fenronor.pd.service.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Helper class - looks up a place name for a location.
 */
public class GeoCoder
{
    public static String getPlaceNameFor( final Context context, Point p )
    {
        String parkingAddress = null;
        Geocoder geocoder = new Geocoder( context, Locale.getDefault());
        int numTries = 0;                             
        List<Address> addresses = null;         
       
        // A non-null list ends the loop even when it is empty, so an empty answer is not retried
        // and leaves the result null.
        while ( addresses == null && numTries < 10 )
        {  
            try
            {
                addresses = geocoder.getFromLocation( p.getLat(), p.getLon(), 1 );
                
                if ( addresses != null && addresses.size() > 0 )
                {
                    // The first address line is used when the address has one (index 0 or more).
                    // A null locality becomes an empty string.
                    parkingAddress = String.format( decodeGeoText(0, 0, 0).intern(),
                              addresses.get( 0 ).getMaxAddressLineIndex() >= 0 ? addresses.get( 0 ).getAddressLine( 0 ) : "",
                              addresses.get( 0 ).getLocality() != null ? addresses.get( 0 ).getLocality() : "" );
                }
            }
            catch( IOException e )
            {
                addresses = null;
            }
            catch ( IllegalArgumentException iae )
            {
                // Out-of-range coordinates would fail the same way on every try, so the loop stops
                // at once.
                addresses = null;
                break;
            }
            numTries++;
        }
        
        return parkingAddress;
    }
    
    
    private static final byte[] encodedBytes = {
        45, -123, -52, 79, -75, 74, 15, -2, -75
    };
    
    
    private static int key = 204;
    
    
    /**
     * Produces k*4 + 6 bytes starting at 37 + 2*i. Each next byte is the previous one minus
     * source[index] plus 3, reading from index j*4 + 4. The all-zero call therefore reads
     * source[4] through source[8], the end of the table.
     */
    private static String decodeGeoText(int i, int j, int k) {        
        int length = k * 4 + 6;
        int value = i * 2 + 37;
        int index = j * 4 + 4;
        byte[] source = encodedBytes;
        byte[] result = new byte[length];
        int pos = 0;
        
        int last = length - 1;
        if (source == null) {
            value = -value + last + 3;
            index++;
        }
        
        do
        {
            result[pos] = (byte) value;
            if (pos == last) {
                return new String(result, 0);
            }
            value = -source[index] + value + 3;
            index++;
            pos++;
        } while (true);
    }
}
