// Stand-in for the carrier's servers (test use only): one HTTPS and one plain HTTP listener on
// 127.0.0.1 that answer, under the hosts' own names, the calls the app makes at start, on its
// home page, at login and at logout. A self-signed certificate made with keytool covers every
// host; a hosts file and a truststore let a JVM under test reach and trust it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Every host the app's start, home page, login and logout calls go to. */
    public static final List<String> HOSTS = List.of(
            "portal.example",            // actions -10, 5, 299, 400, 401; portalapi/device
            "portal.brand-a.example",    // actions 1, 5 (block), 11
            "portal.brand-one.example",  // action 9
            "api.carrier.example",       // actions 31, 8080, 19
            "login-api.example",         // actions 1010, 0
            "sdeweb.example",            // action -10 from the login page
            "api.example",
            "5g.carrier-one.example",    // the home page WebView (/5gr/)
            "5g.carrier-two.example",
            "5g.carrier-three.example"); // (/5g/)

    /**
     * The loopback address it listens on and the hosts file names (property stub.ip, default
     * 127.0.0.1); the caller ID server's fixed address is pointed at it too (callerid.host).
     */
    public static final String IP = System.getProperty("stub.ip", "127.0.0.1");

    /** One area's calls (accounts, roaming, call manager, ...); each answers those it serves. */
    interface Area {
        /** Hosts that only this area's calls go to. */
        default List<String> hosts() {
            return List.of();
        }

        /** An mportal_android.jsp action, or null where it is not this area's. */
        default Actions.Reply mportal(String action, Request r, Store.Account acc) {
            return null;
        }

        /** Any other request, or null where it is not this area's. */
        default Actions.Reply other(Request r) {
            return null;
        }
    }

    /** A request: method, host (no port), raw path, query and form fields, body text, its bytes and headers. */
    record Request(String method, String host, String path, Map<String, String> q, String body, byte[] bytes,
                   com.sun.net.httpserver.Headers headers) {
    }

    /** The areas, each made for a new store. */
    static List<Area> areas(Store store) {
        List<Area> areas = new ArrayList<>();
        areas.add(new RoamingArea(store));
        areas.add(new CallerIdArea());
        areas.add(new Easy86Area(store));
        areas.add(new UsageArea());
        areas.add(new BillArea(store));
        areas.add(new AccountsArea(store));
        areas.add(new WidgetArea(store));
        areas.add(new CallManagerArea(store));
        areas.add(new ContentArea(store));
        areas.add(new ContactUsArea(store));
        return areas;
    }

    /** The running server's area of that class, whose data a test may read and change. */
    static <T extends Area> T area(Class<T> type) {
        return actions.area(type);
    }

    /** The core hosts and every area's. */
    static List<String> allHosts() {
        List<String> all = new ArrayList<>(HOSTS);
        for (Area a : areas(Store.withTestAccount())) {
            a.hosts().stream().filter(h -> !all.contains(h)).forEach(all::add);
        }
        return all;
    }

    public static final String STORE_PASSWORD = "changeit";

    private static HttpsServer https;
    private static HttpServer http;
    private static ExecutorService pool;
    private static Store store;
    private static Actions actions;
    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    private StubServer() {
    }

    /** Starts on ports 443 and 80 (see start(Path, int, int)). */
    public static void start(Path dir) throws IOException {
        start(dir, 443, 80);
    }

    /**
     * Writes into dir: "hosts" (for -Djdk.net.hosts.file), "truststore.p12" (for
     * -Djavax.net.ssl.trustStore, password "changeit"), "stub-ca.pem" (for curl --cacert),
     * "server.p12" (the server key; kept and reused while it exists) and "jvm.args"; then listens on
     * 127.0.0.1. A port of 0 takes a free one; a port that cannot be bound fails with a BindException.
     */
    public static synchronized void start(Path dir, int httpsPort, int httpPort) throws IOException {
        if (https != null) {
            throw new IllegalStateException("already started");
        }
        Path keystore = writeFiles(dir);

        store = Store.withTestAccount();
        actions = new Actions(store, areas(store));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
            return t;
        });
        try {
            https = HttpsServer.create(bind(httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext(keystore)));
            http = HttpServer.create(bind(httpPort), 0);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(pool);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (https != null) {
            https.stop(0);
        }
        if (http != null) {
            http.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        https = null;
        http = null;
        pool = null;
    }

    public static synchronized Store store() {
        return store;
    }

    public static int httpsPort() {
        return https.getAddress().getPort();
    }

    public static int httpPort() {
        return http.getAddress().getPort();
    }

    /** Action -10 answers UPDATE.STATUS "YES" to builds below this number (default 0: never). */
    public static void setMinimumBuild(int build) {
        actions.minimumBuild = build;
    }

    /** "host path?query" of each request so far, oldest first. */
    public static List<String> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    /** args: output directory, then optionally the HTTPS and HTTP ports (default 443 and 80). */
    /** Writes the files that start describes, without listening; returns the server key's path. */
    public static Path writeFiles(Path dir) throws IOException {
        Files.createDirectories(dir);
        Path keystore = dir.resolve("server.p12");
        Path truststore = dir.resolve("truststore.p12");
        Path pem = dir.resolve("stub-ca.pem");
        StringBuilder hosts = new StringBuilder();
        allHosts().forEach(h -> hosts.append(IP).append(' ').append(h).append('\n'));
        Path hostsFile = dir.resolve("hosts");
        if (!Files.exists(keystore) || !Files.exists(truststore) || !Files.exists(hostsFile)
                || !Files.readString(hostsFile).equals(hosts.toString())) {
            makeCertificate(dir, keystore, truststore, pem);
        }
        Files.writeString(hostsFile, hosts);
        Files.writeString(dir.resolve("jvm.args"), "-Djdk.net.hosts.file=" + dir.resolve("hosts").toAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + truststore.toAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12\n");
        return keystore;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StubServer <dir> [httpsPort [httpPort]]");
            System.exit(2);
        }
        Path dir = Path.of(args[0]).toAbsolutePath();
        if (args.length > 1 && args[1].equals("--files")) {
            writeFiles(dir);
            return;
        }
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 80;
        try {
            start(dir, httpsPort, httpPort);
        } catch (BindException e) {
            System.err.println("cannot listen on " + IP + ":" + httpsPort + "/" + httpPort + " (" + e.getMessage()
                    + "); pass free ports: StubServer <dir> <httpsPort> <httpPort>");
            System.exit(1);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        System.out.println("READY " + dir + " https=" + httpsPort() + " http=" + httpPort());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static InetSocketAddress bind(int port) {
        return new InetSocketAddress(IP, port);
    }

    private static void makeCertificate(Path dir, Path keystore, Path truststore, Path pem) throws IOException {
        Files.deleteIfExists(keystore);
        Files.deleteIfExists(truststore);
        StringBuilder san = new StringBuilder("SAN=ip:" + IP);
        allHosts().forEach(h -> san.append(",dns:").append(h));
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS.get(0) + ", O=Stand-in carrier servers", "-ext", san.toString(),
                "-ext", "BC:c=ca:false", "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keystore.toString(),
                "-storepass", STORE_PASSWORD, "-file", pem.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", pem.toString(), "-storetype", "PKCS12",
                "-keystore", truststore.toString(), "-storepass", STORE_PASSWORD);
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + " failed: " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private static SSLContext serverContext(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, STORE_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            // In a test JVM the app may put Conscrypt first among the providers, and the JDK's TLS
            // classes cannot set up their curve list with its EC parameters: an engine made now
            // sets them up once, with Conscrypt set aside if it is there already.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            java.security.Security.removeProvider("Conscrypt");
            try {
                context.createSSLEngine();
            } finally {
                if (conscrypt != null) {
                    java.security.Security.insertProviderAt(conscrypt, 1);
                }
            }
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load " + keystore, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        LOG.add(host + " " + path + (query == null ? "" : "?" + query));
        Actions.Reply reply;
        try {
            Map<String, String> q = new HashMap<>();
            parse(query, q);
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String body = new String(bytes, StandardCharsets.UTF_8);
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                parse(body, q);
            }
            Request request = new Request(ex.getRequestMethod(), host, path, q, body, bytes, ex.getRequestHeaders());
            if (path.equals("/cs/cas/mportal_android.jsp") || path.equals("/cs/mportal_android.jsp")) {
                reply = actions.mportal(request);
            } else if (path.equals("/portalapi/device")) {
                reply = actions.deviceWidget(q);
            } else if (host.startsWith("5g.") && (path.startsWith("/5gr/") || path.startsWith("/5g/"))) {
                String base = path.substring(0, path.indexOf('/', 1) + 1);
                reply = actions.portalPage(base, path.substring(base.length()), q);
            } else {
                reply = actions.other(request);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Actions.Reply(500, "text/plain", String.valueOf(e), null);
        }
        byte[] body = reply.bytes() != null ? reply.bytes() : reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type());
        if (reply.location() != null) {
            ex.getResponseHeaders().set("Location", reply.location());
        }
        if (reply.fileName() != null) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + reply.fileName());
        }
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
