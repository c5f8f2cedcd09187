/*
 * Displays the body of a route overview sheet: a list of route directions, three action buttons
 * (demo, alternative route, clear route) and three nearby-place cards for parking, food and fuel.
 * onCreateView builds the direction adapter from the navigation manager's current list, finds each
 * child view, registers this class as their click listener and puts the three cards into loading
 * mode. Callers then supply search results. The list setters and setGpsLocation only store data,
 * while each single-item setter marks its search as finished and redraws its card. Every click
 * goes to the matching listener and is then followed by the adapter-closing notification.
 */
package com.valsaren.android.regular.hud.route_overview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rentanex.android.navmiiviews.controllers.utils.ViewUtils;
import com.rentanex.android.navmiiviews.fragments.in_car.settings.adapter.DividerDecoration;
import com.rentanex.android.navmiiviews.views.EvtaVo;
import com.rentanex.android.navmiiviews.views.base.BaseView;
import com.valsaren.android.R;
import com.valsaren.android.base.common.poi.PoiItemHelper;
import com.valsaren.android.base.common.poi.PoiNearbyType;
import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.hud.controllers.HudController;
import com.valsaren.android.base.hud.controllers.HudDataConverter;
import com.valsaren.android.base.map.route.navigation.INavigationManager;
import com.valsaren.android.base.map.route.navigation.NavigationManager;
import com.valsaren.android.base.map.route.routing.IRoutingHelper;
import com.valsaren.android.base.map.route.routing.RoutingHelper;
import com.valsaren.android.regular.common.day_night.DayPeriod;
import com.valsaren.android.regular.hud.poi_info.content_elements.ItemMenuInfoPoiRouteView;
import com.valsaren.android.regular.hud.route_overview.content_elements.base.DirectionView;
import com.valsaren.android.regular.hud.route_overview.new_impl.DirectionListAdapter;

import java.util.ArrayList;
import java.util.List;

import evtavo.ValsarenControl;

public class RouteOverviewBodySlideUp extends BaseView implements View.OnClickListener {

    private ValsarenControl mValsarenControl = null;

    private ViewGroup mMainLayout;

    private DirectionListAdapter adapter;
    private RecyclerView directions;
    private ValsarenControl.DirectionList directionList;

    private List<DirectionView> mViews = new ArrayList<>();
    private LinearLayout mStartDemo;
    private LinearLayout mAlternativeWay;
    private LinearLayout mClearRoute;
    private ImageView alternativeWayIcon;
    private ImageView mDemoRouteImage;
    private TextView mDemoRouteText;

    private HudController mHudController;

    /**
     * Whether the demo route is running; it sets the flag passed to onStartDemoRouteClick and
     * chooses the demo button's icon and label.
     */
    private boolean isActivate = false;

    private OnRouteOverviewAdapterClosingListener mRouteOverviewAdapterClosingListener;
    private OnRouteOverviewContentClickListener mContentClickListener;

    /**
     * Receives a whole nearby list plus the index of the item shown on the card, so the receiver
     * can open that list at the displayed entry.
     */
    public interface PoiWhatsNearbyListener {
        void onNearbyPoiClick(List<PoiItem> poiItems, int clickedItemIndex, PoiNearbyType type);
    }

    //poi items
    private boolean isFoodSearchEnded = false;
    /**
     * These flags, together with isFoodSearchEnded, stay false until the matching single-item
     * setter runs; while a flag is false, its card's view method keeps the card in loading mode.
     */
    private boolean isFuelSearchEnded = false;
    private boolean isParkingSearchEnded = false;

    private ItemMenuInfoPoiRouteView parking;
    private ItemMenuInfoPoiRouteView cafe;
    private ItemMenuInfoPoiRouteView fuel;

    /**
     * Full search results, used when a card is clicked; the single PoiItem fields below hold the
     * entry shown on each card, which may or may not appear in its list.
     */
    private List<PoiItem> foodPoiItemList;
    private List<PoiItem> fuelPoiItemList;
    private List<PoiItem> parkingPoiItemList;

    private PoiItem foodPoiItem;
    private PoiItem fuelPoiItem;
    private PoiItem parkingPoiItem;

    /**
     * Origin for the parking card's walking time and distance; the food and fuel cards measure
     * from getValsarenControl().getCurrentPosition() instead.
     */
    private ValsarenControl.MapCoord gpsLocation;

    private PoiWhatsNearbyListener listener;

    public void setPoiWhatsNearbyListener(PoiWhatsNearbyListener listener) {
        this.listener = listener;
    }


    public RouteOverviewBodySlideUp(Context context) {
        super(context);
    }

    public RouteOverviewBodySlideUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteOverviewBodySlideUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RouteOverviewBodySlideUp(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr,
                                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRouteOverviewContentClickListener(OnRouteOverviewContentClickListener
                                                             contentClickListener) {
        mContentClickListener = contentClickListener;
    }

    /**
     * onClick calls this before toggling isActivate, so the listener gets the state from before
     * the tap: a tap while the demo is stopped passes false.
     */
    public void demoRouteClick() {
        final OnRouteOverviewContentClickListener cl = mContentClickListener;
        if(cl == null) {
            return;
        }

        cl.onStartDemoRouteClick(isActivate);
    }

    public void alternativeClick() {
        final OnRouteOverviewContentClickListener cl = mContentClickListener;
        if(cl == null) {
            return;
        }

        cl.onAlternativeClick();
    }



    public void clearClick() {
        final OnRouteOverviewContentClickListener cl = mContentClickListener;
        if(cl == null) {
            return;
        }

        cl.onClearClick();
    }

    /**
     * Called at the end of onCreateView, so the alternative-route button starts out clickable,
     * enabled and with its normal icon.
     */
    public void setAlternativeRouteEnabled() {
        mAlternativeWay.setClickable(true);
        mAlternativeWay.setEnabled(true);
        alternativeWayIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.route_overview_alternative));
    }

    public void setAlternativeRouteDisabled() {
        mAlternativeWay.setClickable(false);
        mAlternativeWay.setEnabled(false);
        // From LOLLIPOP on, the disabled icon is resolved against the context theme; older
        // versions use the overload that takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alternativeWayIcon.setImageDrawable(getResources().getDrawable(R.drawable.route_overview_alternative_disable, getContext().getTheme()));
        } else {
            alternativeWayIcon.setImageDrawable(getResources().getDrawable(R.drawable.route_overview_alternative_disable));
        }
    }

    public void setSlideUpAdapterClosingListener(OnRouteOverviewAdapterClosingListener
                                                         adapterClosingListener) {
        mRouteOverviewAdapterClosingListener = adapterClosingListener;
    }

    public void notifyRouteOverviewAdapterClosing() {
        if (mRouteOverviewAdapterClosingListener != null) {
            mRouteOverviewAdapterClosingListener.onRouteOverviewAdapterClosing();
        }
    }

    @Override
    public void onCreateView(View view) {
        mMainLayout = (ViewGroup) view.findViewById(R.id.main_layout);

        // The adapter starts from the direction list the navigation manager holds at this moment;
        // later changes arrive through updateDirectionList or recreateDirectionList.
        adapter = new DirectionListAdapter(getNavigationManager().getDirectionList());

        directions = (RecyclerView) view.findViewById(R.id.directions);

        // The list sizes itself to its content and does not take part in nested scrolling; with
        // auto-measure enabled below, it is laid out at full height inside mMainLayout, which
        // getScrollableView exposes.
        directions.setHasFixedSize(false);
        directions.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator) directions.getItemAnimator()).setSupportsChangeAnimations(false);

        // The divider drawable comes from a theme attribute looked up through DayPeriod, not from
        // a fixed drawable resource.
        Drawable decorationDrawable = DayPeriod.getDrawable(getContext(), R.attr.routeOverviewDirectionsDivider);

        directions.addItemDecoration(new DividerDecoration(decorationDrawable));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setAutoMeasureEnabled(true);

        directions.setLayoutManager(manager);
        directions.setAdapter(adapter);

        mViews = new ArrayList<>();

        mStartDemo = view.findViewById(R.id.start_demo);
        mAlternativeWay = view.findViewById(R.id.alternative_way);
        mClearRoute = view.findViewById(R.id.clear_route);

        alternativeWayIcon = (ImageView) view.findViewById(R.id.alternative_way_icon);

        mDemoRouteImage = (ImageView) view.findViewById(R.id.demo_route_image);
        mDemoRouteText = (TextView) view.findViewById(R.id.demo_route_text);

        parking = (ItemMenuInfoPoiRouteView) view.findViewById(R.id.parking);
        cafe = (ItemMenuInfoPoiRouteView) view.findViewById(R.id.cafe);
        fuel = (ItemMenuInfoPoiRouteView) view.findViewById(R.id.fuel);

        // The cards and the three buttons share one listener; onClick tells them apart by view id.
        parking.setOnClickListener(this);
        cafe.setOnClickListener(this);
        fuel.setOnClickListener(this);

        // mode 1: loading, mode 0: standard
        parking.setMode(1);
        cafe.setMode(1);
        fuel.setMode(1);


        mStartDemo.setOnClickListener(this);
        mAlternativeWay.setOnClickListener(this);
        mClearRoute.setOnClickListener(this);

        setAlternativeRouteEnabled();
    }

    /**
     * Returns the main layout's colour only when its background is a plain ColorDrawable; any
     * other background, or none, gives 0.
     */
    public int getBackgroundColor() {
        Drawable drawable = mMainLayout.getBackground();

        if(drawable instanceof ColorDrawable) {
            return ((ColorDrawable)drawable).getColor();
        }

        return 0;
    }

    /**
     * Throws a RuntimeException if called before onCreateView has built the adapter;
     * updateDirectionList and recreateDirectionList both go through this check.
     */
    public DirectionListAdapter getAdapter() {
        if(adapter == null) {
            throw new RuntimeException("adapter is not initialize");
        }
        return adapter;
    }

    public View getScrollableView() {
        return mMainLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_route_overview_content_slide_up;
    }

    public interface OnRouteOverviewContentClickListener {
        void onStartDemoRouteClick(boolean isRunning);
        void onAlternativeClick();
        void onClearClick();
    }

    public interface OnRouteOverviewAdapterClosingListener {
        void onRouteOverviewAdapterClosing();
    }

    @Override
    public void onClick(View v) {
        // An id not listed here skips straight to the closing notification below.
        switch (v.getId()){
            case R.id.parking:
                notifyOnParkingClick();
                break;
            case R.id.cafe:
                notifyOnFoodClick();
                break;
            case R.id.fuel:
                notifyOnFuelClick();
                break;
            case R.id.start_demo:
                demoRouteClick();
                // Example: with isActivate false, the listener receives false, then the button
                // switches to the stop icon and the StopDemo text.
                toggleDemoRoute(!isActivate);
                break;
            case R.id.alternative_way:
                alternativeClick();
                break;
            case R.id.clear_route:
                clearClick();
                break;
        }
        // Runs after every click, including POI cards and unmatched ids, so any tap in this body
        // also notifies the adapter-closing listener.
        notifyRouteOverviewAdapterClosing();
    }

    public void setHudController(HudController hudController) {
        mHudController = hudController;
    }

    /**
     * Updates only the flag and the button's icon and label, without calling the content listener,
     * so callers can align the button with a demo state changed elsewhere.
     */
    public void toggleDemoRoute(boolean isActivate) {
        this.isActivate = isActivate;
        if(isActivate) {
            mDemoRouteImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.route_overview_demo_stop));
            ViewUtils.setViewText(mDemoRouteText, getResources().getString(R.string.RouteOverview_StopDemo));
        } else {
            mDemoRouteImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.route_overview_demo));
            ViewUtils.setViewText(mDemoRouteText, getResources().getString(R.string.RouteOverview_StartDemo));
        }
    }

    private void notifyOnFoodClick(){
        notifyOnNearbyPoiItemClick(foodPoiItemList, foodPoiItem, PoiNearbyType.Food);
    }

    private void notifyOnFuelClick(){
        notifyOnNearbyPoiItemClick(fuelPoiItemList, fuelPoiItem, PoiNearbyType.Fuel);
    }

    private void notifyOnParkingClick(){
        notifyOnNearbyPoiItemClick(parkingPoiItemList, parkingPoiItem, PoiNearbyType.Parking);
    }

    /**
     * Needs a non-empty list and a listener; otherwise the click is dropped. The shown item's
     * position in the list is passed on, falling back to 0 when the item is absent: with a list of
     * three that does not contain the selected item, the listener gets index 0.
     */
    private void notifyOnNearbyPoiItemClick(List<PoiItem> listMeta, PoiItem selected, PoiNearbyType poiNearbyType){
        if(listMeta != null && listMeta.size() >= 1 && listener != null) {
            int clickedItemIndex = listMeta.indexOf(selected);
            if(clickedItemIndex == -1){
                clickedItemIndex = 0;
            }
            listener.onNearbyPoiClick(listMeta, clickedItemIndex, poiNearbyType);
        }
    }



    /**
     * Marks the food search as ended even for a null item, so the card leaves loading mode and
     * shows the no-places text. Set the list first, because the card's count text reads
     * foodPoiItemList at this point.
     */
    public void setFoodPoiItem(PoiItem foodPoiItem) {
        this.foodPoiItem = foodPoiItem;
        isFoodSearchEnded = true;
        setFoodItemInView(foodPoiItem, cafe);
    }

    public void setFuelPoiItem(PoiItem fuelPoiItem) {
        this.fuelPoiItem = fuelPoiItem;
        isFuelSearchEnded = true;
        setFuelItemInView(fuelPoiItem, fuel);
    }

    public void setParkingPoiItem(PoiItem parkingPoiItem) {
        this.parkingPoiItem = parkingPoiItem;
        isParkingSearchEnded = true;
        setParkingItemInView(parkingPoiItem, parking);
    }

    /**
     * Checks run in order: no view returns at once; an unfinished search shows loading; a finished
     * search with no item shows the not-found text; otherwise the card gets the name, the
     * other-stations text and the distance from the current position.
     */
    private void setFuelItemInView(PoiItem fuelPoiItem, ItemMenuInfoPoiRouteView fuel){
        if(fuel == null) return;

        if(!isFuelSearchEnded){
            fuel.setMode(1);
            return;
        }

        fuel.setMode(0);
        if(fuelPoiItem == null){
            fuel.setContentText(fuel.getResources().getString(R.string.GeoItemsOnMap_NoFuelStationsFound));
            return;
        }

        fuel.setTitle(PoiItemHelper.generateDisplayedInfo(fuelPoiItem, fuel.getContext()).name);
        fuel.setContentText(fuel.getResources().getString(R.string.GeoItemsOnMap_OtherFuelStations));

        float distance = HudDataConverter.distanceBetween(getValsarenControl().getCurrentPosition(), fuelPoiItem.location);
        // A zero distance leaves the distance text unchanged instead of showing 0.
        if(distance != 0){
            fuel.setDistanceText(HudDataConverter.toStringDistance(distance, getContext()));
        }
    }

    private void setFoodItemInView(PoiItem foodPoiItem, ItemMenuInfoPoiRouteView cafe){
        if(cafe == null) return;

        if(!isFoodSearchEnded){
            cafe.setMode(1);
            return;
        }

        cafe.setMode(0);
        if(foodPoiItem == null){
            cafe.setContentText(cafe.getResources().getString(R.string.GeoItemsOnMap_NoPlacesToEat));
            return;
        }

        cafe.setTitle(PoiItemHelper.generateDisplayedInfo(foodPoiItem, cafe.getContext()).name);

        // The count leaves out the shown item: with five entries in foodPoiItemList, the text is
        // formatted with 4.
        String contentInfo = String.format(cafe.getResources().getString(R.string.GeoItemsOnMap_OtherRestaurantsNearby), getNearbyFoodCount() - 1);
        cafe.setContentText(contentInfo);
        cafe.setMode(0);

        float distance = HudDataConverter.distanceBetween(getValsarenControl().getCurrentPosition(), foodPoiItem.location);
        if(distance != 0){
            cafe.setDistanceText(HudDataConverter.toStringDistance(distance, getContext()));
        }
    }

    private int getNearbyFoodCount(){
        return foodPoiItemList == null ? 0 : foodPoiItemList.size();
    }

    /**
     * Unlike the food and fuel cards, walking time and distance appear only once gpsLocation has
     * been set; without it the card shows just the name.
     */
    private void setParkingItemInView(PoiItem parkingPoiItem, ItemMenuInfoPoiRouteView parking){
        if(parking == null) return;

        if(!isParkingSearchEnded){
            parking.setMode(1);
            return;
        }

        parking.setMode(0);
        if(parkingPoiItem == null){
            parking.setContentText(parking.getResources().getString(R.string.GeoItemsOnMap_NoParkingAvailable));
            return;
        }

        parking.setTitle(PoiItemHelper.generateDisplayedInfo(parkingPoiItem, parking.getContext()).name);

        if(gpsLocation != null) {
            // The cast truncates, so 4.8 minutes are shown as 4.
            int walkingTimeInMinutes = (int)HudDataConverter.getWalkingDistanceInMinutes(gpsLocation, parkingPoiItem.location);

            String contentInfo = String.format(parking.getResources().getString(R.string.GeoItemsOnMap_MinWalkingApprox), String.valueOf(walkingTimeInMinutes));
            parking.setContentText(contentInfo);

            float distance = HudDataConverter.distanceBetween(gpsLocation, parkingPoiItem.location);
            if(distance != 0){
                parking.setDistanceText(HudDataConverter.toStringDistance(distance, getContext()));
            }
        }
        parking.setMode(0);
    }


    public void setFoodPoiItemList(List<PoiItem> foodPoiItemList) {
        this.foodPoiItemList = foodPoiItemList;
    }

    public void setFuelPoiItemList(List<PoiItem> fuelPoiItemList) {
        this.fuelPoiItemList = fuelPoiItemList;
    }

    public void setParkingPoiItemList(List<PoiItem> parkingPoiItemList) {
        this.parkingPoiItemList = parkingPoiItemList;
    }

    public void setGpsLocation(ValsarenControl.MapCoord gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    /**
     * True until a parking list has been set, even an empty one; the food and fuel lists are not
     * checked.
     */
    public boolean needSearchNearby(){
        return parkingPoiItemList == null;
    }


    /**
     * Both this and recreateDirectionList go through getAdapter, so they throw if onCreateView has
     * not run yet.
     */
    public void updateDirectionList(ValsarenControl.DirectionList directions) {
        getAdapter().updateDirectionList(directions);
    }

    public void recreateDirectionList(ValsarenControl.DirectionList directionList) {
        getAdapter().recreateDirectionList(directionList);
    }

    /**
     * Looked up from the EvtaVo singleton on each call.
     */
    private static ValsarenControl getValsarenControl() {
        return EvtaVo.getInstance().getValsarenControl();
    }

    private static IRoutingHelper getRoutingHelper() {
        return RoutingHelper.getInstance();
    }

    /**
     * The navigation manager is obtained with the RoutingHelper singleton passed in.
     */
    private static INavigationManager getNavigationManager() {
        return NavigationManager.getInstance(getRoutingHelper());
    }
}
