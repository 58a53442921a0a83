/*
 * Root Spring configuration: adds docudrive.properties from the classpath as a property source and
 * imports the settings and logging configurations.
 */
package net.valvavex.docudrive.common.spring;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * Common application configuration: docudrive properties, settings and logging.
 */
@Configuration
@PropertySource("classpath:docudrive.properties")
@Import({DocudriveSettingsConfiguration.class, Log4j2Configuration.class})
public class AppConfiguration {

	// Static, so Spring registers this post-processor early enough to resolve the ${...}
	// placeholders in @Value fields of the imported configurations.
	@Bean
	public static PropertySourcesPlaceholderConfigurer placeHolderConfigurer() {
		return new PropertySourcesPlaceholderConfigurer();
	}
}
