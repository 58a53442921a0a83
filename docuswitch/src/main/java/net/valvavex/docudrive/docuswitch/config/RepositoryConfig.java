/*
 * Creates the DataSource and the five repositories that share it. The database properties are read
 * once, and the Flyway migration runs on them before the DataSource is built, so every repository
 * receives a DataSource whose schema has already been migrated. Each repository bean gets that
 * DataSource through Spring's parameter injection.
 */
package net.valvavex.docudrive.docuswitch.config;

import java.util.Properties;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.db.DataSourceUtil;
import net.valvavex.docudrive.docuswitch.repository.DestinationPointRepository;
import net.valvavex.docudrive.docuswitch.repository.PartnerRepository;
import net.valvavex.docudrive.docuswitch.repository.ProviderRepository;
import net.valvavex.docudrive.docuswitch.repository.ReaderRepository;
import net.valvavex.docudrive.docuswitch.repository.SourcePointRepository;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class RepositoryConfig {

    @Bean
    public DataSource dataSource() {
        Properties properties = DataSourceUtil.getDatabaseProperties();
        // The migration must come before createDataSource; a migration failure throws here and
        // stops context startup.
        DataSourceUtil.flywayMigrate(properties);
        return DataSourceUtil.createDataSource(properties);
    }

    @Bean
    public DestinationPointRepository destinationPointRepository(DataSource dataSource) {
        return new DestinationPointRepository(dataSource);
    }

    @Bean
    public PartnerRepository partnerRepository(DataSource dataSource) {
        return new PartnerRepository(dataSource);
    }

    @Bean
    public ProviderRepository providerRepository(DataSource dataSource) {
        return new ProviderRepository(dataSource);
    }

    @Bean
    public ReaderRepository readerRepository(DataSource dataSource) {
        return new ReaderRepository(dataSource);
    }

    @Bean
    public SourcePointRepository sourcePointRepository(DataSource dataSource) {
        return new SourcePointRepository(dataSource);
    }
}
