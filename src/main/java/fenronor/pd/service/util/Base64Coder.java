package fenronor.pd.service.util;

import java.util.Base64;

/**
 * Standard Base64; lineSep breaks the output into MIME lines of 76 characters.
 */
public class Base64Coder {

	public static String encodeToString(byte[] data, boolean lineSep) {
		return (lineSep ? Base64.getMimeEncoder() : Base64.getEncoder()).encodeToString(data);
	}
}
