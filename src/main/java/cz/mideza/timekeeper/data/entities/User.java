/*
 * Signed-in user as returned by the token endpoint and stored by Room, with the auth token kept
 * outside the table.
 */
package cz.mideza.timekeeper.data.entities;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import cz.mideza.timekeeper.data.Utils;

import java.security.NoSuchAlgorithmException;

@Entity
public class User {
    @PrimaryKey
    @SerializedName("user_id")
    public long id;

    public String username;

    public String password;

    /**
     * Room skips this field, so a User read back from the database has a null token.
     */
    @Ignore
    public String token;

    /**
     * Stores the result of Utils.getHash, not the given password; throws if the hash algorithm is
     * unavailable.
     */
    public void setCredentials(String username, String password) throws NoSuchAlgorithmException {
        this.username = username;
        this.password = Utils.getHash(password);
    }
}
