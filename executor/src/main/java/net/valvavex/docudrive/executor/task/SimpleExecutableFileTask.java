package net.valvavex.docudrive.executor.task;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SimpleExecutableFileTask implements Task{

    private static final Logger logger = LoggerFactory.getLogger(SimpleExecutableFileTask.class);

    private final File executableFile;


    SimpleExecutableFileTask(File executableFile) {
        this.executableFile = executableFile;
    }

    /**
     * @return true, если код завершения скрипта равен 0
     */
    @Override
    public boolean execute() throws InterruptedException{
        try {
            logger.info("Script execution: {}", executableFile);
            // Pass the path as a single argument so paths with spaces are not split; the script's output is
            // discarded, so a full pipe can't block it
            Process process = new ProcessBuilder(executableFile.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // Waits with no time limit until the script ends.
            int exitCode = process.waitFor();
            logger.info("Script '{}' execution finished. Exit code: {}", executableFile, exitCode);

            // Any non-zero exit code counts as failure.
            return exitCode == 0;
        } catch (InterruptedException e) {
            // Rethrown so that an interruption reaches the caller instead of being reported as a
            // failed script.
            throw e;
        } catch (Exception e) {
            // Failure to start the process, for example a missing or non-executable file, is
            // reported as false.
            logger.warn("Error in script file execution", e);
            return false;
        }
    }

}
