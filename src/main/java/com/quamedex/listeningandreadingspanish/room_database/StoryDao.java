/*
 * Room data access for the Story table: a live query over all rows, plus insert and update of a
 * single story.
 */
package com.quamedex.listeningandreadingspanish.room_database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface StoryDao {
    /**
     * The LiveData emits a new list whenever Room sees the Story table change.
     */
    @Query("SELECT * FROM Story")
    LiveData<List<Story>> getAllStories();

    /**
     * A blocking call that Room rejects on the main thread by default, so callers queue it on
     * StoryDatabase.WRITER.
     */
    @Insert
    void insert(Story story);

    @Update
    void update(Story story);
}
