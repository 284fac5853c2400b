/*
 * Reads and writes categories through Room, with every list query limited to one owner id.
 * getByRaceId drops rows flagged deleted, while delete removes a row outright.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cz.mideza.timekeeper.data.entities.Category;

import java.util.List;
import java.util.UUID;

@Dao
public interface CategoryDao {
    /**
     * Matches on id alone, with no owner check, and returns flagged rows too; Room yields null
     * when nothing matches.
     */
    @Query("SELECT * FROM Category WHERE id = :id")
    Category get(UUID id);

    /**
     * Deleted categories too, so that sync can send their deletion.
     */
    @Query("SELECT * FROM Category WHERE ownerId = :ownerId")
    List<Category> getAll(long ownerId);

    @Query("SELECT * FROM Category WHERE ownerId = :ownerId AND raceId = :raceId AND NOT deleted")
    List<Category> getByRaceId(long ownerId, UUID raceId);

    @Insert
    void insert(Category category);

    @Update
    void update(Category category);

    @Delete
    void delete(Category category);
}
