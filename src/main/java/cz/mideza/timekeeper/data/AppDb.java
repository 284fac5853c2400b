/*
 * Declares the Room database over six entity tables, with Converters turning OffsetDateTime
 * columns into text; Room generates the subclass and the body of each abstract DAO accessor. The
 * version stays 1 with no exported schema, so changing an entity without raising the version makes
 * Room fail when opening an existing file.
 */
package cz.mideza.timekeeper.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import cz.mideza.timekeeper.data.entities.Category;
import cz.mideza.timekeeper.data.entities.Competitor;
import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.data.entities.Result;
import cz.mideza.timekeeper.data.entities.Stage;
import cz.mideza.timekeeper.data.entities.User;

/**
 * The app's Room database; obtain it through AppDbFactory.
 */
@Database(entities = {Race.class, Category.class, Stage.class, Competitor.class, Result.class, User.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class AppDb extends RoomDatabase {
    public abstract RaceDao raceDao();

    public abstract CategoryDao categoryDao();

    public abstract StageDao stageDao();

    public abstract CompetitorDao competitorDao();

    public abstract ResultDao resultDao();

    public abstract UserDao userDao();
}
