/*
 * Tests the story list for one level: newest-first order and the empty text for a level without
 * stories, a failed query that ends the spinner and is retried on the next visit, and a story
 * already in Room taking the place of its Firestore copy. It also covers a revisit that reuses
 * LoadData without a new query, the share and up menu items, and the banner shown only with a
 * network.
 */
package com.quamedex.listeningandreadingspanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.quamedex.listeningandreadingspanish.room_database.Story;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ListActivityTest extends AppTestBase {
    /**
     * Two a1 stories; timestamps 200 and 100 make "New" the newer one.
     */
    private static final String TWO_A1 = "{'mode/production/a1': {"
            + "'old': {'title': 'Old', 'isNew': false, 'timestamp': 100},"
            + "'new': {'title': 'New', 'isNew': true, 'timestamp': 200}}}";

    /**
     * Titles of the shown rows, in display order.
     */
    private static List<String> titles(ListActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(shown(row, R.id.tvTitle));
        }
        return titles;
    }

    @Test
    public void listsLevelNewestFirstOrShowsEmptyText() throws Exception {
        data(TWO_A1);
        // There is no b1 data, so the empty text must be visible.
        ListActivity empty = list("b1");
        assertEquals(View.VISIBLE, empty.tvNoInternetAndDownloaded.getVisibility());

        ListActivity activity = list("a1");
        // The a1 level's bar title is the einfach string.
        assertEquals(app.getString(R.string.einfach), activity.getSupportActionBar().getTitle());
        // Sorted newest first by timestamp, so 200 comes before 100.
        assertEquals(List.of("New", "Old"), titles(activity));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.tvNoInternetAndDownloaded.getVisibility());
        // Index 0 of the shared list is "New", whose isNew true must survive the mapping.
        assertTrue(activity.loadData.getData().get(0).getNew());
    }

    @Test
    public void failedQueryEndsSpinnerAndNextVisitQueriesAgain() throws Exception {
        // A path that names no file makes the query fail.
        System.setProperty("firestore.data", "missing.json");
        ListActivity failed = Robolectric.buildActivity(ListActivity.class,
                new Intent(app, ListActivity.class).putExtra(ListActivity.LEVEL, "a1")).setup().get();
        waitFor(() -> failed.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, failed.tvNoInternetAndDownloaded.getVisibility());

        data(TWO_A1);
        // The failed level was not recorded as loaded, so this visit queries again and finds the
        // new data.
        assertEquals(List.of("New", "Old"), titles(list("a1")));
    }

    @Test
    public void storyAlreadyInRoomIsNotTakenFromFirestore() throws Exception {
        data(TWO_A1);
        // Same id "old" as the Firestore entry but a different title, so the test can tell which
        // copy is listed.
        Story stored = new Story("Old (stored)", "b", "old.jpg", "old.mp3", List.of());
        stored.setId("old");
        stored.setCategory("a1");
        stored.setIsFromNet("no");
        stored.setTime(100);
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class,
                new Intent(app, ListActivity.class).putExtra(ListActivity.LEVEL, "a1")).create();
        ListActivity activity = controller.get();
        // What Room delivers before the query answers.
        activity.listRoom = new ArrayList<>(List.of(stored));
        controller.start().resume().visible();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        assertEquals(List.of("New", "Old (stored)"), titles(activity));
        // The stored copy has isFromNet "no", so its row has no download button.
        assertNull(shown(rows(activity).get(1), R.id.btnDownload));
    }

    @Test
    public void revisitRebuildsFromLoadDataWithoutNewQuery() throws Exception {
        data(TWO_A1);
        list("a1");
        // New data for the same level; because a1 was already loaded, the list must still show the
        // first data.
        data("{'mode/production/a1': {'other': {'title': 'Other', 'timestamp': 300}}}");
        assertEquals(List.of("New", "Old"), titles(list("a1")));
    }

    @Test
    public void shareSendsTextAndUpFinishes() throws Exception {
        data(TWO_A1);
        ListActivity activity = list("a1");
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share), send.getStringExtra(Intent.EXTRA_TEXT));

        // The up arrow must finish the list.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyOnline() throws Exception {
        data(TWO_A1);
        assertEquals(View.VISIBLE, list("a1").findViewById(R.id.adView).getVisibility());
        // Goes offline before a second list opens, using a2, a level not yet loaded in this test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, list("a2").findViewById(R.id.adView).getVisibility());
    }
}
