/*
 * Describes a document to process: its raw bytes, file name, format, type and three ILN codes.
 */
package net.valvavex.docudrive.executor.document;

/**
 * Интерфейс документа, предназначенного для обработки.
 */
public interface Document {

    byte[] getContent();

    String getName();

    String getFormat();

    String getType();

    String getSenderILN();

    String getDeliveryILN();

    String getPartnerILN();

}
