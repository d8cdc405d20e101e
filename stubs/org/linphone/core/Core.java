// Stand-in for the VoIP SDK's Core (the SDK is not served anywhere): the engine works in memory.
// It keeps the accounts, calls, chat rooms and settings, registers an account as soon as it is
// added, and tells its listeners of every change. receiveCall and receiveMessage are how a peer's
// call or message reaches it, seeQrCode how a QR code reaches its camera.
package org.linphone.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.linphone.core.tools.Log;

public class Core {
    public enum LogCollectionUploadState {
        InProgress, Delivered, NotDelivered
    }

    private final Config config;
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final List<ChatRoom> chatRooms = new ArrayList<>();
    private final PayloadType[] audioPayloadTypes = {new PayloadType("opus"), new PayloadType("PCMU"), new PayloadType("PCMA"), new PayloadType("G729")};
    private final String[] videoDevices = {"FrontFacingCamera", "BackFacingCamera"};
    private ProxyConfig defaultProxyConfig;
    private boolean networkReachable = true;
    private int deviceRotation;
    private String videoDevice = videoDevices[0];

    Core(Config config) {
        this.config = config;
    }

    public void addListener(CoreListenerStub listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(CoreListenerStub listener) {
        listeners.remove(listener);
    }

    public Config getConfig() {
        return config;
    }

    /** Applies the remote provisioning URL of the config, if one is set, and tells the result. */
    public void start() {
        String uri = config.getString("misc", "config-uri", null);
        if (uri == null) {
            return;
        }
        ConfiguringState state = ConfiguringState.Failed;
        // Only the HTTP status is checked, on the calling thread: a 200 counts as success and the
        // body is never read or applied, while the SDK applies the settings it downloads.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            if (connection.getResponseCode() == 200) {
                state = ConfiguringState.Successful;
            }
            connection.disconnect();
        } catch (IOException e) {
            Log.e("[Core] remote provisioning failed: " + e);
        }
        for (CoreListenerStub listener : listeners) {
            listener.onConfiguringStatus(this, state, uri);
        }
    }

    public void stop() {
        for (Call call : getCalls()) {
            call.terminate();
        }
    }

    /**
     * The URL is ignored here, while the SDK's creator sends its requests to it.
     */
    public AccountCreator createAccountCreator(String xmlrpcUrl) {
        return new AccountCreator(this);
    }

    public ProxyConfig createProxyConfig() {
        return new ProxyConfig();
    }

    public int addProxyConfig(ProxyConfig config) {
        proxyConfigs.add(config);
        if (config.registerEnabled()) {
            register(config);
        }
        return 0;
    }

    /**
     * Progress, then Ok or Failed, are told before addProxyConfig returns, while the SDK registers
     * over the network and tells the result later.
     */
    private void register(ProxyConfig config) {
        setRegistrationState(config, RegistrationState.Progress, "Registration in progress");
        boolean known = false;
        // Any stored AuthInfo with the same username counts and its password is never checked,
        // while the SDK's registration sends the credentials to the server, which can refuse them.
        for (AuthInfo info : authInfos) {
            known |= config.getIdentityAddress() != null && info.getUsername().equals(config.getIdentityAddress().getUsername());
        }
        if (networkReachable && known) {
            setRegistrationState(config, RegistrationState.Ok, "Registration successful");
        } else {
            setRegistrationState(config, RegistrationState.Failed, networkReachable ? "Unauthorized" : "Network unreachable");
        }
    }

    private void setRegistrationState(ProxyConfig config, RegistrationState state, String message) {
        config.setState(state);
        for (CoreListenerStub listener : listeners) {
            listener.onRegistrationStateChanged(this, config, state, message);
        }
    }

    public ProxyConfig[] getProxyConfigList() {
        return proxyConfigs.toArray(new ProxyConfig[0]);
    }

    public void clearProxyConfig() {
        for (ProxyConfig config : getProxyConfigList()) {
            if (config.getState() == RegistrationState.Ok) {
                setRegistrationState(config, RegistrationState.Cleared, "Unregistered");
            }
        }
        proxyConfigs.clear();
        defaultProxyConfig = null;
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
    }

    /** Registers again each account whose registration is enabled and not yet up. */
    public void refreshRegisters() {
        for (ProxyConfig config : getProxyConfigList()) {
            if (config.registerEnabled() && config.getState() != RegistrationState.Ok) {
                register(config);
            } else if (!config.registerEnabled() && config.getState() == RegistrationState.Ok) {
                setRegistrationState(config, RegistrationState.Cleared, "Unregistered");
            }
        }
    }

    public void addAuthInfo(AuthInfo info) {
        authInfos.add(info);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    /**
     * Only the flag changes: no account registers again or drops until refreshRegisters, while the
     * SDK registers again when the network comes back.
     */
    public void setNetworkReachable(boolean reachable) {
        networkReachable = reachable;
    }

    public boolean isNetworkReachable() {
        return networkReachable;
    }

    public void setDeviceRotation(int rotation) {
        deviceRotation = rotation;
    }

    public PayloadType[] getAudioPayloadTypes() {
        return audioPayloadTypes;
    }

    public String[] getVideoDevicesList() {
        return videoDevices.clone();
    }

    public String getVideoDevice() {
        return videoDevice;
    }

    public void setVideoDevice(String device) {
        videoDevice = device;
    }

    public Call[] getCalls() {
        return calls.toArray(new Call[0]);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public Call getCurrentCall() {
        for (Call call : getCalls()) {
            if (call.getState() == Call.State.StreamsRunning || call.getState() == Call.State.Connected
                    || call.getState() == Call.State.OutgoingInit || call.getState() == Call.State.OutgoingProgress
                    || call.getState() == Call.State.OutgoingRinging) {
                return call;
            }
        }
        return null;
    }

    /** Places an outgoing call to a number or SIP address; null while no account is registered. */
    public Call invite(String to) {
        if (defaultProxyConfig == null || to == null || to.trim().isEmpty()) {
            return null;
        }
        Address remote = Address.parse(to.contains("@") ? to : to + "@" + defaultProxyConfig.getDomain());
        Call call = new Call(this, remote);
        calls.add(call);
        call.setState(Call.State.OutgoingInit, "Starting outgoing call");
        // The call stays in OutgoingProgress, since no ringing or answer ever follows here, while
        // in the SDK the state moves on as the peer responds.
        call.setState(Call.State.OutgoingProgress, "Outgoing call in progress");
        return call;
    }

    /** A peer calls this Core. */
    public Call receiveCall(String from) {
        Call call = new Call(this, Address.parse(from));
        calls.add(call);
        call.setState(Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    /** Hands the call over to another party; this side's part of the call then ends. */
    public int transferCall(Call call, String referTo) {
        if (call == null || !calls.contains(call) || referTo == null || referTo.trim().isEmpty()) {
            return -1;
        }
        call.transferTo(referTo);
        call.terminate();
        return 0;
    }

    void callStateChanged(Call call, Call.State state, String message) {
        if (state == Call.State.Released) {
            calls.remove(call);
        }
        for (CoreListenerStub listener : listeners) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }

    public ChatRoom getChatRoom(Address peer) {
        for (ChatRoom room : chatRooms) {
            if (room.getPeerAddress().sameUri(peer)) {
                return room;
            }
        }
        ChatRoom room = new ChatRoom(this, peer);
        chatRooms.add(room);
        return room;
    }

    /** A peer sends a text message to this Core. */
    public ChatMessage receiveMessage(String from, String text) {
        ChatRoom room = getChatRoom(Address.parse(from));
        ChatMessage message = room.receive(text);
        for (CoreListenerStub listener : listeners) {
            listener.onMessageReceived(this, room, message);
        }
        return message;
    }

    /** The camera sees a QR code: the listeners are told its decoded text. */
    public void seeQrCode(String text) {
        for (CoreListenerStub listener : listeners) {
            listener.onQrCodeFound(this, text);
        }
    }

    public void resetLogCollection() {
        Factory.instance().resetLogCollection();
    }

    /** Writes the collected log to a file and tells InProgress, then Delivered with its URL. */
    public void uploadLogCollection() {
        for (CoreListenerStub listener : listeners) {
            listener.onLogCollectionUploadStateChanged(this, LogCollectionUploadState.InProgress, null);
        }
        LogCollectionUploadState state = LogCollectionUploadState.Delivered;
        String info;
        try {
            // A local temporary file stands for the upload, while the SDK sends the log to its log
            // server and gives that URL.
            File file = File.createTempFile("logs", ".txt");
            try (Writer writer = new FileWriter(file)) {
                writer.write(Factory.instance().collectedLog());
            }
            info = file.toURI().toString();
        } catch (IOException e) {
            state = LogCollectionUploadState.NotDelivered;
            info = e.getMessage();
        }
        for (CoreListenerStub listener : listeners) {
            listener.onLogCollectionUploadStateChanged(this, state, info);
        }
    }

    /** Measures the echo delay: with no sound device here, it ends with no echo found. */
    public int startEchoCancellerCalibration() {
        for (CoreListenerStub listener : listeners) {
            listener.onEcCalibrationResult(this, EcCalibratorStatus.InProgress, 0);
        }
        for (CoreListenerStub listener : listeners) {
            listener.onEcCalibrationResult(this, EcCalibratorStatus.DoneNoEcho, 0);
        }
        return 0;
    }
}
