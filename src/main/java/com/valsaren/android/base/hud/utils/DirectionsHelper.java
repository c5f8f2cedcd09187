package com.valsaren.android.base.hud.utils;

import android.content.Context;

import com.valsaren.android.R;

import evtavo.ValsarenControl;

/** The text of a manoeuvre, as shown when the next road has no name. */
public final class DirectionsHelper {

    private DirectionsHelper() {
    }

    public static String getDirectionString(Context context, ValsarenControl.DirectionType directionType, int roundaboutExit) {
        if (directionType == null) return "";
        if (directionType == ValsarenControl.DirectionType.Roundabout) {
            return context.getString(R.string.Hud_Direction_RoundaboutExit, roundaboutExit);
        }
        String[] texts = context.getResources().getStringArray(R.array.hud_directions);
        return directionType.ordinal() < texts.length ? texts[directionType.ordinal()] : "";
    }
}
