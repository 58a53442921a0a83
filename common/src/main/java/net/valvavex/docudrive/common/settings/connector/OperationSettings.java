/*
 * Groups the operating mode with its duration and every-day schedule settings, each bound to an
 * XML element through its getter.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class OperationSettings {
    private OperatingMode mode;
    private DurationSettings duration;
    private EveryDaySettings everyDay;

    /**
     * With no Mode element the field stays null; the Duration default fills only an empty element.
     */
    @XmlElement(name = "Mode", defaultValue = "Duration")
    public OperatingMode getMode() {
        return mode;
    }

    public void setMode(OperatingMode mode) {
        this.mode = mode;
    }

    @XmlElement(name = "Duration")
    public DurationSettings getDuration() {
        return duration;
    }

    public void setDuration(DurationSettings duration) {
        this.duration = duration;
    }

    @XmlElement(name = "EveryDay")
    public EveryDaySettings getEveryDay() {
        return everyDay;
    }

    public void setEveryDay(EveryDaySettings everyDay) {
        this.everyDay = everyDay;
    }
}
