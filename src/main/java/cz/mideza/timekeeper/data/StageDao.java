/*
 * Room access to stages keyed by UUID; getAll returns every stage of an owner and getByRaceId
 * narrows them to one race. No query here filters on a deleted column.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cz.mideza.timekeeper.data.entities.Stage;

import java.util.List;
import java.util.UUID;

@Dao
public interface StageDao {
    @Query("SELECT * FROM Stage WHERE id = :id")
    Stage get(UUID id);

    @Query("SELECT * FROM Stage WHERE ownerId = :ownerId")
    List<Stage> getAll(long ownerId);

    @Query("SELECT * FROM Stage WHERE ownerId = :ownerId AND raceId = :raceId")
    List<Stage> getByRaceId(long ownerId, UUID raceId);

    @Insert
    void insert(Stage stage);

    @Update
    void update(Stage stage);

    @Delete
    void delete(Stage stage);
}
