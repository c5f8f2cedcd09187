/*
 * Holds a rule parsed from two S-expression strings and checks it against each sensor sample: when
 * the condition holds, the action runs, and both share one memory map. Call newTrip between trips
 * to clear that memory and reset the sample counter.
 */
package com.jallatec.DataCollector.rtevents;

import android.util.Log;

import com.jallatec.DataCollector.DataCollector;

import java.util.HashMap;
import java.util.Map;

public class RTEvent {
    private final int id;
    private final Map<String, Object> memory;
    private final SExpression conditional;
    private final SExpression action;
    private int count;

    public RTEvent(int id, String conditional, String action) {
        this.id = id;
        this.memory = new HashMap<>();

        this.conditional = SExpression.parse(conditional);
        this.action = SExpression.parse(action);
        count = 0;
    }

    public int getId() {
        return id;
    }

    public void newTrip() {
        memory.clear();
        count = 0;
    }

    public boolean checkEvent(DataCollector.SensorValues sensors) {
        // Counts checkEvent calls since the last newTrip, so the first sample stores 1.
        memory.put("tripDuration", ++count);
        boolean triggered = false;
        try {
            // If the action throws after the condition held, the method still returns true.
            if((Boolean) conditional.evaluate(sensors, memory)) {
                triggered = true;
                action.evaluate(sensors, memory);
            }
        } catch(Exception e) {
            e.printStackTrace();
            Log.e("RTEvent", e.toString());
        }
        return triggered;
    }
}
