package fenronor.pd.service.util;

/**
 * Encodes strings and cleans the result with a series of replacements.
 */

public class EncodingUtil {

    private final static byte[] encodedData = {
            23,-93,84,-21,27,12,27,18,27,30,27,31,27,34,28,28,28,29,28,31,-35
    };
    private static final byte xorKey = 6;

    private static int mask = 158;

    public static String encodeString(String url) {
        String urlString = null;
        try {
            // Bytes come from the platform default charset, so the output depends on it.
            byte[] bteIn = url.getBytes();

            byte[] bteOut = new byte[bteIn.length];
            int i = 0;
            for (byte bteRot : bteIn) {
                // XOR with 6 flips bits 1 and 2; applying it again restores the byte.
                bteOut[i++] = (byte) (bteRot ^ xorKey);
            }
            String urlsafe = Base64Coder.encodeToString(bteOut, false);
            urlString = new String(urlsafe).trim();
        } catch (Exception e) {
        }
        return cleanURL(urlString);
    }

    public static String cleanURL(String encodedUrl) {
        // Each replaceAll works on the previous result and treats its pattern as a regular
        // expression, so order matters. Here mask&40 is 8, mask&7 is 6, mask&5 is 4.
        return encodedUrl
                .replaceAll(decodeString(63, 8, 0), decodeString(58, 8, 2))
                .replaceAll(decodeString(51, (mask&40), 0), decodeString(58, 5, 2))
                .replaceAll(decodeString(57, 8, 0), decodeString(58, 7, 2))
                .replaceAll(decodeString(3, 0, 1), decodeString(58, (mask&7), ((mask&7)-4)))
                .replaceAll(decodeString(48, (mask&40), 0), decodeString(58, (mask&5), ((mask&5)-2)))
                .replaceAll(decodeString(37, (mask&40), 0), decodeString(58, 3, 2))
                .replaceAll(decodeString(36, (mask&40), 0), decodeString(58, 2, 2))
                .replaceAll(decodeString(encodedData[13], encodedData[13]>>>2, 0), decodeString(58, 1, 2))
                .replaceAll(decodeString(encodedData[2]+1, (mask&40), 0), decodeString(0, 8, 0))
                ;
    }

    // Rebuilds a string from the deltas stored in encodedData.
    private static String decodeString(int offset, int delta, int loopLetter) {
        // Reads start at index 20-2*delta, e.g. 4 for delta 8; 20-2*delta+loopLetter must stay at
        // most 21.
        int index = 20 - (delta * 2);

        int part = 95 - offset;

        // loopLetter 0 yields a single byte, 95-offset.
        byte[] t = new byte[(loopLetter) + 1];
        byte[] encoded = encodedData;

        if (encoded == null) {
            index++;
            part = (t.length - 1) + part - 14;
        }

        for (int i = 0; i < t.length ; i++) {
            t[i] = (byte) (part);
            if (i < t.length - 1) {
                part = encoded[index] + part - 14;
                index++;
            }
        }

        return new String(t,0).intern();
    }
}
