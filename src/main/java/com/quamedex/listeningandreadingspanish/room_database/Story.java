/*
 * A story record used in two ways: Room stores it as a table row once it is downloaded, and
 * Firestore's toObject fills it from a document through the no-argument constructor and setters.
 * The quiz is a list of maps with the "question", "answers" and "correct" keys that the story
 * screen reads, and it is kept in one column through QuizConverter. The other fields map to plain
 * columns.
 */
package com.quamedex.listeningandreadingspanish.room_database;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.List;
import java.util.Map;

/**
 * A story: a Room row once downloaded, and the object Firestore's toObject fills for the list.
 */
@Entity
public class Story {
    @PrimaryKey(autoGenerate = true)
    private int storyId;
    //Firestore id
    private String id;
    private String title;
    private String body;
    private String img;
    private String sound;
    /**
     * Stored as JSON text through QuizConverter.
     */
    @TypeConverters(QuizConverter.class)
    private List<Map<String, Object>> quiz;
    //Level (a1, a2, b1)
    private String category;
    //"yes" only online, "no" downloaded
    private String isFromNet;
    /**
     * 0 both before any quiz and after a quiz with no right answers; the list row hides the score
     * in both cases.
     */
    private int testScore;
    private long time;
    /**
     * Boxed, so it stays null when the source gives no value.
     */
    private Boolean isNew;

    /**
     * Room and Firestore create instances through this constructor and then set the fields.
     */
    public Story() {
    }

    @Ignore
    public Story(String title, String body, String img, String sound, List<Map<String, Object>> quiz) {
        this.title = title;
        this.body = body;
        this.img = img;
        this.sound = sound;
        this.quiz = quiz;
    }

    public int getStoryId() {
        return storyId;
    }

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public List<Map<String, Object>> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<Map<String, Object>> quiz) {
        this.quiz = quiz;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIsFromNet() {
        return isFromNet;
    }

    public void setIsFromNet(String isFromNet) {
        this.isFromNet = isFromNet;
    }

    public int getTestScore() {
        return testScore;
    }

    public void setTestScore(int testScore) {
        this.testScore = testScore;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Boolean getNew() {
        return isNew;
    }

    public void setNew(Boolean isNew) {
        this.isNew = isNew;
    }
}
