/*
 * Stores and reads int arrays in one private preferences file, each under the caller's key as a
 * comma-joined string. storeIntArray and retrieveIntArray undo each other: {0, 2} is stored as
 * "0,2" and read back as {0, 2}.
 */
package norromex.girls.women.lady.burqa.niqab.hijab.faceapp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesClass {
    private static final String PREFS = "faceapp";

    // The array is kept as its values joined by commas; a key never stored gives an empty array.
    public static int[] retrieveIntArray(Context context, String key) {
        String stored = prefs(context).getString(key, "");
        if (stored.isEmpty()) {
            return new int[0];
        }
        String[] parts = stored.split(",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that isn't a plain integer makes parseInt throw NumberFormatException.
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    public static void storeIntArray(Context context, String key, int[] values) {
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                stored.append(',');
            }
            stored.append(values[i]);
        }
        // apply writes to disk in the background, but a later read from the same preferences sees
        // the new value at once.
        prefs(context).edit().putString(key, stored.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
