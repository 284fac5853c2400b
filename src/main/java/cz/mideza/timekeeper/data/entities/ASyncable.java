/*
 * Base for records synced with the server: a typed key plus edit, sync and server-deletion
 * timestamps.
 */
package cz.mideza.timekeeper.data.entities;

import com.google.gson.annotations.SerializedName;

import java.time.OffsetDateTime;

public abstract class ASyncable<TKey> {
    public OffsetDateTime modified;
    public OffsetDateTime synced;

    /**
     * Non-null in a server copy means the server deleted the row; sync then drops the local copy.
     */
    @SerializedName("deleted_at")
    public OffsetDateTime deletedAt;

    public abstract TKey getId();
}
