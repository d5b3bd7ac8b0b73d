/*
 * Start screen: its level buttons are bound in the layout to openLevel, which opens the story list
 * for the level stored in the clicked view's tag.
 */
package com.quamedex.listeningandreadingspanish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen: one button per level (its tag is the level).
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * The tag must be a String; another tag type makes the cast fail, and a missing tag passes
     * null as the level.
     */
    public void openLevel(View view) {
        startActivity(new Intent(this, ListActivity.class).putExtra(ListActivity.LEVEL, (String) view.getTag()));
    }
}
