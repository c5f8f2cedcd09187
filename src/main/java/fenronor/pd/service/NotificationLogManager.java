package fenronor.pd.service;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps one shared logger that writes entries to a file under external storage. Every setter and
 * every file operation takes the static lock, so settings changes and writes never interleave.
 */
public class NotificationLogManager {

    private final String header = decodeString(encodedBytes[110], encodedBytes[119], 257);
    /**
     * decodeString reads this table as running deltas, and its entries are also used as parameters
     * to decodeString. Editing, inserting or removing any entry changes every derived string.
     */
    private static final byte[] encodedBytes = {33, -75, 101, 59, 35, -8, -71, 67, 15, -13, -4, 19, -15, -1, -54, -14, 44, 3, -8,
            24, -9, -17, 13, 1, -10, 6, -1, 17, -17, 7, -8, -19, -26, 18, -4, 6, -6, 6, -39, -3, 33, 24, 15, -12, 7,
            -11, -42, -14, 25, -3, 3, 1, 8, -9, -78, 83, 1, -19, 19, -15, -43, -26, -3, 32, 29, 5, -9, -43, -14, -9, -4,
            17, 13, -28, -2, 17, 13, -12, 1, -19, 19, -15, 3, -8, -4, 6, -6, 6, -7, -3, 3, 1, 8, -9, -78, 83, 1, -19,
            19, -15, 0, 0, 0, -74, 30, 0, -30, 53, 0, -68, 40, 0, -14, 51, 0, -51, 57, 0, -69, 37, 0, 0, 21, 11, -5, 8,
            3, -9, 11, -12, 5, 18, -12, 1, -19, 19, -15, 26, -28, 5, -7, 13, -7, -2, -25, 66, 1, 5, -84, 69, 9, 1, 6,
            -14, 1, -72, 80, -15, 17, -17, 12, -8, 15, -15, 13, 1, 5, -5, 11, -11, -8, 11, 19, -12, 1, -19, 19, -15, 2,
            6, -7, 6, -15, -1, -12, 38, 35, 3, -7, -43, -14, -12, 24, -23, 3, 26, -15, -15, 17, -7, -6, -1, 27, -12, 1,
            -19, 19, -15, 14, -9, 13, -13, 5, -7, 24, -12, 1, -19, 19, -15, -15, 17, -7, -6, -1, 27, -12, 1, -19, 19,
            -15, -12, 38, 35, 3, -7, -43, -14, 41, 25, -3, 3, 1, 8, -9, 35, -8, 0, 2, 5, -7, -71, 73, 10, -83, 68, 5,
            10, -18, 1, 10, -7, -1, -54, -14, 44, 3, -8, 24, -29, 19, -12, 3, -8, 27, -17, 7, -8, -19, -26, 18, -4, 6,
            -6, 6, -5, 17, 13, -25, 12, -3, -2, 18, -28, -2, 17, 13, -12, 1, -19, 19, -15, 35, -8, 0, 2, 5, -7, -71, 73,
            10, -83, 69, 9, -13, 1, 10, -7, -1, -54, -14, 44, 3, -8, 24, -29, 19, -12, 3, -8, 27, -17, 7, -8, -19, -26,
            18, -4, 6, -6, 6, 7, -9, 0, -32};
    /**
     * Appears in many decodeString parameter expressions, so changing it changes the decoded text.
     */
    private static int keyValue = 64;
    private static String[] decodedStrings;
    static {
        // getStateFromNum and lookupString both bound-check against this length of 6, so valid
        // indexes are 0 to 5.
        decodedStrings = new String[6];
        decodedStrings[0] = decodeString(encodedBytes[63], encodedBytes[63] | 0x1C, 175);
        decodedStrings[1] = decodeString(encodedBytes[63], encodedBytes[63] | 0x17, 133);
        decodedStrings[2] = decodeString(encodedBytes[202], keyValue, 150);
        decodedStrings[3] = decodeString(encodedBytes[0], encodedBytes[7], keyValue | 0x39);
        decodedStrings[4] = decodeString(encodedBytes[202], encodedBytes[116], (encodedBytes[116] - 1));
        decodedStrings[5] = decodeString((encodedBytes[63] - 1), keyValue + 0x01, 0x110);
    }
    private File logFile;
    /**
     * The five-character key repeats along the text. XOR-ing the output again with the same key
     * restores the input.
     */
    private final char[] xorKey = { 'k', 'e', 'y', '0', '0' };
    private boolean generalEnabled = false;
    private boolean algorithmEnabled = false;
    private boolean wifiEnabled = false;
    private boolean accelerometerEnabled = false;
    private boolean halfEnabled = false;
    private boolean encrypted = false;
    private boolean enabled = false;
    private float level = 1;
    private boolean soundEnabled = false;
    private List<ServiceLoggingSettings> settings;
    private static Object lock = new Object();
    private static NotificationLogManager instance = null;
    private NotificationLogManager(){}
    private File folder;
    private String fileName;
    private String folderName;

    /**
     * Any index outside 0..5 returns a decoded prefix followed by the number, so 7 gives the
     * prefix plus "7" and -1 gives the prefix plus "-1".
     */
    public static String getStateFromNum(int num){
        if (num < 0 || num >= decodedStrings.length){
            return decodeString(encodedBytes[104], -encodedBytes[155], 293) + Integer.toString(num);
        }
        return decodedStrings[num];
    }

    public static NotificationLogManager getInstance(){
        if (instance == null){
            instance = new NotificationLogManager();
        }
        return instance;
    }
    /**
     * folder and logFile stay null until this runs, and addNewFile and append dereference them.
     */
    public void init(String LogName, String addFolder){
        synchronized (lock){
            fileName = LogName;
            folderName = addFolder;
            File folderTmp = Environment.getExternalStorageDirectory();
            // addFolder is concatenated straight onto the absolute path with no separator, so it
            // must carry its own leading one, as in "/logs".
            folder = new File(folderTmp.getAbsolutePath() + folderName);
            logFile = new File(folder, fileName);
        }
    }
    public String getFileName(){
        return fileName;
    }
    public void setSettings(List<ServiceLoggingSettings> settings) {
        synchronized (lock){
            this.settings = settings;
        }
    }
    public void setGeneralNotificationsState(boolean flag){
        synchronized (lock){
            generalEnabled = flag;
        }
    }
    public void setAlgorithmStateChange(boolean flag){
        synchronized (lock){
            algorithmEnabled = flag;
        }
    }
    public void setWifiStateChange(boolean flag){
        synchronized (lock){
            wifiEnabled = flag;
        }
    }
    public void setAccelerometerChange(boolean flag){
        synchronized (lock){
            accelerometerEnabled = flag;
        }
    }
    public void setHalfNotificationsState(boolean flag){
        synchronized (lock){
            halfEnabled = flag;
        }
    }
    public void setEncryptionState(boolean flag){
        synchronized (lock){
            encrypted = flag;
        }
    }
    public void setEnabled(boolean flag){
        synchronized (lock){
            // The transition entry is logged before enabled changes. It uses LogType.Internal
            // because that type bypasses the enabled check in log. The lock is reentrant, so the
            // nested log call does not block.
            if (flag && !enabled) {
                log(ServiceLoggingSettings.LogType.Internal, decodeString(encodedBytes[65], encodedBytes[65] | 0x3A, -encodedBytes[38]));
            } else if (!flag && enabled){
                log(ServiceLoggingSettings.LogType.Internal, decodeString(-encodedBytes[10], -encodedBytes[10] | 0x3B, keyValue | 0x20));
            }
            enabled = flag;
        }
    }
    public void setLevel(float level){
        synchronized (lock){
            this.level = level;
        }
    }
    public void setSoundNotifications(boolean flag){
        synchronized (lock){
            soundEnabled = flag;
        }
    }
    /**
     * Returns true if the file already exists and force is false, or if creation succeeds. It
     * returns false when the storage state does not match or createNewFile throws. Passing force
     * discards the existing log.
     */
    public boolean addNewFile(boolean force){
        synchronized (lock){
            boolean success = false;
            String state = Environment.getExternalStorageState();
            if (decodeString(encodedBytes[185], keyValue | 0x20, 163).equals(state)) {
                if (!logFile.exists() || force) {
                    if (force){
                        logFile.delete();
                    }
                    // createNewFile fails when the parent directory is missing.
                    if (!folder.exists()){
                        folder.mkdirs();
                    }
                    try{
                        logFile.createNewFile();
                        success = true;
                    } catch (IOException e){
                        success = false;
                    }
                } else {
                    success = true;
                }
            } else{
                success = false;
            }
            return success;
        }
    }

    /**
     * Returns true only when both the write and the close succeed. It returns false when storage
     * is not in the expected state or the file cannot be opened.
     */
    public boolean append(String str){
        boolean success = true;
        boolean result = false;
        String headerStr = "";
        synchronized (lock){
            String state = Environment.getExternalStorageState();
            if (decodeString(encodedBytes[185], keyValue | 0x20, 163).equals(state)) {
                if (!logFile.exists()) {
                    try {
                        // Re-enters the lock. Its boolean result is ignored, so a failed creation
                        // only shows up when the stream below fails to open.
                        addNewFile(true);
                    }
                    catch (Exception e) {
                        return false;
                    }
                    // Only a freshly created file gets the header, so it appears once at the top.
                    headerStr = decodeString(encodedBytes[52], encodedBytes[52] | 0x37, keyValue | 0x111);
                }
                FileOutputStream fs;
                try {
                    fs = new FileOutputStream(logFile, true);
                }
                catch (FileNotFoundException ex) {
                    return false;
                }
                str = headerStr + str + decodeString(-encodedBytes[60], encodedBytes[100], encodedBytes[100] | 0x117);
                // The header and the terminator are XOR-ed together with the entry.
                if (encrypted)
                    str = xorDecode(str);
                try {
                    if (!encrypted)
                        fs.write(str.getBytes());
                    else {
                        // getBytes uses the platform default charset. The prefix counts bytes, not
                        // characters.
                        byte[] bytes = str.getBytes();
                        int urlStringLen = bytes.length;
                        // encrypted entries are prefixed with their length
                        fs.write(ByteBuffer.allocate(4).putInt(urlStringLen).array());
                        fs.write(bytes);
                    }
                }
                catch (IOException ex1) {
                    success = false;
                }
                try {
                    // Always reached, because write errors are caught above. If close throws,
                    // result stays false.
                    fs.close();
                    result = success;
                }
                catch (IOException ex1) {
                }
            }
            return result;
        }
    }

    /**
     * Returns false when logging is off (unless the type is Internal), when the type is switched
     * off, when there are no args, or when no setting matches the type.
     */
    public boolean log(ServiceLoggingSettings.LogType type, Object... args){
        if (enabled || type == ServiceLoggingSettings.LogType.Internal) {
            if (
                    (
                            type == ServiceLoggingSettings.LogType.NOTIFICATIONS ||
                            type == ServiceLoggingSettings.LogType.SERVER_MESSAGES
                    ) && settings == null
                )
            {
                // NOTIFICATIONS and SERVER_MESSAGES need a settings list. Returning here also
                // keeps the size loop below from touching a null list.
                return false;
            }
            if (
                    type == ServiceLoggingSettings.LogType.GENERAL && !generalEnabled ||
                            type == ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE && !algorithmEnabled ||
                            type == ServiceLoggingSettings.LogType.WIFI_STATE_CHANGE && !wifiEnabled ||
                            type == ServiceLoggingSettings.LogType.HALF && !halfEnabled ||
                            type == ServiceLoggingSettings.LogType.ACCELEROMETER && !accelerometerEnabled
                    ){
                return false;
            }
            DateFormat dateFormat = new SimpleDateFormat(decodeString(encodedBytes[122] + 1, keyValue | 0x2C, keyValue | 0xB1));
            Date date = new Date();
            String dateStr = dateFormat.format(date);
            // Finds the first frame whose method name matches the decoded name, ignoring case. If
            // none matches, stackTraceIndex stays -1 and a decoded default is logged instead of a
            // location.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            int stackTraceIndex = -1;
            for (int i=0; i<elements.length; i++){
                if (elements[i].getMethodName().equalsIgnoreCase(decodeString(-encodedBytes[46], keyValue | 0x1F, 259))){
                    stackTraceIndex = i;
                    break;
                }
            }
            synchronized (lock){
                // Must come before any access to args[0].
                if (args.length == 0){
                    return false;
                }
                if (type == ServiceLoggingSettings.LogType.NOTIFICATIONS || type == ServiceLoggingSettings.LogType.SERVER_MESSAGES){
                    boolean find = false;
                    for (int i=0; i<settings.size(); i++){
                        if (settings.get(i).getLogType() == type){
                            find = true;
                            break;
                        }
                    }
                    if (!find){
                        return false;
                    }
                    String tag = args[0].toString();
                    if (type == ServiceLoggingSettings.LogType.NOTIFICATIONS) {
                        int index = tag.lastIndexOf('.');
                        if (index != -1)
                            tag = tag.substring(index + 1);
                    }
                }
                else if (type == ServiceLoggingSettings.LogType.ALGORITHM_STATE_CHANGE){
                    // ALGORITHM_STATE_CHANGE needs at least four args. Args 1 and 3 are parsed as
                    // integers, so non-numeric text throws NumberFormatException. They are
                    // replaced in place with names from lookupString.
                    if (args.length < 4){
                        append(dateStr + decodeString(encodedBytes[100], encodedBytes[100] | 0x1F, keyValue | 0x9B));
                        return false;
                    } else{
                        args[1] = lookupString(Integer.parseInt(args[1].toString()));
                        args[3] = lookupString(Integer.parseInt(args[3].toString()));
                    }
                }

                // The args.length check is always true here, since zero args returned earlier.
                String log = dateStr + decodeString(encodedBytes[16], encodedBytes[63] - 1, keyValue | 0x111) + date.getTime() +
                        decodeString(encodedBytes[16], encodedBytes[63] - 1, keyValue | 0x111)+ type + (args.length > 0 ? decodeString(encodedBytes[16], encodedBytes[63] - 1, keyValue | 0x111) + args[0] : "");
                // Only levels above 1 add the arguments after the first. A null argument writes a
                // decoded placeholder instead of its value and separator.
                if (level > 1) {
                    log += decodeString(encodedBytes[16], encodedBytes[63] - 1, keyValue | 0x111);
                    for (int i = 1; i < args.length; i++) {
                        log += args[i] == null ? decodeString(encodedBytes[110], keyValue + 0x01, encodedBytes[100]) : args[i].toString() + decodeString(encodedBytes[16], encodedBytes[63] - 1, keyValue | 0x111);
                    }
                    // Trims one trailing character from the assembled line.
                    log = log.substring(0, log.length() - 1);
                }
                String stackTraceStr = decodeString(encodedBytes[104], encodedBytes[104] + 1, keyValue | 0x2E);
                if (stackTraceIndex != -1) {
                    int traceIndex;
                    // The caller's frame sits a fixed distance past the matched one: 3 for
                    // SERVER_MESSAGES, 2 for HALF, 1 otherwise.
                    if (type == ServiceLoggingSettings.LogType.SERVER_MESSAGES)
                        traceIndex = stackTraceIndex + 3;
                    else if (type == ServiceLoggingSettings.LogType.HALF)
                        traceIndex = stackTraceIndex + 2;
                    else
                        traceIndex = stackTraceIndex + 1;
                    // If the offset runs past the stack, the default text is kept.
                    if (traceIndex < elements.length) {
                        stackTraceStr = decodeString(encodedBytes[119], encodedBytes[63] - 1, 157) + elements[traceIndex].getFileName() + decodeString(encodedBytes[119] - 1, encodedBytes[119] - 6, 301) + elements[traceIndex].getMethodName() + decodeString(encodedBytes[185], encodedBytes[63] - 1, 278) + elements[traceIndex].getLineNumber();
                    }
                }
                log += stackTraceStr;
                return append(log);
            }
        }
        return false;
    }

    /**
     * Same bounds as getStateFromNum, but an out-of-range index gets a fixed decoded fallback with
     * no number.
     */
    private String lookupString(int idx){
        if (idx < 0 || idx >= decodedStrings.length){
            return decodeString(encodedBytes[63], encodedBytes[63] | 0x48, encodedBytes[63] | 0x48 | 0x95);
        }
        return decodedStrings[idx];
    }


    /**
     * Character i is XOR-ed with xorKey[i % 5], so index 6 uses 'e'. Empty input is returned
     * unchanged.
     */
    private String xorDecode(String data) {
        if (data.length() == 0)
            return data;
        else {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            int klen = xorKey.length;
            int len = data.length();
            while (i < len) {
                char c = (char) (data.charAt(i) ^ xorKey[i % klen]);
                builder.append(c);
                i++;
            }
            return builder.toString();
        }
    }

    /**
     * Produces 45 - lengthParam bytes, so lengthParam must stay below 45. The first byte is
     * seedParam + 13. Each next byte adds encodedBytes[341 - offsetParam + k]. For lengthParam 43
     * the result is two bytes: seed + 13, then that plus encodedBytes[start].
     */
    private static String decodeString(int lengthParam, int seedParam, int offsetParam) {
        byte[] data = encodedBytes;
        int length = 45 - lengthParam;
        int value = seedParam + 13;
        int start = 341 - offsetParam;
        byte[] out = new byte[length];
        int index;
        int readPos;
        if (data == null) {
            index = 0;
            readPos = start;
            readPos++;
            value = start + value;
        } else {
            index = 0;
            readPos = start;
        }
        while (true) {
            out[index] = (byte) value;
            if (++index == length) {
                // Each byte becomes one char in the range 0..255. Results are interned, so
                // repeated decodes share one instance.
                return new String(out, 0).intern();
            }
            byte delta = data[readPos];
            readPos++;
            value += delta;
        }
    }
}
