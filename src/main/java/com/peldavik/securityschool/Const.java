package com.peldavik.securityschool;

/**
 * Map colours shared by the home map and the alarm track, and the time of the last whitelist sync.
 */
public class Const {
    /** School fence fill: translucent orange. */
    public static final int FILL_COLOR = 0x33FF8C00;
    /** School fence outline: orange. */
    public static final int STROKE_COLOR = 0xFFFF8C00;
    /** Fill of the 35 m circle round a pupil's position: translucent blue. */
    public static final int LOCATION_CIRCLE = 0x332196F3;
    /** When the phone book was last sent to a watch (ms); shared by every opening of the screen. */
    public static long timeMillis = 0;
}
