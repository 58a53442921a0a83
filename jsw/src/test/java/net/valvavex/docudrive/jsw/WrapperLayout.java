package net.valvavex.docudrive.jsw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/**
 * Lays out jsw/bin/wrapper (the stand-in from stubs/jsw) and a jsw/conf/*.conf in the tests' working directory.
 * Its main is the program the conf runs: it creates the file named by its parameter in its working dir, then sleeps.
 */
public class WrapperLayout {

    /**
     * createFile fails if the file already exists, which is why prepare deletes it first. The
     * sleep keeps the process alive long enough for the tests to see it running.
     */
    public static void main(String[] args) throws Exception {
        Files.createFile(Path.of(args[0]));
        Thread.sleep(60_000);
    }

    /**
     * @return the file the program creates once it runs
     */
    public static Path prepare(String confFileName) throws Exception {
        // These paths are relative to the tests' working directory.
        Path bin = Files.createDirectories(Path.of("jsw", "bin"));
        Path conf = Files.createDirectories(Path.of("jsw", "conf"));
        Files.copy(Path.of(System.getProperty("wrapper.stand-in")), bin.resolve("wrapper"),
                StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        // State files left by an earlier run are removed so each test starts fresh.
        String name = confFileName.replace(".conf", "");
        Files.deleteIfExists(bin.resolve(name + ".installed"));
        Files.deleteIfExists(bin.resolve(name + ".pid"));
        Path started = Path.of(name + ".started");
        Files.deleteIfExists(started);
        // From jsw/bin, ../.. leads back to the tests' working directory, where the relative
        // started path is created.
        Files.writeString(conf.resolve(confFileName), String.join("\n",
                "wrapper.java.command=" + Path.of(System.getProperty("java.home"), "bin", "java"),
                "wrapper.working.dir=../..",
                "wrapper.java.mainclass=" + WrapperLayout.class.getName(),
                "wrapper.java.classpath.1=" + Path.of(WrapperLayout.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                "wrapper.app.parameter.1=" + started, ""));
        return started;
    }

    /**
     * Waits up to 10 s for the value to become the expected one.
     */
    public static <T> void await(T expected, Supplier<T> actual) throws InterruptedException {
        // 100 tries of 100 ms make up the 10 s. The final assert reports the last value seen.
        for (int i = 0; i < 100 && !expected.equals(actual.get()); i++)
            Thread.sleep(100);
        assertEquals(expected, actual.get());
    }
}
