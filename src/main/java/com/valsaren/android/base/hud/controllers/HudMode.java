package com.valsaren.android.base.hud.controllers;

/** What the HUD shows: the map being browsed, driving along a route, or driving without one. */
public enum HudMode {
    BROWSE,
    NAVIGATION,
    FREE_DRIVING
}
