/*
 * Static helpers: a uniform random integer over a closed range, a density-independent-pixel
 * conversion, and a count of calendar days between a time and now in the device's default time
 * zone.
 */
package com.galrevio.mygroceries;

import android.content.Context;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * Both bounds are included.
     */
    public static int randomBetween(int min, int max) {
        // For min 3 and max 5, nextInt(3) gives 0 to 2, so the result is 3 to 5; a max below min
        // makes the bound negative and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Whole calendar days from the day of time to today: 0 today, 1 yesterday. A time in the
     * future gives -1.
     */
    public static int daysSince(long time) {
        if (time > System.currentTimeMillis())
            return -1;
        // Both ends are cut to midnight first: a time yesterday at 23:00 read today at 01:00
        // becomes two midnights a day apart and gives 1, although only two hours passed.
        Calendar then = startOfDay(time);
        Calendar today = startOfDay(System.currentTimeMillis());
        // Rounded, because a daylight saving change makes a day 23 or 25 hours long.
        return (int) Math.round((today.getTimeInMillis() - then.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
