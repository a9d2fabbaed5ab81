package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.RDMVersion;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Implementation of the DatabaseMetaData interface.
 * 
 *
 */
public class RDMDatabaseMetaData implements java.sql.DatabaseMetaData {

    /**
     * conn is null after close(), and _validate uses that as the closed flag.
     */
    RDMConnection                                   conn;                                 // the connection object
    // used to retrieve
    // metadata
    private Logger                                  logger          = Logger
                                                                            .getLogger("com.evnotro.rdm.jdbc.API");

    // Driver Properties
    private static final String                     productVersion  = RDMVersion.getVersion();

    // logger class name

    private static final String                     className       = "RDMDatabaseMetaData";

    // Capabilities

    private static final String                     numericFunctions = "ABS,ACOS,ASIN,ATAN,ATAN2,AVG,CEIL,CEILING,COS,COT,COUNT,EXP,FLOOR,LN,LOG,MOD,PI,"
                                                                      + "RAND,SIGN,SIN,SQRT,SUM,TAN";

    private static final String                     sqlKeywords     = "ACOS,AGE,ASCII,ASIN,ATAN,ATAN2,AUTO,AUTOCOMMIT,BIT,CIRCULAR,CONCAT,COS,"
                                                                      + "COT,CURDATE,CURRENCY,CURTIME,DATABASE,DAYOFMONTH,DAYOFWEEK,"
                                                                      + "DAYOFYEAR,DB_ADDR,DEBUG,DOMAIN,ERRORS,EXCLUSIVE,EXPORT,FILE,HASH,"
                                                                      + "IF,IFNULL,IGNORE,IMPORT,INDEX,INITIAL,INITIALIZE,INMEMORY,LCASE,"
                                                                      + "LIMIT,LOCATE,LOCK,LOG,LONG,LTRIM,MANUAL,MAXPGS,MAXROWS,MINIMUM,"
                                                                      + "MINS,MODE,MSECS,NAT,NOSORT,NOW,OFF,ONE,PAGESIZE,PERSISTENT,PI,"
                                                                      + "PROC,QUARTER,RAND,REPEAT,REPLACE,ROUND,ROWID,RTRIM,SECS,SHARE,"
                                                                      + "SHARED,SHORT,SIN,SORTED,STATS,TAN,THOUSANDS,TIMEOUT,TINYINT,TRANS,"
                                                                      + "TYPEOF,UCASE,UNICODE,UNLOCK,VARBINARY,VARBYTE,VIRTUAL,VOLATILE,"
                                                                      + "WCHAR,WCHARACTER,WEEK,WILD,WVARCHAR,XML";
    private static final String                     stringFunctions = "ASCII,CONCAT,INSERT,LCASE,LEFT,LENGTH,LOCATE,LTRIM,REPEAT,REPLACE,"
                                                                      + "RIGHT,RTRIM,SUBSTRING,TRIM,UCASE,UNICODE";
    private static final String                     systemFunctions = "CONVERT,DATABASE,IFNULL,USER";
    private static final String                     timeDateFunctions = "AGE,CURDATE,CURTIME,CURTS,DAYOFMONTH,DAYOFWEEK,DAYOFYEAR,HOUR"
                                                                      + ",MINUTE,MONTH,NOW,QUARTER,SECOND,WEEK,YEAR";

    /**
     * In Java source this literal is a single backslash character.
     */
    private static final String                     searchStringEscape = "\\";

    /**
     * This maps each idx constant to the statement created for it. close() closes the entries and
     * sets the map to null.
     */
    private HashMap<Integer, RDMStatement>          stmtMap;

    // List of statement indices
    private static final int                        idxBestRowId          = 0;
    private static final int                        idxGetCatalogs        = 1;
    private static final int                        idxGetColumns         = 2;
    private static final int                        idxGetCrossRef        = 3;
    private static final int                        idxGetExpKeys         = 4;
    private static final int                        idxGetImpKeys         = 5;
    private static final int                        idxGetIndexInfo       = 6;
    private static final int                        idxGetPrimKeys        = 7;
    private static final int                        idxGetProcedures      = 8;
    private static final int                        idxGetSchemas         = 9;
    private static final int                        idxGetTables          = 10;
    private static final int                        idxGetTableTypes      = 11;
    private static final int                        idxGetTypeInfo        = 12;
    private static final int                        idxGetUDTs            = 13;
    private static final int                        idxGetVersCols        = 15;
    private static final int                        idxGetProcCols        = 16;
    private static final int                        idxGetAttributes      = 17;
    private static final int                        idxGetFunctions      = 18;
    private static final int                        idxGetSuperTables      = 19;
    private static final int                        idxGetSuperTypes      = 20;

    /**
     * close() visits indices 0 through maxStatements - 1 only, so this must stay larger than the
     * biggest idx constant (now 20). A statement stored under a higher index would never be
     * closed. It is also the initial capacity of stmtMap.
     */
    private static final int                        maxStatements         = 21;

    /**
     * The capability answers are keyed by getter name and filled once in the constructor. close()
     * leaves this map unchanged.
     */
    private HashMap<String, Object>                 map;

    /**
     * Constructor to create a RDMDatabaseMetaData object.
     * 
     * @param url the database URL.
     * @param con the RDMConnection that this metadata is for.
     * @exception java.sql.SQLException if a database error occurs.
     */
    protected RDMDatabaseMetaData(String url, RDMConnection con) throws SQLException {
        // A null con leaves the object closed from the start: every method that calls _validate
        // throws.
        conn = con;
        stmtMap = new HashMap<Integer, RDMStatement>(maxStatements);

        map = new HashMap<String, Object>();

        // Each key is the name of the interface method that reads it, and the lookup helpers cast
        // the stored value to that method's type. A key not spelled the same on both sides, or a
        // value of another type, shows up only when that getter
        // runs. A missing Boolean or Integer key throws NullPointerException on unboxing; a wrong
        // type throws ClassCastException.
        map.put("allProceduresAreCallable", true);
        map.put("allTablesAreSelectable", true);
        map.put("autoCommitFailureClosesAllResultSets", false);
        map.put("dataDefinitionCausesTransactionCommit", false);
        map.put("dataDefinitionIgnoredInTransactions", false);
        map.put("deletesAreDetected", false);
        map.put("doesMaxRowSizeIncludeBlobs", false);
        map.put("generatedKeyAlwaysReturned", true);
        map.put("getCatalogSeparator", ".");
        map.put("getCatalogTerm", "CATALOG");
        map.put("getDatabaseMajorVersion", RDMVersion.getMajorVersion());
        map.put("getDatabaseMinorVersion", RDMVersion.getMinorVersion());
        map.put("getDatabaseProductName", "Evnotro Database Manager");
        map.put("getDatabaseProductVersion", RDMVersion.getVersion());
        map.put("getDefaultTransactionIsolation", Connection.TRANSACTION_REPEATABLE_READ);
        map.put("getDriverMajorVersion", RDMVersion.getMajorVersion());
        map.put("getDriverMinorVersion", RDMVersion.getMinorVersion());
        map.put("getDriverName", "JDBC driver for Evnotro Database Manager");
        map.put("getDriverVersion", RDMVersion.getVersion());
        // The empty string reports that unquoted names allow no characters beyond letters, digits
        // and underscore.
        map.put("getExtraNameCharacters", "");
        // Under JDBC, a single space tells callers that identifier quoting is not supported.
        map.put("getIdentifierQuoteString", " ");
        map.put("getJDBCMajorVersion", 4);
        map.put("getJDBCMinorVersion", 0);
        // Under JDBC, 0 for these maximum values means no limit or unknown.
        map.put("getMaxBinaryLiteralLength", 0);
        map.put("getMaxCatalogNameLength", 0);
        map.put("getMaxCharLiteralLength", 0);
        map.put("getMaxColumnNameLength", 32);
        map.put("getMaxColumnsInGroupBy", 0);
        map.put("getMaxColumnsInIndex", 0);
        map.put("getMaxColumnsInOrderBy", 0);
        map.put("getMaxColumnsInSelect", 0);
        map.put("getMaxColumnsInTable", 0);
        map.put("getMaxConnections", 0);
        map.put("getMaxCursorNameLength", 0);
        map.put("getMaxIndexLength", 0);
        map.put("getMaxProcedureNameLength", 32);
        map.put("getMaxRowSize", 0);
        map.put("getMaxSchemaNameLength", 32);
        map.put("getMaxStatementLength", 0);
        map.put("getMaxStatements", 0);
        map.put("getMaxTableNameLength", 32);
        map.put("getMaxTablesInSelect", 0);
        map.put("getMaxUserNameLength", 32);
        map.put("getNumericFunctions", numericFunctions);
        map.put("getProcedureTerm", "PROC");
        // This is the only holdability supportsResultSetHoldability accepts.
        map.put("getResultSetHoldability", ResultSet.CLOSE_CURSORS_AT_COMMIT);
        // The enum is stored as is and read back through a direct cast in getRowIdLifetime.
        map.put("getRowIdLifetime", RowIdLifetime.ROWID_VALID_FOREVER);
        map.put("getSchemaTerm", "DATABASE");
        map.put("getSearchStringEscape", searchStringEscape);
        map.put("getSQLKeywords", sqlKeywords);
        map.put("getSQLStateType", DatabaseMetaData.sqlStateXOpen);
        map.put("getStringFunctions", stringFunctions);
        map.put("getSystemFunctions", systemFunctions);
        map.put("getTimeDateFunctions", timeDateFunctions);
        // The URL comes straight from the constructor argument, and a null is stored and returned
        // by getURL unchanged.
        map.put("getURL", url);
        map.put("getUserName", "<none>");
        map.put("insertsAreDetected", false);
        map.put("isCatalogAtStart", true);
        map.put("locatorsUpdateCopy", false);
        map.put("nullPlusNonNullIsNull", true);
        map.put("nullsAreSortedAtEnd", false);
        map.put("nullsAreSortedAtStart", false);
        map.put("nullsAreSortedHigh", false);
        map.put("nullsAreSortedLow", true);
        map.put("othersDeletesAreVisible", true);
        map.put("othersInsertsAreVisible", true);
        map.put("othersUpdatesAreVisible", true);
        map.put("ownDeletesAreVisible", true);
        map.put("ownInsertsAreVisible", true);
        map.put("ownUpdatesAreVisible", true);
        map.put("storesLowerCaseIdentifiers", false);
        map.put("storesLowerCaseQuotedIdentifiers", false);
        map.put("storesMixedCaseIdentifiers", false);
        map.put("storesMixedCaseQuotedIdentifiers", false);
        map.put("storesUpperCaseIdentifiers", true);
        map.put("storesUpperCaseQuotedIdentifiers", true);
        map.put("supportsAlterTableWithAddColumn", false);
        map.put("supportsAlterTableWithDropColumn", false);
        map.put("supportsANSI92EntryLevelSQL", true);
        map.put("supportsANSI92FullSQL", false);
        map.put("supportsANSI92IntermediateSQL", true);
        map.put("supportsBatchUpdates", true);
        map.put("supportsCatalogsInDataManipulation", false);
        map.put("supportsCatalogsInIndexDefinitions", false);
        map.put("supportsCatalogsInPrivilegeDefinitions", false);
        map.put("supportsCatalogsInProcedureCalls", false);
        map.put("supportsCatalogsInTableDefinitions", false);
        map.put("supportsColumnAliasing", true);
        map.put("supportsConvert", true);
        map.put("supportsCoreSQLGrammar", true);
        map.put("supportsCorrelatedSubqueries", false);
        map.put("supportsDataDefinitionAndDataManipulationTransactions", true);
        map.put("supportsDataManipulationTransactionsOnly", false);
        map.put("supportsDifferentTableCorrelationNames", false);
        map.put("supportsExpressionsInOrderBy", true);
        map.put("supportsExtendedSQLGrammar", true);
        map.put("supportsFullOuterJoins", false);
        map.put("supportsGetGeneratedKeys", false);

        map.put("supportsGroupBy", true);
        map.put("supportsGroupByBeyondSelect", false);
        map.put("supportsGroupByUnrelated", false);
        map.put("supportsIntegrityEnhancementFacility", true);
        map.put("supportsLikeEscapeClause", true);
        map.put("supportsLimitedOuterJoins", true);
        map.put("supportsMinimumSQLGrammar", true);
        map.put("supportsMixedCaseIdentifiers", false);
        map.put("supportsMixedCaseQuotedIdentifiers", true);
        map.put("supportsMultipleOpenResults", false);
        map.put("supportsMultipleResultSets", true);
        map.put("supportsMultipleTransactions", true);
        map.put("supportsNamedParameters", true);
        map.put("supportsNonNullableColumns", true);
        map.put("supportsOpenCursorsAcrossCommit", false);
        map.put("supportsOpenCursorsAcrossRollback", false);
        map.put("supportsOpenStatementsAcrossCommit", true);
        map.put("supportsOpenStatementsAcrossRollback", true);
        map.put("supportsOrderByUnrelated", false);
        map.put("supportsOuterJoins", true);
        map.put("supportsPositionedDelete", false);
        map.put("supportsPositionedUpdate", false);
        map.put("supportsSavepoints", true);
        map.put("supportsSchemasInDataManipulation", true);
        map.put("supportsSchemasInIndexDefinitions", true);
        map.put("supportsSchemasInPrivilegeDefinitions", true);
        map.put("supportsSchemasInProcedureCalls", true);
        map.put("supportsSchemasInTableDefinitions", true);
        map.put("supportsSelectForUpdate", true);
        map.put("supportsStatementPooling", false);
        map.put("supportsStoredFunctionsUsingCallSyntax", true);
        map.put("supportsStoredProcedures", true);
        map.put("supportsSubqueriesInComparisons", false);
        map.put("supportsSubqueriesInExists", false);
        map.put("supportsSubqueriesInIns", false);
        map.put("supportsSubqueriesInQuantifieds", false);
        map.put("supportsTableCorrelationNames", true);
        map.put("supportsTransactionIsolationLevel", true);
        map.put("supportsTransactions", true);
        map.put("supportsUnion", true);
        map.put("supportsUnionAll", true);
        map.put("updatesAreDetected", true);
        map.put("usesLocalFilePerTable", false);
        map.put("usesLocalFiles", false);
    }

    /**
     * Close the metadata object.
     */
    protected void close() throws SQLException {
        final String methodName = "close";
        logger.entering(className, methodName);

        _validate(methodName);

        // i is boxed to Integer so remove() finds the keys stored by _getStatement. The loop walks
        // every index from 0 to maxStatements - 1, here 0 through 20, and indices that never got a
        // statement return null and are skipped. If one statement's close throws, the exception
        // leaves at once: later statements remain in the map and conn is still set, so the object
        // still passes _validate.
        for (Integer i = 0; i < maxStatements; i++) {
            RDMStatement stmt = stmtMap.remove(i);
            if (stmt != null) {
                stmt.close();
            }
        }
        // Clearing conn marks the object closed. Every method that calls _validate throws from
        // then on, including a second close(). The capability map is kept, so intLookupNoCheck
        // callers still answer.
        stmtMap = null;
        conn = null;

        logger.exiting(className, methodName);
    }

    /**
     * Yes.
     */
    public boolean allProceduresAreCallable() throws SQLException {
        return boolLookup("allProceduresAreCallable");
    }

    /**
     * Yes.
     */
    public boolean allTablesAreSelectable() throws SQLException {
        return boolLookup("allTablesAreSelectable");
    }

    /**
     * No.
     */
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
        return boolLookup("autoCommitFailureClosesAllResultSets");
    }

    /**
     * No.
     */
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
        return boolLookup("dataDefinitionCausesTransactionCommit");
    }

    /**
     * No.
     */
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
        return boolLookup("dataDefinitionIgnoredInTransactions");
    }

    /**
     * No.
     */
    public boolean deletesAreDetected(int type) throws SQLException {
        // The type argument is not consulted, here or in the other visibility and detection
        // getters that take one.
        return boolLookup("deletesAreDetected");
    }

    /**
     * No.
     */
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
        return boolLookup("doesMaxRowSizeIncludeBlobs");
    }

    /**
     * If the driver supports generated keys, then they must be returned from
     * executeUpdate().
     */
    public boolean generatedKeyAlwaysReturned() throws SQLException {
        return boolLookup("generatedKeyAlwaysReturned");
    }

    /**
     * Not needed (no structured types).
     */
    public java.sql.ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern,
            String attributeNamePattern) throws SQLException {
        final String methodName = "getAttributes";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, typeNamePattern,
                attributeNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetAttributes);

        // The dbid = -1 filter is there so no row comes back, and the select list alone fixes the
        // column names and types. Numeric columns borrow dbid so they get a numeric type.
        // convert(0, smallint) gives SOURCE_DATA_TYPE a smallint type.
        stmt.execute("SELECT "
                + "null TYPE_CAT," + "null TYPE_SCHEM," + "null TYPE_NAME," + "null ATTR_NAME,"
                + "dbid DATA_TYPE," + "null ATTR_TYPE_NAME," + "dbid ATTR_SIZE," + "dbid DECIMAL_DIGITS,"
                + "dbid NUM_PREC_RADIX," + "dbid NULLABLE," + "null REMARKS," + "null ATTR_DEF,"
                + "dbid SQL_DATA_TYPE," + "dbid SQL_DATETIME_SUB," + "dbid CHAR_OCTET_LENGTH,"
                + "dbid ORDINAL_POSITION," + "null IS_NULLABLE," + "null SCOPE_CATALOG,"
                + "null SCOPE_SCHEMA," + "convert(0, smallint) SOURCE_DATA_TYPE FROM sys_dbinfo WHERE dbid = -1");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the columns that best identify a row.
     */
    public java.sql.ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope,
            boolean nullable) throws SQLException {
        final String methodName = "getBestRowIdentifier";

        logger.entering(className, methodName, new Object[] { catalog, schema, table, scope, nullable });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxBestRowId);

        StringBuilder sb = new StringBuilder();
        sb.append("select sys_scope SCOPE, name COLUMN_NAME, ");
        sb.append("jdbc_type DATA_TYPE, jdbc_type_name TYPE_NAME, ");
        sb.append("size COLUMN_SIZE, bufflen BUFFER_LENGTH, ");
        sb.append("dec_digits DECIMAL_DIGITS, pseudo_col PSEUDO_COLUMN ");
        // identtype = 1 picks the rows this method serves. getVersionColumns reads the same
        // sys_spcol view with identtype = 0.
        sb.append("from sys_spcol where is_unique = 1 and identtype = 1 and ");
        // Unlike most methods here, a null schema or table adds no clause instead of becoming "%",
        // so that column is not filtered at all.
        if (schema != null) {
            sb.append("dbname like '" + escapeLiteral(schema) + "' and ");
        }
        if (table != null) {
            sb.append("tabname like '" + escapeLiteral(table) + "' and ");
        }
        // When nullable is false, nullable columns are excluded. When it is true no clause is
        // added, so both kinds are returned.
        if (!nullable) {
            sb.append("nullable = 0 and ");
        }
        // Every optional clause above ends in "and ", and this clause is always appended, so the
        // WHERE never ends on "and". scope is an int, so for example 1 gives "sys_scope >= 1" and
        // needs no quoting.
        sb.append("sys_scope >= " + scope + " ");
        sb.append("order by SCOPE");

        ResultSet rs = stmt.executeQuery(sb.toString());
        // The warning goes onto the reused statement that produces the returned result set, after
        // the query, whose execution clears the statement's warnings. The catalog value itself
        // never reaches the query.
        if (catalog != null)
            stmt.addWarning(new SQLWarning("ignored catalog parameter in DatabaseMetaData.getBestRowIdentifier"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the catalog names.
     */
    public java.sql.ResultSet getCatalogs() throws SQLException {
        final String methodName = "getCatalogs";

        logger.entering(className, methodName);

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetCatalogs);

        // DISTINCT gives one row for each catalog value found in sys_table.
        stmt.execute("SELECT DISTINCT catalog TABLE_CAT FROM sys_table");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the catalog separator.
     */
    public java.lang.String getCatalogSeparator() throws SQLException {
        return stringLookup("getCatalogSeparator");
    }

    /**
     * Get the term used for catalogs.
     */
    public java.lang.String getCatalogTerm() throws SQLException {
        return stringLookup("getCatalogTerm");
    }

    /**
     * Get the client info properties.
     */
    public java.sql.ResultSet getClientInfoProperties() throws SQLException {
        final String methodName = "getClientInfoProperties";

        logger.entering(className, methodName);

        // _validate is skipped, so this still answers after close(). The result does not come from
        // a statement in stmtMap, so close() never touches it.
        ResultSet rs = RDMSettings.getClientInfo();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Not needed (no table privileges).
     */
    public java.sql.ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern)
            throws SQLException {
        final String methodName = "getColumnPrivileges";

        logger.entering(className, methodName, new Object[] { catalog, schema, table, columnNamePattern });

        _validate(methodName);

        // The closed check runs first, so after close() the caller gets the invalid-object error
        // rather than the not-supported one.
        throw createFeatureNotSupportedException("Table privileges not supprted");
    }

    /**
     * A Database table column.
     */
    public java.sql.ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        final String methodName = "getColumns";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern,
                columnNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetColumns);

        // A null pattern means no restriction, and "%" matches any name through LIKE. An empty
        // string is not treated as null and matches only empty names. The catalog argument is not
        // used and, unlike getTables, raises no warning.
        if (schemaPattern == null)
            // Get everything, starting with all schema names
            schemaPattern = "%";
        if (tableNamePattern == null)
            // Next, table names
            tableNamePattern = "%";
        if (columnNamePattern == null)
            // Finally, column names...
            columnNamePattern = "%";

        // The ORDER BY uses the column aliases, so rows sort by schema, table, then column
        // position.
        stmt.execute("select "
                + "catalog TABLE_CAT, " + "dbname TABLE_SCHEM, " + "tabname TABLE_NAME, "
                + "name COLUMN_NAME, " + "jdbc_type DATA_TYPE, " + "jdbc_type_name TYPE_NAME, "
                + "size_jdbc COLUMN_SIZE, " + "bufflen BUFFER_LENGTH, " + "dec_digits DECIMAL_DIGITS, "
                + "num_prec_radix NUM_PREC_RADIX, " + "nullable NULLABLE, " + "remarks REMARKS, "
                + "deflt COLUMN_DEF, " + "nonconcise_type SQL_DATA_TYPE, " + "sub_type SQL_DATETIME_SUB, "
                + "octet_len CHAR_OCTET_LENGTH, " + "colno ORDINAL_POSITION, "
                + "nullable_str IS_NULLABLE, " + "scope_cat SCOPE_CATALOG, " + "scope_schem SCOPE_SCHEMA, "
                + "scope_table SCOPE_TABLE, " + "src_data_type SOURCE_DATA_TYPE, "
                + "is_autoinc IS_AUTOINCREMENT " + "FROM sys_column WHERE " + "dbname like '"
                + escapeLiteral(schemaPattern) + "' AND " + "tabname LIKE '" + escapeLiteral(tableNamePattern) + "' and "
                + "name like '" + escapeLiteral(columnNamePattern) + "' " + "ORDER BY " + "TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the connection.
     * 
     * @return the connection corresponding to thismetadata
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.Connection getConnection() throws SQLException {
        final String methodName = "getConnection";

        logger.entering(className, methodName);

        _validate(methodName);

        logger.exiting(className, methodName, conn);
        // After close(), conn is null and _validate throws first, so this method does not return
        // null.
        return conn;
    }

    /**
     * Get all tables that reference the given table or the tables imported
     * by/exported to the given parameters.
     * 
     * @param primaryCatalog primary key catalog.
     * @param primarySchema primary key schema.
     * @param primaryTable primary key table.
     * @param foreignCatalog foreign key catalog.
     * @param foreignSchema foreign key schema.
     * @param foreignTable foreign key table.
     * @return a new ResultSet
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getCrossReference(String primaryCatalog, String primarySchema, String primaryTable,
            String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        final String methodName = "getCrossReference";

        logger.entering(className, methodName, new Object[] { primaryCatalog, primarySchema, primaryTable,
                foreignCatalog, foreignSchema, foreignTable });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetCrossRef);

        if (primarySchema == null)
            primarySchema = "%";
        if (primaryTable == null)
            primaryTable = "%";
        if (foreignSchema == null)
            foreignSchema = "%";
        if (foreignTable == null)
            foreignTable = "%";

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT pkcatalog PKTABLE_CAT, pkdbname PKTABLE_SCHEM, ");
        sb.append("pktabname PKTABLE_NAME, pkcolname PKCOLUMN_NAME, ");
        sb.append("fkcatalog FKTABLE_CAT, fkdbname FKTABLE_SCHEM, ");
        sb.append("fktabname FKTABLE_NAME, fkcolname FKCOLUMN_NAME, ");
        sb.append("key_seq KEY_SEQ, update_rule UPDATE_RULE, ");
        sb.append("delete_rule DELETE_RULE, fk_name FK_NAME, ");
        sb.append("pk_name PK_NAME, deferrability DEFERRABILITY ");
        // This method filters on both the primary and the foreign side. getExportedKeys filters
        // the primary side only, and getImportedKeys the foreign side only. Null arguments become
        // "%", which matches every name.
        sb.append("FROM sys_fkey WHERE pkdbname LIKE '" + escapeLiteral(primarySchema) + "' AND ");
        sb.append("pktabname LIKE '" + escapeLiteral(primaryTable) + "' AND ");
        sb.append("fkdbname LIKE '" + escapeLiteral(foreignSchema) + "' AND ");
        sb.append("fktabname LIKE '" + escapeLiteral(foreignTable) + "' ");
        // JDBC orders cross-reference and exported-key results by foreign table, then KEY_SEQ.
        // getImportedKeys sorts by primary table instead.
        sb.append("ORDER BY FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, KEY_SEQ");
        ResultSet rs = stmt.executeQuery(sb.toString());
        if (primaryCatalog != null)
            stmt.addWarning(new SQLWarning("primaryCatalog parameter ignored in DatabaseMetaData.getCrossReference"));
        if (foreignCatalog != null)
            stmt.addWarning(new SQLWarning("foreignCatalog parameter ignored in DatabaseMetaData.getCrossReference"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the database major version number.
     * 
     * @return the database major version number
     * @exception java.sql.SQLException if a database error occurs.
     */
    public int getDatabaseMajorVersion() throws SQLException {
        return intLookup("getDatabaseMajorVersion");
    }

    /**
     * Get the database minor version number.
     * 
     * @return the database minor version number
     * @exception java.sql.SQLException if a database error occurs.
     */
    public int getDatabaseMinorVersion() throws SQLException {
        return intLookup("getDatabaseMinorVersion");
    }

    /**
     * Get the name of the underlying database product.
     * 
     * @return the database product name
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getDatabaseProductName() throws SQLException {
        return stringLookup("getDatabaseProductName");
    }

    /**
     * Get the version of the underlying database product.
     * 
     * @return the database product version
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getDatabaseProductVersion() throws SQLException {
        return stringLookup("getDatabaseProductVersion");
    }

    /**
     * Get the default database transaction isolation level.
     * 
     * @return the default database transaction isolation level
     * @exception java.sql.SQLException if a database error occurs.
     */
    public int getDefaultTransactionIsolation() throws SQLException {
        return intLookup("getDefaultTransactionIsolation");
    }

    /**
     * Get the driver major version number.
     */
    public int getDriverMajorVersion() {
        return intLookupNoCheck("getDriverMajorVersion");
    }

    /**
     * Get the driver minor version number.
     */
    public int getDriverMinorVersion() {
        return intLookupNoCheck("getDriverMinorVersion");
    }

    /**
     * Get the name of the driver.
     * 
     * @return the driver name
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getDriverName() throws SQLException {
        return stringLookup("getDriverName");
    }

    /**
     * Get the version of the driver.
     * 
     * @return the driver version
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getDriverVersion() throws SQLException {
        return stringLookup("getDriverVersion");
    }

    /**
     * Get the tables that exports the given primary table columns.
     * 
     * @param catalog a catalog name.
     * @param schema a schema name.
     * @param table a table name.
     * @return a ResultSet describing the export key columns
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        final String methodName = "getExportedKeys";

        logger.entering(className, methodName, new Object[] { catalog, schema, table });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetExpKeys);

        if (schema == null)
            schema = "%";
        if (table == null)
            table = "%";

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT pkcatalog PKTABLE_CAT, pkdbname PKTABLE_SCHEM, ");
        sb.append("pktabname PKTABLE_NAME, pkcolname PKCOLUMN_NAME, ");
        sb.append("fkcatalog FKTABLE_CAT, fkdbname FKTABLE_SCHEM, ");
        sb.append("fktabname FKTABLE_NAME, fkcolname FKCOLUMN_NAME, ");
        sb.append("key_seq KEY_SEQ, update_rule UPDATE_RULE, ");
        sb.append("delete_rule DELETE_RULE, fk_name FK_NAME, ");
        sb.append("pk_name PK_NAME, deferrability DEFERRABILITY ");
        // Exported keys are found by the primary side, so schema and table filter pkdbname and
        // pktabname.
        sb.append("FROM sys_fkey WHERE pkdbname LIKE '" + escapeLiteral(schema) + "' AND ");
        sb.append("pktabname LIKE '" + escapeLiteral(table) + "' ");
        sb.append("ORDER BY FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME, KEY_SEQ");
        ResultSet rs = stmt.executeQuery(sb.toString());
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getExportedKeys"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Not Needed (only use legal SQL identifiers).
     */
    public java.lang.String getExtraNameCharacters() throws SQLException {
        return stringLookup("getExtraNameCharacters");
    }

    /**
     * Not Needed (no functions)
     * @throws SQLException 
     */
    public java.sql.ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
        final String methodName = "getFunctions";
        logger.entering(className, methodName);

        _validate(methodName);
      
        // As in the other unsupported methods, _validate runs before the not-supported exception,
        // so a closed object reports that first.
        throw createFeatureNotSupportedException(methodName);
    }
    
    /**
     * Not Needed (no functions)
     * @throws SQLException 
     */
    public java.sql.ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
        final String methodName = "getFunctionColumns";
        logger.entering(className, methodName);

        _validate(methodName);
      
        throw createFeatureNotSupportedException(methodName);
    }
    
    
    
    /**
     * Get The character used to quote SQL identifiers.
     * 
     * @return quoting character
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getIdentifierQuoteString() throws SQLException {
        return stringLookup("getIdentifierQuoteString");
    }

    /**
     * Get the tables and columns that are linked by a foreign key.
     * 
     * @param catalog a catalog name.
     * @param schema a schema name.
     * @param table a table name.
     * @return the tables and columns that are imported by the foreign key.
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        final String methodName = "getImportedKeys";

        logger.entering(className, methodName, new Object[] { catalog, schema, table });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetImpKeys);

        if (schema == null)
            schema = "%";
        if (table == null)
            table = "%";

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT pkcatalog PKTABLE_CAT, pkdbname PKTABLE_SCHEM, ");
        sb.append("pktabname PKTABLE_NAME, pkcolname PKCOLUMN_NAME, ");
        sb.append("fkcatalog FKTABLE_CAT, fkdbname FKTABLE_SCHEM, ");
        sb.append("fktabname FKTABLE_NAME, fkcolname FKCOLUMN_NAME, ");
        sb.append("key_seq KEY_SEQ, update_rule UPDATE_RULE, ");
        sb.append("delete_rule DELETE_RULE, fk_name FK_NAME, ");
        sb.append("pk_name PK_NAME, deferrability DEFERRABILITY ");
        // Imported keys are found by the foreign side, so schema and table filter fkdbname and
        // fktabname.
        sb.append("FROM sys_fkey WHERE fkdbname LIKE '" + escapeLiteral(schema) + "' AND ");
        sb.append("fktabname LIKE '" + escapeLiteral(table) + "' ");
        // JDBC orders imported-key results by primary table, then KEY_SEQ.
        sb.append("ORDER BY PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, KEY_SEQ");
        ResultSet rs = stmt.executeQuery(sb.toString());
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getImportedKeys"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * A table indices that match the given criteria.
     * 
     * @param catalog a catalog name
     * @param schemaPattern a schema name (or schema name pattern)
     * @param tableNamePattern a table name (or table name pattern)
     * @param unique only return indices for unique values when true
     * @param approximate allow approximate or out of data value
     * @return A ResultSet object that contains the index description.
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getIndexInfo(String catalog, String schemaPattern, String tableNamePattern,
            boolean unique, boolean approximate) throws SQLException {
        final String methodName = "getIndexInfo";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern, unique,
                approximate });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetIndexInfo);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (tableNamePattern == null)
            tableNamePattern = "%";

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT catalog TABLE_CAT, dbname TABLE_SCHEM, ");
        sb.append("tabname TABLE_NAME, non_unique_jdbc NON_UNIQUE, ");
        sb.append("index_qual INDEX_QUALIFIER, index_name INDEX_NAME, ");
        sb.append("returned_type TYPE, colno ORDINAL_POSITION, ");
        sb.append("name COLUMN_NAME, asc_or_desc ASC_OR_DESC, ");
        sb.append("s_cardinality CARDINALITY, pages PAGES, ");
        sb.append("filter_cond FILTER_CONDITION ");
        sb.append("FROM sys_stat WHERE dbname LIKE '" + escapeLiteral(schemaPattern) + "' AND ");
        sb.append("tabname LIKE '" + escapeLiteral(tableNamePattern) + "' ");
        // When unique is true, only rows whose non_unique_jdbc is 0 remain. When false no clause
        // is added, so unique and non-unique indexes are both listed. The approximate and catalog
        // arguments are not used in the query.
        if (unique) {
            sb.append("AND non_unique_jdbc = 0 ");
        }
        // The sort is NON_UNIQUE, TYPE, INDEX_NAME, ORDINAL_POSITION, the order JDBC specifies for
        // index info.
        sb.append("ORDER BY NON_UNIQUE, TYPE, INDEX_NAME, ORDINAL_POSITION");
        ResultSet rs = stmt.executeQuery(sb.toString());

        logger.exiting(className,methodName, rs);
        return rs;
    }

    /**
     * Get major version number of JDBC spec that this driver supports
     * 
     * @return the major version number of JDBC spec
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getJDBCMajorVersion() throws SQLException {
        return intLookup("getJDBCMajorVersion");
    }

    /**
     * Get minor version number of JDBC spec that this driver supports
     * 
     * @return the minor version number of JDBC spec
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getJDBCMinorVersion() throws SQLException {
        return intLookup("getJDBCMinorVersion");
    }

    /**
     * Not needed.
     */
    public int getMaxBinaryLiteralLength() throws SQLException {
        return intLookup("getMaxBinaryLiteralLength");
    }

    /**
     * Not needed (no catalogs).
     */
    public int getMaxCatalogNameLength() throws SQLException {
        return intLookup("getMaxCatalogNameLength");
    }

    /**
     * Not needed.
     * 
     * @return maximum length of a string literal
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxCharLiteralLength() throws SQLException {
        return intLookup("getMaxCharLiteralLength");
    }

    /**
     * @return returns maximum length of column names
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxColumnNameLength() throws SQLException {
        return intLookup("getMaxColumnNameLength");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxColumnsInGroupBy() throws SQLException {
        return intLookup("getMaxColumnsInGroupBy");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxColumnsInIndex() throws SQLException {
        return intLookup("getMaxColumnsInIndex");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxColumnsInOrderBy() throws SQLException {
        return intLookup("getMaxColumnsInOrderBy");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxColumnsInSelect() throws SQLException {
        return intLookup("getMaxColumnsInSelect");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxColumnsInTable() throws SQLException {
        return intLookup("getMaxColumnsInTable");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxConnections() throws SQLException {
        return intLookup("getMaxConnections");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxCursorNameLength() throws SQLException {
        return intLookup("getMaxCursorNameLength");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxIndexLength() throws SQLException {
        return intLookup("getMaxIndexLength");
    }

    /**
     * @return maximum length of a procedure name
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxProcedureNameLength() throws SQLException {
        return intLookup("getMaxProcedureNameLength");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxRowSize() throws SQLException {
        return intLookup("getMaxRowSize");
    }

    /**
     * @return maximum length allowed for a schema name
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxSchemaNameLength() throws SQLException {
        return intLookup("getMaxSchemaNameLength");
    }

    /**
     * Not needed (returns unlimited).
     */
    public int getMaxStatementLength() throws SQLException {
        return intLookup("getMaxStatementLength");
    }

    /**
     * @return maximum number of statements that can be open at one time
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxStatements() throws SQLException {
        return intLookup("getMaxStatements");
    }

    /**
     * @return maximum length allowed for a table name
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxTableNameLength() throws SQLException {
        return intLookup("getMaxTableNameLength");
    }

    /**
     * Not needed (returns unlimited)
     */
    public int getMaxTablesInSelect() throws SQLException {
        return intLookup("getMaxTablesInSelect");
    }

    /**
     * @return maximum length allowed for a username
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getMaxUserNameLength() throws SQLException {
        return intLookup("getMaxUserNameLength");
    }

    /**
     * Get a comma-separated list of the numeric functions (ABS(), SIN(), etc.).
     * 
     * @return numeric function names
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.lang.String getNumericFunctions() throws SQLException {
        return stringLookup("getNumericFunctions");
    }

    /**
     * A description of a table's primary key columns.
     * 
     * @param catalog a catalog name.
     * @param schema a schema name.
     * @param table a table name.
     * @return A ResultSet object that contains the index description.
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        final String methodName = "getPrimaryKeys";

        logger.entering(className, methodName, new Object[] { catalog, schema, table });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetPrimKeys);

        if (schema == null)
            schema = "%";
        if (table == null)
            table = "%";

        StringBuilder sb = new StringBuilder();
        sb.append("select catalog TABLE_CAT, dbname TABLE_SCHEM, ");
        sb.append("tabname TABLE_NAME, colname COLUMN_NAME, ");
        sb.append("colno KEY_SEQ, name PK_NAME ");
        sb.append("from sys_key where is_primary = 1 AND dbname like '" + escapeLiteral(schema) + "' and ");
        // "order by 5" sorts by the fifth select item, KEY_SEQ. Reordering the select list changes
        // the sort.
        sb.append("tabname like '" + escapeLiteral(table) + "' order by 5");
        ResultSet rs = stmt.executeQuery(sb.toString());
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getPrimaryKeys"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * A description of stored procedure parameters and result columns.
     * 
     * @param catalog a catalog name.
     * @param schemaPattern a schema name pattern.
     * @param procedureNamePattern a procedure name pattern.
     * @param columnNamePattern a column name pattern.
     * @return a ResultSet object that contains the procedure parameter
     *         descriptions.
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern,
            String columnNamePattern) throws SQLException {
        final String methodName = "getProcedureColumns";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, procedureNamePattern,
                columnNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetProcCols);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (procedureNamePattern == null)
            procedureNamePattern = "%";
        if (columnNamePattern == null)
            columnNamePattern = "%";

        // Null patterns have already become "%", so every filter below is a plain LIKE.
        stmt.execute("select catalog PROCEDURE_CAT, dbname PROCEDURE_SCHEM, procname PROCEDURE_NAME, "
                + "name COLUMN_NAME, column_type COLUMN_TYPE, jdbc_type DATA_TYPE, jdbc_type_name TYPE_NAME, "
                + "column_size PRECISION, buffer_length LENGTH, decimal_digits SCALE, "
                + "num_prec_radix RADIX, nullable NULLABLE, remarks REMARKS, column_default COLUMN_DEF, "
                + "sql_data_type SQL_DATA_TYPE, sql_datetime_sub SQL_DATETIME_SUB, char_octet_length CHAR_OCTET_LENGTH, "
                + "ordinal_position ORDINAL_POSITION, is_nullable IS_NULLABLE, specific_name SPECIFIC_NAME "
                + "from sys_proccol where dbname like '" + escapeLiteral(schemaPattern) + "' and procname like '"
                + escapeLiteral(procedureNamePattern) + "' and name like '" + escapeLiteral(columnNamePattern) + "' "
                + "order by PROCEDURE_CAT, PROCEDURE_SCHEM, PROCEDURE_NAME, SPECIFIC_NAME");
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getProcedureColumns"));
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * A description of stored procedures available in a catalog.
     * 
     * @param catalog a catalog name.
     * @param schemaPattern a schema name pattern.
     * @param procedureNamePattern a procedure name pattern.
     * @return a ResultSet object that contains the procedure descriptions.
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern)
            throws SQLException {
        final String methodName = "getProcedures";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, procedureNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetProcedures);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (procedureNamePattern == null)
            procedureNamePattern = "%";

        // "order by 2, 3" sorts by position: PROCEDURE_SCHEM, then PROCEDURE_NAME. SPECIFIC_NAME
        // repeats the procedure name.
        stmt.execute("select catalog            PROCEDURE_CAT, dbname             PROCEDURE_SCHEM, "
                + "name               PROCEDURE_NAME, num_input_params   NUM_INPUT_PARAMS, "
                + "num_output_params  NUM_OUTPUT_PARAMS, num_result_sets    NUM_RESULT_SETS, "
                + "remarks            REMARKS, procedure_type     PROCEDURE_TYPE, "
                + "name               SPECIFIC_NAME from sys_proc WHERE " + "dbname like '" + escapeLiteral(schemaPattern)
                + "' and name like '" + escapeLiteral(procedureNamePattern) + "' order by 2, 3");
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getProcedures"));
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get what this database refers to stored procedures.
     * 
     * @return string to use when referring to stored procedures
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.lang.String getProcedureTerm() throws SQLException {
        return stringLookup("getProcedureTerm");
    }

    /**
     * Get the pseudo columns of the matching tables.
     */
    public java.sql.ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
        final String methodName = "getPseudoColumns";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern,
                columnNamePattern });

        _validate(methodName);

        // This shares the cached statement at idxGetColumns with getColumns, so both calls run on
        // one RDMStatement object. Under JDBC statement rules a new execution closes that
        // statement's current result set, so a getColumns result still being read is closed when
        // this method runs, and the reverse.
        RDMStatement stmt = _getStatement(idxGetColumns);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (tableNamePattern == null)
            tableNamePattern = "%";
        if (columnNamePattern == null)
            columnNamePattern = "%";

        // "order by 2, 3" sorts by position: TABLE_SCHEM, then TABLE_NAME. Only rows whose
        // is_pseudo equals the fixed value 2 are returned.
        stmt.execute("select catalog    TABLE_CAT, dbname     TABLE_SCHEM, "
                + "tabname    TABLE_NAME, name       COLUMN_NAME, "
                + "jdbc_type  DATA_TYPE, size       COLUMN_SIZE, "
                + "dec_digits DECIMAL_DIGITS, num_prec_radix NUM_PREC_RADIX, " + "column_usage   COLUMN_USAGE, "
                + "remarks        REMARKS, octet_len      CHAR_OCTET_LENGTH, " + "nullable_str   IS_NULLABLE "
                + "from sys_column WHERE " + "dbname like '" + escapeLiteral(schemaPattern) + "' and tabname like '"
                + escapeLiteral(tableNamePattern) + "' and " + "name like '" + escapeLiteral(columnNamePattern) + "' and is_pseudo = 2"
                + " order by 2, 3");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the default holdability of this ResultSet object.
     * 
     * @return the default holdability; either ResultSet.HOLD_CURSORS_OVER_COMMIT or
     * ResultSet.CLOSE_CURSORS_AT_COMMIT
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getResultSetHoldability() throws SQLException {
        return intLookup("getResultSetHoldability");
    }

    /**
     * Get the lifetime of ROWID values.
     * 
     * @return the lifetime of ROWID values.
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public RowIdLifetime getRowIdLifetime() throws SQLException {
        final String methodName = "getRowIdLifetime";

        logger.entering(className, methodName);

        _validate(methodName);

        // The value is cast directly to RowIdLifetime, so the constructor must keep storing the
        // enum for this key.
        RowIdLifetime result = (RowIdLifetime) map.get(methodName);

        logger.exiting(className,methodName, result);
        return result;
    }

    /**
     * Get the schema names.
     */
    public java.sql.ResultSet getSchemas() throws SQLException {
        final String methodName = "getSchemas";

        logger.entering(className, methodName);

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetSchemas);

        // Schema names come from sys_table, so a schema without tables does not appear. DISTINCT
        // keeps one row per schema and catalog pair.
        stmt.execute("SELECT DISTINCT dbname TABLE_SCHEM, catalog TABLE_CATALOG FROM sys_table");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className,methodName, rs);
        return rs;
    }

    /**
     * Get the schema names matching the given pattern.
     * @throws SQLException 
     */
    public java.sql.ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        final String methodName = "getSchemas";

        logger.entering(className, methodName);

        _validate(methodName);

        // This overload shares the idxGetSchemas statement with getSchemas(), so a call to either
        // replaces the other's result.
        RDMStatement stmt = _getStatement(idxGetSchemas);

        StringBuilder sb = new StringBuilder();

        // This overload reads sys_dbinfo instead of sys_table. A null schemaPattern adds no WHERE
        // clause and every row is listed. The catalog argument is not used.
        sb.append("select dbname TABLE_SCHEM, null TABLE_CATALOG from sys_dbinfo");
        if (schemaPattern != null) {
            sb.append(" where name like '");
            sb.append(escapeLiteral(schemaPattern));
            sb.append("'");
        }

        stmt.execute(sb.toString());

        ResultSet rs = stmt.getResultSet();
        logger.exiting(className, methodName, rs);
        return rs;
    }
    

    /**
     * Get the term used for schemas.
     */
    public java.lang.String getSchemaTerm() throws SQLException {
        return stringLookup("getSchemaTerm");
    }

    /**
     * Get the string that can be used to escape wildcard characters.
     * 
     * @return the string used to escape wildcard characters
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getSearchStringEscape() throws SQLException {
        return stringLookup("getSearchStringEscape");
    }

    /**
     * Get a comma-separated list of all the RDM SQL keywords that are NOT also SQL92 keywords.
     * 
     * @return the list of this RDMs the SQL keywords
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getSQLKeywords() throws SQLException {
        return stringLookup("getSQLKeywords");
    }

    /**
     * Reflects the SQLSTATE return value as X/OPEN (now known as Open Group) SQL CLI rather than SQL99.
     * 
     * @return sqlStateXOpen constant from the JDBC DatabaseMetaData interface.
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public int getSQLStateType() throws SQLException {
        return intLookup("getSQLStateType");
    }

    /**
     * Get a comma-separated list of the string functions (SUBSTRING(), TRIM(), etc.).
     * @return a comma-separated list
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.lang.String getStringFunctions() throws SQLException {
        return stringLookup("getStringFunctions");
    }

    /**
     * Get the table hierarchies defined in a given schema.
     * 
     * @param catalog a catalog name.
     * @param schemaPattern a schema name pattern (null means all).
     * @param tableNamePattern a table name pattern.
     * @return a ResultSet with the hierarchy definitions matching the constraints.
     * @throws SQLException if a JDBC error occurs.
     */
    public java.sql.ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        final String methodName = "getSuperTables";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetSuperTables);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (tableNamePattern == null)
            tableNamePattern = "%";

        stmt.execute("select catalog TABLE_CAT, dbname TABLE_SCHEM, name TABLE_NAME, "
                + "owner SUPERTABLE_NAME from sys_table where " + "owner is not NULL and dbname like '"
                + escapeLiteral(schemaPattern) + "' and name like '" + escapeLiteral(tableNamePattern) + "'");
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getSuperTables"));
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the Java class hierarchies defined in a given schema.
     * 
     * @param catalog a catalog name
     * @param schemaPattern a schema name pattern.
     * @param typeNamePattern a class name pattern.
     * @return a ResultSet with the hierarchy definitions matching the constraints
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.sql.ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern)
            throws SQLException {
        final String methodName = "getSuperTypes";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, typeNamePattern });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetSuperTypes);

        // Number of columns is correct for an empty set.
        stmt.execute("select null TYPE_CAT, null TYPE_SCHEM, null TYPE_NAME, " + "null SUPERTYPE_CAT, "
                + "null SUPERTYPE_SCHEM, " + "null SUPERTYPE_NAME " + "from sys_dbinfo " + "where dbid=-1");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get a comma-separated list of the system functions (USER(), DATABASE(), etc.).
     * 
     * @return system function names
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.lang.String getSystemFunctions() throws SQLException {
        return stringLookup("getSystemFunctions");
    }

    /**
     * Table privileges are not supported.
     * 
     * @param catalog The catalog for a table
     * @param schemaPattern A schema name pattern
     * @param tableNamePattern A table name pattern
     * @exception java.sql.SQLException always.
     */
    public java.sql.ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern)
            throws SQLException {
        final String methodName = "getTablePrivileges";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern });

        _validate(methodName);

        throw createFeatureNotSupportedException("Table privileges not supprted");
    }

    /**
     * Get the tables matching the given patterns and types.
     */
    public java.sql.ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types)
            throws SQLException {
        final String methodName = "getTables";
        StringBuilder sb = new StringBuilder();
        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern, types });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetTables);

        if (schemaPattern == null)
            schemaPattern = "%";
        if (tableNamePattern == null)
            tableNamePattern = "%";

        sb.append("SELECT catalog TABLE_CAT, dbname TABLE_SCHEM, name TABLE_NAME, "
                + "type TABLE_TYPE, remarks REMARKS, null TYPE_CAT, "
                + "null TYPE_SCHEM, null TYPE_NAME, null SELF_REFERENCING_COL_NAME, "
                + "null REF_GENERATION FROM sys_table " + "WHERE dbname" + " like '" + escapeLiteral(schemaPattern)
                + "' and name like '" + escapeLiteral(tableNamePattern) + "'");
        // A null types array adds no filter. Otherwise each type is escaped and quoted; for
        // example {"TABLE","VIEW"} gives " and type in ('TABLE','VIEW')".
        if (types != null) {
            sb.append(" and type in (");
            for (int ii = 0; ii < types.length; ii++) {
                // The comma is written before every item except the first, so the list has no
                // trailing comma.
                if (ii > 0)
                    sb.append(',');
                sb.append("'" + escapeLiteral(types[ii]) + "'");
            }
            sb.append(')');
        }
        // The sort is by position: TABLE_TYPE, TABLE_SCHEM, TABLE_NAME.
        sb.append(" order by 4, 2, 3");
        stmt.execute(sb.toString());
        if (catalog != null)
            stmt.addWarning(new SQLWarning("catalog parameter ignored in DatabaseMetaData.getTables"));
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Gets the table types
     * 
     * @return a ResultSet object with the TABLE_TYPE column containing the
     *         class names
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.sql.ResultSet getTableTypes() throws SQLException {
        final String methodName = "getTableTypes";

        logger.entering(className, methodName);

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetTableTypes);

        // ORDER BY 1 sorts by TABLE_TYPE.
        stmt.execute("SELECT name TABLE_TYPE FROM sys_tabtype ORDER BY 1");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get a comma-separated list of the time and date functions (NOW(), MONTH(), CURTIME(), etc.).
     * 
     * @return time and date function names
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.lang.String getTimeDateFunctions() throws SQLException {
        return stringLookup("getTimeDateFunctions");
    }

    /**
     * Get all SQL types and their capabilities.
     * 
     * @return A ResultSet object in which each row is an SQL type description
     * @exception java.sql.SQLException if a JDBC error occurs.
     */
    public java.sql.ResultSet getTypeInfo() throws SQLException {
        final String methodName = "getTypeInfo";

        logger.entering(className, methodName);

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetTypeInfo);

        // With SELECT *, the column names and order come from sys_type_jdbc itself; this method
        // adds no aliases.
        ResultSet rs = stmt.executeQuery("SELECT * FROM sys_type_jdbc");

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Not needed (no user defined types).
     */
    public java.sql.ResultSet getUDTs(String catalog, String schemaPattern, String tableNamePattern, int[] types)
            throws SQLException {
        final String methodName = "getUDTs";

        logger.entering(className, methodName, new Object[] { catalog, schemaPattern, tableNamePattern, types });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetUDTs);

        // This is the correct number of columns when there are no rows.
        stmt.execute("select null TYPE_CAT, null TYPE_SCHEM, null TYPE_NAME,"
                + "null CLASS_NAME, dbid DATA_TYPE, null REMARKS, " + "null BASE_TYPE from sys_dbinfo where dbid = -1");
        ResultSet rs = stmt.getResultSet();

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * Get the URL for this driver.
     * 
     * @return the url
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getURL() throws SQLException {
        return stringLookup("getURL");
    }

    /**
     * Gets the user name
     * 
     * @return user name
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.lang.String getUserName() throws SQLException {
        return stringLookup("getUserName");
    }

    /**
     * Gets the Version Columns
     * 
     * @return a ResultSet object in which each row is a column description
     * @exception java.sql.SQLException if a database error occurs.
     */
    public java.sql.ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        final String methodName = "getVersionColumns";

        logger.entering(className, methodName, new Object[] { catalog, schema, table });

        _validate(methodName);

        RDMStatement stmt = _getStatement(idxGetVersCols);


        StringBuilder sb = new StringBuilder();
        sb.append("select sys_scope SCOPE, name COLUMN_NAME, ");
        sb.append("jdbc_type DATA_TYPE, jdbc_type_name TYPE_NAME, ");
        sb.append("size COLUMN_SIZE, bufflen BUFFER_LENGTH, ");
        sb.append("dec_digits DECIMAL_DIGITS, pseudo_col PSEUDO_COLUMN ");
        sb.append("from sys_spcol where ");
        // A null schema or table adds no clause, so that column is not filtered.
        if (schema != null)
            sb.append("dbname like '" + escapeLiteral(schema) + "' and ");
        if (table != null)
            sb.append("tabname like '" + escapeLiteral(table) + "' and ");
        // This clause is always appended and closes the chain of "and " clauses above it.
        sb.append("identtype = 0");
        ResultSet rs = stmt.executeQuery(sb.toString());
        if (catalog != null)
            stmt.addWarning(new SQLWarning("ignored catalog parameter in DatabaseMetaData.getVersionColumns"));

        logger.exiting(className, methodName, rs);
        return rs;
    }

    /**
     * No.
     */
    public boolean insertsAreDetected(int type) throws SQLException {
        return boolLookup("insertsAreDetected");
    }

    /**
     * Yes.
     */
    public boolean isCatalogAtStart() throws SQLException {
        return boolLookup("isCatalogAtStart");
    }

    /**
     * Get the read-only state of the connection.
     * @throws SQLException 
     */
    public boolean isReadOnly() throws SQLException {
        final String methodName = "isReadOnly";

        logger.entering(className, methodName);

        _validate(methodName);

        // use the result of conn and don't cache
        boolean flag = conn.isReadOnly();

        logger.exiting(className, methodName, flag);
        return flag;
    }

    /**
     * Check if this object implements the given interface.
     * @throws SQLException 
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        final String methodName = "isWrapperFor";

        logger.entering(className, methodName, iface);

        // There is no _validate, so this answers after close(). A null iface throws
        // NullPointerException.
        boolean result = iface.isInstance(this);

        logger.exiting(className, methodName, result);
        return result;
    }

    /**
     * Not needed (no locators).
     */
    public boolean locatorsUpdateCopy() throws SQLException {
        return boolLookup("locatorsUpdateCopy");
    }

    /**
     * Yes.
     */
    public boolean nullPlusNonNullIsNull() throws SQLException {
        return boolLookup("nullPlusNonNullIsNull");
    }

    /**
     * No.
     */
    public boolean nullsAreSortedAtEnd() throws SQLException {
        return boolLookup("nullsAreSortedAtEnd");
    }

    /**
     * No.
     */
    public boolean nullsAreSortedAtStart() throws SQLException {
        return boolLookup("nullsAreSortedAtStart");
    }

    /**
     * No.
     */
    public boolean nullsAreSortedHigh() throws SQLException {
        return boolLookup("nullsAreSortedHigh");
    }

    /**
     * Yes.
     */
    public boolean nullsAreSortedLow() throws SQLException {
        return boolLookup("nullsAreSortedLow");
    }

    /**
     * Yes.
     */
    public boolean othersDeletesAreVisible(int type) throws SQLException {
        return boolLookup("othersDeletesAreVisible");
    }

    /**
     * Yes.
     */
    public boolean othersInsertsAreVisible(int type) throws SQLException {
        return boolLookup("othersInsertsAreVisible");
    }

    /**
     * Yes.
     */
    public boolean othersUpdatesAreVisible(int type) throws SQLException {
        return boolLookup("othersUpdatesAreVisible");
    }

    /**
     * Yes.
     */
    public boolean ownDeletesAreVisible(int type) throws SQLException {
        return boolLookup("ownDeletesAreVisible");
    }

    /**
     * Yes.
     */
    public boolean ownInsertsAreVisible(int type) throws SQLException {
        return boolLookup("ownInsertsAreVisible");
    }

    /**
     * Yes.
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException {
        return boolLookup("ownUpdatesAreVisible");
    }

    /**
     * No.
     */
    public boolean storesLowerCaseIdentifiers() throws SQLException {
        return boolLookup("storesLowerCaseIdentifiers");
    }

    /**
     * No.
     */
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
        return boolLookup("storesLowerCaseQuotedIdentifiers");
    }

    /**
     * No.
     */
    public boolean storesMixedCaseIdentifiers() throws SQLException {
        return boolLookup("storesMixedCaseIdentifiers");
    }

    /**
     * No.
     */
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
        return boolLookup("storesMixedCaseQuotedIdentifiers");
    }

    /**
     * All identifiers (quoted or not) are folded to upper-case.
     */
    public boolean storesUpperCaseIdentifiers() throws SQLException {
        return boolLookup("storesUpperCaseIdentifiers");
    }

    /**
     * All quoted identifiers are folded to upper-case.
     */
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
        return boolLookup("storesUpperCaseQuotedIdentifiers");
    }

    /**
     * No.
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException {
        return boolLookup("supportsAlterTableWithAddColumn");
    }

    /**
     * No.
     */
    public boolean supportsAlterTableWithDropColumn() throws SQLException {
        return boolLookup("supportsAlterTableWithDropColumn");
    }

    /**
     * Yes; we support entry level SQL.
     */
    public boolean supportsANSI92EntryLevelSQL() throws SQLException {
        return boolLookup("supportsANSI92EntryLevelSQL");
    }

    /**
     * No.
     */
    public boolean supportsANSI92FullSQL() throws SQLException {
        return boolLookup("supportsANSI92FullSQL");
    }

    /**
     * Yes.
     */
    public boolean supportsANSI92IntermediateSQL() throws SQLException {
        return boolLookup("supportsANSI92IntermediateSQL");
    }

    /**
     * Yes; we support batch updates.
     */
    public boolean supportsBatchUpdates() throws SQLException {
        return boolLookup("supportsBatchUpdates");
    }

    /**
     * Not needed (no catalogs).
     */
    public boolean supportsCatalogsInDataManipulation() throws SQLException {
        return boolLookup("supportsCatalogsInDataManipulation");
    }

    /**
     * Not needed (no catalogs).
     */
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
        return boolLookup("supportsCatalogsInIndexDefinitions");
    }

    /**
     * Not needed (no catalogs).
     */
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
        return boolLookup("supportsCatalogsInPrivilegeDefinitions");
    }

    /**
     * Not needed (no catalogs).
     */
    public boolean supportsCatalogsInProcedureCalls() throws SQLException {
        return boolLookup("supportsCatalogsInProcedureCalls");
    }

    /**
     * Not needed (no catalogs).
     */
    public boolean supportsCatalogsInTableDefinitions() throws SQLException {
        return boolLookup("supportsCatalogsInTableDefinitions");
    }

    /**
     * Yes; we support column aliasing
     */
    public boolean supportsColumnAliasing() throws SQLException {
        return boolLookup("supportsColumnAliasing");
    }

    /**
     * Yes
     * @throws SQLException 
     */
    public boolean supportsConvert() throws SQLException {
        return boolLookup("supportsConvert");
    }

    /**
     * Same answer as supportsConvert(); the types are not checked.
     * @throws SQLException 
     */
    public boolean supportsConvert(int fromType, int toType) throws SQLException {
        return boolLookup("supportsConvert");
    }

    /**
     * Yes; we support core SQL grammar
     */
    public boolean supportsCoreSQLGrammar() throws SQLException {
        return boolLookup("supportsCoreSQLGrammar");
    }

    /**
     * No.
     */
    public boolean supportsCorrelatedSubqueries() throws SQLException {
        return boolLookup("supportsCorrelatedSubqueries");
    }

    /**
     * Yes
     */
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
        return boolLookup("supportsDataDefinitionAndDataManipulationTransactions");
    }

    /**
     * No.
     */
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
        return boolLookup("supportsDataManipulationTransactionsOnly");
    }

    /**
     * No.
     */
    public boolean supportsDifferentTableCorrelationNames() throws SQLException {
        return boolLookup("supportsDifferentTableCorrelationNames");
    }

    /**
     * Yes.
     */
    public boolean supportsExpressionsInOrderBy() throws SQLException {
        return boolLookup("supportsExpressionsInOrderBy");
    }

    /**
     * Yes.
     */
    public boolean supportsExtendedSQLGrammar() throws SQLException {
        return boolLookup("supportsExtendedSQLGrammar");
    }

    /**
     * No.
     */
    public boolean supportsFullOuterJoins() throws SQLException {
        return boolLookup("supportsFullOuterJoins");
    }

    /**
     * No.
     */
    public boolean supportsGetGeneratedKeys() throws SQLException {
        return boolLookup("supportsGetGeneratedKeys");
    }

    /**
     * Yes.
     */
    public boolean supportsGroupBy() throws SQLException {
        return boolLookup("supportsGroupBy");
    }

    /**
     * No.
     */
    public boolean supportsGroupByBeyondSelect() throws SQLException {
        return boolLookup("supportsGroupByBeyondSelect");
    }

    /**
     * No.
     */
    public boolean supportsGroupByUnrelated() throws SQLException {
        return boolLookup("supportsGroupByUnrelated");
    }

    /**
     * Yes.
     */
    public boolean supportsIntegrityEnhancementFacility() throws SQLException {
        return boolLookup("supportsIntegrityEnhancementFacility");
    }

    /**
     * Yes.
     */
    public boolean supportsLikeEscapeClause() throws SQLException {
        return boolLookup("supportsLikeEscapeClause");
    }

    /**
     * Yes.
     */
    public boolean supportsLimitedOuterJoins() throws SQLException {
        return boolLookup("supportsLimitedOuterJoins");
    }

    /**
     * Yes.
     */
    public boolean supportsMinimumSQLGrammar() throws SQLException {
        return boolLookup("supportsMinimumSQLGrammar");
    }

    /**
     * No.
     */
    public boolean supportsMixedCaseIdentifiers() throws SQLException {
        return boolLookup("supportsMixedCaseIdentifiers");
    }

    /**
     * Yes.
     */
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
        return boolLookup("supportsMixedCaseQuotedIdentifiers");
    }

    /**
     * No.
     */
    public boolean supportsMultipleOpenResults() throws SQLException {
        return boolLookup("supportsMultipleOpenResults");
    }

    /**
     * Yes.
     */
    public boolean supportsMultipleResultSets() throws SQLException {
        return boolLookup("supportsMultipleResultSets");
    }

    /**
     * Yes.
     */
    public boolean supportsMultipleTransactions() throws SQLException {
        return boolLookup("supportsMultipleTransactions");
    }

    /**
     * Yes.
     */
    public boolean supportsNamedParameters() throws SQLException {
        return boolLookup("supportsNamedParameters");
    }

    /**
     * Yes.
     */
    public boolean supportsNonNullableColumns() throws SQLException {
        return boolLookup("supportsNonNullableColumns");
    }

    /**
     * No.
     */
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
        return boolLookup("supportsOpenCursorsAcrossCommit");
    }

    /**
     * No.
     */
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
        return boolLookup("supportsOpenCursorsAcrossRollback");
    }

    /**
     * Yes.
     */
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
        return boolLookup("supportsOpenStatementsAcrossCommit");
    }

    /**
     * Yes.
     */
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
        return boolLookup("supportsOpenStatementsAcrossRollback");
    }

    /**
     * No.
     */
    public boolean supportsOrderByUnrelated() throws SQLException {
        return boolLookup("supportsOrderByUnrelated");
    }

    /**
     * Yes.
     */
    public boolean supportsOuterJoins() throws SQLException {
        return boolLookup("supportsOuterJoins");
    }

    /**
     * No.
     */
    public boolean supportsPositionedDelete() throws SQLException {
        return boolLookup("supportsPositionedDelete");
    }

    /**
     * No.
     */
    public boolean supportsPositionedUpdate() throws SQLException {
        return boolLookup("supportsPositionedUpdate");
    }

    /**
     * Not really; we only support TYPE_FORWARD_ONLY with CONCUR_READ_ONLY.
     */
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
        final String methodName = "supportsResultSetConcurrency";

        logger.entering(className, methodName, new Object[] { type, concurrency });

        _validate(methodName);
        // Only the forward-only, read-only pair returns true; every other combination returns
        // false.
        boolean flag = (type == ResultSet.TYPE_FORWARD_ONLY) && (concurrency == ResultSet.CONCUR_READ_ONLY);

        logger.exiting(className, methodName, flag);
        return flag;
    }

    /**
     * Not really, just the default, CLOSE_CURSORS_AT_COMMIT
     */
    public boolean supportsResultSetHoldability(int holdability) throws SQLException {
        final String methodName = "supportsResultSetHoldability";

        logger.entering(className, methodName, holdability);

        _validate(methodName);

        // Only CLOSE_CURSORS_AT_COMMIT is accepted, the same value getResultSetHoldability
        // reports.
        boolean flag = (holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT);

        logger.exiting(className, methodName, flag);
        return flag;
    }

    /**
     * Not really, just forward only cursors
     */
    public boolean supportsResultSetType(int type) throws SQLException {
        final String methodName = "supportsResultSetType";

        logger.entering(className, methodName, type);

        _validate(methodName);

        // Scroll-insensitive and scroll-sensitive types return false.
        boolean flag = (type == ResultSet.TYPE_FORWARD_ONLY);

        logger.exiting(className, methodName, flag);
        return flag;
    }

    /**
     * Yes.
     */
    public boolean supportsSavepoints() throws SQLException {
        return boolLookup("supportsSavepoints");
    }

    /**
     * Yes.
     */
    public boolean supportsSchemasInDataManipulation() throws SQLException {
        return boolLookup("supportsSchemasInDataManipulation");
    }

    /**
     * Yes.
     */
    public boolean supportsSchemasInIndexDefinitions() throws SQLException {
        return boolLookup("supportsSchemasInIndexDefinitions");
    }

    /**
     * Yes.
     */
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
        return boolLookup("supportsSchemasInPrivilegeDefinitions");
    }

    /**
     * Yes.
     */
    public boolean supportsSchemasInProcedureCalls() throws SQLException {
        return boolLookup("supportsSchemasInProcedureCalls");
    }

    /**
     * Yes.
     */
    public boolean supportsSchemasInTableDefinitions() throws SQLException {
        return boolLookup("supportsSchemasInTableDefinitions");
    }

    /**
     * Yes.
     * @throws SQLException 
     */
    public boolean supportsSelectForUpdate() throws SQLException {
        return boolLookup("supportsSelectForUpdate");
    }

    /**
     * No.
     */
    public boolean supportsStatementPooling() throws SQLException {
        return boolLookup("supportsStatementPooling");
    }

    /**
     * Yes.
     */
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
        return boolLookup("supportsStoredFunctionsUsingCallSyntax");
    }

    /**
     * Yes.
     */
    public boolean supportsStoredProcedures() throws SQLException {
        return boolLookup("supportsStoredProcedures");
    }

    /**
     * No.
     */
    public boolean supportsSubqueriesInComparisons() throws SQLException {
        return boolLookup("supportsSubqueriesInComparisons");
    }

    /**
     * No.
     */
    public boolean supportsSubqueriesInExists() throws SQLException {
        return boolLookup("supportsSubqueriesInExists");
    }

    /**
     * No.
     */
    public boolean supportsSubqueriesInIns() throws SQLException {
        return boolLookup("supportsSubqueriesInIns");
    }

    /**
     * No.
     */
    public boolean supportsSubqueriesInQuantifieds() throws SQLException {
        return boolLookup("supportsSubqueriesInQuantifieds");
    }

    /**
     * Yes.
     */
    public boolean supportsTableCorrelationNames() throws SQLException {
        return boolLookup("supportsTableCorrelationNames");
    }

    /**
     * Yes.
     * @throws SQLException 
     */
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
        // The level argument is not consulted; every isolation level gets the same answer.
        return boolLookup("supportsTransactionIsolationLevel");
    }

    /**
     * Yes.
     */
    public boolean supportsTransactions() throws SQLException {
        return boolLookup("supportsTransactions");
    }

    /**
     * Yes.
     */
    public boolean supportsUnion() throws SQLException {
        return boolLookup("supportsUnion");
    }

    /**
     * Yes.
     */
    public boolean supportsUnionAll() throws SQLException {
        return boolLookup("supportsUnionAll");
    }

    /**
     * Return this object as the given interface.
     * @throws SQLException 
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        final String methodName = "unwrap";

        logger.entering(className, methodName, iface);

        // There is no _validate here either. The isInstance check guarantees the cast below cannot
        // fail.
        if (!iface.isInstance(this)) {
            throw createSQLException(methodName, "not an instance");
        }

        T result = iface.cast(this);

        logger.exiting(className, methodName, result);
        return result;
    }

    /**
     * Yes.
     */
    public boolean updatesAreDetected(int type) throws SQLException {
        return boolLookup("updatesAreDetected");
    }

    /**
     * No.
     */
    public boolean usesLocalFilePerTable() throws SQLException {
        return boolLookup("usesLocalFilePerTable");
    }

    /**
     * No.
     */
    public boolean usesLocalFiles() throws SQLException {
        return boolLookup("usesLocalFiles");
    }

    /**
     * Just get the requested statement.
     * 
     * @param idx the statement "index"
     * @return a statement to satisfy the given request
     * @throws SQLException if a JDBC error occurs.
     */
    private RDMStatement _getStatement(Integer idx) throws SQLException {
        // Statements are created lazily, one per index, and kept in stmtMap until close(). Every
        // later call with the same index reuses that statement, so its previous result set is
        // replaced and warnings added to it stay with it. The int index constants box to Integer
        // here, which matches the boxed keys close() removes.
        RDMStatement stmt = stmtMap.get(idx);

        // A statement that the caller closed through ResultSet.getStatement is replaced.
        if (stmt == null || stmt.isClosed()) {
            stmt = (RDMStatement) conn.createStatement();
            stmtMap.put(idx, stmt);
        }
        return stmt;
    }

    /**
     * Check to see if we're in a valid object state.
     * 
     * @param methodName the method requesting the validation
     * @throws SQLException if the object is invalid
     */
    private void _validate(String methodName) throws SQLException {
        // conn is null only after close() or when the constructor got null, so this is the closed
        // check for every method that calls it.
        if (conn == null) {
            throw createSQLException(methodName, "Invalid DatabaseMetaData");
        }
    }

    /**
     * Double single quotes so a value can be placed inside a quoted SQL literal.
     */
    private static String escapeLiteral(String value) {
        // Only single quotes are doubled, so the value cannot end the SQL literal early. For
        // example, O'Brien becomes O''Brien. The LIKE wildcards % and _ pass through unchanged,
        // which lets pattern arguments work. A null input returns null, and string concatenation
        // would then insert the word null. Callers therefore replace null arguments with "%" or
        // skip the clause before calling.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    private String stringLookup(String id) throws SQLException {
        logger.entering(className, id);

        _validate(id);

        // A key absent from the map returns null without any error.
        String result = (String) map.get(id);

        logger.exiting(className, id, result);
        return result;
    }

    private int intLookup(String id) throws SQLException {
        logger.entering(className, id);

        _validate(id);

        // As with booleans, a key absent from the map fails on unboxing with NullPointerException.
        Integer result = (Integer) map.get(id);

        logger.exiting(className, id, result);
        return result;
    }

    /**
     * _validate is skipped because the interface declares getDriverMajorVersion and
     * getDriverMinorVersion without SQLException. These two still answer from the map after
     * close().
     */
    private int intLookupNoCheck(String id) {
        logger.entering(className, id);

        Integer result = (Integer) map.get(id);

        logger.exiting(className, id, result);
        return result;
    }

    private boolean boolLookup(String id) throws SQLException {
        logger.entering(className, id);

        _validate(id);

        // Unboxing a missing key throws NullPointerException rather than SQLException, so every
        // boolean getter depends on the constructor having put its key.
        boolean result = (Boolean) map.get(id);

        logger.exiting(className, id, result);
        return result;
    }

// PRIVATE SQLException helpers

    private SQLException createFeatureNotSupportedException(String methodName) throws SQLException {
        // The exception is built and logged, then returned rather than thrown. Callers write
        // "throw createFeatureNotSupportedException(...)" so the compiler sees the method end. The
        // argument goes into the message text and the log's method field, so it can be a method
        // name or a sentence.
        SQLException sqlex = new SQLException("Feature not supported (" + methodName + ")");
        logger.throwing(className, methodName, sqlex);
        return sqlex;
    }


    private SQLException createSQLException(String methodName, String error) throws SQLException {
        // The exception is returned for the caller to throw, and its message carries error.
        SQLException sqlex = new SQLException(error);
        logger.throwing(className, methodName, sqlex);
        return sqlex;
    }

}
