/*
 * Runs a Groovy script file as a Task. Each execute call evaluates the file in a fresh GroovyShell
 * and logs the script's final value. It reports success as true and any exception as false.
 */
package net.valvavex.docudrive.executor.task;

import groovy.lang.GroovyShell;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GroovyScriptFileTask implements Task{

    private static final Logger logger = LoggerFactory.getLogger(GroovyScriptFileTask.class);

    private final File executableFile;


    GroovyScriptFileTask(File executableFile) {
        this.executableFile = executableFile;
    }


    /**
     * @return true, если скрипт выполнен без ошибок
     */
    @Override
    public boolean execute() throws InterruptedException{
        try {
            logger.info("Groovy script execution: {}", executableFile);
            // A new shell per call keeps variables from one run from leaking into the next.
            GroovyShell groovyShell = new GroovyShell();
            Object result = groovyShell.evaluate(executableFile);
            logger.info("Groovy script '{}' execution finished. Result: {}", executableFile, result != null ? result.toString() : "NULL");


            return true;
        } catch (Exception e) {
            // Compilation and runtime failures both land here; they are logged and turned into
            // false instead of propagating.
            logger.warn("Error in groovy script file execution", e);
        }
        return false;
    }

}
