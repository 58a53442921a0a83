/*
 * Database setup helpers that share three property keys. getDatabaseProperties reads
 * database.properties from the class path, and the Properties it returns feeds both flywayMigrate
 * and createDataSource. flywayMigrate applies the schema scripts under classpath:db/migration, and
 * createDataSource builds a Hikari connection pool from the same URL, user and password.
 */
package net.valvavex.docudrive.docuswitch.db;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import org.flywaydb.core.Flyway;

public final class DataSourceUtil {

    private static final String DATABASE_PROPERTIES = "database.properties";

    /**
     * A key that is absent from the file makes getProperty return null, which is then passed on to
     * Flyway or Hikari unchanged.
     */
    private static final String URL = "database.url";
    private static final String USER = "database.user";
    private static final String PASSWORD = "database.password";

    private DataSourceUtil() {
    }

    public static Properties getDatabaseProperties() {
        Properties properties = new Properties();
        try (InputStream inputStream = DataSourceUtil.class.getClassLoader().getResourceAsStream(DATABASE_PROPERTIES)) {
            // getResourceAsStream returns null rather than throwing when the resource is missing,
            // so this check turns that case into a clear IllegalStateException.
            if (inputStream == null) {
                throw new IllegalStateException("Not found " + DATABASE_PROPERTIES + " on the class path");
            }
            properties.load(inputStream);
        } catch (IOException e) {
            // Read errors are rethrown unchecked so callers need no throws clause;
            // try-with-resources has already closed the stream.
            throw new RuntimeException(e);
        }
        return properties;
    }

    public static void flywayMigrate(Properties properties) {
        // Opens its own connection from the raw properties rather than using the pool, so it can
        // run before createDataSource is called.
        Flyway.configure()
                .dataSource(properties.getProperty(URL), properties.getProperty(USER), properties.getProperty(PASSWORD))
                .locations("classpath:db/migration")
                .load()
                .migrate();
    }

    public static DataSource createDataSource(Properties properties) {
        HikariConfig config = new HikariConfig();
        config.setJdbcUrl(properties.getProperty(URL));
        config.setUsername(properties.getProperty(USER));
        config.setPassword(properties.getProperty(PASSWORD));
        // The pool returned holds open connections until it is closed; callers get it typed only
        // as DataSource.
        return new HikariDataSource(config);
    }

}
