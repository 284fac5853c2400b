/*
 * Race stored by Room and exchanged as JSON with the server, keyed by UUID.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.time.OffsetDateTime;
import java.util.UUID;

@Entity
public class Race extends ASyncable<UUID> {
    @NonNull @PrimaryKey
    public UUID id;

    public String name;

    /**
     * Free text with no set of allowed values enforced here.
     */
    public String status;

    /**
     * Race date as an OffsetDateTime, which keeps the offset it was given.
     */
    public OffsetDateTime date;

    @SerializedName("owner_id")
    public long ownerId;

    @Override
    public UUID getId() {
        return id;
    }
}
