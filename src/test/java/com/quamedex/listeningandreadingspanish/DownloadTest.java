/*
 * Tests the download button on a one-story a1 list against a local HTTP server. A successful
 * download must save the audio and image into the app's soundDir and imageDir, store the story in
 * Room with isFromNet "no", and hide the row's download button. A 404 for the audio must leave the
 * story online-only and show the download_failed toast. The last test walks through the checks
 * made before any download: no network, no signed-in user, and an unverified e-mail.
 */
package com.quamedex.listeningandreadingspanish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.quamedex.listeningandreadingspanish.room_database.Story;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class DownloadTest extends AppTestBase {
    /**
     * %1$s is replaced by one base URL that both files use, so the image is requested as base.png
     * and the audio as base.mp3.
     */
    private static final String ONE_A1 = "{'mode/production/a1': {'s1': {'title': 'T', 'body': 'B', 'timestamp': 5,"
            + " 'img': '%1$s.png', 'sound': '%1$s.mp3', 'quiz': [{'question': 'Q', 'answers': ['a'], 'correct': 0}]}}}";

    /**
     * Served as the audio body and compared byte for byte with the saved file.
     */
    private static final byte[] MP3 = "ID3 served audio".getBytes();

    /**
     * Opens the a1 list and taps the download button of its first shown row.
     */
    private ListActivity tapDownload() throws Exception {
        ListActivity activity = list("a1");
        tap(rows(activity).get(0).findViewById(R.id.btnDownload));
        return activity;
    }

    /** Serves the story's audio (or a 404 for it) and a PNG image, signed in as a verified reader. */
    private HttpServer serveAs(boolean audioFound) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2 by 2 PNG, so the image saved from it is not empty.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path ending in .mp3 counts as the audio request; every other path gets the PNG.
            boolean audio = exchange.getRequestURI().getPath().endsWith(".mp3");
            byte[] body = audio ? MP3 : png.toByteArray();
            if (audio && !audioFound) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        data(String.format(ONE_A1, "http://127.0.0.1:" + server.getAddress().getPort() + "/s1"));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Registers, signs in, sends the verification mail and reloads the user, so the download
        // finds a signed-in user with a verified e-mail.
        auth.createUserWithEmailAndPassword("reader@example.com", "secret");
        auth.signInWithEmailAndPassword("reader@example.com", "secret");
        auth.getCurrentUser().sendEmailVerification();
        auth.getCurrentUser().reload();
        return server;
    }

    @Test
    public void downloadKeepsFilesAndStoresStory() throws Exception {
        HttpServer server = serveAs(true);
        try {
            ListActivity activity = tapDownload();
            // The Room write runs on a background thread, so the test polls until the stored list
            // holds the story.
            waitFor(() -> activity.listRoom.size() == 1);
            Story stored = activity.listRoom.get(0);
            assertEquals("no", stored.getIsFromNet());
            // The image is kept as s1.jpg, although the server sent a PNG.
            assertEquals("s1.jpg", stored.getImg());
            assertEquals("s1.mp3", stored.getSound());
            assertArrayEquals(MP3, Files.readAllBytes(new File(app.getDir("soundDir", Context.MODE_PRIVATE), "s1.mp3").toPath()));
            assertTrue(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "s1.jpg").length() > 0);
            // The shared LoadData entry is switched too, so other screens see the story as
            // downloaded.
            assertEquals("no", activity.loadData.getData().get(0).getIsFromNet());
            // null means the row's download button is hidden.
            assertNull(shown(rows(activity).get(0), R.id.btnDownload));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port open.
            server.stop(0);
        }
    }

    @Test
    public void failedAudioDownloadStoresNothing() throws Exception {
        HttpServer server = serveAs(false);
        try {
            ListActivity activity = tapDownload();
            // The test expects the activity's isFinish flag to be true once the failed attempt has
            // ended.
            waitFor(() -> activity.isFinish);
            assertEquals("yes", activity.loadData.getData().get(0).getIsFromNet());
            assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadNeedsNetworkUserAndVerifiedEmail() throws Exception {
        data(String.format(ONE_A1, "http://localhost/s1"));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline; the original network info is
        // kept so it can be restored below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ListActivity activity = tapDownload();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Offline, the attempt ends at the toast and no dialog is shown.
        assertTrue(activity.isFinish);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(rows(activity).get(0).findViewById(R.id.btnDownload));
        // With a network but no user, the dialog's positive button must open LoginActivity.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Creating the account also signs it in, with its e-mail not yet verified.
        auth.createUserWithEmailAndPassword("unverified@example.com", "secret");
        tap(rows(activity).get(0).findViewById(R.id.btnDownload));
        AlertDialog verify = (AlertDialog) ShadowDialog.getLatestDialog();
        // For an unverified user the dialog's positive button reads log_out, and tapping it must
        // sign the user out.
        assertEquals(app.getString(R.string.log_out), verify.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tap(verify.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(auth.getCurrentUser());
    }
}
