package com.lorrino.incities.others;

/**
 * Like, view and follower counts in short form.
 */
public class IntConverter {

    /**
     * Below 1000 the count itself; above, thousands, millions or billions with at most one
     * decimal, cut rather than rounded: 999 stays "999", 1000 gives "1K", 1250 "1.2K",
     * 3400000 "3.4M".
     */
    public String convertLikes(int count) {
        if (count < 1_000) {
            return String.valueOf(count);
        } else if (count < 1_000_000) {
            return shorten(count, 1_000, "K");
        } else if (count < 1_000_000_000) {
            return shorten(count, 1_000_000, "M");
        }
        return shorten(count, 1_000_000_000, "B");
    }

    private String shorten(int count, int unit, String suffix) {
        int whole = count / unit;
        int tenths = count % unit / (unit / 10);
        return tenths == 0 ? whole + suffix : whole + "." + tenths + suffix;
    }
}
