/*
 * Describes one connection as a JAXB root element: the name is written as an XML attribute, and
 * the other mapped values are child elements in the order given by propOrder. Scalar values live
 * in JavaFX properties for UI binding. Credentials, proxy, sending and receiving settings are
 * nested objects, and the scheduler settings sit inside an object property so listeners can see
 * the whole object being replaced. After unmarshalling, non-blank script paths are normalized
 * through FilenameUtils. clone builds a copy with new properties and cloned nested objects, and
 * equals and hashCode cover the same ten values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.commons.FilenameUtils;

/**
 * Connection settings
 */
@XmlRootElement
@XmlType(propOrder = {"name", "address", "timeout", "schedulerSettings", "preScriptPath", "postScriptPath", "credentials", "proxy", "sendingSettings", "receivingSettings"})
public class ConnectionSettings implements Serializable, Cloneable {
    private StringProperty name = new SimpleStringProperty("");
    private StringProperty address = new SimpleStringProperty("");
    private Credentials credentials = new Credentials();
    private ProxySettings proxy = new ProxySettings();
    private SendingSettings sendingSettings = new SendingSettings();
    private ReceivingSettings receivingSettings = new ReceivingSettings();
    // Starts with a fresh SchedulerSettings; clone calls clone on this value without a null check,
    // so it must hold an object when copying, while equals and hashCode accept null.
    private SimpleObjectProperty<SchedulerSettings> schedulerSettings = new SimpleObjectProperty<>(new SchedulerSettings());
    // Defaults to 10 when the XML has no timeout value.
    private IntegerProperty timeout = new SimpleIntegerProperty(10);
    private StringProperty preScriptPath = new SimpleStringProperty("");
    private StringProperty postScriptPath = new SimpleStringProperty("");

    // @XmlAttribute on the getter puts name on the root element's start tag, as in
    // <connectionSettings name="...">, instead of in a child element.
    @XmlAttribute
    public String getName() {
        return name.getValue();
    }

    public void setName(String name) {
        this.name.setValue(name);
    }

    public String getAddress() {
        return address.getValue();
    }

    public void setAddress(String address) {
        this.address.setValue(address);
    }

    public Credentials getCredentials() {
        return credentials;
    }

    // The given object is stored as it is, not copied, so later changes the caller makes to it are
    // visible through this instance; the same holds for the proxy, sending and receiving setters.
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public ProxySettings getProxy() {
        return proxy;
    }

    public void setProxy(ProxySettings proxy) {
        this.proxy = proxy;
    }

    public SendingSettings getSendingSettings() {
        return sendingSettings;
    }

    public void setSendingSettings(SendingSettings sendingSettings) {
        this.sendingSettings = sendingSettings;
    }

    public ReceivingSettings getReceivingSettings() {
        return receivingSettings;
    }

    public void setReceivingSettings(ReceivingSettings receivingSettings) {
        this.receivingSettings = receivingSettings;
    }

    // The getter and setter unwrap the object property, so JAXB reads and writes the
    // SchedulerSettings value itself, while UI code listens through schedulerSettingsProperty.
    public SchedulerSettings getSchedulerSettings() {
        return schedulerSettings.get();
    }

    public void setSchedulerSettings(SchedulerSettings schedulerSettings) {
        this.schedulerSettings.set(schedulerSettings);
    }

    public SimpleObjectProperty<SchedulerSettings> schedulerSettingsProperty() {
        return schedulerSettings;
    }

    public int getTimeout() {
        return timeout.getValue();
    }

    public void setTimeout(int timeout) {
        this.timeout.setValue(timeout);
    }

    // Property methods --------------------------------------------------------
    public StringProperty nameProperty() {
        return name;
    }

    public StringProperty addressProperty() {
        return address;
    }

    public IntegerProperty timeoutProperty() {
        return timeout;
    }

    public String getPreScriptPath() {
        return preScriptPath.get();
    }

    public StringProperty preScriptPathProperty() {
        return preScriptPath;
    }

    public void setPreScriptPath(String preScriptPath) {
        this.preScriptPath.set(preScriptPath);
    }

    public String getPostScriptPath() {
        return postScriptPath.get();
    }

    public StringProperty postScriptPathProperty() {
        return postScriptPath;
    }

    public void setPostScriptPath(String postScriptPath) {
        this.postScriptPath.set(postScriptPath);
    }

    // others ------------------------------------------------------------------

    @SuppressWarnings("unused")
    void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
        // JAXB calls this by name after filling the object from XML, which is why it is marked
        // unused; null, empty and whitespace-only paths are left as read, and any other path is
        // replaced by the result of FilenameUtils.getFullNormalizeSystemDependPath.
        String preScriptPathVal = preScriptPath.getValue();
        if (preScriptPathVal != null && !preScriptPathVal.trim().isEmpty()) {
            preScriptPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(preScriptPathVal));
        }

        String postScriptPathVal = postScriptPath.getValue();
        if (postScriptPathVal != null && !postScriptPathVal.trim().isEmpty()) {
            postScriptPath.setValue(FilenameUtils.getFullNormalizeSystemDependPath(postScriptPathVal));
        }
    }

    @Override
    public ConnectionSettings clone() {
        try {
            // super.clone copies references only, so each property is then replaced by a new one
            // holding the current value, and each nested object by its own clone, keeping edits to
            // the copy away from the original.
            ConnectionSettings connectionSettings = (ConnectionSettings) super.clone();
            connectionSettings.name = new SimpleStringProperty(getName());
            connectionSettings.address = new SimpleStringProperty(getAddress());
            connectionSettings.setCredentials(getCredentials().clone());
            connectionSettings.setSendingSettings(getSendingSettings().clone());
            connectionSettings.setReceivingSettings(getReceivingSettings().clone());
            // The scheduler settings are cloned and then wrapped in a new object property, so the
            // copy does not share the original's property or listeners.
            connectionSettings.schedulerSettings = new SimpleObjectProperty<>(getSchedulerSettings().clone());
            connectionSettings.timeout = new SimpleIntegerProperty(getTimeout());
            connectionSettings.preScriptPath = new SimpleStringProperty(getPreScriptPath());
            connectionSettings.postScriptPath = new SimpleStringProperty(getPostScriptPath());
            connectionSettings.setProxy(getProxy().clone());
            return connectionSettings;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Exception on clone method call", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConnectionSettings that = (ConnectionSettings) o;
        // Each reference value uses the same null-safe check: equal when both are null, otherwise
        // decided by that value's equals. Timeout is compared as a plain int.
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null) return false;
        if (credentials != null ? !credentials.equals(that.credentials) : that.credentials != null) return false;
        if (sendingSettings != null ? !sendingSettings.equals(that.sendingSettings) : that.sendingSettings != null)
            return false;
        if (receivingSettings != null ? !receivingSettings.equals(that.receivingSettings) : that.receivingSettings != null)
            return false;
        if (getSchedulerSettings() != null ? !getSchedulerSettings().equals(that.getSchedulerSettings()) : that.getSchedulerSettings() != null)
            return false;
        if (getTimeout() != that.getTimeout()) return false;
        if (getPreScriptPath() != null ? !getPreScriptPath().equals(that.getPreScriptPath()) : that.getPreScriptPath() != null)
            return false;
        if (getPostScriptPath() != null ? !getPostScriptPath().equals(that.getPostScriptPath()) : that.getPostScriptPath() != null)
            return false;
        return proxy != null ? proxy.equals(that.proxy) : that.proxy == null;
    }

    @Override
    public int hashCode() {
        // Combines the same ten values that equals compares, in the same order, multiplying by 31
        // at each step and using 0 for nulls, so equal objects get equal hashes.
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
        result = 31 * result + (credentials != null ? credentials.hashCode() : 0);
        result = 31 * result + (sendingSettings != null ? sendingSettings.hashCode() : 0);
        result = 31 * result + (receivingSettings != null ? receivingSettings.hashCode() : 0);
        result = 31 * result + (getSchedulerSettings() != null ? getSchedulerSettings().hashCode() : 0);
        result = 31 * result + getTimeout();
        result = 31 * result + (getPreScriptPath() != null ? getPreScriptPath().hashCode() : 0);
        result = 31 * result + (getPostScriptPath() != null ? getPostScriptPath().hashCode() : 0);
        result = 31 * result + (proxy != null ? getProxy().hashCode() : 0);
        return result;
    }
}
