package com.quamedex.listeningandreadingspanish.room_database;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Gives screens the live list of stored stories and queues inserts and updates on the database's
 * write thread.
 */
public class StoryViewModel extends AndroidViewModel {
    private final StoryDao storyDao;
    private final LiveData<List<Story>> allStories;

    public StoryViewModel(@NonNull Application application) {
        super(application);
        storyDao = StoryDatabase.getInstance(application).storyDao();
        // Queried once per view model; observers receive new lists as the table changes.
        allStories = storyDao.getAllStories();
    }

    public LiveData<List<Story>> getAllStories() {
        return allStories;
    }

    /**
     * Returns at once; the row exists only after the queued write has run, and observers of
     * getAllStories then see it.
     */
    public void insert(Story story) {
        StoryDatabase.WRITER.execute(() -> storyDao.insert(story));
    }

    public void update(Story story) {
        StoryDatabase.WRITER.execute(() -> storyDao.update(story));
    }
}
