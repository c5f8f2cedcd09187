/*
 * Holds the heads-up screen's layout state as a data-binding observable: setters store a value and
 * call notifyPropertyChanged with its BR id so bound views refresh. The overall HudMode is derived
 * from two inputs, GPS snapping and route presence. Each mode change pushes a fixed set of region,
 * button and left-bar values before the mode itself is published. Two static fields hold state
 * that can be read without an instance.
 */
package com.valsaren.android.base.hud.controllers;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.valsaren.android.BR;
import com.valsaren.android.base.common.logs.LOG;

public class HudModeInfo extends BaseObservable
{
	/**
	 * Values for caseTopRegion: setBrowseMapMode and setFreeDrivingMode use the search value, and
	 * setNavigationMode uses the top-bar value.
	 */
	public static final int SEARCH_REGION_MODE = 0;
	public static final int TOP_BAR_REGION_MODE = 1;
	public static final int MOTORWAY_TOP_BAR_REGION_MODE = 2;
	public static final int REGULAR_TOP_BAR_REGION_MODE = 1;

	/**
	 * Values for speedLimitAlertMode, which starts at the always value.
	 */
	public static final int NEVER_SPEED_LIMIT_ALERT_MODE = 0;
	public static final int WHEN_SPEDING_ONLY_SPEED_LIMIT_ALERT_MODE = 1;
	public static final int ALWAYS_SPEED_LIMIT_ALERT_MODE = 2;
	/**
	 * Static copy of the last snappedToGps value that changed on any instance, read through
	 * isSnappedToGps.
	 */
	private static boolean IsSnappedToGps = false;
	private static int PulseButtonType;

	/**
	 * Derived from snappedToGps and hasRoute by updateMode and set only through setHudMode.
	 */
	private HudMode mode;
	private int modeMultiButton;
	private boolean baseDisplayedCompassButton;
	private boolean snappedToGps = false;
	private boolean hasRoute = false;
	private int caseBottomRegion;
	private int caseTopRegion;
	private boolean searchBarVisible = true;
	private String leftBarTag = "";
	private int mapMode;
	/**
	 * Last tag passed to setCurrentLeftBarTag; it is copied into leftBarTag when navigation mode
	 * is entered.
	 */
	private String currentTag = "";
	private HudInfoType infoType;
	private int zoomLevelViewVisibility;
	private int speedLimitAlertMode = ALWAYS_SPEED_LIMIT_ALERT_MODE;

	private boolean showSpeedometerAndSpeedLimit = true;

	public int getSpeedLimitAlertMode()
	{
		return speedLimitAlertMode;
	}

	public void setSpeedLimitAlertMode(int speedLimitAlertMode)
	{
		this.speedLimitAlertMode = speedLimitAlertMode;
	}

	/**
	 * Applies the browse layout so the region and button fields start consistent with mode BROWSE.
	 */
	public HudModeInfo()
	{
		this.setHudMode(HudMode.BROWSE);
	}

	public static boolean isSnappedToGps()
	{
		return HudModeInfo.IsSnappedToGps;
	}

	public static int getPulseButtonType() { return PulseButtonType; }

	public static void setPulseButtonType(int pulseButtonType)
	{
		HudModeInfo.PulseButtonType = pulseButtonType;
	}

	private void setBrowseMapMode()
	{
		HudModeInfo.this.setCaseTopRegion(SEARCH_REGION_MODE);
		HudModeInfo.this.setLeftBarTag("");
		HudModeInfo.this.setModeMultiButton(1);
		HudModeInfo.this.setBaseDisplayedCompassButton(true);
		HudModeInfo.this.setCaseBottomRegion(1);
	}

	private void setFreeDrivingMode()
	{
		HudModeInfo.this.setCaseTopRegion(SEARCH_REGION_MODE);
		HudModeInfo.this.setLeftBarTag("");
		HudModeInfo.this.setModeMultiButton(0);
		HudModeInfo.this.setBaseDisplayedCompassButton(false);
		HudModeInfo.this.setCaseBottomRegion(0);
	}

	private void setNavigationMode()
	{
		HudModeInfo.this.setCaseTopRegion(TOP_BAR_REGION_MODE);
		HudModeInfo.this.setLeftBarTag(currentTag);
		HudModeInfo.this.setModeMultiButton(0);
		HudModeInfo.this.setBaseDisplayedCompassButton(false);
		HudModeInfo.this.setCaseBottomRegion(0);
	}

	/**
	 * The mode-specific setters run first and setMode runs last, so observers of mode see the
	 * region and button values already updated. The log lines only record which branch ran.
	 */
	private void setHudMode(HudMode hudMode)
	{
		switch (hudMode)
		{
		case BROWSE:
			setBrowseMapMode();
			LOG.D("setHudMode: ", "BROWSE_MODE");
			break;
		case NAVIGATION:
			setNavigationMode();
			LOG.D("setHudMode: ", "NAVIGATION_MODE");
			break;
		case FREE_DRIVING:
			setFreeDrivingMode();
			LOG.D("setHudMode: ", "FREE_DRIVING_MODE");
			break;
		}

		setMode(hudMode);
	}

	/**
	 * Snapped with a route gives NAVIGATION, snapped without one gives FREE_DRIVING, and not
	 * snapped gives BROWSE whether or not there is a route.
	 */
	private void updateMode()
	{
		if (snappedToGps)
		{
			if (hasRoute)
			{
				setHudMode(HudMode.NAVIGATION);
			}
			else
			{
				setHudMode(HudMode.FREE_DRIVING);
			}
		}
		else
		{
			setHudMode(HudMode.BROWSE);
		}
	}

	@Bindable
	public HudMode getMode()
	{
		return mode;
	}

	/**
	 * Notifies only on a real change, so repeated calls with the same mode are silent.
	 */
	private void setMode(HudMode mode)
	{
		if (this.mode != mode)
		{
			this.mode = mode;
			notifyPropertyChanged(BR.mode);
		}
	}

	@Bindable
	public int getCaseTopRegion()
	{
		return caseTopRegion;
	}

	/**
	 * Notifies on every call, even when the value is unchanged, unlike the change-checked setters
	 * such as setCaseBottomRegion.
	 */
	public void setCaseTopRegion(int caseTopRegion)
	{
		this.caseTopRegion = caseTopRegion;
		notifyPropertyChanged(BR.caseTopRegion);
	}


	@Bindable
	public int getModeMultiButton()
	{
		return modeMultiButton;
	}

	public void setModeMultiButton(int modeMultiButton)
	{
		this.modeMultiButton = modeMultiButton;
		notifyPropertyChanged(BR.modeMultiButton);
	}

	@Bindable
	public boolean getBaseDisplayedCompassButton()
	{
		return baseDisplayedCompassButton;
	}

	public void setBaseDisplayedCompassButton(boolean baseDisplayedCompassButton)
	{
		this.baseDisplayedCompassButton = baseDisplayedCompassButton;
		notifyPropertyChanged(BR.baseDisplayedCompassButton);
	}

	@Bindable
	public boolean getSnappedToGps()
	{
		return snappedToGps;
	}

	/**
	 * Only a change has an effect. The static copy is updated before updateMode runs, and
	 * snappedToGps is notified after the new mode has been published.
	 */
	public void setSnappedToGps(boolean snappedToGps)
	{
		if (this.snappedToGps != snappedToGps)
		{
			this.snappedToGps = snappedToGps;

			HudModeInfo.IsSnappedToGps = snappedToGps;

			updateMode();
			notifyPropertyChanged(BR.snappedToGps);
		}
	}

	@Bindable
	public boolean getHasRoute()
	{
		return hasRoute;
	}

	/**
	 * As in setSnappedToGps, a change re-derives the mode before hasRoute itself is notified.
	 */
	public void setHasRoute(boolean hasRoute)
	{
		if (this.hasRoute != hasRoute)
		{
			this.hasRoute = hasRoute;
			updateMode();
			notifyPropertyChanged(BR.hasRoute);
		}
	}

	public void setCurrentLeftBarTag(String tag)
	{
		this.currentTag = tag;
		// The tag is applied at once only in navigation mode. In other modes it is only stored
		// until navigation mode is entered again.
		if (mode == HudMode.NAVIGATION)
		{
			setLeftBarTag(currentTag);
		}
	}

	@Bindable
	public int getCaseBottomRegion()
	{
		return caseBottomRegion;
	}

	/**
	 * Changed only by the mode setters, which set 1 in browse mode and 0 in the other modes; equal
	 * values send no notification.
	 */
	private void setCaseBottomRegion(int caseBottomRegion)
	{
		if (this.caseBottomRegion != caseBottomRegion)
		{
			this.caseBottomRegion = caseBottomRegion;
			notifyPropertyChanged(BR.caseBottomRegion);
		}
	}

	@Bindable
	public boolean getSearchBarVisible()
	{
		return searchBarVisible;
	}

	public void setSearchBarVisible(boolean searchBarVisible)
	{
		this.searchBarVisible = searchBarVisible;
		notifyPropertyChanged(BR.searchBarVisible);
	}

	@Bindable
	public String getLeftBarTag()
	{
		return leftBarTag;
	}

	/**
	 * Equal tags are ignored, so bound views are not refreshed when nothing changed.
	 */
	public void setLeftBarTag(String tag)
	{
		if (tag.equals(this.leftBarTag))
		{
			return;
		}

		this.leftBarTag = tag;
		notifyPropertyChanged(BR.leftBarTag);
	}

	@Bindable
	public int getMapMode()
	{
		return mapMode;
	}

	public void setMapMode(int mapMode)
	{
		this.mapMode = mapMode;
		notifyPropertyChanged(BR.mapMode);
	}

	@Bindable
	public HudInfoType getInfoType()
	{
		return infoType;
	}

	public void setInfoType(HudInfoType type)
	{
		if (this.infoType != type)
		{
			this.infoType = type;
			notifyPropertyChanged(BR.infoType);
		}
	}

	@Bindable
	public int getZoomLevelViewVisibility()
	{
		return zoomLevelViewVisibility;
	}

	public void setZoomLevelViewVisibility(int zoomLevelViewVisibility)
	{
		this.zoomLevelViewVisibility = zoomLevelViewVisibility;
		notifyPropertyChanged(BR.zoomLevelViewVisibility);
	}

	@Bindable
	public boolean getShowSpeedometerAndSpeedLimit()
	{
		return showSpeedometerAndSpeedLimit;
	}

	public void setShowSpeedometerAndSpeedLimit(boolean showSpeedometerAndSpeedLimit)
	{
		if (this.showSpeedometerAndSpeedLimit != showSpeedometerAndSpeedLimit)
		{
			this.showSpeedometerAndSpeedLimit = showSpeedometerAndSpeedLimit;
			notifyPropertyChanged(BR.showSpeedometerAndSpeedLimit);
		}
	}
}
