/*
 * Spring wiring for a single console run: on top of the shared AppConfiguration it registers a
 * SingleExecutionLauncher and the manual cleaning service that launcher receives.
 */
package net.valvavex.docudrive.executor.spring;

import net.valvavex.docudrive.common.settings.docudrive.DocudriveSettings;
import net.valvavex.docudrive.common.spring.AppConfiguration;
import net.valvavex.docudrive.executor.cleaning.CleaningService;
import net.valvavex.docudrive.executor.cleaning.ManualCleaningService;
import net.valvavex.docudrive.executor.lifecycle.Launcher;
import net.valvavex.docudrive.executor.lifecycle.console.SingleExecutionLauncher;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(AppConfiguration.class)
public class ConsoleContextConfiguration {


    @Bean
    public Launcher launcher(DocudriveSettings docudriveSettings, CleaningService cleaningService) {
        // Spring injects both parameters from the context, so the launcher gets the same
        // CleaningService instance that cleaningService() registers.
        return new SingleExecutionLauncher(docudriveSettings, cleaningService);
    }


    @Bean
    public CleaningService cleaningService() {
        return new ManualCleaningService();
    }
}
