/*
 * Stores partners in the partner table and their provider links in the partner_provider table over
 * plain JDBC, taking one connection from the data source per call. Create, update and delete
 * switch off auto-commit and commit partner and link changes together. Reads load partner rows
 * first, then attach provider ids from a second query grouped by partner id. Every method releases
 * its result sets, statements and connection in finally with closeQuietly, and rethrows
 * SQLException wrapped in RuntimeException, so no state but the data source outlives a call.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import net.valvavex.docudrive.docuswitch.data.Partner;

public class PartnerRepository {

    private final DataSource dataSource;

    public PartnerRepository(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Inserts the partner row and its provider links in one transaction, then writes the generated
     * key into the given partner and returns that same object. getProviders must not be null,
     * since the link loop iterates it directly.
     */
    public Partner create(Partner partner) {

        Connection connection = null;
        PreparedStatement statementMain = null;
        PreparedStatement statementProviders = null;
        ResultSet generatedKeys = null;

        try {

            connection = dataSource.getConnection();
            // Auto-commit is off so the partner row and its link rows become visible together only
            // at the commit below.
            connection.setAutoCommit(false);

            statementMain = connection.prepareStatement(
                    "INSERT INTO partner (code, name) VALUES (?, ?)",
                    Statement.RETURN_GENERATED_KEYS);

            statementMain.setString(1, partner.getCode());
            statementMain.setString(2, partner.getName());

            int affectedRows = statementMain.executeUpdate();
            if (affectedRows == 0) {
                throw new SQLException("Creating destination point " +
                        "failed, no rows affected");
            }

            // The first column of the generated-keys row is read as the new partner id.
            generatedKeys = statementMain.getGeneratedKeys();
            if (!generatedKeys.next()) {
                throw new SQLException("Creating user failed, no ID " +
                        "obtained.");
            }

            Long id = generatedKeys.getLong(1);

            statementProviders = connection.prepareStatement("" +
                    "INSERT INTO partner_provider (partner_id, provider_id) VALUES (?, ?)");

            // Each provider id becomes one batched insert; providers [10, 11] with new id 5 add
            // rows (5, 10) and (5, 11).
            for (Long providerId : partner.getProviders()) {
                statementProviders.setLong(1, id);
                statementProviders.setLong(2, providerId);
                statementProviders.addBatch();
            }

            statementProviders.executeBatch();

            //Committing
            connection.commit();

            // The id is set only after commit, so the caller's object receives an id only when
            // both inserts succeeded.
            partner.setId(id);
            return partner;

        } catch (SQLException e) {
            // Checked SQL errors reach callers as unchecked RuntimeException with the original
            // exception as cause.
            throw new RuntimeException(e);
        } finally {
            closeQuietly(generatedKeys);
            closeQuietly(statementMain);
            closeQuietly(statementProviders);
            closeQuietly(connection);
        }

    }

    /**
     * Looks up one partner by id and fills its providers from a second query; a missing row
     * returns Optional.empty() without running that query.
     */
    public Optional<Partner> read(Long id) {

        Connection connection = null;
        PreparedStatement statementMain = null;
        PreparedStatement statementProviders = null;
        ResultSet resultSetMain = null;
        ResultSet resultSetProviders = null;

        try {

            connection = dataSource.getConnection();

            statementMain = connection.prepareStatement(
                    "SELECT id, code, name FROM partner WHERE id = ?"
            );
            statementMain.setLong(1, id);

            resultSetMain = statementMain.executeQuery();
            if (!resultSetMain.next()) {
                return Optional.empty();
            }

            Partner partner = getPartner(resultSetMain);

            statementProviders = connection.prepareStatement("SELECT provider_id FROM partner_provider WHERE partner_id = ?");
            statementProviders.setLong(1, id);

            List<Long> providers = new ArrayList<>();

            resultSetProviders = statementProviders.executeQuery();

            // Provider ids are collected in the order the database returns them, as the query has
            // no ORDER BY.
            while (resultSetProviders.next()) {
                Long providerId = resultSetProviders.getLong("provider_id");
                providers.add(providerId);
            }

            partner.setProviders(providers);

            return Optional.of(partner);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSetMain);
            closeQuietly(resultSetProviders);
            closeQuietly(statementMain);
            closeQuietly(statementProviders);
            closeQuietly(connection);
        }

    }

    /**
     * Replaces the partner's code, name and whole provider set in one transaction. partner.getId()
     * must be non-null because setLong unboxes it, and the update's row count is not checked.
     */
    public void update(Partner partner) {

        Connection connection = null;
        PreparedStatement statementMain = null;
        PreparedStatement statementDelete = null;
        PreparedStatement statementProviders = null;

        try {

            connection = dataSource.getConnection();
            connection.setAutoCommit(false);

            statementMain = connection.prepareStatement("" +
                    "UPDATE partner SET code = ?, name = ? WHERE id = ?"
            );
            statementMain.setString(1, partner.getCode());
            statementMain.setString(2, partner.getName());
            statementMain.setLong(3, partner.getId());

            statementMain.execute();

            // All existing links are deleted before the new list is inserted, so the stored set
            // ends up equal to getProviders(); an empty list leaves the partner with no links.
            statementDelete = connection.prepareStatement("DELETE FROM partner_provider WHERE partner_id = ?");
            statementDelete.setLong(1, partner.getId());
            statementDelete.execute();

            statementProviders = connection.prepareStatement(
                    "INSERT INTO partner_provider (partner_id, provider_id) VALUES (?, ?)");

            for (Long providerId : partner.getProviders()) {
                statementProviders.setLong(1, partner.getId());
                statementProviders.setLong(2, providerId);
                statementProviders.addBatch();
            }

            statementProviders.executeBatch();
            connection.commit();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statementProviders);
            closeQuietly(statementDelete);
            closeQuietly(statementMain);
            closeQuietly(connection);
        }

    }

    /**
     * Removes a partner and all its links in one transaction.
     */
    public void delete(Long id) {

        Connection connection = null;
        PreparedStatement statement = null;
        PreparedStatement statementDelete = null;

        try {

            connection = dataSource.getConnection();
            connection.setAutoCommit(false);

            // Link rows go first so that no partner_provider row still refers to the id when the
            // partner row is removed.
            statementDelete = connection.prepareStatement("DELETE FROM partner_provider WHERE partner_id = ?");
            statementDelete.setLong(1, id);
            statementDelete.execute();

            statement = connection.prepareStatement(
                    "DELETE FROM partner WHERE id = ?"
            );
            statement.setLong(1, id);

            statement.execute();

            connection.commit();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(statementDelete);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

    /**
     * Loads every partner and every link with two full-table queries and joins them in memory
     * instead of querying once per partner.
     */
    public List<Partner> getAll() {

        Connection connection = null;
        CallableStatement statementMain = null;
        ResultSet resultSetMain = null;
        CallableStatement statementProvider = null;
        ResultSet resultSetProvider = null;

        try {
            connection = dataSource.getConnection();

            statementMain = connection.prepareCall("" +
                    "SELECT id, code, name FROM partner"
            );
            statementMain.execute();
            resultSetMain = statementMain.getResultSet();

            statementProvider = connection.prepareCall("SELECT partner_id, provider_id FROM partner_provider");
            statementProvider.execute();
            resultSetProvider = statementProvider.getResultSet();

            List<Partner> partners = new ArrayList<>();

            while (resultSetMain.next()) {
                Partner partner = getPartner(resultSetMain);
                partners.add(partner);
            }

            // Maps partner id to its provider ids; rows (1, 10), (1, 11), (2, 10) end as {1=[10,
            // 11], 2=[10]}.
            Map<Long, List<Long>> values = new HashMap<>();

            while (resultSetProvider.next()) {
                Long partnerId = resultSetProvider.getLong("partner_id");
                Long providerId = resultSetProvider.getLong("provider_id");

                // getOrDefault returns the existing list or a new one, and put stores it so a new
                // list is kept for later rows of the same partner.
                List<Long> providerIds = values.getOrDefault(partnerId, new ArrayList<>());
                providerIds.add(providerId);
                values.put(partnerId, providerIds);
            }

            for (Partner partner : partners) {
                // Partners without link rows get Collections.emptyList(), which is immutable,
                // rather than a list they can add to.
                List<Long> providerIds = values.getOrDefault(partner.getId(), Collections.emptyList());
                partner.setProviders(providerIds);
            }

            return partners;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSetProvider);
            closeQuietly(statementProvider);
            closeQuietly(resultSetMain);
            closeQuietly(statementMain);
            closeQuietly(connection);
        }

    }

    /**
     * Searches partners by optional criteria, where a null argument drops that criterion, so all
     * three null return every partner. Code and name match as case-insensitive substrings,
     * providerId as an exact link.
     */
    public List<Partner> filter(String partnerCode, String partnerName, Long providerId) {

        Connection connection = null;
        PreparedStatement statementMain = null;
        ResultSet resultSetMain = null;
        CallableStatement statementProvider = null;
        ResultSet resultSetProvider = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder stringBuilder = new StringBuilder("SELECT partner.id, partner.code, partner.name FROM partner ");

            // The join is added only when a provider is requested, because only the provider_id
            // condition below needs partner_provider columns.
            if (nonNull(providerId)) {
                stringBuilder.append("LEFT JOIN partner_provider ON partner_provider.partner_id = partner.id ");
            }

            // WHERE 1 = 1 lets each optional condition start with AND no matter which conditions
            // precede it.
            stringBuilder.append("WHERE 1 = 1 ");

            List<Object> parameters = new ArrayList<>();

            if (nonNull(partnerCode)) {
                // ILIKE is PostgreSQL's case-insensitive LIKE; wrapping the value in % makes a
                // contains-match, so "ab" matches "XABY". Any % or _ inside the input still acts
                // as a wildcard.
                stringBuilder.append(" AND partner.code ILIKE ?");
                parameters.add("%" + partnerCode + "%");
            }
            if (nonNull(partnerName)) {
                stringBuilder.append(" AND partner.name ILIKE ?");
                parameters.add("%" + partnerName + "%");
            }
            // With this condition the LEFT JOIN keeps only partners that have a link to
            // providerId.
            if (nonNull(providerId)) {
                stringBuilder.append(" AND partner_provider.provider_id = ? ");
                parameters.add(providerId);
            }

            statementMain = connection.prepareCall(stringBuilder.toString());

            // Parameters were added in the same order as their placeholders were appended, so list
            // position i binds to index i + 1.
            for (int i = 0; i < parameters.size(); i++) {
                statementMain.setObject(i + 1, parameters.get(i));
            }

            statementMain.execute();
            resultSetMain = statementMain.getResultSet();

            List<Partner> partners = new ArrayList<>();

            while (resultSetMain.next()) {
                Partner partner = getPartner(resultSetMain);
                partners.add(partner);
            }

            Map<Long, List<Long>> values = new HashMap<>();

            // The provider query runs only when partners were found, since an empty IN () list is
            // not valid SQL.
            if (!partners.isEmpty()) {

                // The IN list is built from the partner ids as numbers; ids 3 and 7 give "3, 7".
                String in = partners
                        .stream()
                        .map(Partner::getId)
                        .map(Objects::toString)
                        .collect(Collectors.joining(", "));

                // This query has no provider condition, so each partner receives all of its
                // provider ids, not only the one matched by providerId.
                statementProvider = connection.prepareCall("SELECT partner_id, provider_id FROM partner_provider WHERE partner_id IN (" + in + ")");
                statementProvider.execute();
                resultSetProvider = statementProvider.getResultSet();

                while (resultSetProvider.next()) {
                    Long partnerId = resultSetProvider.getLong("partner_id");
                    Long provId = resultSetProvider.getLong("provider_id");

                    List<Long> providerIds = values.getOrDefault(partnerId, new ArrayList<>());
                    providerIds.add(provId);
                    values.put(partnerId, providerIds);
                }

            }
            for (Partner partner : partners) {
                List<Long> providerIds = values.getOrDefault(partner.getId(), Collections.emptyList());
                partner.setProviders(providerIds);
            }

            return partners;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSetProvider);
            closeQuietly(statementProvider);
            closeQuietly(resultSetMain);
            closeQuietly(statementMain);
            closeQuietly(connection);
        }

    }

    /**
     * Finds partners whose code and name equal the arguments exactly, where a null argument
     * matches a NULL column rather than any value.
     */
    public List<Partner> findByPartnerCodeAndName(String code, String name) {
        Connection connection = null;
        CallableStatement statementMain = null;
        ResultSet resultSetMain = null;
        CallableStatement statementProvider = null;
        ResultSet resultSetProvider = null;

        try {
            connection = dataSource.getConnection();

            // A null value is written as IS NULL because "= NULL" never matches in SQL; which
            // placeholders are present decides the parameter indexes below.
            statementMain = connection.prepareCall(
                    "SELECT id, code, name FROM partner WHERE code " +
                            (nonNull(code) ? "= ? " : " is NULL ") +
                            "AND name " +
                            (nonNull(name) ? "= ?" : " is NULL ")
            );
            if (nonNull(code)) {
                statementMain.setString(1, code);
            }
            // name takes index 2 only when code also has a placeholder; for code null and name "X"
            // the SQL reads code is NULL AND name = ? and "X" binds to index 1.
            if (nonNull(name)) {
                if (nonNull(code)) {
                    statementMain.setString(2, name);
                } else {
                    statementMain.setString(1, name);
                }
            }

            statementMain.execute();
            resultSetMain = statementMain.getResultSet();

            List<Partner> partners = new ArrayList<>();

            while (resultSetMain.next()) {
                Partner partner = getPartner(resultSetMain);
                partners.add(partner);
            }

            if (!partners.isEmpty()) {

                // joining with prefix and suffix gives "IN (3, 7)" for ids 3 and 7; the enclosing
                // check keeps this from producing "IN ()".
                String inValues = partners
                        .stream()
                        .map(Partner::getId)
                        .map(Objects::toString)
                        .collect(joining(", ", "IN (", ")"));

                statementProvider = connection.prepareCall(
                        "SELECT partner_id, provider_id FROM partner_provider WHERE partner_id " + inValues
                );
                statementProvider.execute();
                resultSetProvider = statementProvider.getResultSet();

                Map<Long, List<Long>> values = new HashMap<>();

                while (resultSetProvider.next()) {
                    Long partnerId = resultSetProvider.getLong("partner_id");
                    Long providerId = resultSetProvider.getLong("provider_id");

                    List<Long> providerIds = values.getOrDefault(partnerId, new ArrayList<>());
                    providerIds.add(providerId);
                    values.put(partnerId, providerIds);
                }

                for (Partner partner : partners) {
                    List<Long> providerIds = values.getOrDefault(partner.getId(), Collections.emptyList());
                    partner.setProviders(providerIds);
                }
            }

            return partners;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSetProvider);
            closeQuietly(statementProvider);
            closeQuietly(resultSetMain);
            closeQuietly(statementMain);
            closeQuietly(connection);
        }

    }

    /**
     * @param resultSet to process
     * @return new instance of {@link Partner}
     */
    private Partner getPartner(ResultSet resultSet)
            throws SQLException {
        // Reads only the id, code and name columns of the current row and leaves providers for the
        // caller to fill; getLong returns 0 for a NULL id.
        Partner partner = new Partner();
        partner.setId(resultSet.getLong("id"));
        partner.setCode(resultSet.getString("code"));
        partner.setName(resultSet.getString("name"));
        return partner;
    }

    /**
     * Reports whether a partner row other than the given one has the same code and name, with null
     * fields matched as IS NULL. With a null id every row is compared; with an id set, that row is
     * excluded, so a partner never counts as its own duplicate.
     */
    public boolean hasAnother(Partner partner) {
        Connection connection = null;
        CallableStatement statement = null;
        ResultSet resultSet = null;

        try {

            connection = dataSource.getConnection();

            StringBuilder sql = new StringBuilder("SELECT id FROM partner WHERE 1 = 1 ");
            List<String> parameters = new ArrayList<>();

            if (nonNull(partner.getId())) {
                // The id is appended as a number instead of bound, so parameters holds only the
                // code and name strings, in that order.
                sql.append("AND id != ").append(partner.getId()).append(" ");
            }

            if (Objects.nonNull(partner.getCode())) {
                sql.append("AND code = ? ");
                parameters.add(partner.getCode());
            } else {
                sql.append("AND code IS NULL ");
            }
            if (nonNull(partner.getName())) {
                sql.append("AND name = ? ");
                parameters.add(partner.getName());
            } else {
                sql.append("AND name IS NULL ");
            }

            statement = connection.prepareCall(sql.toString());

            for (int i = 0; i < parameters.size(); i++) {
                statement.setString(i + 1, parameters.get(i));
            }

            statement.execute();
            resultSet = statement.getResultSet();

            // A single row is enough: next() returning true means a match exists, and no further
            // rows are read.
            return resultSet.next();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(resultSet);
            closeQuietly(statement);
            closeQuietly(connection);
        }

    }

}
