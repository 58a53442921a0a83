/*
 * Manages source_point rows, each holding a name and path, archive and mask strings, with the same
 * JDBC pattern as the reader repository: every call opens its own connection, runs one statement,
 * closes everything in reverse order and rethrows SQLException as RuntimeException. Lists are
 * built by getSourcePoints over getSourcePoint, and the lookup by id returns an Optional. Besides
 * create, read, update and delete it answers queries against the reader table: which points no
 * reader uses yet and whether a point is referenced, plus whether another point already has the
 * same name or path.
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

import net.valvavex.docudrive.docuswitch.data.SourcePoint;

public class SourcePointRepository {

    private final DataSource dataSource;

    public SourcePointRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Inserts the four text columns and copies the generated key into the passed object before
     * returning it; no affected row or no key raises an SQLException that is then wrapped.
     */
    public SourcePoint create(SourcePoint sourcePoint) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet generatedKeys = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "INSERT INTO source_point (name, path, archive, mask) VALUES (?, ?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS);

            statement.setString(1, sourcePoint.getName());
            statement.setString(2, sourcePoint.getPath());
            statement.setString(3, sourcePoint.getArchive());
            statement.setString(4, sourcePoint.getMask());

            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Creating source point " +
                        "failed, no rows affected");
            }

            generatedKeys = statement.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating source point failed, no ID " +
                        "obtained.");
            }

            sourcePoint.setId(generatedKeys.getLong(1));
            return sourcePoint;

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(generatedKeys);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Unlike the list queries this uses executeQuery on a PreparedStatement; an unknown id yields
     * Optional.empty(), a null id a NullPointerException from unboxing.
     */
    public Optional<SourcePoint> read(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "SELECT id, name, path, archive, mask FROM source_point WHERE id = ?"
            );
            statement.setLong(1, id);

            resultSet = statement.executeQuery();
            if (!resultSet.next()) {
                return Optional.empty();
            }

            return Optional.of(getSourcePoint(resultSet));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Rewrites all four text columns by id; the matched row count is not checked, so updating an
     * unsaved point silently does nothing.
     */
    public void update(SourcePoint sourcePoint) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "UPDATE source_point SET name = ?, path = ?, archive = ?, mask = ? WHERE id = ?"
            );
            statement.setString(1, sourcePoint.getName());
            statement.setString(2, sourcePoint.getPath());
            statement.setString(3, sourcePoint.getArchive());
            statement.setString(4, sourcePoint.getMask());
            statement.setLong(5, sourcePoint.getId());

            statement.execute();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Removes only the source_point row by id; this method does not look at reader rows that
     * reference it, which isLinkExists reports.
     */
    public void delete(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareStatement(
                    "DELETE FROM source_point WHERE id = ?"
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
     * Returns all points sorted by name through getSourcePoints; an empty table gives an empty
     * list.
     */
    public List<SourcePoint> getAll() {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareCall(
                    "SELECT id, name, path, archive, mask FROM source_point ORDER BY name"
            );
            statement.execute();
            resultSet = statement.getResultSet();

            return getSourcePoints(resultSet);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Lists points that no reader references, plus the given point when an id is passed, sorted by
     * name.
     */
    public List<SourcePoint> getNotUsed(Long currentSourcePointId) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder sql = new StringBuilder("SELECT id, name, path, archive, mask FROM source_point " +
                    "WHERE id NOT IN (SELECT source_point_id FROM reader) ");

            // Example: id 5 builds ... WHERE id NOT IN (SELECT source_point_id FROM reader) OR id
            // = 5 ORDER BY name, so point 5 stays listed even though a reader uses it; with null
            // only unreferenced points remain.
            if (nonNull(currentSourcePointId)) {
                sql.append("OR id = ").append(currentSourcePointId).append(" ");
            }

            // ORDER BY has to follow the optional OR clause, so it is appended last.
            sql.append("ORDER BY name");

            statement = connection.prepareCall(sql.toString());
            statement.execute();
            resultSet = statement.getResultSet();

            return getSourcePoints(resultSet);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * True when at least one reader row references this point's id; the id must be set, since a
     * null id fails unboxing in setLong.
     */
    public boolean isLinkExists(SourcePoint sourcePoint) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            statement = connection.prepareCall("SELECT id FROM reader WHERE source_point_id = ?");
            statement.setLong(1, sourcePoint.getId());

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
     * Passes a fixed column name; hasAnother pastes that name into the SQL text, while the value
     * itself is bound as a parameter.
     */
    public boolean isPathExists(SourcePoint sourcePoint) {
        return hasAnother(sourcePoint, "path", sourcePoint.getPath());
    }

    public boolean isNameExists(SourcePoint sourcePoint) {
        return hasAnother(sourcePoint, "name", sourcePoint.getName());
    }

    /**
     * Checks whether a different row has the same value in the named column; for an unsaved point
     * with a null id any match counts, for a saved one its own row is excluded.
     */
    private boolean hasAnother(SourcePoint sourcePoint, String column, String value) {

        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            // Example: column name, id 4 and value Inbox give SELECT id FROM source_point WHERE
            // name = ? AND id != 4 with Inbox bound; a row with id 9 named Inbox makes this return
            // true.
            StringBuilder sql = new StringBuilder("SELECT id FROM source_point WHERE " + column + " = ? ");

            if (nonNull(sourcePoint.getId())) {
                sql.append("AND id != ").append(sourcePoint.getId()).append(" ");
            }

            statement = connection.prepareCall(sql.toString());
            statement.setString(1, value);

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
     * Consumes the result set from its current position to the end, so callers must pass it before
     * any next() call.
     */
    private List<SourcePoint> getSourcePoints(ResultSet resultSet)
            throws SQLException {
        List<SourcePoint> sourcePoints = new ArrayList<>();
        while (resultSet.next()) {
            sourcePoints.add(getSourcePoint(resultSet));
        }
        return sourcePoints;
    }

    /**
     * @param resultSet to process
     * @return new instance of {@link SourcePoint}
     */
    private SourcePoint getSourcePoint(ResultSet resultSet)
            throws SQLException {
        // Maps one row by column label, so any query feeding it must select id, name, path,
        // archive and mask.
        return new SourcePoint(resultSet.getLong("id"), resultSet.getString("name"), resultSet.getString("path"),
                resultSet.getString("archive"), resultSet.getString("mask"));
    }

}
