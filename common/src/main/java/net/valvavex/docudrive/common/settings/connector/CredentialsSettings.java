/*
 * Holds a user name and password bound to the User and Password XML elements, with the password
 * passed through TripleDesEncryptedStringAdapter when read or written. Equality covers both
 * fields, while the string form shows only the user.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import net.valvavex.docudrive.common.settings.connector.adapters.TripleDesEncryptedStringAdapter;

public class CredentialsSettings {
    private String user;
    private String password;

    @XmlElement(name = "User", defaultValue = "")
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @XmlElement(name = "Password", defaultValue = "")
    @XmlJavaTypeAdapter(TripleDesEncryptedStringAdapter.class)
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CredentialsSettings that = (CredentialsSettings) o;

        // Null-tolerant comparison: two null users count as equal, a null and a non-null do not.
        if (user != null ? !user.equals(that.user) : that.user != null) return false;
        return password != null ? password.equals(that.password) : that.password == null;
    }

    @Override
    public int hashCode() {
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The password is left out, so it never appears in the string form.
        return "User: " + getUser();
    }
}
