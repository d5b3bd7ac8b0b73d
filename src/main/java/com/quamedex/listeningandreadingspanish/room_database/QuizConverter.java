/*
 * Room type converters that store a story's quiz as one JSON text column and read it back into the
 * same list-of-maps shape.
 */
package com.quamedex.listeningandreadingspanish.room_database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Stores a story's quiz as one JSON text column.
 */
public class QuizConverter {
    /**
     * LONG_OR_DOUBLE makes whole numbers read back as Long instead of Gson's default Double, so
     * "correct": 1 returns as 1L, while fractions still become Double.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    @TypeConverter
    public static String fromQuiz(List<Map<String, Object>> quiz) {
        return GSON.toJson(quiz);
    }

    @TypeConverter
    public static List<Map<String, Object>> toQuiz(String json) {
        return GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
