package com.valsaren.android.base.search.utils;

/** What the HUD's search bar shows: a typed query or a specific searcher's name. */
public enum SearchKind {
    Common,
    Specific
}
