package cz.mideza.timekeeper.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cz.mideza.timekeeper.data.entities.User;

@Dao
public interface UserDao {
    @Query("SELECT * FROM User WHERE username = :username")
    User getByUsername(String username);

    /**
     * Keeps the user of the last on-line log-in, replacing a stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);
}
