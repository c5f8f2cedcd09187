// Stand-in for an ELM327 OBD-II Bluetooth adapter in a car: answers the AT and mode 01 commands
// that arrive on a Bluetooth socket's streams with the car's current values.
package stubs.datacollector;

import java.io.InputStream;
import java.io.OutputStream;

public class Elm327Adapter {
    public volatile int speed, rpm, throttle, distance; // km/h, 1/min, %, km
    public volatile float massAirFlow; // g/s

    /** Serves the commands read from in, answering on out, on its own thread. */
    public void serve(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            boolean echo = true;
            StringBuilder cmd = new StringBuilder();
            try {
                for (int c; (c = in.read()) >= 0; ) {
                    if (c != '\r') {
                        cmd.append((char) c);
                        continue;
                    }
                    String s = cmd.toString().trim().toUpperCase();
                    cmd.setLength(0);
                    String reply = s.equals("ATZ") ? "ELM327 v1.5" : s.startsWith("AT") ? "OK" : read(s);
                    if (s.equals("ATZ") || s.equals("ATE1")) echo = true;
                    if (s.equals("ATE0")) echo = false;
                    out.write(((echo ? s + "\r" : "") + reply + "\r\r>").getBytes());
                    out.flush();
                }
            } catch (Exception e) {
                // the socket was closed
            }
        }, "ELM327");
        t.setDaemon(true);
        t.start();
    }

    private String read(String pid) {
        switch (pid) {
            case "010C": return "41 0C " + bytes(rpm * 4, 2);
            case "010D": return "41 0D " + bytes(speed, 1);
            case "0111": return "41 11 " + bytes(throttle * 255 / 100, 1);
            case "0110": return "41 10 " + bytes(Math.round(massAirFlow * 100), 2);
            case "0131": return "41 31 " + bytes(distance, 2);
            default: return pid.startsWith("01") ? "NO DATA" : "?";
        }
    }

    private static String bytes(int v, int n) {
        return n == 1 ? String.format("%02X", v & 0xFF) : String.format("%02X %02X", (v >> 8) & 0xFF, v & 0xFF);
    }
}
