/*
 * Timing record keyed by a string id: start and finish instants, a competitor token and the UUID
 * of the stage it belongs to.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.time.OffsetDateTime;
import java.util.UUID;

@Entity
public class Result extends ASyncable<String> {
    @NonNull @PrimaryKey
    public String id;

    /**
     * Either time may be null; ResultHandler keeps a local value when a newer server copy lacks
     * it.
     */
    @SerializedName("datetime_start")
    public OffsetDateTime datetimeStart;

    @SerializedName("datetime_finish")
    public OffsetDateTime datetimeFinish;

    /**
     * A string value rather than the competitor's id.
     */
    @SerializedName("competitor_token")
    public String competitorToken;

    @SerializedName("stage")
    public UUID stageId;

    @SerializedName("owner_id")
    public long ownerId;

    @Override
    public String getId() {
        return id;
    }
}
