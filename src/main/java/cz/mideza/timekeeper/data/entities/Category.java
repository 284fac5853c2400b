/*
 * Category stored by Room and exchanged as JSON with the server, keyed by UUID and tied to a race
 * through raceId.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@Entity
public class Category extends ASyncable<UUID> {
    @PrimaryKey @NonNull
    public UUID id;

    public String name;

    @SerializedName("race")
    public UUID raceId;

    @SerializedName("owner_id")
    public long ownerId;

    /**
     * Local deletion flag; CategoryHandler reports it to sync, which then sends a DELETE instead
     * of a PUT.
     */
    public boolean deleted;

    @Override
    public UUID getId() {
        return id;
    }

    /**
     * Returns only the name, so anything that prints the object shows just that.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
