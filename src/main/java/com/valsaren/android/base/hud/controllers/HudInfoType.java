package com.valsaren.android.base.hud.controllers;

/** The information panel the HUD shows over the map, if any. */
public enum HudInfoType {
    Poi,
    RouteOverview
}
