/*
 * Builds dialog objects of MonologFXExtension and returns them without showing them. The error
 * dialog gets a message and a localized title, while the info dialog gets only a message.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.util.ResourceBundle;

import jfxtras.labs.dialogs.MonologFX;

import net.valvavex.docudrive.manager.jfxtras.dialogs.MonologFXExtension;

public class MonologUtil {

    public static MonologFXExtension errorMonolog(ResourceBundle bundle, String message) {
        MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.ERROR);
        monologFX.setMessage(message);
        // The bundle must contain the key error, since ResourceBundle.getString throws
        // MissingResourceException for an absent key.
        monologFX.setTitleText(getLocalizedString(bundle,"error"));

        return monologFX;
    }

    public static MonologFXExtension infoMonolog(String message) {
        MonologFXExtension monologFX = new MonologFXExtension(MonologFX.Type.INFO);
        monologFX.setMessage(message);
        return monologFX;
    }

    private static String getLocalizedString(ResourceBundle bundle, String stringKey) {
        return bundle.getString(stringKey);
    }
}
