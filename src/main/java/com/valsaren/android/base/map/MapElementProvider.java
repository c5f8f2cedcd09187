package com.valsaren.android.base.map;

import android.content.Context;
import android.view.View;

import com.valsaren.android.base.common.poi.models.PoiItem;

/** One element drawn over the map at a place: it makes its view and refreshes it when its data change. */
public abstract class MapElementProvider<V extends View> {

    private PoiItem location;
    private MapElementsManager manager;
    private V view;

    void attach(MapElementsManager manager) {
        this.manager = manager;
        view = onCreateView(manager.getContext());
        manager.addView(view);
        onDataChanged(view);
    }

    public void notifyDataUpdated() {
        if (view != null) onDataChanged(view);
    }

    public void remove() {
        if (manager != null) manager.removeView(view);
        manager = null;
        view = null;
    }

    public void setLocation(PoiItem location) {
        this.location = location;
        notifyDataUpdated();
    }

    public PoiItem getLocation() {
        return location;
    }

    protected abstract void onDataChanged(V view);

    protected abstract V onCreateView(Context context);
}
