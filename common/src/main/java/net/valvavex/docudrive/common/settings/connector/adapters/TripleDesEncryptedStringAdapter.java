/*
 * JAXB adapter that runs each string through one TripleDesEncryptor held per adapter instance,
 * decrypting values read from XML on unmarshal and encrypting values written on marshal.
 */
package net.valvavex.docudrive.common.settings.connector.adapters;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

import net.valvavex.docudrive.common.crypto.TripleDesEncryptor;

public class TripleDesEncryptedStringAdapter extends XmlAdapter<String, String> {
    private final TripleDesEncryptor tripleDesEncryptor = new TripleDesEncryptor();

    @Override
    public String unmarshal(String v) throws Exception {
        return tripleDesEncryptor.decrypt(v, true);
    }

    @Override
    public String marshal(String v) throws Exception {
        return tripleDesEncryptor.encrypt(v, true);
    }
}
