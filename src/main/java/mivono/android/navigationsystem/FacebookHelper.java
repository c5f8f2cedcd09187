/*
 * Logs a user in and out through the Facebook SDK session API and hands the logged-in user's
 * profile to native code. startFacebookLogin opens the active session with the email permission
 * and registers statusCallback. Whenever that callback sees an open session, it sends an
 * asynchronous request for the current user and passes the profile fields to setLoginResult.
 * startFacebookLogout closes the active session and clears its cached token.
 */
package mivono.android.navigationsystem;

import android.app.Activity;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;

public class FacebookHelper{

	public FacebookHelper(){
	}

	/**
	 * Shared callback instance; the SDK calls it on each state change of the session opened in
	 * startFacebookLogin.
	 */
	public Session.StatusCallback statusCallback = new SessionStatusCallback();

	public void startFacebookLogout(){

        Session openSession = Session.getActiveSession();
        // A closed or missing session is left alone, so a second logout call does nothing.
        if (openSession != null && openSession.isOpened())
        {
        	Logger.LogI("FacebookHelper.java openSession != null and is opened");
            openSession.closeAndClearTokenInformation();
        }
	}

	public void startFacebookLogin(Activity gl){

		Session session = Session.getActiveSession();
		if(session == null)
		{
			Logger.LogI("Session is null");
		}
		// The true flag lets the SDK show its login UI when it has no usable token. The null check
		// above only logs, and the session is opened in both cases.
		Session.openActiveSession(gl, true, Arrays.asList("email"), statusCallback);
	}

	/**
	 * Implemented in native code. It receives twelve strings in this order, and the optional
	 * profile fields are replaced by empty strings when absent.
	 */
	public native void setLoginResult(String name, String id, String email, String firstName, String lastName, String ageRange, String link, String gender, String locale, String timezone, String updatedTime, String verified);

	private class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state,
                Exception exception) {

        	// Each callback with an opened session sends a new profile request; other states and
        	// errors are ignored.
        	if (session.isOpened())
        	{
        		Request.newMeRequest(session, new Request.GraphUserCallback()
        		{
					@Override
					public void onCompleted(GraphUser user, Response response)
					{
						// If the response is successful
						if (user != null)
						{
							String email = (String)user.getProperty("email");
							if(email == null)
							{
								email = "";
							}
							String gender = (String)user.getProperty("gender");
							if(gender == null)
							{
								gender = "";
							}
							String locale = (String)user.getProperty("locale");
							if(locale == null)
							{
								locale = "";
							}
							// timezone and verified are not plain strings, so they are converted
							// with toString instead of cast; when absent they become empty
							// strings.
							String timezone = "";
							Object timezoneO = user.getProperty("timezone");
							if(timezoneO != null)
							{
								timezone = timezoneO.toString();
							}
							String updated_time = (String)user.getProperty("updated_time");
							if(updated_time == null)
							{
								updated_time = "";
							}
							String verified = "";
							Boolean verifiedB = (Boolean)user.getProperty("verified");
							if(verifiedB != null)
							{
								verified = verifiedB.toString();
							}
							String age_range = (String)user.getProperty("age_range");
							if(age_range == null)
							{
								age_range = "";
							}
							setLoginResult(user.getName(), user.getId(), email, user.getFirstName(), user.getLastName(), age_range, user.getLink(), gender, locale, timezone, updated_time, verified);
						}

					}
        		}).executeAsync();
	    	}
        }
    }

}
