/*
 * Follows a quiz score from the story screen back to the list. Tapping an a2 row must start
 * GeschichtenActivity for a result with the level and position extras, and answering the quiz must
 * finish that screen with RESULT_OK and store the score on the shared story. The list must then
 * show that score on the row.
 */
package com.quamedex.listeningandreadingspanish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamedex.listeningandreadingspanish.helpers.LoadData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GeschichtenActivityTest extends AppTestBase {
    @Test
    public void storyTestScoreComesBackToTheRow() throws Exception {
        // Two questions whose right answers are index 1 and index 0.
        data("{'mode/production/a2': {'s': {'title': 'El viaje', 'body': 'Viajamos en tren.', 'timestamp': 1, 'quiz': ["
                + "{'question': 'Q1', 'answers': ['x', 'y'], 'correct': 1},"
                + "{'question': 'Q2', 'answers': ['x', 'y'], 'correct': 0}]}}}");
        ListActivity list = list("a2");
        // The tap goes to the whole row, not to its download button, which opens the story.
        tap(rows(list).get(0));
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(GeschichtenActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(ListActivity.TEST_RESULT_REQUEST, opened.requestCode);
        assertEquals("a2", opened.intent.getStringExtra(ListActivity.LEVEL));
        assertEquals(0, opened.intent.getIntExtra(ListActivity.POSITION, -1));

        GeschichtenActivity story = Robolectric.buildActivity(GeschichtenActivity.class, opened.intent).setup().get();
        assertEquals("El viaje", ((TextView) story.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Viajamos en tren.", ((TextView) story.findViewById(R.id.tvBody)).getText().toString());
        // Children 3 and 5 are the two radio groups; picking answer 'y' (index 1) in both is right
        // for Q1 and wrong for Q2, so the expected score is 1.
        LinearLayout quiz = story.findViewById(R.id.quiz);
        ((RadioGroup) quiz.getChildAt(3)).getChildAt(1).performClick();
        ((RadioGroup) quiz.getChildAt(5)).getChildAt(1).performClick();
        // The check button is the quiz layout's last child, added after all the groups.
        quiz.getChildAt(quiz.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
        assertTrue(story.isFinishing());
        // The score is read from the LoadData entry because this online-only story is not written
        // to Room.
        assertEquals(1, LoadData.getInstance().getData().get(0).getTestScore());

        // Delivers the result to the list as the system would after the story screen finishes.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(list.getString(R.string.score, 1), shown(rows(list).get(0), R.id.tvScore));
    }
}
