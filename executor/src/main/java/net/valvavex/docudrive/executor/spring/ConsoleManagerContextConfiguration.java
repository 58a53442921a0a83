/*
 * Builds the Spring context for the settings console. It scans the common package for components
 * but excludes the common.spring classes, loads docudrive.properties, and creates a ConsoleManager
 * bound to the settings file named there. Creating that bean fails when the password encryptor is
 * uninitialized and ends the JVM when the file is missing.
 */
package net.valvavex.docudrive.executor.spring;

import java.io.File;
import java.text.MessageFormat;

import net.valvavex.docudrive.common.settings.manager.SettingsManager;
import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.ReadFileDeniedException;
import net.valvavex.docudrive.crypto.PasswordEncryptor;
import net.valvavex.docudrive.executor.management.ConsoleManager;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

@Configuration
@ComponentScan(value = "net.valvavex.docudrive.common", excludeFilters = {@ComponentScan.Filter(type = FilterType.REGEX,
        pattern = "net.valvavex.docudrive.common.spring.*")})
@PropertySource("classpath:docudrive.properties")
public class ConsoleManagerContextConfiguration {

    @Value("${settings.file.name}")
    private String settingsFileName;

    @Bean
    public ConsoleManager consoleManager(SettingsManager settingsManager) throws ReadFileDeniedException, FormatException{
        // Checked before the file, because settings cannot be parsed without the encryptor; the
        // exception aborts context startup.
        if (!PasswordEncryptor.INSTANCE.isInitialized()) {
            System.out.println("Password encryptor is not initialized, settings parsing is impossible. To fix, launch init application as administrator");
            throw new IllegalStateException("Password encryptor is not initialized");
        }

        File file = new File(settingsFileName);
        String filePath = file.getAbsolutePath();
        // A missing path or a directory ends the JVM with status 1 rather than throwing, so no
        // bean is ever created for it.
        if (!file.exists() || !file.isFile()) {
            // Doubled apostrophes are MessageFormat escapes, so the path prints between single
            // quotes.
            String message = MessageFormat.format("Couldn''t find settings file ''{0}''. Exit", filePath);
            System.out.println(message);
            System.exit(1);
        }

        return new ConsoleManager(settingsManager, file);
    }


    // Declared static so Spring can create this post-processor early and resolve the
    // settings.file.name placeholder before the configuration instance is injected.
    @Bean
    public static PropertySourcesPlaceholderConfigurer placeHolderConfigurer() {
        return new PropertySourcesPlaceholderConfigurer();
    }

}
