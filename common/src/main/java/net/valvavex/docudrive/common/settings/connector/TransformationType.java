/*
 * Binds the XML text values Saxon and DotNet to the two enum constants for JAXB.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType
@XmlEnum(String.class)
public enum TransformationType {
    @XmlEnumValue("Saxon") SAXON,
    @XmlEnumValue("DotNet") DOT_NET
}
