/*
 * Starts the executor: builds a Spring annotation context from ServiceContextConfiguration and
 * hands control to its Launcher bean.
 */
package net.valvavex.docudrive.executor;

import net.valvavex.docudrive.executor.lifecycle.Launcher;
import net.valvavex.docudrive.executor.spring.ServiceContextConfiguration;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Main service class and entry point
 *
 */
public class ServiceMain
{
    public static void main(String[] args) throws InterruptedException {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(ServiceContextConfiguration.class);
        // register has to come before refresh; beans such as Launcher exist only after refresh.
        context.refresh();

        Launcher launcher = context.getBean(Launcher.class);
        launcher.launch();
    }
}
