/*
 * Plain Room access to results: a lookup by String id that yields null when absent, every result
 * of one owner, and single-row insert, update and delete.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import cz.mideza.timekeeper.data.entities.Result;

import java.util.List;

@Dao
public interface ResultDao {
    @Query("SELECT * FROM Result WHERE id = :id")
    Result get(String id);

    @Query("SELECT * FROM Result WHERE ownerId = :ownerId")
    List<Result> getAll(long ownerId);

    @Insert
    void insert(Result result);

    @Update
    void update(Result result);

    @Delete
    void delete(Result result);
}
