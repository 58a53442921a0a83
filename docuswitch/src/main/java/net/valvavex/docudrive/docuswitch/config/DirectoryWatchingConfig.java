/*
 * Builds the directory watcher and scanner beans from the source points stored in the repository.
 * Each bean calls getDirectoryWatchDescriptions separately, so each gets its own description list.
 * Each publisher is wrapped in an RxJava Flowable whose items go to DirectoryEventConsumer and
 * whose errors go to LoggerConsumer. Startup creates missing directories and ends the process when
 * no source point has a path or a path is not a directory.
 */
package net.valvavex.docudrive.docuswitch.config;

import io.reactivex.Flowable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.valvavex.docudrive.docuswitch.data.SourcePoint;
import net.valvavex.docudrive.docuswitch.processor.DirectoryEventConsumer;
import net.valvavex.docudrive.docuswitch.processor.LoggerConsumer;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;
import net.valvavex.docudrive.docuswitch.watcher.DirectoriesScanner;
import net.valvavex.docudrive.docuswitch.watcher.DirectoriesWatcher;
import net.valvavex.docudrive.docuswitch.watcher.DirectoryWatchDescription;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.CollectionUtils;

@Configuration
public class DirectoryWatchingConfig {

    private static final Logger log = LoggerFactory.getLogger(DirectoryWatchingConfig.class);

    private SourcePointRepository sourcePointRepository;

    @Autowired
    public DirectoryWatchingConfig(SourcePointRepository sourcePointRepository) {
        this.sourcePointRepository = sourcePointRepository;
    }

    /**
     * Spring calls runDirectoryWatching only after this method returns, so the subscription below
     * is already in place before watching starts.
     */
    @Bean(initMethod = "runDirectoryWatching")
    public DirectoriesWatcher directoriesWatcher(DirectoryEventConsumer consumer, LoggerConsumer loggerConsumer) throws IOException {
        List<DirectoryWatchDescription<SourcePoint>> directoryWatchDescriptions = getDirectoryWatchDescriptions();
        DirectoriesWatcher<SourcePoint> directoryWatcher = new DirectoriesWatcher<>(directoryWatchDescriptions);
        // The returned Disposable is not kept, so this subscription is never cancelled from here.
        Flowable.fromPublisher(directoryWatcher)
                .subscribe(consumer, loggerConsumer);
        return directoryWatcher;
    }

    @Bean
    public DirectoriesScanner directoriesScanner(DirectoryEventConsumer consumer, LoggerConsumer loggerConsumer) throws IOException {
        // Reads the repository again, so the scanner's descriptions are built from the source
        // point rows present when this bean is created.
        List<DirectoryWatchDescription<SourcePoint>> directoryWatchDescriptions = getDirectoryWatchDescriptions();
        DirectoriesScanner<SourcePoint> directoriesScanner = new DirectoriesScanner<>(directoryWatchDescriptions);
        Flowable.fromPublisher(directoriesScanner)
                .subscribe(consumer, loggerConsumer);
        return directoriesScanner;
    }

    /**
     * Keeps only source points with a non-empty path and pairs each path with its source point as
     * payload; for example, rows with paths '/in/a', '' and null yield one description.
     */
    private List<DirectoryWatchDescription<SourcePoint>> getDirectoryWatchDescriptions() throws IOException {
        List<SourcePoint> sourcePointList = sourcePointRepository.getAll();
        List<DirectoryWatchDescription<SourcePoint>> directoryWatchDescriptions = sourcePointList.stream()
                .filter(value -> StringUtils.isNotEmpty(value.getPath()))
                .map(value -> new DirectoryWatchDescription<>(Paths.get(value.getPath()), value))
                .collect(Collectors.toList());
        // An empty list ends the JVM with status 1 instead of starting watchers with nothing to
        // watch.
        if (CollectionUtils.isEmpty(directoryWatchDescriptions)) {
            log.error("Not exists directories for scan. Exit");
            System.exit(1);
        }
        for (DirectoryWatchDescription<SourcePoint> directoryWatchDescription : directoryWatchDescriptions) {
            Path directory = directoryWatchDescription.getDirectory();
            // A missing directory is created together with its parents; if creation fails, the
            // IOException propagates out of the bean method and context startup fails.
            if (!Files.exists(directory)) {
                log.warn("Specified path '{}' isn't exists. Trying to create path", directory);
                Files.createDirectories(directory);
                log.warn("Specified path '{}' created", directory);
            }
            // This check runs after creation, so it catches an existing path that is a regular
            // file, which ends the process with status 1.
            if (!Files.isDirectory(directory)) {
                log.error("Specified path '{}' isn't directory. Exit", directory);
                System.exit(1);
            }
        }
        return directoryWatchDescriptions;
    }
}
