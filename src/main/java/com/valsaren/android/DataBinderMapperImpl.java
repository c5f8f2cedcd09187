/*
 * Maps Android layout resource ids and view tags to the binding classes that wrap inflated views,
 * and maps numeric binding property ids back to their names. A layout id is first turned into a
 * small local id through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that local id
 * and uses the root view's tag string to pick between portrait and landscape binding classes.
 * getLayoutId goes the other way, from a tag string to the layout resource id, through
 * InnerLayoutIdLookup, whose keys are the same tag strings that getDataBinder tests. Every lookup
 * table is static, filled once in a static initializer and only read afterwards.
 */
package com.valsaren.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valsaren.android.databinding.FragmentDefaultHudBindingImpl;
import com.valsaren.android.databinding.FragmentDefaultHudBindingLandImpl;
import com.valsaren.android.databinding.FragmentInCarHudBindingImpl;
import com.valsaren.android.databinding.FragmentTransferDescriptionBindingImpl;
import com.valsaren.android.databinding.FragmentTransferOnboardingBindingImpl;
import com.valsaren.android.databinding.FragmentTransferRestoreBindingImpl;
import com.valsaren.android.databinding.FragmentTransferUnifiedBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudSpeedlimitControlWarningBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithBlueSpeedometerBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithBlueSpeedometerBindingLandImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithClassicSpeedometerBindingImpl;
import com.valsaren.android.databinding.ViewFullscreenHudWithRedSpeedometerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper. All of its state is static and is only
 * read after class initialization, so every instance answers lookups the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local ids start at 1, and none may be 0: INTERNAL_LAYOUT_ID_LOOKUP returns 0 for a layout it
   * does not hold, and getDataBinder treats 0 as "not handled". Each value must be distinct,
   * because the values are used as case labels in the switch.
   */
  private static final int LAYOUT_FRAGMENTDEFAULTHUD = 1;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDCLASSICSPEEDOMETER = 2;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDMODERNBLUESPEEDOMETER = 3;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDMODERNREDSPEEDOMETER = 4;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHDIRECTION = 5;

  private static final int LAYOUT_FRAGMENTFULLSCREENHUDSIMPLEWITHSPEED = 6;

  private static final int LAYOUT_FRAGMENTINCARHUD = 7;

  private static final int LAYOUT_FRAGMENTINCARSHAREMYRIDE = 8;

  private static final int LAYOUT_FRAGMENTPROGRESSPANE = 9;

  private static final int LAYOUT_FRAGMENTTRANSFERDESCRIPTION = 10;

  private static final int LAYOUT_FRAGMENTTRANSFERONBOARDING = 11;

  private static final int LAYOUT_FRAGMENTTRANSFERRESTORE = 12;

  private static final int LAYOUT_FRAGMENTTRANSFERUNIFIED = 13;

  private static final int LAYOUT_INCARVIEWSAFETYCAMERAALERT = 14;

  private static final int LAYOUT_PROGRESSSLIDEUPBODY = 15;

  private static final int LAYOUT_PROGRESSSLIDEUPHEADER = 16;

  private static final int LAYOUT_VIEWENIROFIRSTSCREENHEADER = 17;

  private static final int LAYOUT_VIEWFULLSCREENHUDBOTTOMBAR = 18;

  private static final int LAYOUT_VIEWFULLSCREENHUDBOTTOMBARFIRSTSCREEN = 19;

  private static final int LAYOUT_VIEWFULLSCREENHUDCAMERAWITHSPEEDLIMIT = 20;

  private static final int LAYOUT_VIEWFULLSCREENHUDPROGRESSWITHBINDING = 21;

  private static final int LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHDIRECTION = 22;

  private static final int LAYOUT_VIEWFULLSCREENHUDSIMPLEWITHSPEED = 23;

  private static final int LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING = 24;

  private static final int LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER = 25;

  private static final int LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER = 26;

  private static final int LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER = 27;

  private static final int LAYOUT_VIEWINCARBOTTOMCURRENTSTREET = 28;

  private static final int LAYOUT_VIEWINCARMOTORWAY = 29;

  private static final int LAYOUT_VIEWINCAROFFERCHANGINGROUTE = 30;

  private static final int LAYOUT_VIEWINCARPOIINFOPANEL = 31;

  private static final int LAYOUT_VIEWINCARREGULARLEFTBAR = 32;

  private static final int LAYOUT_VIEWINCARREGULARTOPNEXTROADINFO = 33;

  private static final int LAYOUT_VIEWINCARROUTEITEM = 34;

  private static final int LAYOUT_VIEWINCARROUTEOVERVIEW = 35;

  private static final int LAYOUT_VIEWINCARTIMECHANGED = 36;

  private static final int LAYOUT_VIEWMOTORWAYTOPBANNER = 37;

  private static final int LAYOUT_VIEWREGULARTOPNAVIGATIONBAR = 38;

  private static final int LAYOUT_VIEWROUTEOVERVIEWHEADERSLIDEUP = 39;

  /**
   * Turns R.layout resource ids into the local ids above. SparseIntArray.get returns 0 for a
   * missing key, which is why both getDataBinder overloads test for a value above 0 rather than
   * for presence.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // Only layouts registered here reach the switch in getDataBinder. A case label with no
    // matching put here is never taken. A put with no matching case gets past the tag check, falls
    // through the switch and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_default_hud, LAYOUT_FRAGMENTDEFAULTHUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_car_hud, LAYOUT_FRAGMENTINCARHUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_description, LAYOUT_FRAGMENTTRANSFERDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_onboarding, LAYOUT_FRAGMENTTRANSFERONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_restore, LAYOUT_FRAGMENTTRANSFERRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_unified, LAYOUT_FRAGMENTTRANSFERUNIFIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_speedlimit_control_warning, LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_blue_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_classic_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_fullscreen_hud_with_red_speedometer, LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER);
  }

  /**
   * Builds the binding for one root view in three steps: layout id to local id, local id to a
   * switch case, then tag string to a binding class. For example, R.layout.fragment_default_hud
   * maps to 1. A tag of "layout-land/fragment_default_hud_0" then fails the first equals and
   * matches the second, which gives FragmentDefaultHudBindingLandImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A value of 0 means the layout is not one this mapper knows. Control then goes straight to
    // return null without reading the tag, so untagged views of other layouts never cause an
    // exception here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is needed only for known layouts. A missing tag on such a view is an error rather
      // than a null result, because the binding class cannot be chosen without it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDEFAULTHUD: {
          // The literal is the receiver of equals, so a tag that is not a String, or a String with
          // another prefix, matches neither branch and ends in the IllegalArgumentException below.
          // The "layout/" and "layout-land/" prefixes pick separate implementation classes for the
          // same layout id.
          if ("layout/fragment_default_hud_0".equals(tag)) {
            return new FragmentDefaultHudBindingImpl(component, view);
          }
          if ("layout-land/fragment_default_hud_0".equals(tag)) {
            return new FragmentDefaultHudBindingLandImpl(component, view);
          }
          // The message includes the received tag through string concatenation, which uses the
          // tag's toString.
          throw new IllegalArgumentException("The tag for fragment_default_hud is invalid. Received: " + tag);
        }
        // A layout with only one tag string has a single branch. A "layout-land/" tag for
        // fragment_in_car_hud is rejected here even though its layout id is known.
        case  LAYOUT_FRAGMENTINCARHUD: {
          if ("layout/fragment_in_car_hud_0".equals(tag)) {
            return new FragmentInCarHudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_car_hud is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERDESCRIPTION: {
          if ("layout/fragment_transfer_description_0".equals(tag)) {
            return new FragmentTransferDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_description is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERONBOARDING: {
          if ("layout/fragment_transfer_onboarding_0".equals(tag)) {
            return new FragmentTransferOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERRESTORE: {
          if ("layout/fragment_transfer_restore_0".equals(tag)) {
            return new FragmentTransferRestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERUNIFIED: {
          if ("layout/fragment_transfer_unified_0".equals(tag)) {
            return new FragmentTransferUnifiedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_unified is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDSPEEDLIMITCONTROLWARNING: {
          if ("layout/view_fullscreen_hud_speedlimit_control_warning_0".equals(tag)) {
            return new ViewFullscreenHudSpeedlimitControlWarningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_speedlimit_control_warning is invalid. Received: " + tag);
        }
        // The second layout with a landscape variant. The two checks compare different strings, so
        // their order does not change the result.
        case  LAYOUT_VIEWFULLSCREENHUDWITHBLUESPEEDOMETER: {
          if ("layout/view_fullscreen_hud_with_blue_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithBlueSpeedometerBindingImpl(component, view);
          }
          if ("layout-land/view_fullscreen_hud_with_blue_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithBlueSpeedometerBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_blue_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDWITHCLASSICSPEEDOMETER: {
          if ("layout/view_fullscreen_hud_with_classic_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithClassicSpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_classic_speedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFULLSCREENHUDWITHREDSPEEDOMETER: {
          if ("layout/view_fullscreen_hud_with_red_speedometer_0".equals(tag)) {
            return new ViewFullscreenHudWithRedSpeedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_fullscreen_hud_with_red_speedometer is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id that has no entry in INTERNAL_LAYOUT_ID_LOOKUP. Null tells the
    // caller that this mapper has no binding for that layout.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. For a null or empty array it returns
   * null at once. For a known layout it only requires that the first view has a tag. It returns
   * null in every case, so none of these layouts gets a binding from several roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. Both "layout/fragment_default_hud_0" and
   * "layout-land/fragment_default_hud_0" give R.layout.fragment_default_hud, so orientation is
   * dropped here. getDataBinder later recovers it from the view's tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as an unknown tag, instead of being passed to the
      // HashMap.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds boxed Integers, and a missing key returns null. Checking for null before
    // returning avoids the NullPointerException that auto-unboxing null would throw, and reports 0
    // for tags the map does not hold.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a numeric binding id; for example, 18 gives "currentSpeed". Ids
   * outside 0 to 128 give null, because SparseArray.get returns null for absent keys, and the null
   * is passed back to the caller as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list on each call, holding one new instance of the data binding library's base
   * adapters mapper. Its initial capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from numeric binding property ids to names. Because it sits in a nested class, Java
   * initializes it only when convertBrIdToString first reads sKeys, not when DataBinderMapperImpl
   * itself loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(129);

    static {
      // Id 0 is "_all", and ids 1 to 128 follow with names sorted by character code. That is why
      // "showSpeedLimit" (98) comes before "showSpeedlimit" (99): uppercase letters sort before
      // lowercase ones. The two stay separate keys because string comparison is case-sensitive.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionBetterRoute");
      sKeys.put(2, "anchor");
      sKeys.put(3, "anchoredPercent");
      sKeys.put(4, "arrivalDays");
      sKeys.put(5, "arrivalTime");
      sKeys.put(6, "arrivalTimeValue");
      sKeys.put(7, "autoSpeedUnits");
      sKeys.put(8, "baseDisplayedCompassButton");
      sKeys.put(9, "batteryLevel");
      sKeys.put(10, "caseBottomRegion");
      sKeys.put(11, "caseTopBar");
      sKeys.put(12, "caseTopRegion");
      sKeys.put(13, "countryData");
      sKeys.put(14, "countryIso3Code");
      sKeys.put(15, "currentAdapterTag");
      sKeys.put(16, "currentAddress");
      sKeys.put(17, "currentMonthDay");
      sKeys.put(18, "currentSpeed");
      sKeys.put(19, "currentTime");
      sKeys.put(20, "data");
      sKeys.put(21, "distanceDriven");
      sKeys.put(22, "distanceFromGPSToBalloon");
      sKeys.put(23, "distanceToDestination");
      sKeys.put(24, "distanceToDestinationWithoutUnits");
      sKeys.put(25, "distanceToDirection");
      sKeys.put(26, "distanceToSafetyCamera");
      sKeys.put(27, "distanceUnits");
      sKeys.put(28, "drawTrafficOnMap");
      sKeys.put(29, "drivenDistanceUnits");
      sKeys.put(30, "exitNumber");
      sKeys.put(31, "formattedSpeed");
      sKeys.put(32, "globalCountryAndStateIso3Code");
      sKeys.put(33, "globalCountryErrorMessage");
      sKeys.put(34, "globalCountryIso3Code");
      sKeys.put(35, "globalCountryLoadingState");
      sKeys.put(36, "globalIso3Code");
      sKeys.put(37, "globalStateIso3Code");
      sKeys.put(38, "gpsAndMapCenterDistanceInMeters");
      sKeys.put(39, "gpsCoord");
      sKeys.put(40, "handlers");
      sKeys.put(41, "hasRoute");
      sKeys.put(42, "hudData");
      sKeys.put(43, "hudModeInfo");
      sKeys.put(44, "idDirectionBlackImage");
      sKeys.put(45, "idDirectionWhiteImage");
      sKeys.put(46, "idMotorWayBackgroundColor");
      sKeys.put(47, "idMotorWayBackgroundImage");
      sKeys.put(48, "idMotorwayBackgroundDividerColor");
      sKeys.put(49, "idMotorwayBackgroundExitDrawable");
      sKeys.put(50, "idSafetyCameraCloseButtonColor");
      sKeys.put(51, "idSafetyCameraColorBackground");
      sKeys.put(52, "infoType");
      sKeys.put(53, "isBetterRoute");
      sKeys.put(54, "isCancellable");
      sKeys.put(55, "isCharging");
      sKeys.put(56, "isMovingStarted");
      sKeys.put(57, "isPausable");
      sKeys.put(58, "isPaused");
      sKeys.put(59, "isSearch");
      sKeys.put(60, "isZoomingStarted");
      sKeys.put(61, "leftBarTag");
      sKeys.put(62, "lessTraffic");
      sKeys.put(63, "mapCenterCountryFlagPath");
      sKeys.put(64, "mapCenterCountryIsImportant");
      sKeys.put(65, "mapCenterCountryIso3Code");
      sKeys.put(66, "mapCenterCountryName");
      sKeys.put(67, "mapCenterHasCountryMap");
      sKeys.put(68, "mapCenterStateIso3Code");
      sKeys.put(69, "mapMode");
      sKeys.put(70, "mapRotation");
      sKeys.put(71, "mode");
      sKeys.put(72, "modeMultiButton");
      sKeys.put(73, "newArrivalTime");
      sKeys.put(74, "nextAddress");
      sKeys.put(75, "night");
      sKeys.put(76, "panelAnchorHeight");
      sKeys.put(77, "panelHeight");
      sKeys.put(78, "percentage");
      sKeys.put(79, "progressData");
      sKeys.put(80, "progressLevel");
      sKeys.put(81, "roadNumber");
      sKeys.put(82, "roadNumberCurrent");
      sKeys.put(83, "rotation");
      sKeys.put(84, "routeNumberSchemeCurrentRoad");
      sKeys.put(85, "routeNumberSchemeNextRoad");
      sKeys.put(86, "routeVia");
      sKeys.put(87, "safetyCameraLimitInKm");
      sKeys.put(88, "safetyCameraSpeedlimit");
      sKeys.put(89, "searchBarVisible");
      sKeys.put(90, "showBuyingPanel");
      sKeys.put(91, "showCameraAlert");
      sKeys.put(92, "showCancelButtonOnTopBar");
      sKeys.put(93, "showETA");
      sKeys.put(94, "showEtaChanged");
      sKeys.put(95, "showMotorway");
      sKeys.put(96, "showOfferChangingRoute");
      sKeys.put(97, "showRecalculating");
      sKeys.put(98, "showSpeedLimit");
      sKeys.put(99, "showSpeedlimit");
      sKeys.put(100, "showSpeedometerAndSpeedLimit");
      sKeys.put(101, "showTime");
      sKeys.put(102, "showWarning");
      sKeys.put(103, "slideUpData");
      sKeys.put(104, "snappedToGps");
      sKeys.put(105, "somethingChanged");
      sKeys.put(106, "speed");
      sKeys.put(107, "speedCamType");
      sKeys.put(108, "speedInKm");
      sKeys.put(109, "speedLimit");
      sKeys.put(110, "speedLimitInKm");
      sKeys.put(111, "speedLimitValueWithUnits");
      sKeys.put(112, "speedWithUnits");
      sKeys.put(113, "status");
      sKeys.put(114, "strGpsAndMapCenterDistance");
      sKeys.put(115, "strMapCenterCoord");
      sKeys.put(116, "timeChanged");
      sKeys.put(117, "timeChangedReason");
      sKeys.put(118, "timeToDestination");
      sKeys.put(119, "timeToDestinationMilliseconds");
      sKeys.put(120, "timeToDestinationUnit");
      sKeys.put(121, "timeToDestinationValue");
      sKeys.put(122, "title");
      sKeys.put(123, "topBarLabelsSwitchItemIndex");
      sKeys.put(124, "topBarProgressSwitchItemIndex");
      sKeys.put(125, "trafficBitmap");
      sKeys.put(126, "userName");
      sKeys.put(127, "zoom");
      sKeys.put(128, "zoomLevelViewVisibility");
    }
  }

  /**
   * Maps tag strings to R.layout ids for getLayoutId. Like InnerBrLookup, it is initialized on
   * first use. Each key here matches a literal tested in getDataBinder, which keeps the two
   * methods agreeing on which tags are valid.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(54);

    static {
      // The two orientation variants of a layout share one value. The keys are the full tag
      // strings, so both entries stay in the map rather than one replacing the other.
      sKeys.put("layout/fragment_default_hud_0", com.valsaren.android.R.layout.fragment_default_hud);
      sKeys.put("layout-land/fragment_default_hud_0", com.valsaren.android.R.layout.fragment_default_hud);
      sKeys.put("layout/fragment_in_car_hud_0", com.valsaren.android.R.layout.fragment_in_car_hud);
      sKeys.put("layout/fragment_transfer_description_0", com.valsaren.android.R.layout.fragment_transfer_description);
      sKeys.put("layout/fragment_transfer_onboarding_0", com.valsaren.android.R.layout.fragment_transfer_onboarding);
      sKeys.put("layout/fragment_transfer_restore_0", com.valsaren.android.R.layout.fragment_transfer_restore);
      sKeys.put("layout/fragment_transfer_unified_0", com.valsaren.android.R.layout.fragment_transfer_unified);
      sKeys.put("layout/view_fullscreen_hud_speedlimit_control_warning_0", com.valsaren.android.R.layout.view_fullscreen_hud_speedlimit_control_warning);
      sKeys.put("layout/view_fullscreen_hud_with_blue_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer);
      sKeys.put("layout-land/view_fullscreen_hud_with_blue_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_blue_speedometer);
      sKeys.put("layout/view_fullscreen_hud_with_classic_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_classic_speedometer);
      sKeys.put("layout/view_fullscreen_hud_with_red_speedometer_0", com.valsaren.android.R.layout.view_fullscreen_hud_with_red_speedometer);
    }
  }
}
