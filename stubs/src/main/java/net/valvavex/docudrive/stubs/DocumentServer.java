// Stand-in for the document server that DocuDrive's executor and manager talk to: it publishes the Docuway SOAP service
// (urn:webservice, API key) and the EDI platform SOAP service (urn:wsedi, name and password) from the project's own interfaces
// on 127.0.0.1, and answers only from what was sent to it (kept in a folder) and from its configuration. On the same port it
// serves the files of <folder>/files at /files/<name>, e.g. the setup that the manager's update check downloads.
package net.valvavex.docudrive.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jakarta.xml.ws.Endpoint;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the stand-in document server.
 * <p>
 * Command line: {@code <port> <folder> [setting | @file]...}; in a test: {@link #start(int, Path, String...)}.
 * A setting is one of {@code apikey=KEY:GLN}, {@code user=NAME:PASSWORD:GLN} (both repeatable),
 * {@code types=TYPE,TYPE,...}, {@code version=LAST_VERSION}, {@code link=WINDOWS_LINK}; {@code @file} reads settings from a file,
 * one a line ({@code #} starts a comment).
 */
public final class DocumentServer implements AutoCloseable {

    public static final String DOCUWAY_PATH = "/webservice/soap";
    public static final String EDI_PATH = "/wsedi/services/EDIServiceSoap";
    public static final String FILES_PATH = "/files/";

    private final HttpServer httpServer;
    private final List<Endpoint> endpoints = new ArrayList<>();

    private DocumentServer(HttpServer httpServer) {
        this.httpServer = httpServer;
    }

    /**
     * Publishes both services on 127.0.0.1, and the files of {@code <folder>/files} at {@link #FILES_PATH}{@code <name>}.
     *
     * @param port     the port, 0 for a free one (see {@link #getPort()})
     * @param folder   where sent documents are kept (created if missing; documents already there are served again)
     * @param settings accounts, document types, version and link as on the command line
     */
    public static DocumentServer start(int port, Path folder, String... settings) throws IOException {
        DocumentStore store = new DocumentStore(folder);
        for (String setting : settings) {
            store.configure(setting);
        }
        DocumentServer server = new DocumentServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        server.publish(DOCUWAY_PATH, new DocuwayEndpoint(store));
        server.publish(EDI_PATH, new EdiEndpoint(store));
        server.httpServer.createContext(FILES_PATH, exchange -> serveFile(folder.resolve("files"), exchange));
        server.httpServer.start();
        return server;
    }

    private void publish(String path, Object implementor) {
        Endpoint endpoint = Endpoint.create(implementor);
        endpoint.publish(httpServer.createContext(path));
        endpoints.add(endpoint);
    }

    // a file of the folder by its name, 404 for anything else
    private static void serveFile(Path files, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES_PATH.length());
        Path file = files.resolve(name);
        if (name.contains("/") || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(file, body);
            }
        }
        exchange.close();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /** The address to put into a connection that uses an API key. */
    public String getDocuwayAddress() {
        return "http://127.0.0.1:" + getPort() + DOCUWAY_PATH + "?wsdl";
    }

    /** The address to put into a connection that uses a user name and password. */
    public String getEdiAddress() {
        return "http://127.0.0.1:" + getPort() + EDI_PATH + "?wsdl";
    }

    @Override
    public void close() {
        endpoints.forEach(Endpoint::stop);
        httpServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: java -jar stubs.jar <port> <folder> [apikey=KEY:GLN | user=NAME:PASSWORD:GLN | types=A,B"
                    + " | version=V | link=URL | @file]...");
            System.exit(2);
        }
        List<String> settings = new ArrayList<>();
        for (String arg : Arrays.asList(args).subList(2, args.length)) {
            if (arg.startsWith("@")) {
                for (String line : Files.readAllLines(Path.of(arg.substring(1)), StandardCharsets.UTF_8)) {
                    line = line.strip();
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        settings.add(line);
                    }
                }
            } else {
                settings.add(arg);
            }
        }
        DocumentServer server = start(Integer.parseInt(args[0]), Path.of(args[1]), settings.toArray(new String[0]));
        System.out.println("Document server stand-in, documents in " + Path.of(args[1]).toAbsolutePath());
        System.out.println("Docuway (API key):         " + server.getDocuwayAddress());
        System.out.println("EDI (name and password):   " + server.getEdiAddress());
        System.out.println("Files of <folder>/files:   http://127.0.0.1:" + server.getPort() + FILES_PATH + "<name>");
    }
}
