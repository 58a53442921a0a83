package net.valvavex.docudrive.common.settings.docudrive;

/**
 * Key container used to sign documents. An empty alias means that documents are not signed.
 */
public class SignerKeyStorage {
    private String alias = "";
    private String password = "";

    public String getAlias() {
        return alias;
    }

    public String getPassword() {
        return password;
    }
}
