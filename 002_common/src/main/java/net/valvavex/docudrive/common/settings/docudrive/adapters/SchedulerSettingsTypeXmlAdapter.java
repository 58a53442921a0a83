package net.valvavex.docudrive.common.settings.docudrive.adapters;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import net.valvavex.docudrive.common.settings.docudrive.SchedulerSettingsType;

public class SchedulerSettingsTypeXmlAdapter extends XmlAdapter<String, SchedulerSettingsType> {

    @Override
    public SchedulerSettingsType unmarshal(String v) throws Exception {
        SchedulerSettingsType type = SchedulerSettingsType.valueOf(v.toUpperCase());
        return type;
    }

    @Override
    public String marshal(SchedulerSettingsType v) throws Exception {
        String name = v.name();
        return name.toLowerCase();
    }
}
