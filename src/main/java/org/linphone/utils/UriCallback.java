/*
 * One-method callback; ChatNotifier passes the message text as the first argument.
 */
package org.linphone.utils;

import android.net.Uri;

/**
 * Receives a text together with the picture URI that goes with it, once the URI is known.
 */
public interface UriCallback {
    void onUriReady(String uriAsString, Uri uri);
}
