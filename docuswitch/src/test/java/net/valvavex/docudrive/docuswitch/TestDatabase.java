/*
 * The first call reads the database properties, runs the Flyway migrations and builds the
 * DataSource. Every call, the first one included, truncates the application tables before handing
 * the same DataSource back.
 */
package net.valvavex.docudrive.docuswitch;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;

/** The test database (src/test/resources/database.properties), migrated once and emptied for each test. */
public final class TestDatabase {

    private static DataSource dataSource;

    private TestDatabase() {
    }

    /**
     * Synchronized, so two tests that call it at the same time can't both migrate or build two
     * data sources.
     */
    public static synchronized DataSource emptied() throws Exception {
        if (dataSource == null) {
            Properties properties = DataSourceUtil.getDatabaseProperties();
            DataSourceUtil.flywayMigrate(properties);
            dataSource = DataSourceUtil.createDataSource(properties);
        }
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            // Naming all related tables in one TRUNCATE lets it empty tables that reference each
            // other. RESTART IDENTITY resets generated ids for each test.
            statement.execute("TRUNCATE partner_provider, partner, destination_point, reader, source_point, provider RESTART IDENTITY");
        }
        return dataSource;
    }
}
