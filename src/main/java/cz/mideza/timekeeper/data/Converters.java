/*
 * Room calls these static methods for each OffsetDateTime column in both directions, passing null
 * through unchanged either way.
 */
package cz.mideza.timekeeper.data;

import androidx.room.TypeConverter;

import java.time.OffsetDateTime;

/**
 * Stores OffsetDateTime as ISO-8601 text, keeping its offset.
 */
public class Converters {
    @TypeConverter
    public static String fromOffsetDateTime(OffsetDateTime value) {
        return value == null ? null : value.toString();
    }

    @TypeConverter
    public static OffsetDateTime toOffsetDateTime(String value) {
        return value == null ? null : OffsetDateTime.parse(value);
    }
}
