/*
 * Starts the management console. It builds a Spring context from
 * ConsoleManagerContextConfiguration and runs its ConsoleManager bean. The settings exceptions
 * declared on main are not caught here, so a FormatException or a write-denied exception
 * propagates out of main.
 */
package net.valvavex.docudrive.executor;

import net.valvavex.docudrive.common.settings.manager.exceptions.FormatException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteDirectoryDeniedException;
import net.valvavex.docudrive.common.settings.manager.exceptions.WriteFileDeniedException;
import net.valvavex.docudrive.executor.management.ConsoleManager;
import net.valvavex.docudrive.executor.spring.ConsoleManagerContextConfiguration;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ManagementMain
{
    public static void main(String[] args) throws FormatException, WriteFileDeniedException, WriteDirectoryDeniedException {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(ConsoleManagerContextConfiguration.class);
        // Refresh must follow register, because it creates the beans that getBean then looks up.
        context.refresh();

        ConsoleManager consoleManager = context.getBean(ConsoleManager.class);
        consoleManager.run();
    }
}
