/*
 * Converts scheduler settings enum values to and from XML text for JAXB binding.
 */
package net.valvavex.docudrive.common.settings.docudrive.adapters;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;

public class SchedulerSettingsTypeXmlAdapter extends XmlAdapter<String, SchedulerSettingsType> {
  @Override
  public SchedulerSettingsType unmarshal(String v) throws Exception {
    // Uppercasing before valueOf makes reading case-insensitive; text naming no constant throws
    // IllegalArgumentException.
    return SchedulerSettingsType.valueOf(v.toUpperCase());
  }

  @Override
  public String marshal(SchedulerSettingsType v) throws Exception {
    return v.name().toLowerCase();
  }
}
