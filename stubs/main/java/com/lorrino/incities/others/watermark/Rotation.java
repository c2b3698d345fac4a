// Stand-in for the vendored Mp4Composer library (Rotation): a video's rotation in degrees.
package com.lorrino.incities.others.watermark;

public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    /** Degrees are taken modulo 360; anything other than a quarter turn counts as NORMAL. */
    public static Rotation fromInt(int rotate) {
        int degrees = Math.floorMod(rotate, 360);
        for (Rotation value : values()) {
            if (value.rotation == degrees) {
                return value;
            }
        }
        return NORMAL;
    }
}
