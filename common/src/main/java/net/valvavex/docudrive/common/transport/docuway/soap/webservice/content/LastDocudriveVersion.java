/*
 * Empty request for LastDocudriveVersion, paired with LastDocudriveVersionResponse, which holds a
 * Result.
 */
package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * It has no fields, so marshalling emits an element without children or credentials.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "LastDocudriveVersion")
public class LastDocudriveVersion {


}
