/*
 * Singleton factory that turns a script path into a Task, choosing the Groovy runner by extension
 * and the process runner otherwise.
 */
package net.valvavex.docudrive.executor.task;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public enum TaskFactory {
    INSTANCE;


    private static final String GROOVY_EXT = "groovy";


    public Task buildFromFilePath(String scriptFilePath) {
        File executableFile = new File(scriptFilePath);
        // Missing paths and directories are rejected up front with IllegalArgumentException.
        if (!executableFile.exists() || !executableFile.isFile()) {
            throw new IllegalArgumentException(String.format("'%s' is not an executable script file", scriptFilePath));
        }

        String extension = FilenameUtils.getExtension(executableFile.getName());
        // Case is ignored: job.GROOVY runs in Groovy, while run.sh or a name without an extension
        // runs as a process.
        if (GROOVY_EXT.equalsIgnoreCase(extension)) {
            return new GroovyScriptFileTask(executableFile);
        }

        return new SimpleExecutableFileTask(executableFile);
    }
}
