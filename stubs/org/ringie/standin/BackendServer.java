// Stand-in for the app's web backends (version check, switcher, account API, OTP/SMS gateway,
// rates, recharge, balance and the offer image), which cannot be reached from here. One small
// JDK-only server on 127.0.0.1 that the JVM uses as its HTTP and HTTPS proxy: plain requests
// arrive with absolute URLs, CONNECT tunnels are served over TLS with a self-signed certificate.
// Every answer is computed from the request and the in-memory state seeded from backend.properties;
// each OTP it issues is printed, as the SMS would bring it.
package org.ringie.standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer {
    private static final String STORE_PASSWORD = "standin";
    private static final String[] HOSTS = {"migration.example", "switcher.example", "otp.example", "accounts.example"};
    private static BackendServer running;

    /** A customer: PIN, subscriber id, SIP password and balance. */
    static final class User {
        String pin;
        String subscriberId;
        String password;
        double balance;
    }

    private final Properties settings = new Properties();
    /**
     * Users, PINs, balances, pending OTPs and spent vouchers live only in these maps, so every new
     * JVM starts again from backend.properties; a live account backend would keep them across
     * restarts.
     */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Double> vouchers = new HashMap<>();
    private final Set<String> usedVouchers = new HashSet<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private int nextSubscriberId = 800001;

    private BackendServer(File dir) throws Exception {
        try (InputStream in = BackendServer.class.getResourceAsStream("backend.properties")) {
            settings.load(in);
        }
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("user.")) {
                String[] f = settings.getProperty(key).split(",");
                User user = new User();
                user.pin = f[0];
                user.subscriberId = f[1];
                user.password = f[2];
                user.balance = Double.parseDouble(f[3]);
                users.put(key.substring(5), user);
            } else if (key.startsWith("voucher.")) {
                vouchers.put(key.substring(8), Double.parseDouble(settings.getProperty(key)));
            }
        }
        File keyStore = new File(dir, "standin-key.p12");
        File trustStore = new File(dir, "standin-trust.p12");
        if (!keyStore.exists() || !trustStore.exists()) {
            makeStores(dir, keyStore, trustStore);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(keyStore)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, STORE_PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        sslContext.init(kmf.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(serverSocket.getLocalPort()));
        }
        Thread acceptor = new Thread(this::acceptLoop, "backend-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        System.out.println("[backend stand-in] proxy on 127.0.0.1:" + serverSocket.getLocalPort());
    }

    /**
     * Starts the stand-in once for this JVM and points the JVM's proxy and trust settings at it;
     * the keystores are kept in dir and made there with keytool when missing.
     */
    public static synchronized BackendServer start(File dir) throws Exception {
        if (running == null) {
            dir.mkdirs();
            running = new BackendServer(dir);
        }
        return running;
    }

    private static void makeStores(File dir, File keyStore, File trustStore) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        File cert = new File(dir, "standin.cer");
        keyStore.delete();
        trustStore.delete();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in", "-ext", san.toString(), "-keystore", keyStore.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "standin", "-keystore", keyStore.getPath(), "-storepass", STORE_PASSWORD, "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-keystore", trustStore.getPath(),
                "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "backend-stand-in-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (requestLine[0].equals("CONNECT")) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, in, true);
                tls.setUseClientMode(false);
                InputStream tlsIn = new BufferedInputStream(tls.getInputStream());
                String[] inner = readLine(tlsIn).split(" ");
                Map<String, String> innerHeaders = readHeaders(tlsIn);
                String host = requestLine[1].substring(0, requestLine[1].indexOf(':'));
                answer(inner[0], URI.create("https://" + host + inner[1]), innerHeaders, tlsIn, tls.getOutputStream());
                tls.close();
            } else {
                answer(requestLine[0], URI.create(requestLine[1]), headers, in, s.getOutputStream());
            }
        } catch (Exception e) {
            System.out.println("[backend stand-in] " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private void answer(String method, URI uri, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        if (uri.getRawQuery() != null) {
            params.putAll(form(uri.getRawQuery()));
        }
        if (headers.getOrDefault("content-type", "").contains("json")) {
            params.putAll(json(body));
        } else if (!body.isEmpty()) {
            params.putAll(form(body));
        }
        byte[] content;
        String type = "application/json";
        int status = 200;
        String path = uri.getPath();
        synchronized (this) {
            if (path.equals("/api/voipr")) {
                content = versionCheck().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/getip.php")) {
                content = switcher().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/api/") && method.equals("POST")) {
                content = accountApi(path.substring(5), params).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/ott/ott.jsp")) {
                content = otpGateway(params).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/getRatesDetailsJson.jsp")) {
                content = rates(params).getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith("/RechargeUserJson.jsp")) {
                content = recharge(params).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api/invoke") && "getOnlyBalance".equals(params.get("action_uri"))) {
                User user = bySubscriber(params.get("subscriberId"));
                content = String.valueOf(user == null ? 0 : user.balance).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.endsWith(".png")) {
                content = png(120, 80, 0xE65100);
                type = "image/png";
            } else if (path.endsWith(".xml")) {
                content = "<config><section name=\"misc\"/></config>".getBytes(StandardCharsets.UTF_8);
                type = "text/xml";
            } else {
                status = 404;
                content = "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("[backend stand-in] " + method + " " + uri + " -> " + status);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(content);
        out.flush();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** The flat JSON objects that the app posts: string and number members. */
    private static Map<String, String> json(String text) {
        Map<String, String> params = new HashMap<>();
        Matcher m = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"\\s*:\\s*(\"((?:\\\\.|[^\"\\\\])*)\"|[^,}\\s]+)").matcher(text);
        while (m.find()) {
            params.put(m.group(1), m.group(3) != null ? m.group(3).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(2));
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String object(Object... members) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < members.length; i += 2) {
            Object value = members[i + 1];
            json.append(i == 0 ? "" : ",").append(quote((String) members[i])).append(':')
                    .append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        return json.append('}').toString();
    }

    private String versionCheck() {
        String data = object("is_newserver", Integer.parseInt(settings.getProperty("is_newserver")), "domain", settings.getProperty("domain"),
                "baseurl", "https://otp.example", "ip", settings.getProperty("sip_ip"), "port", Integer.parseInt(settings.getProperty("sip_port")),
                "android_current_version", settings.getProperty("android_current_version"),
                "android_minimum_version", settings.getProperty("android_minimum_version"));
        return "{\"result\":true,\"data\":" + data + "}";
    }

    private String switcher() {
        return "{\"details\":" + object("tunnelip1", settings.getProperty("tunnel_ip1"), "tunnelip2", settings.getProperty("tunnel_ip2"),
                "tunnelport1", settings.getProperty("tunnel_port1"), "tunnelport2", settings.getProperty("tunnel_port2"),
                "tunnelid", settings.getProperty("tunnel_id"), "tunnelversionid", settings.getProperty("tunnel_version")) + "}";
    }

    private String accountApi(String action, Map<String, String> p) {
        String msisdn = p.getOrDefault("country_code", "") + p.getOrDefault("mobile_number", "");
        User user = users.get(msisdn);
        switch (action) {
            case "check-user":
                boolean exists = user != null && user.pin != null;
                return object("customer_exists", String.valueOf(exists), "message", exists ? "Customer exists" : "New customer");
            case "login":
                if (user == null || user.pin == null) {
                    return object("status", "false", "message", "Customer not found");
                }
                return user.pin.equals(p.get("pin_number")) ? object("status", "true", "message", "Login successful")
                        : object("status", "false", "message", "Invalid PIN");
            case "register":
                if (user == null || user.subscriberId == null) {
                    return object("status", "false", "message", "Verify the mobile number first");
                }
                if (user.pin != null) {
                    return object("status", "false", "message", "Customer already registered");
                }
                if (p.getOrDefault("pin_number", "").isEmpty()) {
                    return object("status", "false", "message", "PIN required");
                }
                user.pin = p.get("pin_number");
                return object("status", "true", "message", "Registered successfully");
            case "reset-pin":
                if (user == null || user.pin == null) {
                    return object("status", "false", "message", "Customer not found");
                }
                if (p.getOrDefault("new_pin_number", "").isEmpty()) {
                    return object("status", "false", "message", "PIN required");
                }
                user.pin = p.get("new_pin_number");
                return object("status", "true", "message", "PIN reset successfully");
            case "change-pin":
                if (user == null || user.pin == null || !user.pin.equals(p.get("pin_number"))) {
                    return object("status", "false", "message", "Old PIN is incorrect");
                }
                user.pin = p.get("new_pin_number");
                return object("status", "true", "message", "PIN changed");
            default:
                return object("status", "false", "message", "Unknown request");
        }
    }

    private String otpGateway(Map<String, String> p) {
        String msisdn = p.getOrDefault("msisdn", "");
        User user = users.get(msisdn);
        if (!msisdn.matches("[0-9]{8,15}")) {
            return object("statusCode", -3901600, "message", "Invalid mobile number");
        }
        if ("sendOTP".equals(p.get("actionId"))) {
            String otp = String.format("%04d", random.nextInt(10000));
            otps.put(msisdn, otp);
            System.out.println("[SMS to +" + msisdn + "] Your verification code is " + otp);
            return object("statusCode", 1000, "message", user == null || user.pin == null ? "OTP sent for signup" : "OTP sent");
        }
        if (!"getCredentials".equals(p.get("actionId"))) {
            return object("statusCode", -3901601, "message", "Unknown action");
        }
        if (p.containsKey("otp")) {
            String expected = otps.get(msisdn);
            if (expected == null) {
                return object("statusCode", -3901608, "message", "OTP expired");
            }
            if (!expected.equals(p.get("otp").trim())) {
                return object("statusCode", -3901607, "message", "Invalid OTP");
            }
            otps.remove(msisdn);
            if (user == null) {
                user = new User();
                user.subscriberId = String.valueOf(nextSubscriberId++);
                user.password = "sip" + user.subscriberId;
                users.put(msisdn, user);
            }
        } else if (user == null || user.pin == null) {
            return object("statusCode", -3901602, "message", "Customer not found");
        }
        return object("statusCode", 1000, "message", "Credentials", "subscriberId", user.subscriberId, "password", user.password);
    }

    private User bySubscriber(String subscriberId) {
        for (User user : users.values()) {
            if (user.subscriberId != null && user.subscriberId.equals(subscriberId)) {
                return user;
            }
        }
        return null;
    }

    private String rates(Map<String, String> p) {
        User user = bySubscriber(p.get("subscriberId"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return object("status", "failure", "message", "Invalid subscriber");
        }
        String rate = settings.getProperty("rate." + p.get("destinationId"));
        if (rate == null) {
            return object("status", "failure", "message", "Destination not served");
        }
        int minutes = (int) Math.floor(user.balance / Double.parseDouble(rate));
        return minutes > 0 ? object("status", "success", "minutesAllowed", String.valueOf(minutes))
                : object("status", "failure", "message", "Not allowed to make call");
    }

    private String recharge(Map<String, String> p) {
        User user = bySubscriber(p.get("subscriberId"));
        if (user == null || !user.password.equals(p.get("password"))) {
            return object("status", "failure", "message", "Invalid subscriber");
        }
        String code = p.getOrDefault("pin", "");
        if (usedVouchers.contains(code)) {
            return object("status", "failure", "message", "Pin Already Used");
        }
        Double amount = vouchers.remove(code);
        if (amount == null) {
            return object("status", "failure", "message", "Invalid Pin");
        }
        usedVouchers.add(code);
        user.balance += amount;
        return object("status", "success", "message", "Recharged " + amount);
    }

    /** The OTP last sent to a number, as its SMS shows it. */
    public synchronized String lastOtp(String msisdn) {
        return otps.get(msisdn);
    }

    /** A solid colour PNG image. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
