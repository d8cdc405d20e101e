/*
 * Thin wrapper that writes settings into the Core's config under sections such as "tunnel", "net",
 * "app" and "misc", and reads or toggles registration on the default proxy config. getInstance
 * builds a new wrapper around the current Core on every call and returns null when there is none,
 * so callers must check before use. Nothing is cached: each setter fetches the config afresh.
 */
package org.linphone.settings;

import org.linphone.CoreHolder;
import org.linphone.core.Config;
import org.linphone.core.Core;
import org.linphone.core.ProxyConfig;

/**
 * The app's VoIP settings, kept in the Core's config; there are none while no Core runs.
 */
public class SettingsStore {
    private final Core core;

    private SettingsStore(Core core) {
        this.core = core;
    }

    public static SettingsStore getInstance() {
        Core core = CoreHolder.getCore();
        // Each call wraps the Core that is current at that moment, so an instance held past a Core
        // restart still points at the old one.
        return core == null ? null : new SettingsStore(core);
    }

    private Config config() {
        return core.getConfig();
    }

    public void setTunnelEnabled(boolean enabled) {
        config().setBool("tunnel", "enabled", enabled);
    }

    /** Clears the tunnel's servers and mode; whether the tunnel is enabled stays as it was set. */
    public void resetTunnelConfig() {
        // These keys are the six that the tunnel setters below write, so a reset followed by new
        // setters leaves no earlier server or mode behind.
        for (String key : new String[]{"dual_mode", "host", "port", "host2", "port2", "mode"}) {
            config().setString("tunnel", key, null);
        }
    }

    public void setDualTunnelMode(boolean dual) {
        config().setBool("tunnel", "dual_mode", dual);
    }

    public void setTunnelHost(String host) {
        config().setString("tunnel", "host", host);
    }

    public void setTunnelPort(int port) {
        config().setInt("tunnel", "port", port);
    }

    public void setSecondTunnelHost(String host) {
        config().setString("tunnel", "host2", host);
    }

    public void setSecondTunnelPort(int port) {
        config().setInt("tunnel", "port2", port);
    }

    public void setTunnelMode(String mode) {
        config().setString("tunnel", "mode", mode);
    }

    public void setStunServer(String server) {
        config().setString("net", "stun_server", server);
    }

    public void setStunEnabled(boolean enabled) {
        config().setBool("net", "stun_enabled", enabled);
    }

    public void setLinkedAlias(String alias) {
        config().setString("app", "linked_alias", alias);
    }

    public void setRemoteProvisioningUrl(String url) {
        config().setString("misc", "config-uri", url);
    }

    public void markRemoteProvisioningDone() {
        config().setBool("app", "remote_provisioning_done", true);
    }

    /** Registration is that of the default account: off while there is none. */
    public boolean isRegistrationEnabled() {
        ProxyConfig proxyConfig = core.getDefaultProxyConfig();
        // A missing default account reads as disabled rather than failing.
        return proxyConfig != null && proxyConfig.registerEnabled();
    }

    public void setRegistrationEnabled(boolean enabled) {
        ProxyConfig proxyConfig = core.getDefaultProxyConfig();
        // Without a default account the call does nothing, so the setting is not kept for an
        // account added later.
        if (proxyConfig != null) {
            proxyConfig.enableRegister(enabled);
        }
    }
}
