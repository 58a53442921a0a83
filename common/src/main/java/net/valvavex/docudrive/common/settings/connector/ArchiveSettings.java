/*
 * Keeps two integer archive settings that JAXB reads and writes through the getter and setter
 * pairs. It also provides value-based equals and hashCode and a two-line readable summary.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class ArchiveSettings {
    /**
     * Has no starting value, so it stays 0 when the KeepBackup element never reaches the setter;
     * toString reports it in days.
     */
    private int keepBackup;
    private int maximumLogSize;

    @XmlElement(name = "KeepBackup", defaultValue = "10")
    public int getKeepBackup() {
        return keepBackup;
    }

    public void setKeepBackup(int keepBackup) {
        this.keepBackup = keepBackup;
    }

    @XmlElement(name = "MaximumLogSize", defaultValue = "1024")
    public int getMaximumLogSize() {
        return maximumLogSize;
    }

    public void setMaximumLogSize(int maximumLogSize) {
        this.maximumLogSize = maximumLogSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ArchiveSettings that = (ArchiveSettings) o;

        if (keepBackup != that.keepBackup) return false;
        return maximumLogSize == that.maximumLogSize;

    }

    @Override
    public int hashCode() {
        // For keepBackup 10 and maximumLogSize 1024 the hash is 31 * 10 + 1024 = 1334.
        int result = keepBackup;
        result = 31 * result + maximumLogSize;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Keep backup will be ").append(getKeepBackup()).append(" days").append("\n");
        // The size is printed with a KB suffix and no space before it, and with no trailing line
        // break.
        result.append("Maximum log size is ").append(getMaximumLogSize()).append("KB");
        return result.toString();
    }
}
