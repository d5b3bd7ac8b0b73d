/*
 * Shows one story from the shared LoadData list, picked by the POSITION extra, and turns the
 * story's quiz maps into question labels and radio groups added in order to the quiz layout,
 * followed by a check button. Checking compares each group's selected index with the entry's
 * "correct" number and writes the count into the shared Story object. It saves the story to Room
 * only for downloaded stories, then finishes with RESULT_OK.
 */
package com.quamedex.listeningandreadingspanish;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quamedex.listeningandreadingspanish.helpers.LoadData;
import com.quamedex.listeningandreadingspanish.room_database.Story;
import com.quamedex.listeningandreadingspanish.room_database.StoryViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the story at POSITION of the singleton list with its quiz; checking the answers stores
 * the number of right ones as the test score.
 */
public class GeschichtenActivity extends AppCompatActivity {
    /**
     * One group per quiz entry, kept in quiz order, so index i here matches story.getQuiz().get(i)
     * in check().
     */
    private final List<RadioGroup> answerGroups = new ArrayList<>();
    /**
     * The same object that the LoadData list holds, so a score set on it is seen by every screen
     * that reads that list.
     */
    private Story story;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geschichten);
        // A missing extra falls back to position 0, the first story in the shared list.
        story = LoadData.getInstance().getData().get(getIntent().getIntExtra(ListActivity.POSITION, 0));
        ((TextView) findViewById(R.id.tvTitle)).setText(story.getTitle());
        ((TextView) findViewById(R.id.tvBody)).setText(story.getBody());
        LinearLayout quiz = findViewById(R.id.quiz);
        for (Map<String, Object> entry : story.getQuiz()) {
            TextView question = new TextView(this);
            question.setText(String.valueOf(entry.get("question")));
            quiz.addView(question);
            RadioGroup group = new RadioGroup(this);
            // Each answer becomes one button; RadioGroup gives a generated id to an added button
            // that has none, and check() relies on that id to find the checked button.
            for (Object answer : (List<?>) entry.get("answers")) {
                RadioButton button = new RadioButton(this);
                button.setText(String.valueOf(answer));
                group.addView(button);
            }
            quiz.addView(group);
            answerGroups.add(group);
        }
        Button check = new Button(this);
        check.setText(R.string.check);
        check.setOnClickListener(v -> check());
        quiz.addView(check);
    }

    private void check() {
        int score = 0;
        for (int i = 0; i < answerGroups.size(); i++) {
            RadioGroup group = answerGroups.get(i);
            // The checked button's id is mapped back to its position in the group. With nothing
            // checked the id is -1, the lookup gives null and the index is -1, which never equals
            // a valid answer index.
            int chosen = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            // "correct" is read through Number because it can arrive as a Long rather than an
            // Integer, e.g. from Room's JSON (see QuizConverter). Example: answers ['x', 'y'] with
            // correct 1; choosing 'y' gives chosen 1 and one point.
            if (chosen == ((Number) story.getQuiz().get(i).get("correct")).intValue()) {
                score++;
            }
        }
        story.setTestScore(score);
        // Only downloaded stories ("no") are Room rows; for online-only stories the score lives
        // only in the shared list object.
        if ("no".equals(story.getIsFromNet())) {
            new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                    .get(StoryViewModel.class).update(story);
        }
        // Reports to the screen that started this one for a result that a score may have changed.
        setResult(RESULT_OK);
        finish();
    }
}
