/*
 * Reads, writes and removes the key as a byte array under one name in the system-root Preferences
 * node. Writes and removals are flushed at once, and store failures are rethrown as
 * RegistryStoreException.
 */
package net.valvavex.docudrive.crypto;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import net.valvavex.docudrive.crypto.exception.RegistryStoreException;

public class RegistryKeyAccessor {

    private static final String KEY_PREFERENCE_NAME = "docudrive.key.value";

    private Preferences preferences;

    public RegistryKeyAccessor() {
        this.preferences = Preferences.systemRoot();
    }

    public byte[] getKey() {
        // The null default is returned both when nothing is stored and when the stored value is
        // not valid Base64, and keyExists relies on it.
        return preferences.getByteArray(KEY_PREFERENCE_NAME, null);
    }

    public void setKey(byte[] key) {
        try {
            preferences.putByteArray(KEY_PREFERENCE_NAME, key);
            preferences.flush();
        } catch (BackingStoreException e) {
            throw new RegistryStoreException("Can't save key in registry", e);
        }
    }

    public void delete() {
        try {
            preferences.remove(KEY_PREFERENCE_NAME);
            preferences.flush();
        } catch (BackingStoreException e) {
            throw new RegistryStoreException("Can't remove key in registry", e);
        }
    }

    public boolean keyExists() {
        return getKey() != null;
    }
}
