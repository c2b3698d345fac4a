/*
 * Checks WPTime.convertMiliseconds, which turns a server time string into a relative age in
 * English or Hindi, or into a date once a week has passed. The ago helper builds its inputs with
 * WPTime.serverTimeFormat, so they parse back in the same format.
 */
package com.lorrino.incities.others;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** How long ago a server time was, in the reader's language, and a date once it is a week old. */
@RunWith(RobolectricTestRunner.class)
public class WPTimeTest {

    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Formats the current time minus millis in the server's format.
     */
    private static String ago(long millis) {
        return WPTime.serverTimeFormat().format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void agesByUnitThenTheDate() throws ParseException {
        Context context = RuntimeEnvironment.getApplication();
        WPTime time = new WPTime();
        assertEquals("Just now", time.convertMiliseconds(ago(10_000), "en", context));
        // The extra seconds or minute keep each age clear of the unit's boundary while the test
        // runs.
        assertEquals("5 minutes ago", time.convertMiliseconds(ago(5 * MINUTE + 5_000), "en", context));
        assertEquals("1 hour ago", time.convertMiliseconds(ago(HOUR + MINUTE), "en", context));
        assertEquals("2 घंटे पहले", time.convertMiliseconds(ago(2 * HOUR + MINUTE), "hi", context));
        assertEquals("3 days ago", time.convertMiliseconds(ago(3 * DAY + HOUR), "en", context));
        assertEquals("5 Nov 2019", time.convertMiliseconds("2019-11-05 12:03:00", "en", context));
        // The string "null" cannot be parsed, so a ParseException reaches the caller.
        assertThrows(ParseException.class, () -> time.convertMiliseconds("null", "en", context));
    }
}
