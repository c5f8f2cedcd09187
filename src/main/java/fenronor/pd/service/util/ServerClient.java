/*
 * Fetches text from HTTP servers with GET requests and posts form data with POST, using either a
 * base address passed by the caller or one held in public static address fields. Addresses, client
 * parameter names, the user agent and a charset name are rebuilt at run time by decodeString from
 * one byte table, and the address fields are filled from that table when the class loads. The GET
 * readers report failure in different ways: the getDataFromServerSingle pair returns null and sets
 * the shared mExceptionCode, the four-argument getDataFromServer retries and records failures in
 * MobilityService, and the rest return null or an empty string. All methods are static and share
 * the address fields and mExceptionCode.
 */
package fenronor.pd.service.util;

import fenronor.pd.service.MobilityService;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ServerClient
{
	/**
	 * Failure code of the latest getDataFromServerSingle call: 0 on success, 1 to 8 for the step
	 * that failed, or the HTTP status when no body was read. It is one static field for all
	 * threads, so read it right after your own call returns.
	 */
	public static int mExceptionCode = 0;
	
	private final static String BASE_URL = "http://www.vendor.example/";
	
	private static final String YOURS_API_URL = "http://www.yournavigation.org/api/1.0/gosmore.php?format=kml&X-Yours-client:www.vendor.example";
	
	/**
	 * Byte table read by decodeString, where each string comes from a run of consecutive entries
	 * added as step differences, so editing one entry changes every string whose run covers it.
	 */
	private static final byte[] ENCODED_DATA = new byte[]
	        { 80, -66, 49, -104, 12, 0, -4, -54, -11, 0, 64, -5, 18, 1, -55, -12, -11, 70, -11, 24, -20, 13, -53, 48, -12, 15, -2, -5, 2, 13, -13, 6, 8, -8, 4, -6, 0, 11, -15, 11, -3, 13, -17, -55, 55,
	                7, -11, 18, 1, -11, -6, -1, 3, -4, 13, 5, 1, -19, 11, -1, -61, 53, 12, -2, -62, 12, 0, -4, -54, -11, 0, 6, -1, -6, 4, 0, 3, -7, 9, -7, -2, 3, 6, 2, -10, 12, 0, -4, -54, -11, 0, 6, -1,
	                -6, 4, 0, 3, -7, 3, 1, 6, -10, 4, -2, 7, -8, 65, -1, -6, -58, 65, -15, 17, -7, -2, 5, -7, -8, 13, 3, 5, -1, -69, 66, -8, 8, -49, 67, 12, -1, 0, -9, -2, 17, -11, 6, -1, -78, 84, 5, -9,
	                -11, -43, -26, 45, -10, 14, -3, -6, -5, 12, 0, -4, -54, -11, 0, 72, 0, 0, -73, 51, 13, -13, 6, 8, -8, -57, 53, 12, -2, -62, 12, 0, -4, -54, -11, 0, 72, 0, 0, -73, 75, -10, 6, -3, -4,
	                -13, 21, -13, -2, -6, 19, -11, 6, -1, -64, 65, 3, -11, -56, 50, 15, -7, -58, 2, -3, 2, -1, 56, 8, 4, -6, 2, 3, -13, -55, 66, -8, 8, -49, 39, 9, 3, -5, -12, 19, -55, 46, 2, -1, -70,
	                50, -43, 44, 22, 6, -3, 1, -70, 54, 9, -3, -4, 9, 6, -58, 61, 0, 0, -73, 51, 13, -13, 6, 8, -8, -57, 53, 12, -2, 12, 0, -4, -54, -11, 0, 2, -1, 7, -9, 4, -1, -3, 3, -1, 5, -7, 6, 1, -6,
	                47, -15, 2, 5, -3, -56, 27, 44, 0, -4, -45, 41, -3, -4, 9, 6, -69, 38, -7, -13, 21, -21, 8, 3, -11, 1, 10, -7, -37, 8, 66, -9, 21, -21, -65, 17, -3, 6, -11, 13, -13, 6, 8, -8, 9,
	                -12, 15, -14, 13, 4, -13, -6, 2, 14, -69, 55, 7, -11, 18, 1, -11, -6, -1, 3, -4, 13, 5, 1, -19, 11, -1, -61, 53, 12, -2, -62, 78, -8, 3, -1, -49, 12, -1, 0, -9, -2, 17, -11, 13, -13,
	                11, 5, 12, 0, -4, -54, -11, 0, 6, -1, -6, 10, -5, -5, 6, 0, -6, 9, -3, -5, 12, 0, -4, -66, 53, 12, -1, 0, -9, -2, 17, -11, 6, -1, -64, 70, -11, 4, -8, 10, 6, -1, 12, 0, -4, -66, 69,
	                -4, -12, 8, -6, 15, -70, 70, -11, 4, -8, 10, 6, -1, 13, -13, 6, 8, -8, 12, 1, -19, 19, -11, 6, -1, -13, 17, 7, -2, -14, -3, 3, -59, 55, 7, -11, 18, 1, -11, -6, -1, 3, -4, 13, 5, 1,
	                -19, 11, -1, -61, 53, 12, -2, -62, 12, 0, -4, -54, -11, 0, 6, -1, -6, 4, 1, 2, -7, 3, -1, 3, -5, 4, 1, 5, -9, 80, -57, 64, 6, 3, -1, -49, 33, -19, 19, 1, -2, -83, 35, 44, -11, 1, -69,
	                12, 0, -4, -54, -11, 0, 72, 0, 0, -73, 75, -10, 6, -3, -4, -13, 21, -13, -2, -6, 19, -11, 6, -1, -64, 65, 3, -11, -56, 50, 15, -7, -58, 2, -3, 2, -1, 56, 8, 4, -6, 2, 3, -13, -55, 66,
	                -8, 8, -49, 39, 9, 3, -5, -12, 19, -55, 46, 2, -1, -70, 50, -43, 44, 22, 6, -3, 1, -70, 54, 9, -3, -4, 9, 6, -58, 61, 0, 0, -73, 51, 13, -13, 6, 8, -8, -57, 53, 12, -2, -71, 64, 6, -11,
	                19, -55, 65, -1, -6, -58, 65, -15, 17, -7, -2, 5, -7, -8, 13, 3, 5, -1, -69, 66, -8, 8, -49, -1, -14, -14, 78, -8, -11, 19, -55 };
	
	/**
	 * Feeds offsets into decodeString through bit operations: 204<<1 gives 408, 204 & 0x3bf gives
	 * 140, and 204 | 0x123 gives 495. It is not final, so changing it moves each string decoded
	 * through it.
	 */
	private static int DECODE_KEY = 204;
 
	/**
	 * Static fields initialize in text order, so ENCODED_DATA, declared above, is already filled
	 * when these defaults are decoded at class load; a field moved above the table would see it
	 * still null.
	 */
	public static String PARKING_SERVER_ADDR = decodeString(315,-ENCODED_DATA[308], ENCODED_DATA[45]);
	
	public static String TEST_SERVER_ADDR = decodeString(ENCODED_DATA[246], -ENCODED_DATA[20], ENCODED_DATA[5]);
	 
	public static String KEEP_ALIVE_ADDR = decodeString(ENCODED_DATA[19]+1,ENCODED_DATA[505]+1,ENCODED_DATA[45]);
	
	public static String PARKING_LOTS_SERVER = decodeString(ENCODED_DATA[0]+1,ENCODED_DATA[291]+1,ENCODED_DATA[5]);
	
	public static String HYPERLOCAL_SERVER_ADDR = decodeString(256,-ENCODED_DATA[20], ENCODED_DATA[5]);
	
	public static String TRAFFIC_SERVER_ADDR = decodeString(467,ENCODED_DATA[187], ENCODED_DATA[5]);
	
	public static String YOURS_SERVER_ADDR = decodeString(368,ENCODED_DATA[12], ENCODED_DATA[5]);
	
	public static String WIFI_STATIONARY_ADDR = decodeString(426,ENCODED_DATA[291], ENCODED_DATA[45]);
	
	
	/**
	 * Each address setter stores the given text between a decoded prefix and suffix, so callers
	 * pass only the part in between.
	 */
	public static void setPARKING_SERVER_ADDR(String PARKING_SERVER_ADDR)
	{		
		ServerClient.PARKING_SERVER_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + PARKING_SERVER_ADDR + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}
	
	public static void setTEST_SERVER_ADDR(String TEST_SERVER_ADDR)
	{
		ServerClient.TEST_SERVER_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + TEST_SERVER_ADDR + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}
	
	public static void setKEEP_ALIVE_ADDR(String KEEP_ALIVE_ADDR)
	{
		ServerClient.KEEP_ALIVE_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + KEEP_ALIVE_ADDR + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}
	
	public static void setPARKING_LOTS_SERVER(String PARKING_LOTS_SERVER)
	{
		// Unlike the other setters, the suffix here comes from a different run, starting at offset
		// 601, so this address ends differently.
		ServerClient.PARKING_LOTS_SERVER = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + PARKING_LOTS_SERVER + decodeString(601,ENCODED_DATA[187],-ENCODED_DATA[166]);
	}
	
	public static void setHYPERLOCAL_SERVER_ADDR(String HYPERLOCAL_SERVER_ADDR)
	{
		ServerClient.HYPERLOCAL_SERVER_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + HYPERLOCAL_SERVER_ADDR + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}

	public static void setTRAFFIC_SERVER_ADDR(String TRAFFIC_SERVER_ADDR)
	{
		ServerClient.TRAFFIC_SERVER_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + TRAFFIC_SERVER_ADDR + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}
	
	/**
	 * The parking request runs first and its result is dropped; only the non-parking request's
	 * text is returned. Both go through the retrying getDataFromServer, so each may take up to ten
	 * attempts.
	 */
	public static String getDataFromServerBoth(String dataType, String query, int timeout)
	{		
		getDataFromServer(dataType,query,timeout,true);
		 
		return getDataFromServer(dataType,query,timeout,false);
	}

	public static String getWIFI_STATIONARY_ADDR()
	{
		return WIFI_STATIONARY_ADDR;
	}

	public static void setWIFI_STATIONARY_ADDR(String wiFiStationaryAddress)
	{
		WIFI_STATIONARY_ADDR = decodeString(ENCODED_DATA[5],ENCODED_DATA[31],ENCODED_DATA[5]) + wiFiStationaryAddress + decodeString(ENCODED_DATA[31],ENCODED_DATA[5],-ENCODED_DATA[166]);
	}

	public static String getDataFromServerSingle(String dataType, String query, int timeout, boolean isParking)
	{
		String destURL = isParking ? PARKING_SERVER_ADDR : TRAFFIC_SERVER_ADDR;
		
		return getDataFromServerSingle(destURL, dataType,query,timeout);
	}

	/**
	 * Returns the body as text only for status 200 with an entity, otherwise null with the cause
	 * in mExceptionCode. The base and dataType are joined with nothing between them, so the base
	 * must end with whatever separator dataType needs.
	 */
	public static String getDataFromServerSingle(String stringUrl, String dataType, String query, int timeout)
	{
		String destURL = stringUrl + dataType;
	
		HttpClient httpclient = new DefaultHttpClient();	
    	HttpResponse httpResponse = null;
    	HttpEntity entity = null;
    	HttpGet httpget = null;
    	
    	String finalStr = null;
		InputStream is = null;
		
		httpget = new HttpGet(destURL);
		
		HttpParams httpParameters = httpclient.getParams();
		
		// The parameter name comes from the table and its value is the caller's timeout; getParams
		// gives the client's own parameters, so this changes the client in place.
		httpParameters.setParameter(decodeString(386,ENCODED_DATA[234], ENCODED_DATA[5]),timeout);
		
		HttpProtocolParams.setUserAgent(httpParameters, decodeString(276,ENCODED_DATA[220],ENCODED_DATA[220]));
		
		// Reset first so that a code left by an earlier call is not reported for this one.
		mExceptionCode = 0;
		
    	// Request failures map to 1 for a protocol error, 2 for other I/O errors and 8 for a
    	// NullPointerException thrown inside execute, and each returns null at once.
    	try
		{					
    		httpResponse = httpclient.execute(httpget);	    		
		}
    	catch (ClientProtocolException e)
		{
    		mExceptionCode = 1;
    		return finalStr;
		}
    	catch (IOException e)
		{
    		mExceptionCode = 2;
    		return finalStr;
		}
    	catch (NullPointerException e)
    	{
    		mExceptionCode = 8;
    		return finalStr;
    	}
    	
		entity = httpResponse.getEntity();
		
		// A missing status line or any status other than 200 skips reading and falls through to
		// the final check below.
		if (httpResponse.getStatusLine() != null && httpResponse.getStatusLine().getStatusCode() == 200) 
		{
			if (entity != null)
			{		   				
				is = null;
				
				// Failing to open the body gives 3 for IllegalStateException and 4 for
				// IOException.
				try
				{
					is = entity.getContent();
				}
				catch (IllegalStateException e)
				{
					mExceptionCode = 3;
					return finalStr;
				}
				catch (IOException e)
				{
					mExceptionCode = 4;
					return finalStr;
				}						
								
				StringBuffer sb = new StringBuffer();

				try
				{
					// Each byte becomes one char in the range 0 to 255 with no charset decoding,
					// so a multi-byte character in the body appears as several chars.
					for (int ch = 0; (ch = is.read()) != -1; )
					{
						sb.append((char) ch);
					}
					
					if (sb != null) finalStr = sb.toString();
				}
				catch (IOException e)
				{
					// A read error leaves finalStr null, so any partial body is discarded and code
					// 5 stays.
					mExceptionCode = 5;
				}						
			
			}
		}
    	
    	// Only when no earlier step set a code does the HTTP status become the code: a 404 reply
    	// gives 404, and a 200 reply with no entity gives 200. With no status line the code is 6.
    	if (null == finalStr)
		{
			if (0 == mExceptionCode) 
			{
				if (null != httpResponse.getStatusLine())
				{
					mExceptionCode = httpResponse.getStatusLine().getStatusCode();
				}
				else
				{
					mExceptionCode = 6;
				}						
			}	    		
		}
    	
    	return finalStr;
	}

	/**
	 * Follows the same result rules as the overload above, but uses AndroidHttpClient with a
	 * decoded user agent and sets no timeout parameter, and any IOException during execute maps to
	 * code 1.
	 */
	public static String getDataFromServerSingleAndroid(String stringUrl, String dataType, String query, int timeout)
	{
		String destURL = stringUrl + dataType;
	
    	HttpResponse httpResponse = null;
    	HttpEntity entity = null;
    	HttpGet httpget = null;
    	
    	String finalStr = null;
		InputStream is = null;
		
		httpget = new HttpGet(destURL);
		
		AndroidHttpClient client = AndroidHttpClient.newInstance(decodeString(DECODE_KEY & 0x3bf,ENCODED_DATA[31],ENCODED_DATA[220]));
		
		mExceptionCode = 0;
		
    	try
		{					
    		httpResponse = client.execute(httpget);	    		
		}
    	catch (IOException e)
		{
    		mExceptionCode = 1;
    		return finalStr;
		}
    	finally
		{
			client.close();
		}
    	   		
    	entity = httpResponse.getEntity();
  	    		
	  	if (httpResponse.getStatusLine() != null && httpResponse.getStatusLine().getStatusCode() == 200) 
	  	{
			if (entity != null)
			{		   				
				is = null;
					
				try
				{
					is = entity.getContent();
				}
				catch (IllegalStateException e)
				{
					mExceptionCode = 3;
					return finalStr;
				}
				catch (IOException e)
				{
					mExceptionCode = 4;
					return finalStr;
				}							
									
				StringBuffer sb = new StringBuffer();
	
				try
				{
					for (int ch = 0; (ch = is.read()) != -1; )
					{
						sb.append((char) ch);
					}
						
					if (sb != null) finalStr = sb.toString();
				}
				catch (IOException e)
				{
					mExceptionCode = 5;
				}						
				
			}
		}
    
    	if (null == finalStr)
		{
			if (0 == mExceptionCode) 
			{
				if (null != httpResponse.getStatusLine())
				{
					mExceptionCode = httpResponse.getStatusLine().getStatusCode();
				}
				else
				{
					mExceptionCode = 6;
				}						
			}	    		
		}
    	
    	return finalStr;
	}

	/**
	 * Posts values as a form-encoded body to dataType, which here is the full URL rather than a
	 * path joined to a base. A null map sends a POST with no body. The response is not read and
	 * every exception is swallowed, so the caller gets no signal of success or failure.
	 */
	public static void sendDataToServer(String dataType, Map<String,String> values, String query, int timeout)
	{		
		HttpClient httpclient = new DefaultHttpClient();	
		// The parameter named by the table gets a fixed 30000 here, whatever timeout the caller
		// passed.
		httpclient.getParams().setParameter(decodeString(DECODE_KEY<<1,ENCODED_DATA[12], ENCODED_DATA[5]), 30000);
    	HttpPost httppost = null;

	    httppost = new HttpPost(dataType);

	    try
		{
			if (values != null)
			{
				// Map entries become form pairs in the map's own iteration order, and
				// UrlEncodedFormEntity then URL-encodes keys and values.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(values.size());
				
				for (final Map.Entry<String, String> entry : values.entrySet())
				{
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			}
			
			httpclient.execute(httppost);
		}
		catch (Exception e)
		{
			return;		
		}
	}
	
	/**
	 * Returns the body for status 200 with an entity, and null for any other status, a missing
	 * entity or any thrown error; it does not touch mExceptionCode.
	 */
	public static String getDataFromServer(String stringUrl, String dataType, String query, int timeout)
	{		
		String destUrl = stringUrl + dataType;	
	
		HttpClient httpclient = new DefaultHttpClient();	
    	HttpResponse response = null;
    	HttpEntity entity = null;
    	HttpGet httpget = null;
    	InputStream is = null;
    	    	
    	try
    	{
    		httpget = new HttpGet(destUrl);
			httpclient.getParams().setParameter(decodeString(DECODE_KEY<<1,ENCODED_DATA[12], ENCODED_DATA[5]), timeout);
			response = httpclient.execute(httpget);
	  	  	
	  	  	entity = response.getEntity();
    		
	  	  	if (response.getStatusLine().getStatusCode() == 200 && entity != null)
	  	  	{

	  	  		is = entity.getContent();
  	            StringBuffer sb = new StringBuffer();

	  	  		// Reads in 256-byte chunks and decodes each chunk on its own with a charset whose
	  	  		// name comes from the table; an unsupported name throws, and the method then
	  	  		// returns null.
	  	  		byte[] buf = new byte[256];
	  	  		
	  	  		while (true)
  	            {
	  	  			int bufRead = is.read(buf);

	  	  			if (-1 == bufRead)
  	  				{
  	  					break;
  	  				}

	  	  			sb.append(new String(buf, 0, bufRead, decodeString(622,ENCODED_DATA[52], ENCODED_DATA[191])));
  	                buf = new byte[256];
  	            }	
	  	  		
	  	  		return sb.toString();
	  	  	}
    		else
    		{
    			return null;
    		}
    	}
    	catch (Exception e)
    	{
			return null;
    	}
    	catch (Throwable e)
    	{
    		return null;
    	}
	}
	
	/**
	 * Non-parking requests go to the same decoded base that getServerAddress returns. Up to ten
	 * attempts are made, each with a fresh client, stopping at the first execute that returns; a
	 * reply that is not 200 is not retried.
	 */
	public static String getDataFromServer(String dataType, String query, int timeout, boolean isParking)
	{		
		String destUrl = isParking ? PARKING_SERVER_ADDR + dataType : decodeString(146,ENCODED_DATA[187], ENCODED_DATA[5]) + dataType ;	
		
		
		if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
		{
			
		}
		
		// Returned when every attempt failed, the status is not 200, the entity is missing or
		// reading throws, so callers get an empty string rather than null.
		String finalStr = "";
		
		int MAX_CONS_EXCEPTIONS_WORKAROUND = 10;
		
		HttpResponse response = null;
		
		for (int i = 0; i < MAX_CONS_EXCEPTIONS_WORKAROUND; ++i)
		{
			try
			{
				HttpClient httpclient = new DefaultHttpClient();	
		    	HttpGet httpget = null;
	    	
				httpget = new HttpGet(destUrl);
				httpclient.getParams().setParameter(decodeString(DECODE_KEY<<1,ENCODED_DATA[12], ENCODED_DATA[5]), timeout);
				response = httpclient.execute(httpget);
				
				break;
			}
			catch (Exception e)
			{
				if ((MobilityService.mDebugMode & MobilityService.DEBUG_LOGCAT_OUTPUT) > 0)
				{
					
				}
				
				// Each failed attempt raises the service-wide counter, so one call can add up to
				// ten.
				MobilityService.mExceptions++;
				
				try
				{
					// Builds MobilityService.mExceptionStr from a decoded prefix, the exception or
					// a held response's status code, a decoded separator, and the active network's
					// type name, which is empty when no network is active. Any error here, such as
					// a missing context, is ignored so the retry loop continues.
					ConnectivityManager conMgr = (ConnectivityManager)MobilityService.myContext.getSystemService(decodeString(357,ENCODED_DATA[37], ENCODED_DATA[55]));
					NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
					String connectionType = "";
				
					if (activeNetwork != null)
					{
						connectionType = activeNetwork.getTypeName();
					}
					
					if (null != response)
					{
						MobilityService.mExceptionStr = decodeString(DECODE_KEY | 0x123,ENCODED_DATA[37], ENCODED_DATA[187]) + response.getStatusLine().getStatusCode() +  decodeString(123,ENCODED_DATA[112], ENCODED_DATA[156]) + connectionType;
					}
					else
					{
						MobilityService.mExceptionStr = decodeString(DECODE_KEY | 0x123,ENCODED_DATA[37], ENCODED_DATA[187]) + e +  decodeString(123,ENCODED_DATA[112], ENCODED_DATA[156]) + connectionType;
					}
				}
				catch (Exception f)
				{
					
				}
			}									
		}
		
    	try
    	{    		    		
	  	  	// A null response means all ten attempts threw.
	  	  	if (response != null && response.getStatusLine().getStatusCode() == 200)
	  	  	{
	  	  		HttpEntity entity = response.getEntity();
	    		
	  			if (entity != null)
		  	  	{
		  	  		InputStream is = entity.getContent();
  	  	            StringBuffer sb = new StringBuffer();
    		        		  		
		  	  		
					int ch = 0;
					
					while (true)
  	  		    	{
  	  		    		// Bytes map to chars one to one, as in getDataFromServerSingle.
  	  		    		ch = is.read();
  	  		    		
  	  		    		if (-1 == ch)
  	  		    		{
  	  		    			return sb.toString();
  	  		    		}
  	  		    		else
  	  		    		{
  	  		    			sb.append((char)ch);
  	  		    		}
  	  		    	}	
		  	  	}
    		}
    	}
    	catch (Exception e)
    	{
    		
    	}
    	
    	return finalStr;
	}
	
	/**
	 * Uses the same decode arguments as the non-parking branch of getDataFromServer, so both give
	 * the same base.
	 */
	public static String getServerAddress()
	{
		String destUrl = decodeString(146,ENCODED_DATA[187], ENCODED_DATA[5]);	
		
		return destUrl;
	}
	
/**
 * Builds a GET URL from decoded fragments interleaved with the two coordinate pairs and lang,
 * which are inserted as given without URL encoding. Returns the body for a 200 reply with an
 * entity, or null for any other status, a missing entity or a thrown error.
 */
public static String getRouteFromYOURS(String latFrom, String lonFrom, String latTo, String lonTo, String query, int timeout,String lang)
	{	
	
		String destUrl = decodeString(506,95, ENCODED_DATA[5]) + latFrom  +
	    decodeString(490,ENCODED_DATA[55], ENCODED_DATA[123]) + lonFrom + decodeString(625,ENCODED_DATA[55], ENCODED_DATA[123]) + latTo + decodeString(352,ENCODED_DATA[55], ENCODED_DATA[123])
		+ lonTo + decodeString(488,ENCODED_DATA[28], ENCODED_DATA[123]) + lang + decodeString(ENCODED_DATA[31],ENCODED_DATA[191], ENCODED_DATA[123]);    		

		HttpClient httpclient = new DefaultHttpClient();	
    	HttpResponse response = null;
    	HttpEntity entity = null;
    	HttpGet httpget = new HttpGet(destUrl);
    	InputStream is = null;
    	    	
    	try
    	{
			httpclient.getParams().setParameter(decodeString(DECODE_KEY<<1,ENCODED_DATA[12], ENCODED_DATA[5]), timeout);
			response = httpclient.execute(httpget);
	  	  	
	  	  	entity = response.getEntity();
    		
	  	  	if (response.getStatusLine().getStatusCode() == 200 && entity != null)
	  	  	{

	  	  		is = entity.getContent();
  	            StringBuffer sb = new StringBuffer();

  	            int ch = 0;

	  	  		while (true)
  	            {
  	  		    		ch = is.read();
	
  	  		    		if (-1 == ch)
  	  		    		{
  	  		    			break;
  	  		    		}
  	  		    		else
  	  		    		{
  	  		    			sb.append((char)ch);
  	  		    		}
  	  		    	}	
	  	  		
	  	  		return sb.toString();
	  	  	}
    		else
    		{
    			return null;
    		}
    	}
    	catch (Exception e)
    	{
			return null;
    	}
    	catch (Throwable e)
    	{
    		return null;
    	}
	}

	
	
	// Builds a string from a running sum over the encoded table, starting at the given offset
    private static String decodeString(int pad, int size, int xor ) {
            // The first byte is 104 minus xor, and each later byte adds the next table entry,
            // reading from index pad+4 onward; the result has size+1 bytes and reads size entries.
            // For example, pad 10 and size 3 read entries 14, 15 and 16 after the start value, and
            // sums wrap when cast to byte.
            int value = 104 - xor;
            int length = size+1;
            byte[] data = ENCODED_DATA;
            int index = pad+4;
            byte[] result = new byte[length];
            int last = length-1;
            int pos;
            
            if (data == null) {
                    pos = -1;
                    value = last + index;
                    index++;
            } else {
                    pos = -1;
            }
                
            // String(byte[], int) with hibyte 0 turns each byte into the char with the same
            // unsigned value, so byte -1 gives char 255. intern makes equal results share one
            // instance.
            while (true) {
                    pos++;
                    result[pos] = (byte)value;
                    if (pos == last)
                            return new String(result, 0).intern();
                    value += data[index];
                    index++;
            }
    }
	
}
