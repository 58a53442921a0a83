package net.valvavex.docudrive.common.transport.document;

/**
 * A document waiting on the server, as listed by the server
 */
public class DocumentInfo {
    private final String trackingId;
    private final String partnerILN;
    private final String deliveryILN;
    private final String documentType;
    private final String fileName;
    private final String receiver;

    /**
     * @param trackingId   server id of the document
     * @param partnerILN   GLN of the sender
     * @param deliveryILN  GLN of the own delivery point
     * @param documentType document type
     * @param fileName     file name
     * @param receiver     partner text
     */
    public DocumentInfo(String trackingId, String partnerILN, String deliveryILN, String documentType, String fileName,
            String receiver) {
        this.trackingId = trackingId;
        this.partnerILN = partnerILN;
        this.deliveryILN = deliveryILN;
        this.documentType = documentType;
        this.fileName = fileName;
        this.receiver = receiver;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getPartnerILN() {
        return partnerILN;
    }

    public String getDeliveryILN() {
        return deliveryILN;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getReceiver() {
        return receiver;
    }
}
