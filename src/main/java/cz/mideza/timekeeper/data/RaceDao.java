/*
 * Room access to one owner's races; getOpened keeps only rows whose status text is exactly 'open',
 * so any other status, such as 'closed', leaves a race out of that list.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cz.mideza.timekeeper.data.entities.Race;

import java.util.List;
import java.util.UUID;

@Dao
public interface RaceDao {
    @Query("SELECT * FROM Race WHERE id = :id")
    Race get(UUID id);

    @Query("SELECT * FROM Race WHERE ownerId = :ownerId")
    List<Race> getAll(long ownerId);

    @Query("SELECT * FROM Race WHERE ownerId = :ownerId AND status = 'open'")
    List<Race> getOpened(long ownerId);

    @Insert
    void insert(Race race);

    @Update
    void update(Race race);

    @Delete
    void delete(Race race);
}
