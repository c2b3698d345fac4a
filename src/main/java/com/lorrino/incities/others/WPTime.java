package com.lorrino.incities.others;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lorrino.incities.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * How long ago a post, comment or notification happened, in the reader's language.
 */
public class WPTime {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The format of the times the server sends and receives, in UTC, such as
     * "2019-11-05 14:03:00".
     */
    public static SimpleDateFormat serverTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * "Just now" under a minute, then minutes, hours, and days up to a week ago; an older time
     * gives its date, such as "5 Nov 2019". Texts are in the language of locale ("hi", "en").
     *
     * @throws ParseException when time is not in the server's format, such as the text "null"
     */
    public String convertMiliseconds(String time, String locale, Context context) throws ParseException {
        Date then = serverTimeFormat().parse(time);
        long elapsed = System.currentTimeMillis() - then.getTime();

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(locale));
        Resources resources = context.createConfigurationContext(configuration).getResources();

        if (elapsed < MINUTE) {
            return resources.getString(R.string.wptime_just_now);
        } else if (elapsed < HOUR) {
            int minutes = (int) (elapsed / MINUTE);
            return resources.getQuantityString(R.plurals.wptime_minutes_ago, minutes, minutes);
        } else if (elapsed < DAY) {
            int hours = (int) (elapsed / HOUR);
            return resources.getQuantityString(R.plurals.wptime_hours_ago, hours, hours);
        } else if (elapsed < 7 * DAY) {
            int days = (int) (elapsed / DAY);
            return resources.getQuantityString(R.plurals.wptime_days_ago, days, days);
        }
        return new SimpleDateFormat("d MMM yyyy", new Locale(locale)).format(then);
    }
}
