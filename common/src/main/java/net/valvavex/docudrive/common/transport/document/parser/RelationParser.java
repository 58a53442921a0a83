/*
 * Turns the XML content of a partner list answer into one Relation per relation element, in
 * document order. Missing fields become null, blank content gives an empty list, and malformed XML
 * gives a DocumentException.
 */
package net.valvavex.docudrive.common.transport.document.parser;

import java.util.ArrayList;
import java.util.List;

import net.valvavex.docudrive.common.transport.document.Relation;
import net.valvavex.docudrive.common.transport.document.exception.DocumentException;

import org.w3c.dom.Element;

/**
 * Reads the partner list of GetPartners:
 * <pre>
 * &lt;relations&gt;
 *   &lt;relation&gt;
 *     &lt;partnerIln&gt;..&lt;/partnerIln&gt;
 *     &lt;partnerName&gt;..&lt;/partnerName&gt;
 *   &lt;/relation&gt;
 * &lt;/relations&gt;
 * </pre>
 */
public class RelationParser {

    public static List<Relation> parse(String xml) throws DocumentException {
        List<Relation> result = new ArrayList<>();
        for (Element item : XmlListParser.parseItems(xml, "relation")) {
            // Each field is the trimmed text of the first partnerIln or partnerName descendant of
            // the item.
            result.add(new Relation(XmlListParser.field(item, "partnerIln"), XmlListParser.field(item, "partnerName")));
        }
        return result;
    }
}
