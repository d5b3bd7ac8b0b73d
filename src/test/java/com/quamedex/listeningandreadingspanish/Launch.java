/*
 * Starts the app's launcher activity under Robolectric and prints the text of every view its
 * screen shows. The activity is found through the package manager from the manifest rather than
 * named in code, and its view tree is then walked depth first.
 */
package com.quamedex.listeningandreadingspanish;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part only (README's start command, not part of the suite): starts the manifest's
 * launcher activity and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the launcher lookup to this app's own activities.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        // The resolved class name is loaded by reflection, hence the unchecked cast to
        // Class<Activity>.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent.setClassName(app, name)).setup().get();
        // Runs any work posted during startup before the screen is read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Started " + name);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible; Buttons are TextViews, so their
        // labels print too, and a printed view is not descended into.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
