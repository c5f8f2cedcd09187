package fenronor.pd.service.data;

import fenronor.pd.service.NotificationLogManager;
import fenronor.pd.service.ServiceLoggingSettings;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * GeneralData holds general data for the application.<br>
 * Data can be saved / loaded to / from disk.<br>
 * <br>
 * 
 * GeneralData is based on Properties mechanism.<br>
 */

public class GeneralData {


	
	private static final byte[] encodedStrings = {0x25, 0x49, 0x22, (byte)0xA8, 0x1C, 0x07, (byte)0xF5, 0x0B, (byte)0xED, 0x09, (byte)0xD6, 0x1B, 0x11, (byte)0xEB, (byte)0xCB, 0x44, 0x02, (byte)0xFA, (byte)0xFD, (byte)0xF0, (byte)0xE5, 0x09, 0x19, (byte)0xF5, 0x09, (byte)0xEF, (byte)0xB9, 0x31, 0x1F, (byte)0xEB, 0x11, (byte)0xEF, (byte)0xDD, 0x1B, 0x11, (byte)0xEB, (byte)0xBD, 0x52, (byte)0xF9, (byte)0xAF, 0x44, 0x01, 0x01, (byte)0xF7};
	private static int decodeKey = 0x42;
	/**
	 * Created lazily on the first call; later calls return that instance and ignore their Context.
	 */
	private static GeneralData instance = null;
	/**
	 * True while SaveToFile or ReadFromFile runs and reset on every exit path, so other code can
	 * see that a file operation is under way.
	 */
	public static boolean FileOperation;
	
	private GeneralData(Context cx)
	{
		FileOperation = false;
	}
	
	public static GeneralData getInstance(Context cx)
	{
		if (instance == null)
		{
			instance = new GeneralData(cx);
		}
		return instance;
	}
	
	/**
	 * Holds only what was loaded or set in this process; nothing is written until SaveToFile is
	 * called.
	 */
	Properties properties = new Properties();

	private final String fileName = decodeString(5,encodedStrings[9],encodedStrings[41] -1).intern();

	/**
	 * Reads a property as an int. If reading fails, 'defaultValue' is returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as int or 'defaultValue' on error.
	 */
	public int getInt(String propertyName, int defaultValue)
	{
		// A missing key yields the stringified default, which parses back to defaultValue. A
		// present but unparsable value, such as "12a" or "3000000000" (beyond int range), also
		// yields defaultValue.
		String sValue = properties.getProperty(propertyName, Integer.toString(defaultValue));
		
		int value;
		
		try
		{
			value = Integer.parseInt(sValue);
		}
		catch(Exception e)
		{
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Reads a property as an int. If fails an exception is thrown.
	 * 
	 * @param propertyName property name.
	 * @return value of property as int.
	 */
	public int getInt(String propertyName)
	{
		// Throws NumberFormatException both when the key is missing and when the value is
		// unparsable.
		return Integer.valueOf(properties.getProperty(propertyName));
	}
	
	/**
	 * Sets a property with an int value.
	 * 
	 * @param propertyName property name.
	 * @param value int value.
	 */
	public void setInt(String propertyName, int value)
	{
		properties.setProperty(propertyName, Integer.toString(value));
	}
	
	/**
	 * Reads a property as a long. If reading fails, 'defaultValue' is returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as long or 'defaultValue' on error.
	 */
	public long getLong(String propertyName, long defaultValue)
	{
		String sValue = properties.getProperty(propertyName, Long.toString(defaultValue));
		
		long value;
		
		try
		{
			value = Long.parseLong(sValue);
		}
		catch(Exception e)
		{
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Reads a property as an long. If fails an exception is thrown.
	 * 
	 * @param propertyName property name.
	 * @return value of property as long.
	 */
	public long getLong(String propertyName)
	{
		return Long.valueOf(properties.getProperty(propertyName));
	}
	
	/**
	 * Sets a property with a long value.
	 * 
	 * @param propertyName property name.
	 * @param value long value.
	 */
	public void setLong(String propertyName, long value)
	{
		properties.setProperty(propertyName, Long.toString(value));
	}

	/**
	 * Reads a property as a string. If reading fails, 'defaultValue' is
	 * returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as string or 'defaultValue' on error.
	 */
	public String getString(String propertyName, String defaultValue)
	{
		// Returns defaultValue only for an absent key; an empty stored value is returned as is.
		return properties.getProperty(propertyName) != null ? properties.getProperty(propertyName) : defaultValue;
	}

	/**
	 * Sets a property with a string value.
	 * 
	 * @param propertyName property name.
	 * @param value string value.
	 */
	public void setString(String propertyName, String value)
	{
		// Properties rejects a null value with NullPointerException.
		properties.setProperty(propertyName, value);
	}

	/**
	 * Reads a property as a float. If reading fails, 'defaultValue' is returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as float or 'defaultValue' on error.
	 */
	public Float getFloat(String propertyName, float defaultValue)
	{
		String sValue = properties.getProperty(propertyName, Float.toString(defaultValue));
		
		float value;
		
		try
		{
			value = Float.parseFloat(sValue);
		}
		catch(Exception e)
		{
			value = defaultValue;
		}
		
		// Autoboxed, so the result is never null.
		return value;
	}

	/**
	 * Reads a property as a float. If fails an exception is thrown.
	 * 
	 * @param propertyName property name.
	 * @return value of property as float.
	 */
	public Float getFloat(String propertyName)
	{
		// A missing key passes null to Float.valueOf, which throws NullPointerException rather
		// than NumberFormatException.
		return Float.valueOf(properties.getProperty(propertyName));
	}
	
	/**
	 * Sets a property with a float value.
	 * 
	 * @param propertyName property name.
	 * @param value float value.
	 */
	public void setFloat(String propertyName, Float value)
	{
		// A null argument fails on unboxing with NullPointerException.
		properties.setProperty(propertyName, Float.toString(value));
	}

	/**
	 * Reads a property as a double. If reading fails, 'defaultValue' is returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as double or 'defaultValue' on error.
	 */
	public Double getDouble(String propertyName, double defaultValue)
	{
		String sValue = properties.getProperty(propertyName, Double.toString(defaultValue));
		
		double value;
		
		try
		{
			value = Double.parseDouble(sValue);
		}
		catch(Exception e)
		{
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Reads a property as a double. If fails an exception is thrown.
	 * 
	 * @param propertyName property name.
	 * @return value of property as double.
	 */
	public Double getDouble(String propertyName)
	{
		return Double.valueOf(properties.getProperty(propertyName));
	}
	
	/**
	 * Sets a property with a double value.
	 * 
	 * @param propertyName property name.
	 * @param value double value.
	 */
	public void setDouble(String propertyName, Double value)
	{
		properties.setProperty(propertyName, Double.toString(value));
	}
	
	/**
	 * Reads a property as a boolean. If reading fails, 'defaultValue' is returned.
	 * A property is read as 'true' iff it's value is 'true'. Otherwise false is returned.
	 * 
	 * @param propertyName property name.
	 * @param defaultValue default value to return if reading fails.
	 * @return value of property as boolean or 'defaultValue' on error.
	 */
	public boolean getBoolean(String propertyName, boolean defaultValue)
	{
		String sValue = properties.getProperty(propertyName, Boolean.toString(defaultValue));
		
		boolean value;
		
		try
		{
			// parseBoolean never throws: it returns true only for "true" ignoring case, so "yes"
			// or "1" read as false.
			value = Boolean.parseBoolean(sValue);
		}
		catch(Exception e)
		{
			value = defaultValue;
		}
		
		return value;
	}
	
	/**
	 * Reads a property as a boolean.
	 * A property is read as 'true' iff it's value is 'true'. Otherwise false is returned.
	 * 
	 * @param propertyName property name.
	 * @return value of property as boolean.
	 */
	public boolean getBoolean(String propertyName)
	{
		// A missing key reads as false without throwing.
		return Boolean.valueOf(properties.getProperty(propertyName)).booleanValue();
	}
	
	/**
	 * Sets a property with a boolean value.
	 * 
	 * @param propertyName property name.
	 * @param value boolean value.
	 */
	public void setBoolean(String propertyName, boolean value)
	{
		properties.setProperty(propertyName, Boolean.toString(value));
	}
	
	/**
	 * Loads GeneralData from String
	 * 
	 * @param sData properties as a string format.
	 */
	public void loadFromString(String sData)
	{
		try
		{
			// Merges into the current properties: keys absent from sData stay, and keys present
			// are overwritten. A null sData throws NullPointerException from getBytes.
			properties.load(new ByteArrayInputStream(sData.getBytes(decodeString(encodedStrings[41] -1,encodedStrings[16],encodedStrings[5]).intern())));
		}
		catch(UnsupportedEncodingException e)
		{
			
		}
		catch(IOException e)
		{
		
		}
	}

	/**
	 * Saves GeneralData to String.
	 * 
	 * @return string properties format.
	 */
	public String saveToString()
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try
		{
			// store also writes comment lines, which load skips, so a round trip keeps only the
			// keys and values.
			properties.store(os, "");
			return os.toString(decodeString(encodedStrings[41] -1,encodedStrings[16],encodedStrings[5]).intern());
		}
		catch(UnsupportedEncodingException e)
		{
			
		}
		catch(IOException e)
		{
		
		}
		
		// Returned on failure; loading it back adds nothing.
		return "";
	}
	
	/**
	 * Saves GeneralData to File
	 * @param cx : context
	 */
	public void SaveToFile(Context cx)
	{
		// Set before the open, and cleared both in finally and after the catches, so it is false
		// even when the open fails.
		FileOperation = true;
		
    	try 
    	{
			// MODE_PRIVATE replaces any earlier file. The name must be derived with the same
			// arguments as in ReadFromFile, or saved data is not found.
			FileOutputStream fout = cx.openFileOutput(decodeString(5,encodedStrings[9],encodedStrings[41] -1).intern(), Context.MODE_PRIVATE);
			try
			{
				fout.write(saveToString().getBytes());
				// Logged only after the write has succeeded.
				NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(encodedStrings[9],encodedStrings[41] -1,encodedStrings[41] -1 | 0x8).intern());
			}
			finally
			{
				fout.close();
				FileOperation = false;
			}
			
		} 
    	catch (UnsupportedEncodingException e1) 
    	{
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, "Saving general data failed: " + e1);
			
		} 
    	catch (FileNotFoundException e) 
    	{
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, "Saving general data failed: " + e);
			
		} 
    	catch (IOException e) 
    	{
			NotificationLogManager.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, "Saving general data failed: " + e);
			
		}

    	FileOperation = false;
	}
	
	/**
	 * Loads GeneralData from File.
	 * @param cx : context
	 */
	public void ReadFromFile(Context cx)
	{
		FileOperation = true;
		
		FileInputStream in;
		
		// A missing file leaves the current properties untouched.
		try
		{
			in = cx.openFileInput(decodeString(5,encodedStrings[9],encodedStrings[41] -1).intern());
			try
			{
				// A read error is swallowed; keys read before the error are kept.
				properties.load(in);
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
					
				}
				FileOperation = false;
			}
		}
		catch(FileNotFoundException e)
		{
			
		}
		
		FileOperation = false;
	}
	
	/**
	 * Output is 5 + 2 * len bytes, so len 5 gives 15. Each byte after the first adds the next
	 * table byte plus 2, and only the low 8 bits are kept. Table reads begin at index 22 - 2 *
	 * delta and must stay within the table.
	 */
	private static String decodeString(int len, int delta, int shift) {
		int state = (21 - 2*(delta)), i=(71 + 2*(shift));
		byte[] str = new byte[5 + 2*len];
		byte[] data = encodedStrings;

		if (null == data)
			i += state + 2;
		
		
		int j=0, last=str.length-1;
		while (true) {
			str[j] = (byte)(i);
			state++;
			if (j == last) return new String(str, 0);
			i += (data[state] + 0x2);
			j += 1;
		}
	}
}
