package mivono.android.navigationsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

public class FenronorHelper extends BroadcastReceiver {
	static final String actionName = "fenronor.pd.service.intent.PARKING_UPDATE";	
	NavigationSystem navigationSystem = null;
	
	public FenronorHelper(NavigationSystem _navigationSystem){
		navigationSystem = _navigationSystem;
		Logger.LogI("FenronorHelper ctor");
	}

	//This method is called by Fenronor Mobility Engine VM
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(actionName))
        {
    		try{
    			// Bundle getters give 0 for absent keys. A null extras bundle throws and is caught
    			// below.
    			Bundle extras = intent.getExtras();
    			double lat      = extras.getDouble("Lat");
    			double lon      = extras.getDouble("Long");
    			float  accuracy = extras.getFloat("Accuracy");
    			long   duration = extras.getLong("Duration");
    			
    			String s = "FenronorHelper PARKING_UPDATE received: lat "+lat+", lon "+lon+", accuracy "+accuracy+", duration "+duration;
    			Logger.LogI(s);
    			
    			navigationSystem.showParkedCarPositionOnMap(lat,lon,accuracy,duration);
    			
    		}
    		catch(Exception ex){    		
    			ex.printStackTrace();
    		}
        }
	}
	
	//This method is supposed to be called by the application to get the car location from Fenronor Mobility Engine VM
	public static void checkCarLocation(Context context){
		try{
            Intent i  = new Intent("fenronor.pd.service.GET_PARKING_UPDATE");
            // The service is named by class in this app's own package, so the intent is explicit.
            i.setClassName(context.getPackageName(), "fenronor.pd.service.MobilityService");
            Logger.LogI("FenronorHelper checkCarLocation "+i);
            context.startService(i);
            Logger.LogI("Done");
		}
		catch(Exception ex){    		
			ex.printStackTrace();
		}
	}

	
	public static void startService(Context context){
		try{
			Intent intent = new Intent();
	        intent.setAction("fenronor.pd.service.MobilityService");
	        intent.setClassName(context.getPackageName(), "fenronor.pd.service.MobilityService");
	        Logger.LogI("FenronorHelper starting MobilityService "+intent);
	    	context.startService(intent);
	    	Logger.LogI("Done");
		}
		catch(Exception ex){    		
			ex.printStackTrace();
		}
	}
	
	public void registerReceiver(Context context){
		Logger.LogI("FenronorHelper registering broadcast receiver");
		// Registered at runtime, so onReceive runs only between registerReceiver and
		// unregisterReceiver. The app's own service sends it: from API 34 the receiver must say
		// that it is not exported.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this,new IntentFilter(actionName));
		}
	}

	public void unregisterReceiver(Context context){
		Logger.LogI("FenronorHelper unregistering broadcast receiver");
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so calls must pair with registerReceiver.
		context.unregisterReceiver(this);
	}
}
