/*
 * Immutable holder that implements Document by returning exactly the values passed to its
 * constructor, with no checks or conversion.
 */
package net.valvavex.docudrive.executor.document;

public class SimpleDocument implements Document {

    private final byte[] content;
    private final String name;
    private final String format;
    private final String type;
    private final String deliveryILN;
    private final String senderILN;
    private final String partnerILN;

    /**
     * Argument order differs from the getter order: the delivery ILN comes before the sender ILN,
     * so callers must pass them in that order or the two values swap without any error.
     */
    public SimpleDocument(
            byte[] content,
            String name,
            String format,
            String type,
            String deliveryILN,
            String senderILN,
            String partnerILN
    ) {
        // The byte array is stored as given, so later changes to the caller's array show through
        // getContent.
        this.content = content;
        this.name = name;
        this.format = format;
        this.type = type;
        this.deliveryILN = deliveryILN;
        this.senderILN = senderILN;
        this.partnerILN = partnerILN;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDeliveryILN() {
        return deliveryILN;
    }

    @Override
    public String getSenderILN() {
        return senderILN;
    }

    @Override
    public String getPartnerILN() {
        return partnerILN;
    }
}
