/*
 * Stores reader rows in the reader table through plain JDBC, each row tying a source point id to
 * three XPath strings for partner code, partner name and document type. Every public method takes
 * its own connection from the DataSource, runs one statement and closes the result set, statement
 * and connection in reverse order in a finally block, so no connection is held between calls.
 * Every SQLException is wrapped in an unchecked RuntimeException. The read methods share getReader
 * to turn a row into a Reader, and alreadyUsedSourcePoint reports whether another reader already
 * holds a source point.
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

import net.valvavex.docudrive.docuswitch.data.Reader;

public class ReaderRepository {

    private final DataSource dataSource;

    public ReaderRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Inserts the reader and writes the database-generated key back into the same object, which is
     * also returned; zero affected rows or no returned key is raised as an SQLException and then
     * wrapped.
     */
    public Reader create(Reader reader) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet generatedKeys = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "INSERT INTO reader (source_point_id, partner_code_xpath, partner_name_xpath, document_type_xpath) " +
                            "VALUES (?, ?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS);

            statement.setLong(1, reader.getSourcePointId());
            statement.setString(2, reader.getPartnerCodeXpath());
            statement.setString(3, reader.getPartnerNameXpath());
            statement.setString(4, reader.getDocumentTypeXpath());

            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Creating reader " +
                        "failed, no rows affected");
            }

            generatedKeys = statement.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating reader failed, no ID " +
                        "obtained.");
            }

            reader.setId(generatedKeys.getLong(1));
            return reader;

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            // closeQuietly skips nulls and swallows close errors, so this cleanup also works when
            // getConnection or prepareStatement failed part way.
            closeQuietly(generatedKeys);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Overwrites all four columns of the row matching the reader's id; a reader with no stored row
     * changes nothing and raises no error, since the affected row count is not checked.
     */
    public void update(Reader reader) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "UPDATE reader SET source_point_id = ?, partner_code_xpath = ?, partner_name_xpath = ?, " +
                            "document_type_xpath = ? WHERE id = ?"
            );
            statement.setLong(1, reader.getSourcePointId());
            statement.setString(2, reader.getPartnerCodeXpath());
            statement.setString(3, reader.getPartnerNameXpath());
            statement.setString(4, reader.getDocumentTypeXpath());
            statement.setLong(5, reader.getId());

            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * A missing id is a silent no-op; a null id fails on unboxing in setLong before any SQL runs,
     * and that NullPointerException passes through unwrapped.
     */
    public void delete(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "DELETE FROM reader WHERE id = ?"
            );
            statement.setLong(1, id);

            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Returns every reader in whatever order the database yields, since the query has no ORDER BY;
     * an empty table gives an empty list, not null.
     */
    public List<Reader> getAll() {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareCall(
                    "SELECT id, source_point_id, partner_code_xpath, partner_name_xpath, document_type_xpath FROM reader"
            );
            statement.execute();
            resultSet = statement.getResultSet();

            List<Reader> readers = new ArrayList<>();

            while (resultSet.next()) {
                readers.add(getReader(resultSet));
            }

            return readers;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * When several rows share the source point only the first one returned is mapped; no match
     * gives Optional.empty().
     */
    public Optional<Reader> findBySourcePointId(Long sourcePointId) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareCall(
                    "SELECT id, source_point_id, partner_code_xpath, partner_name_xpath, document_type_xpath " +
                            "FROM reader WHERE source_point_id = ?"
            );
            statement.setLong(1, sourcePointId);

            statement.execute();
            resultSet = statement.getResultSet();

            if (!resultSet.next()) {
                return Optional.empty();
            }

            return Optional.of(getReader(resultSet));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Tells whether some other reader already uses this reader's source point; for a saved reader
     * its own row is excluded, so re-saving it unchanged is not a conflict.
     */
    public boolean alreadyUsedSourcePoint(Reader reader) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder sql = new StringBuilder("SELECT id FROM reader WHERE source_point_id = ? ");

            // Example: id 7 and source point 3 give SELECT id FROM reader WHERE source_point_id =
            // ? AND id != 7 with 3 bound; with a null id any row for source point 3 counts.
            if (nonNull(reader.getId())) {
                sql.append("AND id != ").append(reader.getId()).append(" ");
            }

            statement = connection.prepareCall(sql.toString());
            statement.setLong(1, reader.getSourcePointId());

            statement.execute();
            resultSet = statement.getResultSet();

            // One matching row is enough; the remaining rows are not read.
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
     * @return new instance of {@link Reader}
     */
    private Reader getReader(ResultSet resultSet)
            throws SQLException {
        // Reads columns by label, so every SELECT feeding this method must list these five
        // columns; an SQL NULL source_point_id reads as 0 through getLong.
        return new Reader(resultSet.getLong("id"), resultSet.getLong("source_point_id"),
                resultSet.getString("partner_code_xpath"), resultSet.getString("partner_name_xpath"),
                resultSet.getString("document_type_xpath"));
    }

}
