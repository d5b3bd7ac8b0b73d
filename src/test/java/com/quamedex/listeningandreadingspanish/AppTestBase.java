/*
 * Base for the Robolectric tests. Before each test it clears the app's singletons and the cached
 * ViewModel factory by reflection and signs out of FirebaseAuth, so no state carries over between
 * tests. Its helpers write the JSON file named by the firestore.data system property, open
 * ListActivity for a level and wait for its adapter, tap past the click guard, and collect the
 * list's visible rows after a fixed-size layout.
 */
package com.quamedex.listeningandreadingspanish;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.quamedex.listeningandreadingspanish.helpers.LoadData;
import com.quamedex.listeningandreadingspanish.room_database.StoryDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Fresh process state for each test, the Firestore stand-in's data file, and the list's rows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetProcessState() throws Exception {
        // Both classes keep their singleton in a static field named "instance"; renaming that
        // field breaks this reset.
        for (Class<?> singleton : new Class<?>[]{LoadData.class, StoryDatabase.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The factory keeps the first test's Application, and with it that test's database.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Each test starts signed out; tests that need a user sign in themselves.
        FirebaseAuth.getInstance().signOut();
    }

    /** Writes the Firestore stand-in's data (single quotes for double) and points it there. */
    protected static void data(String json) throws Exception {
        File file = File.createTempFile("firestore", ".json");
        // Lets test JSON use single quotes inside Java strings, so {'a': 1} is written as {"a":
        // 1}; the data can therefore never contain a literal single quote.
        Files.writeString(file.toPath(), json.replace('\'', '"'));
        // Each call writes a new temp file, so a later call in the same test makes later reads of
        // the property find the new data.
        System.setProperty("firestore.data", file.getPath());
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds, that drain the main looper each round so
        // posted callbacks and LiveData deliveries run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    protected ListActivity list(String level) throws InterruptedException {
        // setup() runs create, start, resume and visible before the wait begins.
        ListActivity activity = Robolectric.buildActivity(ListActivity.class,
                new Intent(app, ListActivity.class).putExtra(ListActivity.LEVEL, level)).setup().get();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        return activity;
    }

    /** Taps past ListActivity's 1000 ms guard. */
    protected static void tap(View view) {
        // Moving the clock forward 2 s before each tap keeps consecutive taps more than 1000 ms
        // apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static List<View> rows(ListActivity activity) {
        RecyclerView recyclerView = activity.recyclerView;
        // Without an explicit measure and layout the RecyclerView has no child views; only rows
        // that fit in the 2000-pixel height are created.
        recyclerView.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Rows of other levels are GONE and are left out, so index 0 is the first shown row.
            if (recyclerView.getChildAt(i).getVisibility() == View.VISIBLE) {
                rows.add(recyclerView.getChildAt(i));
            }
        }
        return rows;
    }

    /** The text of a row's view while it is shown, else null. */
    protected static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
