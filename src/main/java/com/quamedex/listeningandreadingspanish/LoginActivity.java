/*
 * Signs a user in from the e-mail and password fields and, if sign-in fails, tries to register the
 * same pair instead; a new account is sent a verification mail. Both successful outcomes close the
 * screen, so the caller learns the result through FirebaseAuth's current user. Empty input stops
 * before any request is made.
 */
package com.quamedex.listeningandreadingspanish;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Signs in with e-mail and password; an unknown e-mail is registered and gets the verification mail.
 */
public class LoginActivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mAuth = FirebaseAuth.getInstance();
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the e-mail is trimmed; the password is used exactly as typed, so spaces in it
        // count.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.fill_in_fields, Toast.LENGTH_LONG).show();
            return;
        }
        // Both Firebase calls are asynchronous and their listeners run later, so login() returns
        // before the outcome is known.
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(signIn -> {
            if (signIn.isSuccessful()) {
                finish();
                return;
            }
            // Any sign-in failure, not only an unknown address, leads to this registration
            // attempt; for example, a known address with a wrong password fails again here and a
            // message is shown.
            mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(register -> {
                if (register.isSuccessful()) {
                    // A successful registration leaves the new account signed in, so
                    // getCurrentUser() refers to it here.
                    mAuth.getCurrentUser().sendEmailVerification();
                    Toast.makeText(this, R.string.please_verify_your_email_address, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(this, signIn.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        });
    }
}
