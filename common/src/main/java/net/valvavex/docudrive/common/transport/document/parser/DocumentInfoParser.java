/*
 * Turns the XML content of a document list answer into one DocumentInfo per document element, in
 * document order. Each field is the trimmed text of the first child element with that name, or
 * null when none exists. Null or blank content gives an empty list, and malformed XML gives a
 * DocumentException from XmlListParser.
 */
package net.valvavex.docudrive.common.transport.document.parser;

import java.util.ArrayList;
import java.util.List;

import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.document.exception.DocumentException;

import org.w3c.dom.Element;

/**
 * Reads the document list of ListDocuments:
 * <pre>
 * &lt;documents&gt;
 *   &lt;document&gt;
 *     &lt;trackingId&gt;..&lt;/trackingId&gt;
 *     &lt;partnerIln&gt;sender GLN&lt;/partnerIln&gt;
 *     &lt;deliveryIln&gt;own delivery point GLN&lt;/deliveryIln&gt;
 *     &lt;documentType&gt;..&lt;/documentType&gt;
 *     &lt;fileName&gt;..&lt;/fileName&gt;
 *     &lt;receiver&gt;partner text&lt;/receiver&gt;
 *   &lt;/document&gt;
 * &lt;/documents&gt;
 * </pre>
 */
public class DocumentInfoParser {

    public static List<DocumentInfo> parse(String xml) throws DocumentException {
        List<DocumentInfo> result = new ArrayList<>();
        // getElementsByTagName matches document elements at any depth under the root, not only
        // direct children.
        for (Element item : XmlListParser.parseItems(xml, "document")) {
            result.add(new DocumentInfo(
                    XmlListParser.field(item, "trackingId"),
                    XmlListParser.field(item, "partnerIln"),
                    XmlListParser.field(item, "deliveryIln"),
                    XmlListParser.field(item, "documentType"),
                    XmlListParser.field(item, "fileName"),
                    XmlListParser.field(item, "receiver")));
        }
        // The list is new on each call and may be empty, but is never null.
        return result;
    }
}
