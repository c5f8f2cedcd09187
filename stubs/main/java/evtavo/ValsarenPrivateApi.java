/*
 * Stand-in for the navigation engine's private API (the native engine can't be had). The engine
 * gets its ad keys from the ad-mediation settings of its server; this stand-in has none, so the
 * app falls back to its own keys.
 */
package evtavo;

public class ValsarenPrivateApi {

    public enum AdBannerType {
        Banner,
        Medium,
        Large,
        Download
    }

    /**
     * The server's ad key for the type, or "" when it has none.
     */
    public String getAdvertisementKey(AdBannerType type) {
        return "";
    }
}
