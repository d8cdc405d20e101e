// Stand-in for the VoIP SDK's AuthInfo: the credentials of one SIP account.
package org.linphone.core;

public class AuthInfo {
    private final String username;
    private final String password;
    private final String domain;

    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    /**
     * Only the username reads back here, unlike the SDK's AuthInfo.
     */
    public String getUsername() {
        return username;
    }
}
