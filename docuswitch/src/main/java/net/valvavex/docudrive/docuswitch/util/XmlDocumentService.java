/*
 * Parses an XML file at a path into a DOM Document. The builder factory has external entity and
 * external DTD loading turned off before any builder is made.
 */
package net.valvavex.docudrive.docuswitch.util;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.stereotype.Service;
import org.w3c.dom.Document;

@Service
public class XmlDocumentService {

    public Document parse(Path path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With these three features off, a DOCTYPE that names a DTD file which isn't there still
        // parses, as the declared.xml case in the selector test expects.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The stream is closed after parsing; parse and I/O errors go to the caller unchanged.
        try (InputStream inputStream = Files.newInputStream(path)) {
            return factory.newDocumentBuilder().parse(inputStream);
        }
    }

}
