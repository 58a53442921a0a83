// Stand-in for the document server's accounts and mailboxes (behind both SOAP services of DocumentServer): keeps every document
// sent to it in a folder (<id>.properties + <id>.data) and answers lists and downloads only from those.
package net.valvavex.docudrive.stubs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

final class DocumentStore {

    private final Path folder;
    private final Map<String, String> apiKeys = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final List<String> types = new ArrayList<>();
    private String version = "";
    private String link = "";
    private final TreeMap<Long, Properties> documents = new TreeMap<>();

    DocumentStore(Path folder) throws IOException {
        this.folder = Files.createDirectories(folder);
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".properties"))::iterator) {
                Properties document = new Properties();
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    document.load(reader);
                }
                documents.put(Long.parseLong(document.getProperty("trackingId")), document);
            }
        }
    }

    /** One setting as described at {@link DocumentServer}. */
    void configure(String setting) {
        String[] nameValue = setting.split("=", 2);
        String value = nameValue.length > 1 ? nameValue[1].strip() : "";
        switch (nameValue[0].strip()) {
            case "apikey" -> {
                String[] parts = value.split(":", 2);
                apiKeys.put(parts[0], parts[1]);
            }
            case "user" -> {
                String[] parts = value.split(":", 3);
                users.put(parts[0], new String[]{parts[1], parts[2]});
            }
            case "types" -> types.addAll(List.of(value.split("\\s*,\\s*")));
            case "version" -> version = value;
            case "link" -> link = value;
            default -> throw new IllegalArgumentException("Unknown setting: " + setting);
        }
    }

    /** The caller's GLN, or null when neither the API key nor the name and password belong to an account. */
    String login(String name, String password, String apiKey) {
        if (apiKey != null && !apiKey.isEmpty()) {
            return apiKeys.get(apiKey);
        }
        String[] account = users.get(name);
        return account != null && account[0].equals(password) ? account[1] : null;
    }

    synchronized String add(String senderGln, String receiverGln, String type, String fileName, byte[] data) {
        long id = documents.isEmpty() ? 1 : documents.lastKey() + 1;
        Properties document = new Properties();
        document.setProperty("trackingId", String.valueOf(id));
        document.setProperty("sender", senderGln);
        document.setProperty("receiver", receiverGln == null ? "" : receiverGln);
        document.setProperty("type", type == null ? "" : type);
        document.setProperty("fileName", fileName == null ? "" : fileName);
        document.setProperty("status", "N");
        try {
            Files.write(folder.resolve(id + ".data"), data == null ? new byte[0] : data);
            save(document);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        documents.put(id, document);
        System.out.println("Stored document " + id + " '" + fileName + "' (" + type + ") from " + senderGln
                + " to " + document.getProperty("receiver"));
        return String.valueOf(id);
    }

    /** The document with this tracking id if it is addressed to the GLN, else null. */
    synchronized Properties find(String gln, String trackingId) {
        Properties document;
        try {
            document = documents.get(Long.parseLong(trackingId));
        } catch (NumberFormatException e) {
            return null;
        }
        return document != null && document.getProperty("receiver").equals(gln) ? document : null;
    }

    byte[] data(Properties document) {
        try {
            return Files.readAllBytes(folder.resolve(document.getProperty("trackingId") + ".data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized void setStatus(Properties document, String status) {
        document.setProperty("status", status);
        try {
            save(document);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save(Properties document) throws IOException {
        try (Writer writer = Files.newBufferedWriter(folder.resolve(document.getProperty("trackingId") + ".properties"),
                StandardCharsets.UTF_8)) {
            document.store(writer, null);
        }
    }

    /** The unread documents addressed to the GLN, in the form common's DocumentInfoParser reads. */
    synchronized String listXml(String gln) {
        StringBuilder xml = new StringBuilder("<documents>");
        for (Properties document : documents.values()) {
            if (document.getProperty("receiver").equals(gln) && "N".equals(document.getProperty("status"))) {
                xml.append("<document>");
                element(xml, "trackingId", document.getProperty("trackingId"));
                element(xml, "partnerIln", document.getProperty("sender"));
                element(xml, "deliveryIln", gln);
                element(xml, "documentType", document.getProperty("type"));
                element(xml, "fileName", document.getProperty("fileName"));
                element(xml, "receiver", gln);
                xml.append("</document>");
            }
        }
        return xml.append("</documents>").toString();
    }

    /** The GLNs the caller has exchanged documents with, in the form common's RelationParser reads. */
    synchronized String relationsXml(String gln) {
        TreeSet<String> partners = new TreeSet<>();
        for (Properties document : documents.values()) {
            if (document.getProperty("receiver").equals(gln)) {
                partners.add(document.getProperty("sender"));
            } else if (document.getProperty("sender").equals(gln) && !document.getProperty("receiver").isEmpty()) {
                partners.add(document.getProperty("receiver"));
            }
        }
        StringBuilder xml = new StringBuilder("<relations>");
        for (String partner : partners) {
            xml.append("<relation>");
            element(xml, "partnerIln", partner);
            element(xml, "partnerName", partner);
            xml.append("</relation>");
        }
        return xml.append("</relations>").toString();
    }

    /** The configured document types: {@code <documentTypes><documentType>..</documentType>..</documentTypes>}. */
    String typesXml() {
        StringBuilder xml = new StringBuilder("<documentTypes>");
        types.forEach(type -> element(xml, "documentType", type));
        return xml.append("</documentTypes>").toString();
    }

    /** The configured version: {@code <docudriveVersion><lastVersion>..</lastVersion><windowsLink>..</windowsLink></docudriveVersion>}. */
    String versionXml() {
        StringBuilder xml = new StringBuilder("<docudriveVersion>");
        element(xml, "lastVersion", version);
        element(xml, "windowsLink", link);
        return xml.append("</docudriveVersion>").toString();
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
