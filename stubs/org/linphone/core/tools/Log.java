// Stand-in for the VoIP SDK's logger: prints each line and keeps it in the log collection when
// Factory.enableLogCollection has turned that on.
package org.linphone.core.tools;

import org.linphone.core.Factory;

public final class Log {
    private Log() {
    }

    private static void write(String level, Object... objects) {
        StringBuilder line = new StringBuilder(level);
        for (Object o : objects) {
            line.append(' ').append(o instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) o) : String.valueOf(o));
        }
        System.out.println(line);
        Factory.instance().collect(line.toString());
    }

    public static void i(Object... objects) {
        write("I", objects);
    }

    public static void d(Object... objects) {
        write("D", objects);
    }

    public static void e(Object... objects) {
        write("E", objects);
    }
}
