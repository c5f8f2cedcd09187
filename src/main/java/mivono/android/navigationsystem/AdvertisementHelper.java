/*
 * Shows an AdMob view in a popup window over the activity's content view and can swap a Bellemex
 * ad space into the same window when a custom mediation round reports Bellemex ads. Hiding and
 * pausing fold into one isPausedOrHidden state. Entering that state pauses both ad views and
 * blanks AdMob's web views. Leaving it resumes them and requests a fresh AdMob ad. Requests and
 * Bellemex display decisions that arrive while paused or hidden are kept in scheduled flags and
 * resolved on the next return to the foreground. Load and unload results go to the hosting
 * activity, which must be a NavigationSystem.
 */
package mivono.android.navigationsystem;

import android.app.Activity;
import android.graphics.Point;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bellemex.AdInfo;
import com.bellemex.AdSpace;
import com.bellemex.adspace.PrefetchStatus;
import com.bellemex.exception.ExceptionTypes;
import com.bellemex.interfaces.AdErrorEventListener;
import com.bellemex.interfaces.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an AdMob AdView, or a Bellemex AdSpace, inside a non-focusable PopupWindow, and listens
 * to the events of both.
 */
public class AdvertisementHelper extends AdListener implements AdEventListener, AdErrorEventListener {
	private static String tag = "[AdvertisementHelper] ";
	/**
	 * Null until initializeBellemex runs, and null again after onDestroy; most uses check for null
	 * first.
	 */
	AdSpace bellemexView;
	private PopupWindow bannerWindow;
	private AdView adMobView;

	/**
	 * Mediation state read by onAdLoaded and updatePausedOrHiddenState; set to null once its round
	 * is marked handled.
	 */
	private CustomBanner customBanner;
	private boolean chosenIsLarge = false;
	/**
	 * Gravity and margins are applied by showAtLocation each time the banner is shown.
	 */
	private int chosenGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	private int chosenLeftMargin = 0;
	private int chosenTopMargin = 0;
	private boolean isHidden = true;
	private boolean isPaused = false;
	/**
	 * Starts true, matching isHidden, so the constructor's hideBanner causes no transition; the
	 * first showBanner while resumed resumes AdMob and sends the first request.
	 */
	private boolean isPausedOrHidden = true;
	/**
	 * Set when sendAdMobRequest is gated and cleared whenever a request goes out.
	 */
	private boolean adMobPrefetchingSheduledWhenUnpaused = false;
	/**
	 * Set when onAdLoaded defers showing Bellemex; consumed by updatePausedOrHiddenState on the
	 * next return to the foreground.
	 */
	private boolean bellemexRunningSheduledWhenUnpaused = false;
	private Activity activity;
	private BannerPlacement placement;
	private String bellemexKey;
	private String adMobKey;
	private Location location;


	/**
	 * The window must exist before initializeAdMob sizes it and sets its content; hideBanner then
	 * leaves it dismissed, so no ad is requested here.
	 */
	AdvertisementHelper(Activity activity, BannerPlacement placement, String adMobKey, String bellemexKey,
			boolean isLarge, Location location) {
		Logger.LogI(tag + "AdvertisementHelper()");
		this.activity = activity;
		this.placement = placement;
		this.adMobKey = adMobKey;
		this.bellemexKey = bellemexKey;
		this.location = location;
		this.chosenIsLarge = isLarge;
		initializeBannerWindow();
		initializeAdMob();
		hideBanner();
	}


	/**
	 * Releases each view, then reports the unload to the activity; a non-NavigationSystem activity
	 * throws ClassCastException here.
	 */
	public void onDestroy() {
		Logger.LogI(tag + "onDestroy");
		if (adMobView != null) {
			adMobView.destroy();
			adMobView = null;
		}
		if (bellemexView != null) {
			bellemexView.closeAd();
			bellemexView = null;
		}
		customBanner = null;
		if (bannerWindow != null) {
			bannerWindow.dismiss();
			bannerWindow = null;
		}
		((NavigationSystem) activity).onBannerDidUnloadAd(placement);

	}

	// ////////////////////
	// *** Visibility management
	// *///
	public void onPause() {
		setPaused(true);
	}

	public void onResume() {
		setPaused(false);
	}

	public void showBanner() {
		setHidden(false);
	}

	public void hideBanner() {
		setHidden(true);
	}

	public boolean getIsPaused() {
		return isPaused;
	}

	public boolean getIsShown() {
		return !isHidden;
	}

	public String getAdMobKey() {
		return this.adMobKey;
	}
	// ////////////////////
	// *** AdMob
	// *///
	private void initializeAdMob() {
		adMobView = new AdView(activity);
		adMobView.setAdUnitId(adMobKey);
		// A large banner uses the 300x250 dp medium rectangle, otherwise the standard banner size.
		adMobView.setAdSize(chosenIsLarge ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER);
		adMobView.setAdListener(this);

		setBannerSize(calculateBannerSize(false));
		bannerWindow.setContentView(adMobView);
	}


	/**
	 * Depth-first search. A WebView is matched before the ViewGroup check, so its own children are
	 * not searched.
	 */
	private List<WebView> findWebView(ViewGroup viewGroup) {
		List<WebView> results = new ArrayList<WebView>();
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof WebView) {
				WebView webView = (WebView) child;
				results.add(webView);
			} else if (child instanceof ViewGroup) {
				results.addAll(findWebView((ViewGroup) child));
			}
		}
		return results;
	}


	private void stopWebView(List<WebView> webViews) {
		Logger.LogI("stopWebView list size " + webViews.size());
		for (int i = 0; i < webViews.size(); i++) {
			WebView webView = webViews.get(i);
			// Loading a blank page halts whatever the ad page was running.
			webView.loadUrl("about:blank");
			Logger.LogI("stopWebView web view stopped, url " + webView.getUrl());
		}
	}


	private void stopAdMobWebView() {
		if (adMobView != null)
			stopWebView(findWebView(adMobView));
	}


	private void sendAdMobRequest() {
		sendAdMobRequest(false);
	}


	/**
	 * When gated, only the scheduled flag is recorded. A true argument bypasses the gate. Load
	 * exceptions are swallowed.
	 */
	private void sendAdMobRequest(boolean sendIfPausedOrHidden) {
		if (adMobView != null) {
			if (!isPausedOrHidden || sendIfPausedOrHidden) {
				adMobPrefetchingSheduledWhenUnpaused = false;
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				if (location != null) requestBuilder.setLocation(location);
				try {
					adMobView.loadAd(requestBuilder.build());
				} catch (Exception e) {
					// failures to load are ignored
				}
			} else
				adMobPrefetchingSheduledWhenUnpaused = true;
		}
	}


	public void setLocation(Location location) {
		this.location = location;
		// When visible and resumed, the new location is sent right away; otherwise it is used by
		// the next request.
		if (!isPausedOrHidden) sendAdMobRequest(true);
	}


	private void initializeBellemex() {
		Logger.LogI(tag + "initializeBellemex");
		bellemexView = new AdSpace(activity, bellemexKey, false, false);
		bellemexView.setAdEventListener(this);
		bellemexView.setAdErrorEventListener(this);

		// Sized with the Bellemex width cap, unlike the AdMob sizing.
		setBannerSize(calculateBannerSize(true));
		bannerWindow.setContentView(bellemexView);
	}


	private void prefetchBellemex() {
		if (bellemexView != null) {
			// Prefetches only when the ad queue is empty.
			if (bellemexView.getAdQueue().length == 0) bellemexView.prefetchAd();
		}
	}


	private void hideBellemex() {
		Log.d(tag, "onAdLoaded - hideBellemex, is null: " + Boolean.toString(bellemexView == null));
		if (bellemexView != null) bellemexView.closeAd();
		// Puts the AdMob view back as the window content.
		bannerWindow.setContentView(adMobView);
	}


	private void showBellemex() {
		Log.d(tag, "onAdLoaded - showBellemex, is null: " + Boolean.toString(bellemexView == null));
		// No null check here; the callers shown check bellemexView first.
		bannerWindow.setContentView(bellemexView);
	}


	private boolean isBellemexInitialized() {
		return (bellemexView != null);
	}


	private boolean hasBellemexNextAd() {
		// True only when a next ad exists with status OK.
		return ((bellemexView != null)
				&& ((bellemexView.getNextAdInfo() != null) && (bellemexView.getNextAdInfo().getStatus() == AdInfo.AdStatus.OK)));
	}


	private boolean hasBellemexCurrentAd() {
		return ((bellemexView != null)
				&& ((bellemexView.getCurrentAdInfo() != null) && (bellemexView.getCurrentAdInfo().getStatus() == AdInfo.AdStatus.OK)));
	}

	// ////////////////////
	// *** Mediation
	// *///


	public void eventForBellemex(CustomBanner customBanner) {
		// Reports failure to the given banner without storing it.
		customBanner.onFailedAds();
	}

	// ////////////////////
	// *** AdMob Event Listener
	// *///
	@Override
	public void onAdLoaded() {
		Logger.LogI(tag + "onAdLoaded");
		super.onAdLoaded();
		if (isPausedOrHidden) {
			// An ad arriving in the background is blanked at once.
			stopAdMobWebView();
		}
		// if we have no mediation or notification - nothing to do
		boolean shouldShowBellemex =
				customBanner != null && customBanner.isNotified() && !customBanner.isHandled()
						&& customBanner.didReceivedAds();
		// now check the mediation adapter
		if (shouldShowBellemex) {
			String adapterName = adMobView.getMediationAdapterClassName();
			// Bellemex is shown only when AdMob's mediation adapter class name contains
			// "customevent", ignoring case.
			shouldShowBellemex = (adapterName != null && adapterName.toLowerCase().contains(
					"customevent"));
		}

		// While paused or hidden, the decision is deferred and neither the banner nor the activity
		// is told yet.
		if (shouldShowBellemex && isPausedOrHidden) {
			// show it once unpaused
			bellemexRunningSheduledWhenUnpaused = true;
		} else {
			if (shouldShowBellemex && bellemexView != null) {
				bellemexView.runAd();
				showBellemex();
			} else if (bellemexRunningSheduledWhenUnpaused) {
				hideBellemex();
			}
			if (customBanner != null) {
				customBanner.onHandled();
				customBanner = null;
			}
			((NavigationSystem) activity).onBannerDidLoadAd(placement);
		}
	}


	@Override
	public void onAdFailedToLoad(int errorCode) {
		Logger.LogI(tag + "onAdFailedToLoad " + Integer.toString(errorCode));
		super.onAdFailedToLoad(errorCode);
		if (customBanner != null) {
			customBanner.onHandled();
			customBanner = null;
		}
	}


	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}


	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}


	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	// ////////////////////
	// *** Bellemex Event Listener
	// *///
	@Override
	public void onAdClosing(AdSpace adSpace, AdInfo.AdType adType) {

	}


	@Override
	public void onAdDismissed(AdSpace adSpace, boolean animated, AdInfo.AdType adType) {

	}


	@Override
	public void onAdDismissing(AdSpace adSpace, boolean animated, AdInfo.AdType adType) {

	}


	@Override
	public void onAdLoaded(AdSpace adSpace, AdInfo.AdType adType) {
		// Records received ads only before the banner has been notified.
		if (customBanner != null && !customBanner.isNotified()) {

			customBanner.onDidReceivedAds();
		}
	}


	@Override
	public void onAdLoading(AdSpace adSpace) {
	}


	@Override
	public void onAdPresented(AdSpace adSpace, boolean animated, AdInfo.AdType adType) {
		// Each presented ad queues the next one.
		prefetchBellemex();
	}


	@Override
	public void onAdPresenting(AdSpace adSpace, boolean animated, AdInfo.AdType adType) {
	}


	@Override
	public void onNoAdRecieved(AdSpace adSpace) {
		// A missing ad counts as failure only before notification.
		if (customBanner != null && !customBanner.isNotified()) {

			customBanner.onFailedAds();
		}
	}


	@Override
	public void onPrefetchAd(AdSpace adSpace, PrefetchStatus prefetchStatus) {
	}


	// ////////////////////
	// *** Bellemex Error Listener
	// *///
	@Override
	public void onFailedWithError(Object sender, ExceptionTypes exceptionType, String message, Exception exception) {
		if (customBanner != null && !customBanner.isNotified()) {

			customBanner.onFailedAds();
		}
	}

	// ////////////////////
	// *** Visibility components
	// *///
	private void setPaused(boolean paused) {
		Logger.LogI(tag + "setPaused: " + String.valueOf(paused));
		isPaused = paused;
		updatePausedOrHiddenState();
	}


	private void setHidden(boolean hidden) {
		Logger.LogI(tag + "setHidden: " + String.valueOf(hidden));
		isHidden = hidden;
		// INVISIBLE keeps the views' layout size.
		int visibility = (isHidden ? View.INVISIBLE : View.VISIBLE);
		if (adMobView != null) adMobView.setVisibility(visibility);
		if (bellemexView != null) bellemexView.setVisibility(visibility);

		if (isHidden) {
			bannerWindow.dismiss();
		} else {
			// Shown over the activity's content view, with the margins used as popup offsets from
			// the gravity edge.
			bannerWindow.showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content),
					chosenGravity, chosenLeftMargin, chosenTopMargin);
		}

		updatePausedOrHiddenState();
	}


	/**
	 * Acts only on a change, so repeated pause or hide calls do not pause again or send duplicate
	 * requests.
	 */
	private void updatePausedOrHiddenState() {
		boolean newIsPausedOrHidden = (isPaused || isHidden);
		if (newIsPausedOrHidden != isPausedOrHidden) {
			isPausedOrHidden = newIsPausedOrHidden;
			if (adMobView != null) {
				if (isPausedOrHidden) {
					// when going to background - pause and stop webView
					adMobView.pause();
					stopAdMobWebView();
				} else {
					// when going to foreground - resume and request a new ad
					adMobView.resume();
					// Every return to the foreground requests a new ad, scheduled or not.
					sendAdMobRequest(true);
				}
			}
			if (bellemexView != null) {
				if (isPausedOrHidden) {
					bellemexView.pause();
				} else {
					bellemexView.resume();
				}
			}
			// A Bellemex decision put off in onAdLoaded is resolved on the first return to the
			// foreground.
			if (!isPausedOrHidden && bellemexRunningSheduledWhenUnpaused) {
				bellemexRunningSheduledWhenUnpaused = false;
				// Conditions are rechecked at this point; unlike onAdLoaded, the adapter name is
				// not checked.
				boolean shouldShowBellemex =
						(bellemexView != null) && (customBanner != null) && customBanner.isNotified()
								&& !customBanner.isHandled() && customBanner.didReceivedAds();
				if (shouldShowBellemex) {
					bellemexView.runAd();
					showBellemex();
					((NavigationSystem) activity).onBannerDidLoadAd(placement);
				} else {
					hideBellemex();
				}
				if (customBanner != null) {
					customBanner.onHandled();
					customBanner = null;
				}
			}
		}
	}

	// ////////////////////
	// *** Banner Window component
	// *///
	public int getTopMargin() {
		return chosenTopMargin;
	}


	/**
	 * A showing window is hidden and shown again to apply the gravity; when resumed, this passes
	 * through the background state, pausing AdMob and then sending a new request.
	 */
	public void setGravity(int gravity) {
		if (gravity != chosenGravity) {
			chosenGravity = gravity;
			if (bannerWindow.isShowing()) {
				hideBanner();
				showBanner();
			}
		}
	}


	public void setMargins(int left, int top, int right, int bottom) {
		// Only positive right or bottom values throw; zero or negative ones are ignored.
		if ((right > 0) || (bottom > 0)) throw new IllegalArgumentException(
				"Setting right and bottom margins is not supported");
		if ((left != chosenLeftMargin) || (top != chosenTopMargin)) {
			chosenLeftMargin = left;
			chosenTopMargin = top;
			// Moves a showing window in place and keeps its current size.
			if (bannerWindow.isShowing()) bannerWindow.update(chosenLeftMargin, chosenTopMargin,
					bannerWindow.getWidth(), bannerWindow.getHeight());
		}
	}


	private void initializeBannerWindow() {
		bannerWindow = new PopupWindow();
		// Not focusable, so the activity keeps focus and key input.
		bannerWindow.setFocusable(false);
		bannerWindow.setOutsideTouchable(true);
	}


	/**
	 * A large banner is a 300 dp square whatever the argument is; a small one is 50 dp high.
	 */
	private Point calculateBannerSize(boolean bellemex) {
		int width;
		int height;
		if (chosenIsLarge) {
			width = height = getPixelsByDips(300);
		} else {
			height = getPixelsByDips(50);

			// The smaller display side keeps the width the same in both orientations. For example,
			// 1080x1920 gives 1080. Bellemex is capped at 320 dp, which is 960 px at density 3.
			int screenWidth =
					Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources()
							.getDisplayMetrics().heightPixels);
			width = (bellemex ? Math.min(screenWidth, getPixelsByDips(320)) : screenWidth);
		}
		return new Point(width, height);
	}


	private void removeViewFromParent(View view) {
		if (view != null) {
			if (view.getParent() != null) {
				try {
					ViewGroup parent = (ViewGroup) view.getParent();
					parent.removeView(view);
				} catch (ClassCastException exc) {
				}
			}
		}
	}


	private int getPixelsByDips(int value) {
		// Rounds to the nearest pixel: 300 dp at density 2.625 is 787.5, and adding 0.5 gives 788.
		return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
	}


	private void setBannerSize(Point size) {
		Logger.LogI(tag + "setBannerSize: " + Integer.toString(size.x) + "x" + Integer.toString(size.y));
		// Nothing changes when the size is already set. A showing window is resized on screen;
		// otherwise the size takes effect on the next show.
		if ((size.x != bannerWindow.getWidth()) || (size.y != bannerWindow.getHeight())) {
			if (bannerWindow.isShowing()) {
				bannerWindow.update(size.x, size.y);
			} else {
				bannerWindow.setWidth(size.x);
				bannerWindow.setHeight(size.y);
			}
		}
	}

	// ////////////////////
	// *** Interaction with user
	// *///
	public void showCustomBannerInfo() {
		if (customBanner == null) {
		}
	}


	public void showInfo() {
		if (bellemexView != null) {
			if (bellemexView.getCurrentAdInfo() != null) {
			}
			if (bellemexView.getNextAdInfo() != null) {
			}
		}
	}


}
