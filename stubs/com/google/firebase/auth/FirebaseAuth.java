// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here): e-mail accounts
// held in memory for the process, no server and no mail.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, FirebaseUser.Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser.Account account = accounts.get(email);
        if (account == null || !account.password.equals(password)) {
            // Fails at once with a plain Exception, where Firebase completes later over the
            // network and fails with a FirebaseAuthException subclass.
            return Tasks.forException(new Exception("The e-mail address or the password is wrong."));
        }
        return signIn(account);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The e-mail address is already in use."));
        }
        FirebaseUser.Account account = new FirebaseUser.Account(password);
        accounts.put(email, account);
        return signIn(account);
    }

    public void signOut() {
        currentUser = null;
    }

    private Task<AuthResult> signIn(FirebaseUser.Account account) {
        FirebaseUser user = new FirebaseUser(account);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
