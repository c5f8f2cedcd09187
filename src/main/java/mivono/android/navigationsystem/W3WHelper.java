package mivono.android.navigationsystem;

import android.content.res.Resources;

import com.elnevia.W3wLanguageEnum;
import com.elnevia.core.W3wPosition;
import com.elnevia.sdk.android.W3wAlreadyInitedException;
import com.elnevia.sdk.android.W3wAndroidSDK;
import com.elnevia.sdk.android.W3wAndroidSDKFactory;
import com.elnevia.sdk.android.W3wLoadedListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for communication with elnevia SDK
 */
public class W3WHelper {
    private W3wAndroidSDK core;
   
    //ids for resources
    private int w3w_master_id;
    private int w3w_ybuckets_id;
    private int w3w_en_words_id;

    //list of available languages by resource data
    private String availableLanguges = "";
    //marker about initialization
    private AtomicBoolean initialized = new AtomicBoolean(false);
    
    //result data
    private String w3wResponse;
    private double latResponse;
    private double lonResponse;

    private W3wAndroidSDKFactory factory = null;
    
    /**
     * default constructor
     */
    public W3WHelper() {
        Logger.LogI("W3WHelper java creation");
        initResourceIds();
        // getIdentifier returns 0 for a missing resource; the constructor only logs this and does
        // not stop a later build.
        if(w3w_master_id == 0 || w3w_ybuckets_id == 0 || w3w_en_words_id == 0) {
        	Logger.LogI("W3WHelper no resource files found!");       
        } else {
            Logger.LogI("W3WHelper java object created");     	
        }
    }
    
    /**
     * function for starting building core SDK for further working with it
     */
    public void startBuilding() {
        Logger.LogI("W3WHelper startBuilding");
        // Resetting the flag makes every lookup wait until the rebuilt SDK has loaded.
        this.initialized.set(false);  
        // addEnglish registers English from the bundled raw resources, so the list always starts
        // with "en".
        availableLanguges = "en";

        try{
          // Time is in milliseconds; the log divides by 1000.0, so 2500 ms shows as 2.5 sec.
          double startTime = System.currentTimeMillis();
          this.factory = new W3wAndroidSDKFactory(
        		  NavigationSystem.getContext(), 
            w3w_master_id,
            w3w_ybuckets_id,
            w3w_en_words_id,
            new W3wLoadedListener() {
              @Override
              public void loaded(W3wAndroidSDK w3wSDK) {
            	// core is assigned before the flag is set, so a thread that sees initialized as
            	// true also sees this core.
            	core = w3wSDK;
                Logger.LogI("W3WHelper loaded. Take " + 
                (System.currentTimeMillis() - startTime)/1000.0 + " sec");   
                initialized.set(true);
              }

              @Override
              public void fail(IOException e) {
                e.printStackTrace();
                core = null;
                initialized.set(true);
              }
            }).addEnglish();
        } catch (W3wAlreadyInitedException e) {
          e.printStackTrace();
        }
    } 
   
    /**
     * Function for finishing building resource 
     * and make ready for working with data
     */
    public void finishBuilding()   {
        Logger.LogI("W3WHelper finishBuilding");
        try {
          // factory is null until startBuilding has run, so that call must come first.
          this.factory.init();
        } catch (W3wAlreadyInitedException e){
          e.printStackTrace();
        }
    }

    /**
     * Function for adding new resources in current builder
     * @param resource - array of length 3 (language name, path to word file, path to buckets file)
     */
    public void addResource(String[] resource) {
        Logger.LogI("W3WHelper addResource " + resource);
        try {
            Logger.LogI("W3WHelper " + resource);
            // Arrays not of length 3, or calls before startBuilding, are ignored without any log
            // entry.
            if(this.factory != null && resource.length == 3) {
	        	String locale = resource[0];
	        	String wordsPath = resource[1];
                String blocksPath = resource[2];
                Logger.LogI("W3WHelper " + locale + ", " + wordsPath + ", " + blocksPath);
	        	W3wLanguageEnum w3wLang = converLangToW3WLang(locale);
	            // An unsupported code is added neither to the factory nor to the language list.
	            if(w3wLang != null){
		        	InputStream wordsPathStream = new FileInputStream(wordsPath);
		        	InputStream blocksPathStream;
		        	try {
		        		blocksPathStream = new FileInputStream(blocksPath);
		        	} catch (IOException e) {
		        		wordsPathStream.close();
		        		throw e;
		        	}
		        	this.factory.add(w3wLang, wordsPathStream, blocksPathStream);
	            	AddToAvailableLanguages(locale);
	            } 
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initResourceIds()  {
        NavigationSystem.getInstance();
    	Resources res = NavigationSystem.getContext().getResources();
        NavigationSystem.getInstance();
    	String packageName = NavigationSystem.getContext().getPackageName();
        w3w_master_id = res.getIdentifier("w3w_master", "raw", packageName);
        w3w_ybuckets_id = res.getIdentifier("w3w_ybuckets", "raw", packageName);
        w3w_en_words_id = res.getIdentifier("w3w_en_words", "raw", packageName);
        Logger.LogI(packageName + 
                    "ids: " + w3w_master_id + ", " + 
                              w3w_ybuckets_id + ", " + 
                              w3w_en_words_id);
    }

    // converts the lang format from sgn-navigation to w3w. return null -> not supported
    private W3wLanguageEnum converLangToW3WLang(String lang) {
		// Exact, case-sensitive match, so "EN" or "en-GB" give null. A null lang throws here, and
		// both callers catch it.
		return lang.equals("en") ? W3wLanguageEnum.ENGLISH :
			   lang.equals("es") ? W3wLanguageEnum.SPANISH :
			   lang.equals("pt") ? W3wLanguageEnum.PORTUGUESE :
			   lang.equals("fr") ? W3wLanguageEnum.FRENCH :
			   lang.equals("sw") ? W3wLanguageEnum.SWAHILI :
			   lang.equals("sv") ? W3wLanguageEnum.SWEDISH :
		 	   lang.equals("it") ? W3wLanguageEnum.ITALIAN :
			   lang.equals("ru") ? W3wLanguageEnum.RUSSIAN :
			   lang.equals("de") ? W3wLanguageEnum.GERMAN :
			   lang.equals("tr") ? W3wLanguageEnum.TURKISH :
			   null;
    }
    
    /**
     *  getter for available languages
     *  @return string with list of languages (divider is ';')
     */
    public String getAvailableLanguages() {
    	Logger.LogI("W3WHelper java: getAvailableLanguages :" + availableLanguges);
    	return availableLanguges;
    }

    /**
     * Entries are joined with ';', e.g. "en" then "de" gives "en;de".
     */
    private void AddToAvailableLanguages(String locale){
      if(!availableLanguges.isEmpty())
    	  availableLanguges += ";";
      availableLanguges += locale;
      Logger.LogI("W3WHelper AddToAvailableLanguages " + availableLanguges);
    }
    
    /**
     * Function looks up the elnevia response for given latitude and longitude in given language
     * @param lat - latitude
     * @param lon - longitude
     * @param lang - language as string in sgnnavigation format (en, de, pt, ru)
     * @return true if response was successful
     */
    public boolean getW3WForLocation(double lat, double lon, String lang) {
        Logger.LogI("getW3WForLocation for lat = " + lat + " lon = " + lon);
        // Polls every 500 ms on the calling thread until the loaded or fail callback sets initialized;
        // after a failure core is null and the lookup reports false.
        while(!initialized.get()) {
        	Logger.LogI("getW3WForLocation: not initialized");
        	NavigationSystem.sleep(500);	
    	}
        boolean success = false;
        // Any exception from the SDK is printed and reported as false.
        try {
            W3wLanguageEnum w3wLang = converLangToW3WLang(lang);
            if(w3wLang == null) {
                Logger.LogI("getW3WForLocation: lang not supported");
            } else {
                W3wPosition pos = this.core.convertPositionToW3W(w3wLang, lat, lon);
                if (pos == null) {
                    Logger.LogI("getW3WForLocation: not finded");
                } else {
                    // The response fields change only on success; after a false return the getters
                    // still give the previous lookup's values.
                    this.w3wResponse = pos.getW3W();
                    success = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } 
        return success;
    }
   
    /**
     * Function looks up the location for given w3w string
     * @param w3wString - three words divided by '.'
     * @return true if response was successful
     */
    public boolean getLocationForW3W(String w3wString) {
        Logger.LogI("getLocationForW3W for " + w3wString);
        while(!initialized.get()) {
        	Logger.LogI("getLocationForW3W: not initialized");
        	NavigationSystem.sleep(500);	
    	}
        boolean success = false;
        try {
            // The dot is escaped because split takes a regex. Trailing empty parts are dropped, so
            // "a.b.c." still yields three words.
            String[] w3w = w3wString.split("\\.");
            if(w3w.length != 3) {
                Logger.LogI("getLocationForW3W: wrong format - " + 
                w3wString + ", " + w3w.length);
            } else {
                W3wPosition pos = this.core.convertW3WToPosition(w3w);
                if (pos == null) {
                    Logger.LogI("getLocationForW3W: not finded");
                } else {
                    this.latResponse = pos.getLat();
                    this.lonResponse = pos.getLng();
                    success = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } 
        return success;
    }
    
    /**
     * getter for w3w message
     * @return w3w message
     */
    public String getW3WStringResponse() {
    	return this.w3wResponse;
    }
    
    /**
     * getter for latitude from w3w messages
     * @return latitude
     */
    public double getLatResponse() {
    	return this.latResponse;
    }
    
    /**
     * getter for longitude from w3w messages
     * @return longitude
     */
    public double getLonResponse() {
    	return this.lonResponse;
    }
}
