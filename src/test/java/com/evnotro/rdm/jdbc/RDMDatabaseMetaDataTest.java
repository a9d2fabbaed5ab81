/*
 * Checks the catalog queries of the driver's DatabaseMetaData against a small schema built once in
 * MDTEST: a PARENT table, a CHILD table whose PID references PARENT with ON DELETE CASCADE, a
 * secondary index on CHILD.PID, and a GREET procedure with one IN and one OUT parameter. Each test
 * reads rows from the metadata result sets and compares names, types, key rules and counts with
 * that schema, passing the database name as the schema argument. The static connection and
 * metadata object are shared by all tests and closed after the last one.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotro.rdm.TestServer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The catalog queries of RDMDatabaseMetaData and its fixed answers. */
class RDMDatabaseMetaDataTest {
    /**
     * The database name, which the tests also pass as the schema pattern and expect back in
     * PROCEDURE_SCHEM and TABLE_SCHEM.
     */
    private static final String DB = "MDTEST";
    private static Connection conn;
    private static DatabaseMetaData md;

    @BeforeAll
    static void createSchema() throws Exception {
        conn = TestServer.connect(DB);
        try (Statement s = conn.createStatement()) {
            s.executeUpdate("CREATE TABLE PARENT (ID INTEGER PRIMARY KEY, NAME VARCHAR(20) NOT NULL)");
            s.executeUpdate("CREATE TABLE CHILD (ID INTEGER PRIMARY KEY, PID INTEGER, "
                    + "CONSTRAINT FK_CHILD FOREIGN KEY (PID) REFERENCES PARENT (ID) ON DELETE CASCADE)");
            s.executeUpdate("CREATE INDEX IX_CHILD ON CHILD (PID)");
            s.executeUpdate("CREATE PROCEDURE GREET (IN X INTEGER, OUT Y VARCHAR(10)) BEGIN ATOMIC SET Y = 'hi'; END");
        }
        // Fetched once, after the DDL, and reused by every test.
        md = conn.getMetaData();
    }

    @AfterAll
    static void close() throws Exception {
        conn.close();
    }

    /** Values of one column over all rows, as getString gives them. */
    private static List<String> column(ResultSet rs, String label) throws Exception {
        List<String> values = new ArrayList<>();
        while (rs.next()) {
            values.add(rs.getString(label));
        }
        return values;
    }

    @Test
    void describesTablesColumnsAndPrimaryKeys() throws Exception {
        // Table names come sorted, so CHILD precedes PARENT; a VIEW filter matches nothing because
        // the schema has no views.
        assertEquals(List.of("CHILD", "PARENT"), column(md.getTables(null, DB, "%", new String[] { "TABLE" }), "TABLE_NAME"));
        assertEquals(List.of(), column(md.getTables(null, DB, "%", new String[] { "VIEW" }), "TABLE_NAME"));
        // the warning that the catalog is ignored outlasts the query
        ResultSet tables = md.getTables("x", DB, "%", null);
        assertTrue(tables.getStatement().getWarnings().getMessage().startsWith("catalog parameter ignored"));
        // closing that statement leaves getTables working
        tables.getStatement().close();
        assertEquals(List.of("CHILD", "PARENT"), column(md.getTables(null, DB, "%", new String[] { "TABLE" }), "TABLE_NAME"));

        // A null column pattern lists every column of PARENT in ordinal order: ID, which the
        // primary key makes non-nullable, then NAME.
        ResultSet rs = md.getColumns(null, DB, "PARENT", null);
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals(Types.INTEGER, rs.getInt("DATA_TYPE"));
        assertEquals(DatabaseMetaData.columnNoNulls, rs.getInt("NULLABLE"));
        assertEquals("NO", rs.getString("IS_NULLABLE"));
        assertTrue(rs.next());
        assertEquals("NAME", rs.getString("COLUMN_NAME"));
        assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
        // COLUMN_SIZE is the declared VARCHAR length.
        assertEquals(20, rs.getInt("COLUMN_SIZE"));
        assertEquals(2, rs.getInt("ORDINAL_POSITION"));
        assertFalse(rs.next());

        rs = md.getPrimaryKeys(null, DB, "CHILD");
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals(1, rs.getInt("KEY_SEQ"));
        assertFalse(rs.next());

        // CHILD's best row identifier is its primary key column alone.
        rs = md.getBestRowIdentifier(null, DB, "CHILD", DatabaseMetaData.bestRowTemporary, false);
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertFalse(rs.next());
    }

    @Test
    void describesForeignKeysAndIndexes() throws Exception {
        // The same single foreign key must appear whether it is looked up from the referencing
        // table, the referenced table, or the pair.
        ResultSet[] all = { md.getImportedKeys(null, DB, "CHILD"), md.getExportedKeys(null, DB, "PARENT"),
                md.getCrossReference(null, DB, "PARENT", null, DB, "CHILD") };
        for (ResultSet rs : all) {
            assertTrue(rs.next());
            assertEquals("PARENT", rs.getString("PKTABLE_NAME"));
            assertEquals("ID", rs.getString("PKCOLUMN_NAME"));
            assertEquals("CHILD", rs.getString("FKTABLE_NAME"));
            assertEquals("PID", rs.getString("FKCOLUMN_NAME"));
            assertEquals(1, rs.getInt("KEY_SEQ"));
            // No ON UPDATE clause was declared, so the update rule is no action; the delete rule
            // follows the ON DELETE CASCADE clause.
            assertEquals(DatabaseMetaData.importedKeyNoAction, rs.getInt("UPDATE_RULE"));
            assertEquals(DatabaseMetaData.importedKeyCascade, rs.getInt("DELETE_RULE"));
            assertEquals("FK_CHILD", rs.getString("FK_NAME"));
            assertFalse(rs.next());
        }
        // PARENT references no other table, so it imports no keys.
        assertEquals(List.of(), column(md.getImportedKeys(null, DB, "PARENT"), "FK_NAME"));

        // With unique false all indexes are listed, so rows of other indexes may come too; the
        // loop inspects only the IX_CHILD rows.
        ResultSet rs = md.getIndexInfo(null, DB, "CHILD", false, true);
        boolean found = false;
        while (rs.next()) {
            if (rs.getString("INDEX_NAME").equals("IX_CHILD")) {
                found = true;
                assertTrue(rs.getBoolean("NON_UNIQUE"));
                assertEquals(DatabaseMetaData.tableIndexOther, rs.getShort("TYPE"));
                assertEquals(1, rs.getInt("ORDINAL_POSITION"));
                assertEquals("PID", rs.getString("COLUMN_NAME"));
            }
        }
        assertTrue(found);
        // only the primary key's index is unique
        assertEquals(List.of("ID"), column(md.getIndexInfo(null, DB, "CHILD", true, true), "COLUMN_NAME"));
    }

    @Test
    void describesProceduresAndTheirParameters() throws Exception {
        ResultSet rs = md.getProcedures(null, DB, "GREET");
        assertTrue(rs.next());
        assertEquals(DB, rs.getString("PROCEDURE_SCHEM"));
        // GREET's one IN parameter X and one OUT parameter Y give a count of one each.
        assertEquals(1, rs.getInt("NUM_INPUT_PARAMS"));
        assertEquals(1, rs.getInt("NUM_OUTPUT_PARAMS"));
        assertEquals(DatabaseMetaData.procedureNoResult, rs.getShort("PROCEDURE_TYPE"));
        assertFalse(rs.next());

        // The column pattern "Y" narrows the result to the OUT parameter; its PRECISION is the
        // declared VARCHAR(10) length and its position is second.
        rs = md.getProcedureColumns(null, DB, "GREET", "Y");
        assertTrue(rs.next());
        assertEquals(DatabaseMetaData.procedureColumnOut, rs.getShort("COLUMN_TYPE"));
        assertEquals(Types.VARCHAR, rs.getInt("DATA_TYPE"));
        assertEquals(10, rs.getInt("PRECISION"));
        assertEquals(2, rs.getInt("ORDINAL_POSITION"));
        assertFalse(rs.next());
        // A null pattern gives both parameters in declaration order.
        assertEquals(List.of("X", "Y"), column(md.getProcedureColumns(null, DB, "GREET", null), "COLUMN_NAME"));
    }

    @Test
    void listsSchemas() throws Exception {
        // The no-argument form lists all schemas; the filtered form, with DB as the pattern, must
        // return exactly that one row.
        assertTrue(column(md.getSchemas(), "TABLE_SCHEM").contains(DB));
        ResultSet rs = md.getSchemas(null, DB);
        assertTrue(rs.next());
        assertEquals(DB, rs.getString("TABLE_SCHEM"));
        assertFalse(rs.next());
    }

    @Test
    void listsClientInfoProperties() throws Exception {
        ResultSet rs = md.getClientInfoProperties();
        assertTrue(rs.next());
        // The auto-commit property is the first row, with a MAX_LEN of 3 and a default of "on".
        assertEquals(RDMSettings.PROP_AUTOCOMMIT, rs.getString("NAME"));
        assertEquals(3, rs.getInt("MAX_LEN"));
        assertEquals("on", rs.getString("DEFAULT_VALUE"));
    }
}
