package net.valvavex.docudrive.common.transport.document.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.document.Relation;
import net.valvavex.docudrive.common.transport.document.exception.DocumentException;

class DocumentInfoParserTest {

    @Test
    void readsServerLists() throws Exception {
        List<DocumentInfo> documents = DocumentInfoParser.parse("<documents><document><trackingId>17</trackingId>"
                + "<partnerIln>4000001000005</partnerIln><deliveryIln>4000002000004</deliveryIln>"
                + "<documentType>DESADV</documentType><fileName>desadv_17.xml</fileName><receiver>Shop Ltd</receiver>"
                + "</document><document><trackingId>18</trackingId></document></documents>");
        List<Relation> relations = RelationParser.parse(
                "<relations><relation><partnerIln>4000001000005</partnerIln><partnerName>Shop Ltd</partnerName>"
                + "</relation></relations>");

        assertEquals(2, documents.size());
        DocumentInfo document = documents.get(0);
        assertEquals(List.of("17", "4000001000005", "4000002000004", "DESADV", "desadv_17.xml", "Shop Ltd"),
                List.of(document.getTrackingId(), document.getPartnerILN(), document.getDeliveryILN(),
                        document.getDocumentType(), document.getFileName(), document.getReceiver()));
        assertEquals("4000001000005", relations.get(0).getPartnerIln());
        assertTrue(DocumentInfoParser.parse("").isEmpty());
        assertThrows(DocumentException.class, () -> DocumentInfoParser.parse("<documents><document>"));
    }
}
