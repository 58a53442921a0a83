/*
 * Evaluates an XPath expression against a DOM document and returns its string value trimmed, or
 * null when that value is empty or only whitespace.
 */
package net.valvavex.docudrive.docuswitch.util;

import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;

@Service
public class XpathValueSelectorService {

    public String select(Document document, String xpath) throws XPathExpressionException {
        // A new XPath object is made on each call, so the service holds no state between calls.
        String value = XPathFactory.newInstance().newXPath().evaluate(xpath, document);
        return StringUtils.trimToNull(value);
    }

}
