// Stand-in for the VoIP SDK's RegistrationState enum (the SDK is not served anywhere): the constants the app names.
package org.linphone.core;

public enum RegistrationState {
    None, Progress, Ok, Cleared, Failed
}
