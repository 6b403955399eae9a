/*
 * Stand-in for the servers the app talks to and that can't be had here: the label server
 * (labels.example), the IP location service (m.sjzebc.com) and the report endpoints
 * (report-a.example, report-b.example). It is an HTTP proxy on 127.0.0.1: the JVM's proxy settings
 * send the app's own URLs to it; https arrives as CONNECT and is served over TLS.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {
    /** Every report received, as "host/?query", in order. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private static StubServer running;

    private final File data;
    private final Properties ipTable = new Properties();
    private final SSLContext tls;
    public final int port;

    /** Starts the server once and points this JVM's proxy settings at it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            running = new StubServer(new File(System.getProperty("stubs.dir", "stubs")));
        }
        String port = String.valueOf(running.port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return running;
    }

    private StubServer(File stubs) throws Exception {
        data = new File(stubs, "data");
        try (FileInputStream in = new FileInputStream(new File(data, "ip.properties"))) {
            ipTable.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        tls = tlsContext(new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-server.jks")));
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** A key pair for the report hosts, made by keytool when the keystore is missing. */
    private static SSLContext tlsContext(File keystore) throws Exception {
        if (!keystore.exists()) {
            keystore.getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=report-b.example", "-ext", "SAN=dns:report-a.example,dns:report-b.example")
                    .inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String[] line = in.readLine().split(" ");
            skipHeaders(in);
            String caller = socket.getInetAddress().getHostAddress();
            if (line[0].equals("CONNECT")) {
                String host = line[1].split(":")[0];
                socket.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true);
                ssl.setUseClientMode(false);
                in = new BufferedReader(new InputStreamReader(ssl.getInputStream(), StandardCharsets.UTF_8));
                String path = in.readLine().split(" ")[1];
                skipHeaders(in);
                answer(ssl.getOutputStream(), host, path, caller);
                ssl.close();
            } else {
                String url = line[1].substring(line[1].indexOf("://") + 3);
                int slash = url.indexOf('/');
                answer(socket.getOutputStream(), url.substring(0, slash).split(":")[0], url.substring(slash), caller);
            }
            socket.close();
        } catch (Exception e) {
            System.out.println("stub server: " + e);
        }
    }

    private static void skipHeaders(BufferedReader in) throws IOException {
        String header;
        do {
            header = in.readLine();
        } while (header != null && !header.isEmpty());
    }

    private void answer(OutputStream out, String host, String path, String caller) throws IOException {
        int q = path.indexOf('?');
        String file = q < 0 ? path : path.substring(0, q);
        String query = q < 0 ? "" : path.substring(q + 1);
        int status = 200;
        String body;
        if (host.equals("labels.example") && file.startsWith("/label/")) {
            File f = new File(data, "label/" + new File(file).getName());
            if (f.isFile()) {
                body = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "not found";
            }
        } else if (host.equals("m.sjzebc.com") && file.equals("/ip/ip")) {
            String city = ipTable.getProperty(caller);
            body = city == null ? "{}" : "{\"City\":\"" + city + "\"}";
        } else if (host.startsWith("report-")) {
            reports.add(host + path);
            body = report(query);
        } else {
            status = 404;
            body = "not found";
        }
        System.out.println("stub server: " + host + path + " -> " + status + " " + body.length() + " chars");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found")
                + "\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    /** "1" for a well-formed start or keyaction report: the event, the package and a device id. */
    private static String report(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String event = params.getOrDefault("event", "");
        String apn = params.containsKey("vapn") ? params.get("vapn") : params.getOrDefault("oapn", "");
        String device = params.getOrDefault("OAID", "") + params.getOrDefault("imei", "");
        boolean ok = (event.equals("start") || event.equals("keyaction")) && !apn.isEmpty() && !device.isEmpty();
        return ok ? "1" : "0";
    }
}
