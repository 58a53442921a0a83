/*
 * Loads docudrive.properties from the classpath and imports the shared settings and Log4j2
 * configuration classes; it declares no beans of its own.
 */
package net.valvavex.docudrive.docuswitch.config;

import net.valvavex.docudrive.common.spring.DocudriveSettingsConfiguration;
import net.valvavex.docudrive.common.spring.Log4j2Configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource("classpath:docudrive.properties")
@Import({DocudriveSettingsConfiguration.class, Log4j2Configuration.class})
public class AppConfiguration {
}
