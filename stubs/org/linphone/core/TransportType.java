// Stand-in for the VoIP SDK's TransportType enum (the SDK is not served anywhere): the constants the app names.
package org.linphone.core;

public enum TransportType {
    /**
     * The SDK also has Dtls.
     */
    Udp, Tcp, Tls
}
