/*
 * Lazily builds one shared DataSource for the whole process. The first caller loads the database
 * properties, runs the Flyway migration with them, and then creates the DataSource; every later
 * caller gets the cached instance. initializeDataSourceAsync does the same work on a background
 * thread at launch, so the migration cost is usually paid before a screen first asks for the
 * database.
 */
package net.valvavex.docudrive.manager.db;

import java.util.Objects;
import java.util.Properties;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseDataSource {

    private static final Logger log = LoggerFactory.getLogger(DatabaseDataSource.class);

    /**
     * Volatile so that the double-checked locking in getDataSource lets other threads see a fully
     * built instance rather than a partly constructed one.
     */
    private static volatile transient DataSource dataSource;

    public static DataSource getDataSource() {
        if(Objects.isNull(dataSource)) {
            synchronized(DatabaseDataSource.class) {
                // The second check inside the lock stops a thread that waited on the monitor from
                // migrating again and creating a second DataSource. If any step throws, the field
                // stays null and the next call retries from the start.
                if(Objects.isNull(dataSource)) {
                    // load database properties
                    final Properties properties = DataSourceUtil.getDatabaseProperties();

                    // FlyWay: update db structure
                    DataSourceUtil.flywayMigrate(properties);

                    // init DataSource
                    dataSource = DataSourceUtil.createDataSource(properties);
                }
            }
        }
        return dataSource;
    }

    public static void initializeDataSourceAsync() {
        // initialize database data source in background on application launch
        new Thread(() -> {
            try {
                final long begin = System.currentTimeMillis();
                // Any failure is only logged here, so a later getDataSource call on another thread
                // repeats the initialization and sees the exception itself.
                getDataSource();
                log.info("Database data source initialized in {} ms", (System.currentTimeMillis() -begin));
            } catch (final Exception e) {
                log.error("Database data source initialization exception", e);
            }
        }).start();
    }

}
