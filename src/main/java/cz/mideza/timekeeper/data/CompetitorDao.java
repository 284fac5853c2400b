/*
 * Room access to competitors, listed by owner and then by race or category; the two exists queries
 * say whether a start number or tag token is already taken within one race of one owner.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cz.mideza.timekeeper.data.entities.Competitor;

import java.util.List;
import java.util.UUID;

@Dao
public interface CompetitorDao {
    /**
     * The key is a String here, unlike the UUID keys of races, stages and categories; the result
     * is null when no row matches.
     */
    @Query("SELECT * FROM Competitor WHERE id = :id")
    Competitor get(String id);

    @Query("SELECT * FROM Competitor WHERE ownerId = :ownerId")
    List<Competitor> getAll(long ownerId);

    @Query("SELECT * FROM Competitor WHERE ownerId = :ownerId AND raceId = :raceId")
    List<Competitor> getAll(long ownerId, UUID raceId);

    @Query("SELECT * FROM Competitor WHERE ownerId = :ownerId AND categoryId = :categoryId")
    List<Competitor> getByCategoryId(long ownerId, UUID categoryId);

    /**
     * EXISTS yields 0 or 1, which Room maps to the boolean; a match in another race or under
     * another owner does not count.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Competitor WHERE ownerId = :ownerId AND raceId = :raceId AND token = :token)")
    boolean existsByRaceIdAndToken(long ownerId, UUID raceId, String token);

    @Query("SELECT EXISTS(SELECT 1 FROM Competitor WHERE ownerId = :ownerId AND raceId = :raceId AND number = :number)")
    boolean existsByRaceIdAndNumber(long ownerId, UUID raceId, String number);

    @Insert
    void insert(Competitor competitor);

    /**
     * Varargs lets one call update several competitors, each matched by its primary key.
     */
    @Update
    void update(Competitor... competitors);

    @Delete
    void delete(Competitor competitor);
}
