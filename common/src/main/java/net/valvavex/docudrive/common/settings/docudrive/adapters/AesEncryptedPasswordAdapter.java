/*
 * Marshals password strings through the shared PasswordEncryptor instance when settings are bound
 * to XML, encrypting on write and decrypting on read, so the XML holds only encrypted values.
 */
package net.valvavex.docudrive.common.settings.docudrive.adapters;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import net.valvavex.docudrive.crypto.PasswordEncryptor;

public class AesEncryptedPasswordAdapter extends XmlAdapter<String, String> {

    private final PasswordEncryptor passwordEncryptor = PasswordEncryptor.INSTANCE;

    @Override
    public String unmarshal(String v) throws Exception {
        return passwordEncryptor.decrypt(v);
    }

    @Override
    public String marshal(String v) throws Exception {
        return passwordEncryptor.encrypt(v);
    }
}
