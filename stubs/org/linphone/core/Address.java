// Stand-in for the VoIP SDK's Address: a SIP address "Name <sip:user@domain>".
package org.linphone.core;

public class Address {
    private final String displayName;
    private final String username;
    private final String domain;

    Address(String displayName, String username, String domain) {
        this.displayName = displayName;
        this.username = username;
        this.domain = domain;
    }

    /**
     * Any text parses here, even with no scheme or @, while the SDK's parser gives null for text
     * it cannot parse.
     */
    static Address parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        String name = null;
        int lt = s.indexOf('<');
        if (lt >= 0 && s.endsWith(">")) {
            name = s.substring(0, lt).trim().replace("\"", "");
            s = s.substring(lt + 1, s.length() - 1);
        }
        if (s.startsWith("sip:") || s.startsWith("sips:")) {
            s = s.substring(s.indexOf(':') + 1);
        }
        int at = s.indexOf('@');
        String user = at >= 0 ? s.substring(0, at) : s;
        String domain = at >= 0 ? s.substring(at + 1) : null;
        return new Address(name == null || name.isEmpty() ? null : name, user, domain);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + username + (domain == null ? "" : "@" + domain);
    }

    boolean sameUri(Address other) {
        return other != null && asStringUriOnly().equals(other.asStringUriOnly());
    }
}
