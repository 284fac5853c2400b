/*
 * Stage of a race, stored by Room and exchanged as JSON, keyed by UUID and tied to its race
 * through raceId.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@Entity
public class Stage extends ASyncable<UUID> {
    @NonNull @PrimaryKey
    public UUID id;

    public String name;

    /**
     * Serialized as race, holding only the race's UUID.
     */
    @SerializedName("race")
    public UUID raceId;

    @SerializedName("owner_id")
    public long ownerId;

    @Override
    public UUID getId() {
        return id;
    }
}
