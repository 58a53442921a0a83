/*
 * Starts the console executor by building a Spring context from ConsoleContextConfiguration and
 * handing control to its Launcher bean.
 */
package net.valvavex.docudrive.executor;

import net.valvavex.docudrive.executor.lifecycle.Launcher;
import net.valvavex.docudrive.executor.spring.ConsoleContextConfiguration;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ConsoleMain
{
    public static void main(String[] args) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(ConsoleContextConfiguration.class);
        // Refresh after register creates the beans, so getBean before it would fail.
        context.refresh();

        Launcher launcher = context.getBean(Launcher.class);
        launcher.launch();
    }
}
