/*
 * JDBC data access for the provider table: basic CRUD, list queries sorted by name, a
 * default-provider flag, a usage check and a duplicate-name check. Every method borrows its own
 * connection from the DataSource and closes the result set, the statement and the connection
 * quietly in finally, rethrowing any SQLException as RuntimeException. The list queries share
 * getList and the row mapper getProvider. setDefaultProviders is the only method that runs more
 * than one statement in a single transaction.
 */
package net.valvavex.docudrive.docuswitch.repository;

import static java.util.Objects.nonNull;
import static java.util.stream.Collectors.joining;
import static org.apache.commons.dbutils.DbUtils.closeQuietly;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.data.Provider;

public class ProviderRepository {

    /**
     * Shared by all methods; no connection or transaction is held between calls.
     */
    private final DataSource dataSource;

    public ProviderRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Provider create(Provider provider) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet generatedKeys = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "INSERT INTO provider (name) VALUES (?)",
                    Statement.RETURN_GENERATED_KEYS);

            statement.setString(1, provider.getName());

            // Zero affected rows is raised as SQLException so it reaches the caller as a
            // RuntimeException like any other database error.
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Creating provider " +
                        "failed, no rows affected");
            }

            // Generated keys are available only because of RETURN_GENERATED_KEYS; column 1 holds
            // the new id, which is written back into the object passed in.
            generatedKeys = statement.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating provider failed, no ID " +
                        "obtained.");
            }

            provider.setId(generatedKeys.getLong(1));
            return provider;

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(generatedKeys);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public Optional<Provider> read(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "SELECT id, name FROM provider WHERE id = ?"
            );
            // The id is unboxed, so a null id throws NullPointerException instead of returning an
            // empty Optional.
            statement.setLong(1, id);

            resultSet = statement.executeQuery();
            // No matching row gives Optional.empty; otherwise the first row is mapped.
            if (!resultSet.next()) {
                return Optional.empty();
            }

            return Optional.of(getProvider(resultSet));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public void update(Provider provider) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "UPDATE provider SET name = ? WHERE id = ?"
            );
            statement.setString(1, provider.getName());
            // The provider must already have an id; a null id throws on unboxing, and an id with
            // no row updates nothing and raises no error.
            statement.setLong(2, provider.getId());

            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public void delete(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "DELETE FROM provider WHERE id = ?"
            );
            statement.setLong(1, id);

            // Deleting an absent id is a no-op; isUsed can tell beforehand whether other tables
            // still reference the provider.
            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public List<Provider> getAll() {
        // Results come back sorted by name rather than by id.
        return getList("SELECT id, name FROM provider ORDER BY name");
    }

    public List<Provider> getByIdList(List<Long> ids) {
        // Returns early because an empty list would build "IN ()", which is not valid SQL.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }

        // The ids become SQL literals: [3, 7] gives "IN (3, 7)", so the query needs no parameters.
        String inValues = ids
                .stream()
                .map(Objects::toString)
                .collect(joining(", ", "IN (", ")"));

        return getList("SELECT id, name FROM provider WHERE id " + inValues + " ORDER BY name");
    }

    public List<Provider> getDefaultProviders() {
        return getList("SELECT id, name FROM provider WHERE is_default = TRUE ORDER BY name");
    }

    /**
     * Replaces the whole default set: it clears the flag on every provider, then sets it on each
     * given id. An empty list leaves no defaults, and ids with no matching row are ignored.
     */
    public void setDefaultProviders(List<Long> ids) {

        Connection connection = null;
        PreparedStatement statementReset = null;
        PreparedStatement statementDefault = null;

        try {

            connection = dataSource.getConnection();
            // Autocommit is turned off so the reset and the new flags take effect together at
            // commit.
            connection.setAutoCommit(false);

            // The reset must run before the batch; done the other way round, it would clear the
            // flags just set.
            statementReset = connection.prepareStatement("UPDATE provider SET is_default = FALSE");
            statementReset.execute();

            statementDefault = connection.prepareStatement("UPDATE provider SET is_default = TRUE WHERE id = ?");

            // One batched update per id; a duplicate id sets the same flag twice.
            for (Long id : ids) {
                statementDefault.setLong(1, id);
                statementDefault.addBatch();
            }

            statementDefault.executeBatch();
            // Nothing is visible to other connections until this commit.
            connection.commit();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statementDefault);
            closeQuietly(statementReset);
            closeQuietly(connection);
        }

    }

    public boolean isUsed(Long id) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            // UNION merges references from destination_point and partner_provider, so a single row
            // is enough to show the provider is in use.
            statement = connection.prepareCall(
                    "SELECT provider_id FROM destination_point WHERE provider_id = ? " +
                            "UNION SELECT provider_id FROM partner_provider WHERE provider_id = ?"
            );
            // Both placeholders take the same id, one for each half of the UNION.
            statement.setLong(1, id);
            statement.setLong(2, id);

            statement.execute();
            resultSet = statement.getResultSet();

            return resultSet.next();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Returns true when some other provider already has this name. For a saved provider with id 5
     * the SQL is "SELECT id FROM provider WHERE name = ? AND id != 5 "; a new provider with a null
     * id is checked against all rows.
     */
    public boolean hasAnother(Provider provider) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder sql = new StringBuilder("SELECT id FROM provider WHERE name = ? ");

            if (nonNull(provider.getId())) {
                sql.append("AND id != ").append(provider.getId()).append(" ");
            }

            statement = connection.prepareCall(sql.toString());
            statement.setString(1, provider.getName());

            statement.execute();
            resultSet = statement.getResultSet();

            return resultSet.next();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Runs a complete SQL string with no parameters and maps every row through getProvider;
     * callers supply the ordering.
     */
    private List<Provider> getList(String sql) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareCall(sql);
            statement.execute();
            resultSet = statement.getResultSet();

            List<Provider> providers = new ArrayList<>();

            while (resultSet.next()) {
                providers.add(getProvider(resultSet));
            }

            return providers;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * @param resultSet to process
     * @return new instance of {@link Provider}
     */
    private Provider getProvider(ResultSet resultSet)
            throws SQLException {
        // getLong maps a SQL NULL id to 0L.
        return new Provider(resultSet.getLong("id"), resultSet.getString("name"));
    }

}
