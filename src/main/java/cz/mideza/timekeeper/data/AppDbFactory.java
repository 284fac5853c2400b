package cz.mideza.timekeeper.data;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one database of the process, built on first use.
 */
public class AppDbFactory {
    private static AppDb appDb;

    public static synchronized AppDb getAppDb(Context context) {
        if (appDb == null) {
            appDb = Room.databaseBuilder(context.getApplicationContext(), AppDb.class, "timekeeper").build();
        }
        return appDb;
    }
}
