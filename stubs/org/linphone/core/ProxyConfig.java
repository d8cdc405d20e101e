// Stand-in for the VoIP SDK's ProxyConfig: one SIP account's identity, server and registration
// state. The Core registers it when it is added with registration enabled.
package org.linphone.core;

public class ProxyConfig {
    private Address identityAddress;
    private boolean registerEnabled = true;
    private RegistrationState state = RegistrationState.None;

    ProxyConfig() {
    }

    /**
     * This always returns 0 here, while the SDK returns -1 for an address it rejects.
     */
    public int setIdentityAddress(Address address) {
        identityAddress = address;
        return 0;
    }

    public Address getIdentityAddress() {
        return identityAddress;
    }

    public String getDomain() {
        return identityAddress == null ? null : identityAddress.getDomain();
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    public boolean registerEnabled() {
        return registerEnabled;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }
}
