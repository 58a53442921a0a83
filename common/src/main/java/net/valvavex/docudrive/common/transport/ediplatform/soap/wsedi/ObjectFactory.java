package net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _RetRes_QNAME = new QName("urn:wsedi", "RetRes");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link RetRes }
     * 
     */
    public RetRes createRetRes() {
        return new RetRes();
    }

    /**
     * Create an instance of {@link SendBinary }
     * 
     */
    public SendBinary createSendBinary() {
        return new SendBinary();
    }

    /**
     * Create an instance of {@link SendBinaryResponse }
     * 
     */
    public SendBinaryResponse createSendBinaryResponse() {
        return new SendBinaryResponse();
    }

    /**
     * Create an instance of {@link ListMBAll }
     * 
     */
    public ListMBAll createListMBAll() {
        return new ListMBAll();
    }

    /**
     * Create an instance of {@link ListMBAllResponse }
     * 
     */
    public ListMBAllResponse createListMBAllResponse() {
        return new ListMBAllResponse();
    }

    /**
     * Create an instance of {@link ReceiveBinary }
     * 
     */
    public ReceiveBinary createReceiveBinary() {
        return new ReceiveBinary();
    }

    /**
     * Create an instance of {@link ReceiveBinaryResponse }
     * 
     */
    public ReceiveBinaryResponse createReceiveBinaryResponse() {
        return new ReceiveBinaryResponse();
    }

    /**
     * Create an instance of {@link EdiFileData }
     * 
     */
    public EdiFileData createEdiFileData() {
        return new EdiFileData();
    }

    /**
     * Create an instance of {@link Relationships }
     * 
     */
    public Relationships createRelationships() {
        return new Relationships();
    }

    /**
     * Create an instance of {@link RelationshipsResponse }
     * 
     */
    public RelationshipsResponse createRelationshipsResponse() {
        return new RelationshipsResponse();
    }

    /**
     * Create an instance of {@link ChangeDocumentStatus }
     * 
     */
    public ChangeDocumentStatus createChangeDocumentStatus() {
        return new ChangeDocumentStatus();
    }

    /**
     * Create an instance of {@link ChangeDocumentStatusResponse }
     * 
     */
    public ChangeDocumentStatusResponse createChangeDocumentStatusResponse() {
        return new ChangeDocumentStatusResponse();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link RetRes }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "urn:wsedi", name = "RetRes")
    public JAXBElement<RetRes> createRetRes(RetRes value) {
        return new JAXBElement<RetRes>(_RetRes_QNAME, RetRes.class, null, value);
    }

}
