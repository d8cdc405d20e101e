// Stand-in for the VoIP SDK's Factory (the SDK is not served anywhere): makes the Core and the
// addresses, keeps the log collection and a short table of dial plans.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class Factory {
    private static Factory instance;
    private LogCollectionState logCollectionState = LogCollectionState.Disabled;
    private final List<String> collectedLog = new ArrayList<>();
    private String debugTag;

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    public void enableLogCollection(LogCollectionState state) {
        logCollectionState = state;
    }

    public void setDebugMode(boolean enable, String tag) {
        debugTag = enable ? tag : null;
    }

    public synchronized void collect(String line) {
        if (logCollectionState != LogCollectionState.Disabled) {
            collectedLog.add(debugTag == null ? line : debugTag + " " + line);
        }
    }

    synchronized String collectedLog() {
        return String.join("\n", collectedLog);
    }

    synchronized void resetLogCollection() {
        collectedLog.clear();
    }

    /**
     * This stub returns seven fixed entries, whereas the SDK's factory returns its full built-in
     * table of countries.
     */
    public DialPlan[] getDialPlans() {
        return new DialPlan[]{
                new DialPlan("Bangladesh", "880"),
                new DialPlan("France", "33"),
                new DialPlan("India", "91"),
                new DialPlan("Pakistan", "92"),
                new DialPlan("United Arab Emirates", "971"),
                new DialPlan("United Kingdom", "44"),
                new DialPlan("United States", "1")};
    }

    /**
     * The factory config path and the context are ignored here, while the SDK's createCore uses
     * both.
     */
    public Core createCore(String configPath, String factoryConfigPath, Object context) {
        return new Core(new Config(configPath));
    }

    public Address createAddress(String address) {
        return Address.parse(address);
    }
}
