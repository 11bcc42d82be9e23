// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not rebuilt here): logOut()
// has no session to end.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
