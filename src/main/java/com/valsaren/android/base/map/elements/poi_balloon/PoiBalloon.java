/*
 * Keeps at most one POI balloon on the map, using static state. show() replaces the balloon only
 * when a different PoiItem instance is given, and the last distance text is remembered statically
 * so a new balloon starts with it. SimpleBalloonMapElement holds the item and the distance and
 * pushes both into its BalloonView when data changes.
 */
package com.valsaren.android.base.map.elements.poi_balloon;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.valsaren.android.base.common.poi.models.PoiItem;
import com.valsaren.android.base.map.MapElementProvider;
import com.valsaren.android.base.map.MapElementsManager;
import com.valsaren.android.regular.common.day_night.DayPeriod;

public class PoiBalloon {
    private static SimpleBalloonMapElement balloon;
    private static String distanceBalloon;

    public static void setDistanceBalloon(String distance) {
        distanceBalloon = distance;
        if (balloon != null) {
            balloon.setDistance(distance);
        }
    }

    public static void show(MapElementsManager mapElementsManager, PoiItem poiItem) {
        // Compares by reference, so an equal but distinct PoiItem still rebuilds the balloon; the
        // old balloon is removed first.
        if (balloon == null || balloon.poiItem != poiItem) {
            hide();
            balloon = new SimpleBalloonMapElement();
            balloon.setLocation(poiItem);
            balloon.setPoiItem(poiItem);
            balloon.setDistance(distanceBalloon);
            mapElementsManager.addMapElement(balloon);
        }
    }

    public static void hide() {
        if (balloon != null) {
            balloon.remove();
            // Clearing the field lets the next show() create a fresh element.
            balloon = null;
        }
    }

    public static SimpleBalloonMapElement getBalloon() {
        return balloon;
    }

    public static PoiItem getLocation() {
        return balloon == null ? null : balloon.getLocation();
    }

    public static class SimpleBalloonMapElement extends MapElementProvider<BalloonView> {
        PoiItem poiItem;
        String distance;

        public void setPoiItem(PoiItem poiItem) {
            this.poiItem = poiItem;
            notifyDataUpdated();
        }

        public void setDistance(String distance) {
            this.distance = distance;
            notifyDataUpdated();
        }

        @Override
        protected void onDataChanged(BalloonView mapElementView) {
            mapElementView.setDistance(distance);
            mapElementView.setPoiItem(poiItem);
        }

        @Override
        protected BalloonView onCreateView(Context context) {
            // The view's theme comes from the day/night style that is current when the view is
            // created.
            return new BalloonView(new ContextThemeWrapper(context, DayPeriod.getCurrentStyle()));
        }
    }
}
