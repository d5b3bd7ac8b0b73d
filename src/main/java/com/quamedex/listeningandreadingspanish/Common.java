/*
 * Holds the story list position last tapped, shared through a static field.
 */
package com.quamedex.listeningandreadingspanish;

public class Common {
    /**
     * ListActivity sets this on every tap and refreshes that row after GeschichtenActivity returns
     * RESULT_OK; -1 until the first tap.
     */
    public static int intPosition = -1;
}
