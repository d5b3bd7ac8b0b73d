// Stand-in for Firebase Authentication's AuthResult: the user that a sign-in of the stand-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
