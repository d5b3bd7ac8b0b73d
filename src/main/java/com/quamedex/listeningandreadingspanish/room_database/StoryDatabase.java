/*
 * Lazily builds one Room database file with the Story table and hands out its DAO. Its
 * single-thread executor runs queued writes one at a time, in the order they were submitted.
 */
package com.quamedex.listeningandreadingspanish.room_database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {Story.class}, version = 1, exportSchema = false)
public abstract class StoryDatabase extends RoomDatabase {
    // The tests reset this field to null by reflection, so its name matters.
    private static StoryDatabase instance;
    //Schreibzugriffe laufen nicht auf dem UI-Thread
    static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    public abstract StoryDao storyDao();

    public static synchronized StoryDatabase getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the database never keeps a reference to the
            // activity that first asked for it.
            instance = Room.databaseBuilder(context.getApplicationContext(), StoryDatabase.class, "story_database")
                    .build();
        }
        return instance;
    }
}
