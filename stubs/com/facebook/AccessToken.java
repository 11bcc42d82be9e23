// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt here): no Facebook
// session exists on this host, so there is never a current token.
package com.facebook;

public class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
