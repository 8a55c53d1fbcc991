// Stand-in for the remote ad-config server (publisher/studio/studio1.php), which can't be had
// here: a small HTTPS server on this machine that answers a POST carrying PName with the config
// file it holds (26 '%'-separated name:value entries, in the order SplashConfigHandler reads them).
// R.string.app_main_frame points the app at it; its certificate is trusted through the run's
// javax.net.ssl.trustStore setting.
package studio;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StudioConfigServer {
    public static final String PATH = "/publisher/studio/studio1.php";

    private final HttpsServer server;

    private StudioConfigServer(HttpsServer server) {
        this.server = server;
    }

    /** Serves the config file on localhost:port with the key in the PKCS12 keystore. */
    public static StudioConfigServer start(int port, Path keystore, char[] password, final Path config) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body;
            int status;
            if (!"POST".equals(exchange.getRequestMethod()) || !hasParameter(form, "PName")) {
                status = 400;
                body = "PName missing".getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                body = Files.readAllBytes(config);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new StudioConfigServer(server);
    }

    static boolean hasParameter(String form, String name) {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)
                    && parts.length == 2 && !parts[1].isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the server as the run's settings name it: stub.server.keystore, its password, the config. */
    public static StudioConfigServer startFromSettings() throws Exception {
        return start(Integer.getInteger("stub.server.port", 18443),
                Path.of(System.getProperty("stub.server.keystore")),
                System.getProperty("stub.server.password", "changeit").toCharArray(),
                Path.of(System.getProperty("stub.server.config")));
    }

    public void stop() {
        server.stop(0);
    }
}
