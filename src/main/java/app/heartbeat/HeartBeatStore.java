package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores and accesses heart beat information.
 */
public final class HeartBeatStore {

    public static HeartBeatStore instance;
    public final SharedPreferences prefs;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy z");

    public HeartBeatStore(Context context) {
        SharedPreferences pref = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", Context.MODE_PRIVATE);
        prefs = pref;
    }

    /**
     * Returns true and stores the time when the key is absent or its stored day differs from the
     * day of currentMillis. Returns false on the same day, leaving the stored value unchanged.
     */
    public synchronized boolean recordDate(String key, long currentMillis) {
        if (this.prefs.contains(key)) {
            long storedDateAsLong = this.prefs.getLong(key, -1);
            Date dateInDatabase = new Date(storedDateAsLong);
            Date currentDate = new Date(currentMillis);
            // Comparing formatted day strings ignores the time of day, so only a change of
            // calendar date in the default time zone counts.
            String dateInDatabaseString = dateFormat.format(dateInDatabase);
            String currentDateString = dateFormat.format(currentDate);
            if (!dateInDatabaseString.equals(currentDateString)) {
                this.prefs.edit().putLong(key, currentMillis).apply();
                return true;
            }
            return false;
        }
        this.prefs.edit().putLong(key, currentMillis).apply();
        return true;
    }
}
