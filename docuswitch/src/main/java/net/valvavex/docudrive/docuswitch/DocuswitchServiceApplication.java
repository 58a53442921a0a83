/*
 * Boots the Spring context with scheduling enabled and Flyway auto-configuration excluded, then
 * parks the command-line runner thread forever so the process stays alive while watchers and
 * scheduled tasks work in the background.
 */
package net.valvavex.docudrive.docuswitch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.flyway.FlywayAutoConfiguration;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication(exclude = FlywayAutoConfiguration.class)
@EnableScheduling
public class DocuswitchServiceApplication implements CommandLineRunner {

    private static final Logger log = LoggerFactory.getLogger(DocuswitchServiceApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(DocuswitchServiceApplication.class, args);
    }

    @Override
    public void run(String[] args) {
        // An interrupt is only logged and the loop goes back to sleep, so run never returns.
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                log.error("Thread interruption", e);
            }
        }
    }
}
