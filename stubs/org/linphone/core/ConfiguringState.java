// Stand-in for the VoIP SDK's ConfiguringState enum (the SDK is not served anywhere): the constants the app names.
package org.linphone.core;

public enum ConfiguringState {
    /**
     * The SDK also has Skipped.
     */
    Successful, Failed
}
