// Stand-in for the VoIP SDK's LogCollectionState enum (the SDK is not served anywhere): the constants the app names.
package org.linphone.core;

public enum LogCollectionState {
    /**
     * The SDK also has EnabledWithoutPreviousLogHandler.
     */
    Disabled, Enabled
}
