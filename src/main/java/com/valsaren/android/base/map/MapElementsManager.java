package com.valsaren.android.base.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Holds the map elements: their views live in a layer over the map. */
public class MapElementsManager {

    private final ViewGroup layer;

    public MapElementsManager(ViewGroup layer) {
        this.layer = layer;
    }

    public void addMapElement(MapElementProvider<?> element) {
        element.attach(this);
    }

    Context getContext() {
        return layer.getContext();
    }

    void addView(View view) {
        layer.addView(view);
    }

    void removeView(View view) {
        layer.removeView(view);
    }
}
