// Stand-in for Firebase Authentication's FirebaseUser. There is no mail: sendEmailVerification takes the link
// as followed, and reload brings the account's verified state into this user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    static class Account {
        final String password;
        boolean verified;

        Account(String password) {
            this.password = password;
        }
    }

    private final Account account;
    private boolean emailVerified;

    FirebaseUser(Account account) {
        this.account = account;
        emailVerified = account.verified;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> sendEmailVerification() {
        account.verified = true;
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        emailVerified = account.verified;
        return Tasks.forResult(null);
    }
}
