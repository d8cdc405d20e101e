// Stand-in for the VoIP SDK's Config: sections of key/value settings, written to a properties file
// on sync() when the Core was made with a path.
package org.linphone.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.linphone.core.tools.Log;

public class Config {
    private final String path;
    private final Properties values = new Properties();

    Config(String path) {
        this.path = path;
        if (path != null && new File(path).exists()) {
            try (InputStream in = new FileInputStream(path)) {
                values.load(in);
            } catch (IOException e) {
                Log.e(e);
            }
        }
    }

    /**
     * Keys are kept flat as "section.key" in a properties file, not in the SDK's [section] format,
     * so section "a.b" with key "c" and section "a" with key "b.c" share one entry.
     */
    public String getString(String section, String key, String defaultValue) {
        return values.getProperty(section + "." + key, defaultValue);
    }

    public void setString(String section, String key, String value) {
        if (value == null) {
            values.remove(section + "." + key);
        } else {
            values.setProperty(section + "." + key, value);
        }
    }

    public int getInt(String section, String key, int defaultValue) {
        return Integer.parseInt(getString(section, key, String.valueOf(defaultValue)));
    }

    public void setInt(String section, String key, int value) {
        setString(section, key, String.valueOf(value));
    }

    public void setBool(String section, String key, boolean value) {
        setInt(section, key, value ? 1 : 0);
    }

    public void sync() {
        if (path == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            values.store(out, null);
        } catch (IOException e) {
            Log.e(e);
        }
    }
}
