// Stand-in for the VoIP SDK's PayloadType: an audio codec that can be switched on and off.
package org.linphone.core;

public class PayloadType {
    private final String mimeType;
    private boolean enabled = true;

    PayloadType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Nothing reads this flag in the stub, while the SDK uses it to pick the codecs it offers in
     * calls.
     */
    public int enable(boolean enabled) {
        this.enabled = enabled;
        return 0;
    }
}
