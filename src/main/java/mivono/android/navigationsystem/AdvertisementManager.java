package mivono.android.navigationsystem;

import android.app.Activity;
import android.location.Location;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages advertisement banners by placement
 */
public class AdvertisementManager {

    private static String tag = "AdvertisementHelper";

    /**
     * At most one banner per placement: createBanner refuses a second one, so every other method
     * finds its banner by placement alone.
     */
    private Map<BannerPlacement, AdvertisementHelper> banners;              // banners (various placement)
    private Location location;                                              // last location received
    private long locationUpdateTime = 0;
    /**
     * 10 * 60 * 1000 = 600000 ms, so a new location is taken at most every ten minutes unless it
     * is far enough away.
     */
    private static final long MIN_LOCATION_UPDATE_INTERVAL = 10 * 60 * 1000;     // How often (in milliseconds)
                                                                                // accept location update
    private static final long MAX_LOCATION_DISTANCE_INTERVAL = 100000;         // What position difference
                                                                                // (in meters) ignore from location update

    public static final int BUNDLE_TEST = 0;                // NEVER MAKE ANY CHANGES HERE
    public static final int BUNDLE_ALL = 1;                 // NEVER MAKE ANY CHANGES HERE
    public static final int BUNDLE_USA = 2;                 // NEVER MAKE ANY CHANGES HERE
    /**
     * Any bundle id not listed here gets an empty AdMob key unless the server supplies one, and
     * always an empty second key.
     */
    public static final int BUNDLE_OTHER = -1;              // NEVER MAKE ANY CHANGES HERE

    public AdvertisementManager() {
        banners = new HashMap<>();
    }

    /**
     * Create banner
     * Returns banner object or null if cannot create (for example two banners with same placement -
     * it is not allowed)
     * @param activity - owner activity
     * @return
     */
    public AdvertisementHelper createBanner(Activity activity, int bundleID, BannerPlacement placement, String mediationKey) {
        AdvertisementHelper banner = null;
        // If the placement is already taken, the map is left as it is and null is returned.
        if (getBanner(placement) == null)
        {
            // Any exception while building the banner leaves the map unchanged and returns null,
            // so callers must check the result.
            try {
                // The last accepted location is handed over, so a new banner starts with it; it is
                // null until setLocation has accepted one.
                banner = new AdvertisementHelper(activity,placement,
                        getAdMobKey(placement, bundleID, mediationKey),
                        getBellemexKey(placement, bundleID),
                        getIsBannerLarge(placement), location);
                banners.put(placement, banner);
            } catch (Exception e) {
                // some error occured during create banner
            }
        }
        return banner;
    }

    /**
     * Destroys all banners
     */
    public void killAllBanners() {
        for(AdvertisementHelper b : banners.values())
        {
            destroyBanner(b);
        }
        // Cleared only after the loop, so the map is not changed while it is being iterated.
        banners.clear();
    }

    /**
     * Destroy banner of given placement
     * @param placement - banner placement
     */
    private void killBanner(BannerPlacement placement) {
        // A placement with no banner changes nothing: destroyBanner skips null and remove finds no
        // entry.
        AdvertisementHelper b = getBanner(placement);
        destroyBanner(b);
        banners.remove(placement);
    }

    private void destroyBanner(AdvertisementHelper b)
    {
        if (b != null)
        {
            b.onDestroy();
        }
    }

    /**
     * Update mediation key for the banner. After update this method restoring banner in
     * previous position, visibility.
     * If new mediationKey is null/empty or newKey == currentKey nothing changes
     * @param activity
     * @param placement
     * @param newKey
     */
    public void updateAdMobKey(Activity activity, int bundleID, BannerPlacement placement, String newKey) {
        AdvertisementHelper banner = getBanner(placement);
        if (banner != null &&
                newKey != null && !newKey.isEmpty()) {
            if (!newKey.equals(banner.getAdMobKey())) {
                // The old banner's state is read before killBanner destroys it, then copied onto
                // the replacement. Only the top margin carries over; left, right and bottom become
                // 0.
                boolean isPaused = banner.getIsPaused();
                boolean isShow = banner.getIsShown();
                int margin = banner.getTopMargin();
                killBanner(placement);
                // Because newKey is non-empty, getAdMobKey uses it instead of the bundle's
                // built-in key. If creation fails, the placement is left with no banner.
                banner = createBanner(activity,bundleID, placement, newKey);
                if (banner!=null) {
                    banner.setMargins(0,margin,0,0);
                    if (isPaused)
                        banner.onPause();
                    else
                        banner.onResume();
                    if (isShow)
                        banner.showBanner();
                    else
                        banner.hideBanner();
                }
            }
        }
    }


    /**
     * Update location
     * @param location
     */
    public void setLocation(Location location) {
        if (location != null) {
            long time = System.currentTimeMillis();
            float d = 0;
            // Until a location has been accepted the distance stays 0. Since locationUpdateTime
            // starts at 0, the time test accepts the first non-null location anyway.
            if (this.location != null)
                d = this.location.distanceTo(location);
            // A location is accepted after ten minutes, or at any time if it is at least 100000 m
            // (100 km) away. For example, a fix 5 minutes later and 2 km away is dropped.
            if ((time - locationUpdateTime >= MIN_LOCATION_UPDATE_INTERVAL) ||
                    !(d < MAX_LOCATION_DISTANCE_INTERVAL)) {
                this.location = location;
                locationUpdateTime = time;
                // Only accepted locations reach the banners.
                for (AdvertisementHelper b : banners.values()) {
                    b.setLocation(location);
                }
            }
        }
    }

    public void onPause() {
        for(AdvertisementHelper b : banners.values())
            b.onPause();
    }

    public void onResume() {
        for(AdvertisementHelper b : banners.values())
            b.onResume();
    }

    public void onDestroy() {
        killAllBanners();
    }

    public void showBanner(BannerPlacement placement) {
        AdvertisementHelper b = getBanner(placement);
        if (b != null) {
            b.showBanner();
        }
    }

    public void hideBanner(BannerPlacement placement) {
        AdvertisementHelper b = getBanner(placement);
        if (b != null) {
            b.hideBanner();
        }
    }

    public void setTopMargin(BannerPlacement placement, int value) {
        setMargins(placement, 0, value, 0, 0);
    }

    public void setMargins(BannerPlacement placement, int left, int top, int right, int bottom) {
        AdvertisementHelper b = getBanner(placement);
        if (b != null) {
            b.setMargins(left, top, right, bottom);
        }
    }

    public void alignHLeft(BannerPlacement placement){
        setGravity(placement, Gravity.LEFT);
    }

    public void alignHRight(BannerPlacement placement){
        setGravity(placement, Gravity.RIGHT);
    }

    public void alignHCenter(BannerPlacement placement){
        setGravity(placement, Gravity.CENTER_HORIZONTAL);
    }

    private void setGravity(BannerPlacement placement, int gravity){
        AdvertisementHelper b = getBanner(placement);
        if (b != null) {
            b.setGravity(gravity);
        }
    }

    public boolean hasBanner(){
        boolean hasBanner = false;

        // True as soon as the map holds one non-null banner.
        if (banners != null && banners.isEmpty() == false){
            for(AdvertisementHelper b : banners.values()) {
                if(b != null){
                    hasBanner = true;
                    break;
                }
            }
        }

        return hasBanner;
    }

    /**
     * Handle requests of the banners from Bellemex server
     * @param customBanner
     * @param serverParameter
     */
    public void onReceivedCustomEvent(CustomBanner customBanner, String serverParameter) {
        // A null or empty parameter, bad JSON, a missing "placement" field, an unknown placement
        // name, or no banner for that placement all end in onFailedAds below.
        if (serverParameter != null && !serverParameter.isEmpty()) {
            // Declared outside the try so the log in the catch can show the received value.
            String placement = "";
            try {
                JSONObject jsonObject = new JSONObject(serverParameter);
                placement = jsonObject.getString("placement");
                BannerPlacement bannerPlacement = BannerPlacement.fromString(placement);
                AdvertisementHelper banner = getBanner(bannerPlacement);
                if (banner != null) {
                    banner.eventForBellemex(customBanner);
                    // Returning here skips onFailedAds; the request goes to the banner instead.
                    return;
                }
            } catch (JSONException e){

            } catch(IllegalArgumentException ex) {
                Logger.LogE("Invalid banner placement received: " + placement);
            }

        }
        customBanner.onFailedAds();

    }

    private AdvertisementHelper getBanner(BannerPlacement placement) {
        return banners.get(placement);
    }

    /**
     * Is placement map to big banner. All banners except default small are large.
     * @param placement
     * @return
     */
    private boolean getIsBannerLarge(BannerPlacement placement) {
        return !placement.equals(BannerPlacement.DEFAULT_SMALL);
    }

    /**
     * Returns AdMob Mediation key depend of placement and bundle. The key coming from
     * server (mediationKey) is used unless it is null or empty.
     * @return - AdMob mediation key
     */
    private String getAdMobKey(BannerPlacement placement, int bundleID, String mediationKey) {
        // A non-empty server key always wins over the built-in table.
        String key = mediationKey;

        if (mediationKey == null || mediationKey.isEmpty()) {
            // A known bundle with an unlisted placement keeps mediationKey, which is null or empty
            // here. An unknown bundle gives "".
            switch (bundleID) {
                case BUNDLE_ALL:
                    if (placement.equals(BannerPlacement.DEFAULT_SMALL)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_ALL_DEFAULT_SMALL"; //BANNER ID - default_small:
                    } else if (placement.equals(BannerPlacement.PRODUCT_DOWNLOADING)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_ALL_PRODUCT_DOWNLOADING"; //BANNER ID - product_downloading
                    } else if (placement.equals(BannerPlacement.ROUTE_CALCULATION)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_ALL_ROUTE_CALCULATION"; //BANNER ID - route_calculation
                    }
                break;
                case BUNDLE_TEST:
                    if (placement.equals(BannerPlacement.DEFAULT_SMALL)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_TEST_DEFAULT_SMALL"; //BANNER ID - default_small:
                    } else if (placement.equals(BannerPlacement.PRODUCT_DOWNLOADING)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_TEST_PRODUCT_DOWNLOADING"; //BANNER ID - product_downloading
                    } else if (placement.equals(BannerPlacement.ROUTE_CALCULATION)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_TEST_ROUTE_CALCULATION"; //BANNER ID - route_calculation
                    }
                    break;
                case BUNDLE_USA:
                    if (placement.equals(BannerPlacement.DEFAULT_SMALL)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_USA_DEFAULT_SMALL"; //BANNER ID - default_small:
                    } else if (placement.equals(BannerPlacement.PRODUCT_DOWNLOADING)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_USA_PRODUCT_DOWNLOADING"; //BANNER ID - product_downloading
                    } else if (placement.equals(BannerPlacement.ROUTE_CALCULATION)) {
                        key = "YOUR_ADMOB_AD_UNIT_ID_USA_ROUTE_CALCULATION"; //BANNER ID - route_calculation
                    }
                    break;
                default:
                    key = "";
            }


        }

        return key;
    }

    /**
     * Returns Bellemex key depend of the placement and bundle id
     * @param placement - requested placement
     * @param bundleID - bundle ID
     * @return - Bellemex key / id
     */
    private String getBellemexKey(BannerPlacement placement, int bundleID) {
        String key = "";
        switch(bundleID) {
            // BUNDLE_ALL and BUNDLE_USA share the same keys. An unknown bundle or placement
            // returns "".
            case BUNDLE_ALL:
            case BUNDLE_USA:
                if (placement.equals(BannerPlacement.DEFAULT_SMALL)) {
                    key = "YOUR_BELLEMEX_SID_DEFAULT_SMALL";
                } else if (placement.equals(BannerPlacement.PRODUCT_DOWNLOADING)) {
                    key = "YOUR_BELLEMEX_SID_PRODUCT_DOWNLOADING";
                } else if (placement.equals(BannerPlacement.ROUTE_CALCULATION)) {
                    key = "YOUR_BELLEMEX_SID_ROUTE_CALCULATION";
                }
                break;
            case BUNDLE_TEST:
                if (placement.equals(BannerPlacement.DEFAULT_SMALL)) {
                   key = "YOUR_BELLEMEX_SID_TEST_DEFAULT_SMALL";
                } else if (placement.equals(BannerPlacement.PRODUCT_DOWNLOADING)) {
                   key = "YOUR_BELLEMEX_SID_TEST_PRODUCT_DOWNLOADING";
                } else if (placement.equals(BannerPlacement.ROUTE_CALCULATION)) {
                    key = "YOUR_BELLEMEX_SID_TEST_ROUTE_CALCULATION";
                }
                break;
            default:

        }

        return key;
    }
}
