/*
 * Holds, for the life of the process, one list of stories for all levels and the set of levels
 * whose data has been requested, so screens opened later reuse the same Story objects.
 */
package com.quamedex.listeningandreadingspanish.helpers;

import com.quamedex.listeningandreadingspanish.room_database.Story;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide store of the levels already queried and of the stories shown for all of them.
 */
public class LoadData {
    private static LoadData instance;
    private final Set<String> levels = new HashSet<>();
    private final List<Story> data = new ArrayList<>();

    private LoadData() {
    }

    public static synchronized LoadData getInstance() {
        if (instance == null) {
            instance = new LoadData();
        }
        return instance;
    }

    /**
     * True only for a level passed to setLevel and not removed since.
     */
    public boolean getLevel(String level) {
        return levels.contains(level);
    }

    public void setLevel(String level) {
        levels.add(level);
    }

    /**
     * After removal, getLevel returns false for this level again.
     */
    public void removeLevel(String level) {
        levels.remove(level);
    }

    /**
     * Returns the live list itself, so every caller sees changes made through it.
     */
    public List<Story> getData() {
        return data;
    }

    /**
     * Appends at the end without checking for duplicates.
     */
    public void setData(Story story) {
        data.add(story);
    }
}
