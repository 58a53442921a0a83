package net.valvavex.docudrive.common.transport.document.parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.valvavex.docudrive.common.transport.document.exception.DocumentException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the lists the server returns in a result's Content: a root element holding one element per item, each item
 * holding one child element per field. Empty content is an empty list.
 */
public class XmlListParser {

    public static List<Element> parseItems(String xml, String itemName) throws DocumentException {
        List<Element> items = new ArrayList<>();
        if (xml == null || xml.trim().isEmpty()) {
            return items;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            NodeList nodes = root.getElementsByTagName(itemName);
            for (int i = 0; i < nodes.getLength(); i++) {
                items.add((Element) nodes.item(i));
            }
            return items;
        } catch (Exception e) {
            throw new DocumentException("Can't parse the list of '" + itemName + "' returned by the server", e);
        }
    }

    static String field(Element item, String name) {
        NodeList nodes = item.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
