package com.valsaren.android.base.hud.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valsaren.components.units.UnitsFormatterProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HudDataConverterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HudDataConverter converter = new HudDataConverter(context);

    @After
    public void metric() {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(0);
        UnitsFormatterProvider.getUnitsFormatterInstance().setSpeedUnitsSystem(0);
    }

    @Test
    public void metricTexts() {
        assertEquals("7 m", converter.toStringDistance(7));
        assertEquals("250 m", converter.toStringDistance(260));
        assertEquals("1.2 km", converter.toStringDistance(1234));
        assertEquals("123 km", converter.toStringDistance(123456));
        assertEquals("50 km/h", converter.toStringSpeed(50));
        assertArrayEquals(new String[]{"1 h", "5 min"}, HudDataConverter.toStringArrayTimeSpan(context, 3900, 2));
        assertEquals(" 1 h 5 min", converter.toStringTimeToDestination(3900));
        assertArrayEquals(new String[]{"1:05", "h"}, converter.toStringArrayTimeToDestination(3900));
        assertEquals(" 1 min", converter.toStringTimeToDestination(20));
        assertEquals(" 26 h", converter.toStringTimeToDestination(93600));
    }

    @Test
    public void imperialTexts() {
        UnitsFormatterProvider.getUnitsFormatterInstance().setDistanceUnitsSystem(1);
        UnitsFormatterProvider.getUnitsFormatterInstance().setSpeedUnitsSystem(1);
        assertEquals("100 yd", converter.toStringDistance(100));
        assertEquals("½ mi", converter.toStringDistance(1000));
        assertEquals("1¼ mi", converter.toStringDistance(2100));
        assertEquals("6.2 mi", converter.toStringDistance(10000));
        assertEquals("31 mph", converter.toStringSpeed(50));
        assertArrayEquals(new String[]{"30", "mph"}, converter.toStringArraySpeed(50));
        assertEquals(" 1 h 5 min", converter.toStringTimeToDestination(3900));
    }
}
