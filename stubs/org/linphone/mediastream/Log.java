// Stand-in for the VoIP SDK's media-stream logger: hands each line to org.linphone.core.tools.Log.
package org.linphone.mediastream;

public final class Log {
    private Log() {
    }

    public static void e(Object... objects) {
        org.linphone.core.tools.Log.e(objects);
    }
}
