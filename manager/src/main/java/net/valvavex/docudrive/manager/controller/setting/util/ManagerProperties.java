/*
 * Loads manager.properties from the classpath once, when the class is first used, into one eagerly
 * created instance, and exposes two of its values through static getters. An IOException while
 * reading is rethrown unchecked, so the class fails to initialize instead of running with empty
 * properties.
 */
package net.valvavex.docudrive.manager.controller.setting.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;

import org.apache.commons.lang3.ObjectUtils;

public class ManagerProperties {
    private static ManagerProperties INSTANCE = new ManagerProperties();
    private Properties properties;

    private ManagerProperties() {
        URL url = getResource("manager.properties");
        try (InputStream resourceAsStream = url.openStream()) {
            properties = new Properties();
            properties.load(resourceAsStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static URL getResource(String resourceName) {
        // firstNonNull takes the current thread's context class loader when it has one, and
        // otherwise the loader that loaded DataSourceUtil.
        ClassLoader loader = ObjectUtils.firstNonNull(
                // Give preference to the thread's context classloader.
                Thread.currentThread().getContextClassLoader(), DataSourceUtil.class.getClassLoader());
        return loader.getResource(resourceName);
    }


    public static String getCurrentDocudriveVersion() {
        // Properties.getProperty returns null when the key is absent from the file.
        return INSTANCE.properties.getProperty("docudrive.version");
    }

    public static String getDocudriveUpdateSoapLink() {
        return INSTANCE.properties.getProperty("docudrive.update.soap.link");
    }


}
