/*
 * Keeps a connection's user name, password and API key in JavaFX string properties, all starting
 * empty. JAXB writes them in the propOrder sequence, routing the password and API key through
 * AesEncryptedPasswordAdapter. clone gives an independent copy with new properties, and equality
 * compares all three plain values.
 */
package net.valvavex.docudrive.common.settings.docudrive;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import net.valvavex.docudrive.common.settings.docudrive.adapters.AesEncryptedPasswordAdapter;

/**
 * Credentials of a connection. The password and the API key are stored AES-encrypted.
 */
@XmlRootElement
@XmlType(propOrder = {"username", "password", "apiKey"})
public class Credentials implements Serializable, Cloneable {
    private StringProperty username = new SimpleStringProperty("");
    private StringProperty password = new SimpleStringProperty("");
    private StringProperty apiKey = new SimpleStringProperty("");

    public String getUsername() {
        return username.get();
    }

    public void setUsername(String username) {
        this.username.set(username);
    }

    // The adapter is set per property, so the user name is written as given.
    @XmlJavaTypeAdapter(AesEncryptedPasswordAdapter.class)
    public String getPassword() {
        return password.get();
    }

    public void setPassword(String password) {
        this.password.set(password);
    }

    @XmlJavaTypeAdapter(AesEncryptedPasswordAdapter.class)
    public String getApiKey() {
        return apiKey.get();
    }

    public void setApiKey(String apiKey) {
        this.apiKey.set(apiKey);
    }

    // Returns the live property, so bindings follow later setApiKey calls.
    public StringProperty apiKeyProperty() {
        return apiKey;
    }

    @Override
    public Credentials clone() {
        // Going through the setters fills new properties, so edits to the copy never reach this
        // instance.
        Credentials credentials = new Credentials();
        credentials.setUsername(getUsername());
        credentials.setPassword(getPassword());
        credentials.setApiKey(getApiKey());
        return credentials;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Credentials that = (Credentials) o;
        // Compares the plain values held in memory, not their stored form.
        return Objects.equals(getUsername(), that.getUsername()) &&
                Objects.equals(getPassword(), that.getPassword()) &&
                Objects.equals(getApiKey(), that.getApiKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUsername(), getPassword(), getApiKey());
    }
}
