package com.rentanex.android.navmiiviews.views.progress_button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.rentanex.android.navmiiviews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ProgressButtonTest {

    @Test
    public void timerRunsTheBarDownAndFiresOnTime() {
        ProgressButton button = new ProgressButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.timerTime, "4000").build());
        AtomicInteger fired = new AtomicInteger();
        button.setOnProgressButtonTimerFinishedListener(fired::incrementAndGet);
        ProgressBar bar = button.findViewById(R.id.progress);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue("half the time leaves half the bar, was " + bar.getProgress(), Math.abs(bar.getProgress() - 50) <= 2);
        assertEquals(0, fired.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(bar.getProgress() <= 2);
        assertEquals(1, fired.get());
    }
}
