/*
 * Extracts the document type, partner code and partner name from an XML file, using reader
 * settings tied to the file's source point. selectParameterValues finds the reader for the source
 * point, parses the file, and resolves each of the three settings through selectXpathValue.
 * selectXpathValue evaluates a setting containing '/' as XPath against the parsed document and
 * returns any other non-empty setting unchanged. A missing reader gives an empty Optional, while a
 * parse failure gives the shared EMPTY values, so the two cases produce different results. A bad
 * XPath expression surfaces as XpathSelectionException.
 */
package net.valvavex.docudrive.docuswitch.processor.parameters;

import java.nio.file.Path;
import java.util.Optional;

import javax.xml.xpath.XPathExpressionException;

import net.valvavex.docudrive.docuswitch.data.Reader;
import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.processor.exception.XpathSelectionException;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.util.XmlDocumentService;
import net.valvavex.docudrive.docuswitch.util.XpathValueSelectorService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;

@Service
public class ParameterSelectorService {

    private final static Logger log = LoggerFactory.getLogger(ParameterSelectorService.class);

    private final ReaderRepository readerRepository;
    private final XmlDocumentService xmlDocumentService;
    private final XpathValueSelectorService xpathValueSelectorService;

    @Autowired
    public ParameterSelectorService(ReaderRepository readerRepository, XmlDocumentService xmlDocumentService, XpathValueSelectorService xpathValueSelectorService) {
        this.readerRepository = readerRepository;
        this.xmlDocumentService = xmlDocumentService;
        this.xpathValueSelectorService = xpathValueSelectorService;
    }

    public Optional<MatchingParameterValues> selectParameterValues(SourcePoint sourcePoint, Path documentPath) {
        Long sourcePointId = sourcePoint.getId();
        Optional<Reader> readerOptional = readerRepository.findBySourcePointId(sourcePointId);
        // With no reader for the source point there is no way to read the document, so nothing is
        // returned at all.
        if (readerOptional.isEmpty()) {
            log.error("No required reader settings for source point {} and document {}", sourcePoint.getName(), documentPath);
            return Optional.empty();
        }
        Reader reader = readerOptional.get();
        log.info("Selected reader for source point {} and document {} is {}", sourcePoint.getName(), documentPath, reader);
        Document document;
        try {
            document = xmlDocumentService.parse(documentPath);
        }
        catch (Exception e) {
            // Every kind of parse failure ends here, not only I/O errors. The result is a present
            // Optional holding MatchingParameterValues.EMPTY, not an empty Optional.
            log.error("Document parse exception. Return empty parameter values", e);
            return Optional.of(MatchingParameterValues.EMPTY);
        }
        MatchingParameterValues matchingParameterValues = new MatchingParameterValues();
        // None of the three calls catches XpathSelectionException, so one bad expression aborts
        // the whole selection and propagates to the caller.
        matchingParameterValues.setDocumentType(selectXpathValue(document, reader.getDocumentTypeXpath()));
        matchingParameterValues.setPartnerCode(selectXpathValue(document, reader.getPartnerCodeXpath()));
        matchingParameterValues.setPartnerName(selectXpathValue(document, reader.getPartnerNameXpath()));
        return Optional.of(matchingParameterValues);
    }

    /**
     * A null or empty setting returns null, leaving that field unset. For example,
     * "//Partner/Code" is evaluated against the document, while "INVOICE" is returned as it is.
     */
    private String selectXpathValue(Document document, String xpath) {
        try {
            String value = null;
            if (StringUtils.isNotEmpty(xpath)) {
                // a setting without '/' is taken as a literal value, not an xpath
                if (StringUtils.contains(xpath, "/")) {
                    value = xpathValueSelectorService.select(document, xpath);
                }
                else {
                    value = xpath;
                }
            }
            return value;
        }
        catch (XPathExpressionException e) {
            // Only XPathExpressionException is wrapped here. The wrapper is thrown without a
            // throws clause, so callers are not forced to handle it.
            throw new XpathSelectionException("Xpath selection failure for xpath '" + xpath + "'", e);
        }
    }
}
