package a5;

import android.content.Context;

import com.orangestudio.compass.R;

/**
 * Names a heading: the nearest of the eight compass directions, then the whole degrees.
 */
public final class DirectionText {

    private DirectionText() {
    }

    /**
     * Each direction covers 45 degrees centred on it, so 22.5 up to 67.5 is north-east and 350
     * is north; the heading is expected in 0 to 360.
     */
    public static String format(float degree, Context context) {
        String[] directions = context.getResources().getStringArray(R.array.directions);
        // Example: 100 gives (100 + 22.5) / 45 = 2.7, so index 2; % 8 folds 337.5 to 360 back to
        // index 0. Degrees truncate, so 359.9 shows 359.
        return directions[(int) ((degree + 22.5f) / 45) % 8] + " " + (int) degree + "°";
    }
}
