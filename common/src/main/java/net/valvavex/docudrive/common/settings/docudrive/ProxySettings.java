/*
 * Describes an optional proxy: an on/off flag, type, address, port, login and password, each held
 * in a JavaFX property exposed for binding. active is written as an XML attribute and the rest as
 * elements in the propOrder sequence, the password passing through AesEncryptedPasswordAdapter.
 * clone copies values through setters into a new instance, and equals and hashCode cover all six
 * values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.settings.docudrive.adapters.AesEncryptedPasswordAdapter;

/**
 * Proxy of a connection. The password is stored AES-encrypted.
 */
@XmlRootElement(name = "proxy")
@XmlType(propOrder = {"address", "login", "password", "port", "type"})
public class ProxySettings implements Serializable, Cloneable {
    // A fresh instance is inactive, of type HTTP on port 8080, with empty address, login and
    // password.
    private BooleanProperty active = new SimpleBooleanProperty(false);
    private ObjectProperty<ProxyType> type = new SimpleObjectProperty<>(ProxyType.HTTP);
    private StringProperty address = new SimpleStringProperty("");
    private IntegerProperty port = new SimpleIntegerProperty(8080);
    private StringProperty login = new SimpleStringProperty("");
    private StringProperty password = new SimpleStringProperty("");

    // Attributes fall outside propOrder, so it needs to list only the five element properties.
    @XmlAttribute
    public boolean isActive() {
        return active.get();
    }

    public void setActive(boolean active) {
        this.active.set(active);
    }

    public ProxyType getType() {
        return type.get();
    }

    public void setType(ProxyType type) {
        this.type.set(type);
    }

    public String getAddress() {
        return address.get();
    }

    public void setAddress(String address) {
        this.address.set(address);
    }

    public int getPort() {
        return port.get();
    }

    public void setPort(int port) {
        this.port.set(port);
    }

    public String getLogin() {
        return login.get();
    }

    public void setLogin(String login) {
        this.login.set(login);
    }

    // The adapter is on this getter only, so login and address are written as given.
    @XmlJavaTypeAdapter(AesEncryptedPasswordAdapter.class)
    public String getPassword() {
        return password.get();
    }

    public void setPassword(String password) {
        this.password.set(password);
    }

    // Property accessors return the live objects; setting through them is the same as calling the
    // setters.
    public BooleanProperty activeProperty() {
        return active;
    }

    public ObjectProperty<ProxyType> typeProperty() {
        return type;
    }

    public StringProperty addressProperty() {
        return address;
    }

    public IntegerProperty portProperty() {
        return port;
    }

    public StringProperty loginProperty() {
        return login;
    }

    public StringProperty passwordProperty() {
        return password;
    }

    @Override
    public ProxySettings clone() {
        // Built through setters into new properties, so editing the copy leaves this proxy
        // untouched; the ProxyType value itself is the same reference.
        ProxySettings proxySettings = new ProxySettings();
        proxySettings.setActive(isActive());
        proxySettings.setType(getType());
        proxySettings.setAddress(getAddress());
        proxySettings.setPort(getPort());
        proxySettings.setLogin(getLogin());
        proxySettings.setPassword(getPassword());
        return proxySettings;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProxySettings that = (ProxySettings) o;
        // type and port are compared with ==, the type by identity; strings go through
        // Objects.equals, so two nulls match.
        return isActive() == that.isActive() &&
                getType() == that.getType() &&
                Objects.equals(getAddress(), that.getAddress()) &&
                getPort() == that.getPort() &&
                Objects.equals(getLogin(), that.getLogin()) &&
                Objects.equals(getPassword(), that.getPassword());
    }

    @Override
    public int hashCode() {
        // Hashes the same six values that equals compares, in the same order.
        return Objects.hash(isActive(), getType(), getAddress(), getPort(), getLogin(), getPassword());
    }
}
