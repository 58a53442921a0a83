/*
 * JDBC data access for the destination_point table: insert, update, delete, list and two lookups
 * keyed on provider id and document type. Each method borrows a connection from the DataSource,
 * runs a single statement, and in finally closes the result set, the statement and the connection,
 * in that order, with closeQuietly. Any SQLException is wrapped in an unchecked RuntimeException.
 * Null document types are matched with IS NULL, so a null type counts as its own distinct value.
 * Rows are mapped back into DestinationPoint through getDestinationPoint.
 */
package net.valvavex.docudrive.docuswitch.repository;

import static java.util.Objects.nonNull;
import static org.apache.commons.dbutils.DbUtils.closeQuietly;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.data.DestinationPoint;

public class DestinationPointRepository {

    /**
     * The only state kept; each call takes a fresh connection from it and returns it before the
     * call ends.
     */
    private final DataSource dataSource;

    public DestinationPointRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DestinationPoint create(DestinationPoint destinationPoint) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet generatedKeys = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "INSERT INTO destination_point (provider_id, path, document_type) VALUES (?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS);

            // getProviderId is unboxed here, so a null provider id throws NullPointerException,
            // which is not wrapped, though finally still closes the connection.
            statement.setLong(1, destinationPoint.getProviderId());
            statement.setString(2, destinationPoint.getPath());
            statement.setString(3, destinationPoint.getDocumentType());

            int affectedRows = statement.executeUpdate();
            // A zero row count means nothing was inserted; raising SQLException routes this
            // through the same RuntimeException path as driver errors.
            if (affectedRows == 0) {
                throw new SQLException("Creating destination point " +
                        "failed, no rows affected");
            }

            // Keys are readable only because the statement was prepared with
            // RETURN_GENERATED_KEYS; the first column of the first row is the new id.
            generatedKeys = statement.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating destination point failed, no ID " +
                        "obtained.");
            }

            // The object passed in is modified and returned; it is not a copy.
            destinationPoint.setId(generatedKeys.getLong(1));
            return destinationPoint;

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            // closeQuietly skips nulls and swallows close errors, so a failure partway through
            // still releases whatever was opened.
            closeQuietly(generatedKeys);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public void update(DestinationPoint destinationPoint) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "UPDATE destination_point SET provider_id = ?, path = ?, document_type = ? WHERE id = ?"
            );
            statement.setLong(1, destinationPoint.getProviderId());
            statement.setString(2, destinationPoint.getPath());
            statement.setString(3, destinationPoint.getDocumentType());
            // The id must already be set, for example by create; a null id throws
            // NullPointerException, and an id that matches no row changes nothing and raises no
            // error.
            statement.setLong(4, destinationPoint.getId());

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
                    "DELETE FROM destination_point WHERE id = ?"
            );
            // Deleting an id that does not exist raises no error, because the result of execute is
            // ignored.
            statement.setLong(1, id);

            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public List<DestinationPoint> getAll() {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            // ORDER BY id gives a stable order; with generated keys this is creation order.
            statement = connection.prepareCall(
                    "SELECT id, provider_id, path, document_type FROM destination_point ORDER BY id"
            );
            statement.execute();
            resultSet = statement.getResultSet();

            List<DestinationPoint> destinationPoints = new ArrayList<>();

            while (resultSet.next()) {
                destinationPoints.add(getDestinationPoint(resultSet));
            }

            return destinationPoints;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    public Optional<DestinationPoint> findByProviderIdAndDocumentType(Long providerId, String documentType) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            // With documentType "INVOICE" the query ends "AND document_type = ?"; with null it
            // ends "AND document_type IS NULL", because comparing with = NULL matches no row in
            // SQL.
            statement = connection.prepareCall(
                    "SELECT id, provider_id, path, document_type FROM destination_point WHERE provider_id = ? " +
                            "AND document_type " + (nonNull(documentType) ? "= ?" : "IS NULL")
            );
            statement.setLong(1, providerId);
            // A second placeholder exists only in the "= ?" form, so binding it in the IS NULL
            // case would fail.
            if (nonNull(documentType)) {
                statement.setString(2, documentType);
            }

            statement.execute();
            resultSet = statement.getResultSet();

            // Only the first row is used; with no ORDER BY, which row comes first when several
            // match is left to the database.
            if (!resultSet.next()) {
                return Optional.empty();
            }

            return Optional.of(getDestinationPoint(resultSet));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Returns true when a row other than this one has the same provider id and document type.
     * Excluding the point's own id keeps an already saved point from matching itself. For id 4,
     * provider 2 and a null type the SQL is "SELECT id FROM destination_point WHERE provider_id =
     * ? AND id != 4 AND document_type IS NULL".
     */
    public boolean hasAnother(DestinationPoint destinationPoint) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder sql = new StringBuilder("SELECT id FROM destination_point WHERE provider_id = ? ");

            // A new point with a null id skips this clause, so every row with the same provider
            // and type counts.
            if (nonNull(destinationPoint.getId())) {
                sql.append("AND id != ").append(destinationPoint.getId()).append(" ");
            }

            // The same null handling as findByProviderIdAndDocumentType keeps the placeholder
            // count at one or two.
            sql.append("AND document_type ").append(nonNull(destinationPoint.getDocumentType()) ? "= ?" : "IS NULL");

            statement = connection.prepareCall(sql.toString());
            statement.setLong(1, destinationPoint.getProviderId());
            if (nonNull(destinationPoint.getDocumentType())) {
                statement.setString(2, destinationPoint.getDocumentType());
            }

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
     * @param resultSet to process
     * @return new instance of {@link DestinationPoint}
     */
    private DestinationPoint getDestinationPoint(ResultSet resultSet)
            throws SQLException {
        // getLong returns 0 for SQL NULL, so a null column comes back as 0L, not null.
        return new DestinationPoint(resultSet.getLong("id"), resultSet.getLong("provider_id"),
                resultSet.getString("path"), resultSet.getString("document_type"));
    }

}
