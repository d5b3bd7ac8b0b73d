/*
 * Drives LoginActivity under Robolectric against the FirebaseAuth stub. The stub's in-memory
 * accounts last for the whole process, so later logins reuse the account that the second login
 * creates. Each check reads whether the activity is finishing, the latest toast and the current
 * user.
 */
package com.quamedex.listeningandreadingspanish;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // Runs the callbacks posted to the main looper, so the login's results are in place before
        // the caller checks them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void registersSignsInAndRefusesWrongPassword() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        assertFalse(login("", "secret").isFinishing());
        assertEquals(app.getString(R.string.fill_in_fields), ShadowToast.getTextOfLatestToast());

        assertTrue(login("new@example.com", "secret").isFinishing());
        assertEquals(app.getString(R.string.please_verify_your_email_address), ShadowToast.getTextOfLatestToast());
        FirebaseUser user = auth.getCurrentUser();
        assertFalse(user.isEmailVerified());
        // The stub marks the account verified in sendEmailVerification, but this user copied the
        // flag at sign-in, so only reload shows the change.
        user.reload();
        assertTrue(user.isEmailVerified());

        auth.signOut();
        // A fresh sign-in builds a new user from the account, so this user is verified without a
        // reload.
        assertTrue(login("new@example.com", "secret").isFinishing());
        assertTrue(auth.getCurrentUser().isEmailVerified());

        auth.signOut();
        assertFalse(login("new@example.com", "wrong").isFinishing());
        assertNull(auth.getCurrentUser());
    }
}
