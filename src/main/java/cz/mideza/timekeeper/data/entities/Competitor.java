/*
 * Competitor stored by Room and exchanged as JSON, keyed by a string id and linked to a category
 * and a race by UUID.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@Entity
public class Competitor extends ASyncable<String> {
    @NonNull @PrimaryKey
    public String id;

    public String name;

    /**
     * Held as text, so leading zeros or letters in a start number are kept as entered.
     */
    public String number;

    public String token;

    /**
     * Serialized under the JSON name category, holding only the category's UUID.
     */
    @SerializedName("category")
    @ColumnInfo
    public UUID categoryId;

    @SerializedName("race")
    @ColumnInfo
    public UUID raceId;

    @SerializedName("owner_id")
    public long ownerId;

    @Override
    public String getId() {
        return id;
    }
}
