package net.valvavex.docudrive.docuswitch;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;

/** The test database (src/test/resources/database.properties), migrated and emptied. */
public final class TestDatabase {

    private TestDatabase() {
    }

    public static DataSource emptied() throws Exception {
        Properties properties = DataSourceUtil.getDatabaseProperties();
        DataSourceUtil.flywayMigrate(properties);
        DataSource dataSource = DataSourceUtil.createDataSource(properties);
        try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("TRUNCATE partner_provider, partner, destination_point, reader, source_point, provider RESTART IDENTITY");
        }
        return dataSource;
    }
}
