package com.jallatec.DataCollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.jallatec.DataCollector.rtevents.RTEvent;
import com.jallatec.DataCollector.rtevents.SExpression;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a trip rests on: when it starts and stops, and the real-time event language. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorRulesTest {
    private final Map<String, Object> memory = new HashMap<>();

    private Object eval(String expression) {
        return SExpression.parse(expression).evaluate(null, memory);
    }

    @Test
    public void autoStartAfterFiveConsecutivePointsAboveSixKph() {
        AutoStartCalculator calc = new AutoStartCalculator();
        for (int i = 0; i < 4; i++) calc.addPoint(6.1f);
        calc.addPoint(6); // at the threshold: the streak starts again
        for (int i = 0; i < 4; i++) calc.addPoint(6.1f);
        assertFalse(calc.shouldStart());
        calc.addPoint(6.1f);
        assertTrue(calc.shouldStart());
    }

    @Test
    public void autoStopOnceSlowOrWithoutGpsForLongerThanThePeriod() {
        AutoStopCalculator calc = new AutoStopCalculator(TimeUnit.MINUTES, 2);
        assertFalse(calc.shouldStop(7.9f, 0, true));
        assertFalse(calc.shouldStop(7.9f, 120000, true));
        assertTrue(calc.shouldStop(7.9f, 120001, true));
        calc.reset();
        assertFalse(calc.shouldStop(50, 0, false)); // no valid fix counts as stopped
        assertFalse(calc.shouldStop(8, 100000, true)); // moving again
        assertFalse(calc.shouldStop(0, 200000, true));
        assertFalse(calc.shouldStop(0, 320000, true));
        assertTrue(calc.shouldStop(50, 320001, false));
    }

    @Test
    public void screenOnAfterThirtySamplesWithoutAcceleration() {
        ScreenOnCalculator calc = new ScreenOnCalculator();
        for (int i = 0; i < 29; i++) assertFalse(calc.needsScreenOn(0, 0, 0));
        assertFalse(calc.needsScreenOn(0, 0.1f, 0));
        for (int i = 0; i < 29; i++) calc.needsScreenOn(0, 0, 0);
        assertTrue(calc.needsScreenOn(0, 0, 0));
    }

    @Test
    public void sExpressionOperators() {
        assertEquals(5.0, eval("(begin (put 'x 3) (+ (get 'x) 2))"));
        assertEquals(true, eval("(has 'x)"));
        eval("(clear 'x)");
        assertEquals(false, eval("(has x)"));
        assertEquals(true, eval("(and (> 2 1) (not (<= 2 1)))"));
        assertEquals(true, eval("(or false (>= 1 1))"));
        assertEquals(false, eval("(or (< 2 1) FALSE)"));
        assertEquals(4.0, eval("(/ (* 4 3) (- 5 2))"));
        assertEquals(1.0, eval("(% 7 3)"));
        assertEquals("yes", eval("(if (== 1 1.0) 'yes 'no)"));
        assertEquals(true, eval("(!= 'a 'b)"));
        assertEquals("a 2.0", eval("(concat 'a (+ 1 1))"));
    }

    @Test
    public void sExpressionErrors() {
        assertThrows(RuntimeException.class, () -> SExpression.parse("(+ 1 2"));
        assertThrows(RuntimeException.class, () -> SExpression.parse("(if true 1)"));
        assertThrows(RuntimeException.class, () -> SExpression.parse("(+  1 2)"));
        assertThrows(NullPointerException.class, () -> eval("(frobnicate 1)"));
        // an error in the condition is no match; one in the action still counts the event
        assertFalse(new RTEvent(6, "(> (get 'none) 1)", "(beep)").checkEvent(null));
        assertTrue(new RTEvent(7, "true", "(frobnicate)").checkEvent(null));
    }
}
