/*
 * Checks Statement behaviour on one shared connection: what execute, executeUpdate and
 * executeQuery return and refuse, batches with and without a failing entry, JDBC escape
 * translation, maxRows and fetch size, generated keys, cursor names, closeOnCompletion, and
 * stepping through several results with getMoreResults. Each test creates its own table under its
 * own name, so no test depends on another's data or on the order the tests run in.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotro.rdm.TestServer;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Plain statements through DriverManager against the stand-in server. */
class StatementTest {

    private static Connection conn;

    @BeforeAll
    static void connect() throws Exception {
        conn = TestServer.connect("stmttest");
    }

    @AfterAll
    static void close() throws Exception {
        conn.close();
    }

    @Test
    void executesStatementsAndCountsUpdates() throws Exception {
        try (Statement st = conn.createStatement()) {
            // execute returns false for a statement that yields an update count rather than a
            // result set, and DDL counts as such.
            assertFalse(st.execute("CREATE TABLE job3 (id INT PRIMARY KEY, name VARCHAR(20))"));
            assertEquals(1, st.executeUpdate("INSERT INTO job3 VALUES (1, 'a')"));
            // A multi-row INSERT reports its total of 2 through getUpdateCount, with no result
            // set.
            assertFalse(st.execute("INSERT INTO job3 VALUES (2, 'b'), (3, 'c')"));
            assertEquals(2, st.getUpdateCount());
            assertNull(st.getResultSet());
            assertEquals(3, st.executeUpdate("UPDATE job3 SET name = 'x'"));
            assertEquals(3, st.getUpdateCount());

            assertTrue(st.execute("SELECT id FROM job3 ORDER BY id"));
            // While the current result is a result set, the update count is -1.
            assertEquals(-1, st.getUpdateCount());
            ResultSet rs = st.getResultSet();
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            try (ResultSet rs2 = st.executeQuery("SELECT name FROM job3 WHERE id = 2")) {
                // executing again closes the previous result set
                assertTrue(rs.isClosed());
                assertTrue(rs2.next());
                assertEquals("x", rs2.getString(1));
                assertFalse(rs2.next());
            }
            // the current result is still that of the query, not the earlier update's count
            assertEquals(-1, st.getUpdateCount());
            assertEquals(1, st.executeUpdate("DELETE FROM job3 WHERE id = 3"));
        }
    }

    @Test
    void runsBatches() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE batch3 (id INT PRIMARY KEY)");
            st.addBatch("INSERT INTO batch3 VALUES (1)");
            st.addBatch("INSERT INTO batch3 VALUES (2), (3)");
            st.addBatch("DELETE FROM batch3 WHERE id > 1");
            // Counts per entry: 1 for the first insert, 2 for the second, then the delete removes
            // ids 2 and 3, which gives 2.
            assertArrayEquals(new int[] {1, 2, 2}, st.executeBatch());

            // each executeBatch empties the batch, whether or not an entry failed
            st.addBatch("INSERT INTO batch3 VALUES (4)");
            st.addBatch("INSERT INTO batch3 VALUES (1)");   // duplicate key
            st.addBatch("INSERT INTO batch3 VALUES (5)");
            BatchUpdateException e = assertThrows(BatchUpdateException.class, st::executeBatch);
            // Processing continues past the failed entry: rows 4 and 5 are inserted, and the
            // duplicate is marked EXECUTE_FAILED.
            assertArrayEquals(new int[] {1, Statement.EXECUTE_FAILED, 1}, e.getUpdateCounts());
            // Running the emptied batch returns an empty array rather than throwing.
            assertArrayEquals(new int[0], st.executeBatch());
            try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM batch3")) {
                assertTrue(rs.next());
                // Three rows are left: 1 from the first batch, plus 4 and 5.
                assertEquals(3, rs.getInt(1));
            }
        }
    }

    @Test
    void translatesEscapes() throws Exception {
        // nativeSQL turns both date and timestamp escapes into @'...' literals and drops the d and
        // ts keywords.
        assertEquals("SELECT @'2020-01-02', @'2020-01-02 03:04:05'",
                conn.nativeSQL("SELECT {d '2020-01-02'}, {ts '2020-01-02 03:04:05'}"));
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE esc3 (d DATE, ts TIMESTAMP, s VARCHAR(20))");
            assertEquals(1, st.executeUpdate(
                    "INSERT INTO esc3 VALUES ({d '2020-01-02'}, {ts '2020-01-02 03:04:05'}, '{d x} {\"k\"}')"));
            try (ResultSet rs = st.executeQuery("SELECT d, ts, s FROM esc3")) {
                assertTrue(rs.next());
                assertEquals(Date.valueOf("2020-01-02"), rs.getDate(1));
                assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), rs.getTimestamp(2));
                // braces inside a string literal are data, not escapes
                assertEquals("{d x} {\"k\"}", rs.getString(3));
            }
            // an outer join escape holds the whole join; a LIKE escape escape is kept
            st.executeUpdate("INSERT INTO esc3 (s) VALUES ('a_b'), ('axb')");
            // The pattern a\_% matches only a_b, because the escaped underscore is literal and axb
            // is excluded; the doubled backslash in Java source is one backslash in SQL. Each row
            // has at most one join partner, so a_b appears once.
            try (ResultSet rs = st.executeQuery("SELECT a.s FROM {oj esc3 a LEFT OUTER JOIN esc3 b ON a.d = b.d}"
                    + " WHERE a.s LIKE 'a\\_%' {escape '\\'}")) {
                assertTrue(rs.next());
                assertEquals("a_b", rs.getString(1));
                assertFalse(rs.next());
            }
            // bad escape syntax is refused before anything runs
            assertThrows(SQLException.class, () -> st.executeQuery("SELECT {d '2020-01-02' FROM esc3"));
            // Both statements leave a brace open, one before FROM and one at the end of the text.
            assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO esc3 (d) VALUES ({d"));
            assertThrows(SQLException.class, () -> st.execute("SELECT {d '2020-01-02'"));
        }
    }

    @Test
    void limitsRowsAndSetsFetchSize() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE rows3 (id INT)");
            st.executeUpdate("INSERT INTO rows3 VALUES (1), (2), (3), (4), (5)");
            // maxRows caps the five rows at 3, and a fetch size of 2 asks for those three rows in
            // blocks of 2 and 1.
            st.setMaxRows(3);
            st.setFetchSize(2);
            assertEquals(3, st.getMaxRows());
            try (ResultSet rs = st.executeQuery("SELECT id FROM rows3 ORDER BY id")) {
                assertEquals(2, rs.getFetchSize());
                for (int i = 1; i <= 3; i++) {
                    assertTrue(rs.next());
                    assertEquals(i, rs.getInt(1));
                }
                assertFalse(rs.next());
            }
            // The limit is checked against the current maxRows of 3; negative values are refused
            // for both settings.
            assertThrows(SQLException.class, () -> st.setFetchSize(4));   // more than max rows
            assertThrows(SQLException.class, () -> st.setFetchSize(-1));
            assertThrows(SQLException.class, () -> st.setMaxRows(-1));
            // 0 removes the limit, so all five rows come back.
            st.setMaxRows(0);
            try (ResultSet rs = st.executeQuery("SELECT id FROM rows3")) {
                int n = 0;
                while (rs.next()) {
                    n++;
                }
                assertEquals(5, n);
            }
        }
    }

    @Test
    void returnsGeneratedKeys() throws Exception {
        try (Statement st = conn.createStatement()) {
            // GENERATED BY DEFAULT AS IDENTITY lets the database assign id when an insert leaves
            // it out, as every insert below does.
            st.executeUpdate("CREATE TABLE keys3 (id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, v VARCHAR(5))");
            long[] keys = new long[2];
            for (int i = 0; i < 2; i++) {
                assertEquals(1, st.executeUpdate("INSERT INTO keys3 (v) VALUES ('v" + i + "')",
                        Statement.RETURN_GENERATED_KEYS));
                try (ResultSet rs = st.getGeneratedKeys()) {
                    assertTrue(rs.next());
                    keys[i] = rs.getLong(1);
                    assertFalse(rs.next());
                }
            }
            // Consecutive inserts get consecutive identity values, and the key reported for v1 is
            // the one actually stored.
            assertEquals(keys[0] + 1, keys[1]);
            try (ResultSet rs = st.executeQuery("SELECT id FROM keys3 WHERE v = 'v1'")) {
                assertTrue(rs.next());
                assertEquals(keys[1], rs.getLong(1));
            }
            // without RETURN_GENERATED_KEYS there are none
            st.executeUpdate("INSERT INTO keys3 (v) VALUES ('v2')");
            // getGeneratedKeys still returns a result set, just an empty one, rather than null or
            // an exception.
            try (ResultSet rs = st.getGeneratedKeys()) {
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void namesCursors() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.setCursorName("mycursor");
            // A null cursor name is refused.
            assertThrows(SQLException.class, () -> st.setCursorName(null));
        }
    }

    @Test
    void closesOnCompletion() throws Exception {
        Statement st = conn.createStatement();
        st.closeOnCompletion();
        assertTrue(st.isCloseOnCompletion());
        st.executeUpdate("CREATE TABLE close3 (id INT)");   // no result set: no effect
        assertFalse(st.isClosed());
        // closeOnCompletion acts only when a result set the statement produced is closed, so st
        // stays open while rs is open.
        ResultSet rs = st.executeQuery("SELECT id FROM close3");
        assertFalse(st.isClosed());
        rs.close();
        assertTrue(st.isClosed());
        // Once closed by completion, the statement refuses further execution.
        assertThrows(SQLException.class, () -> st.executeQuery("SELECT id FROM close3"));
        st.close();

        // closing the statement closes its result set, also under closeOnCompletion
        Statement st2 = conn.createStatement();
        st2.closeOnCompletion();
        ResultSet rs2 = st2.executeQuery("SELECT id FROM close3");
        st2.close();
        assertTrue(rs2.isClosed());
        assertTrue(st2.isClosed());

        // executing again with the result set still open closes it, and with it the statement
        Statement st3 = conn.createStatement();
        st3.closeOnCompletion();
        ResultSet rs3 = st3.executeQuery("SELECT id FROM close3");
        // The second executeQuery closes rs3, which completes and closes st3, so the new query
        // itself fails.
        assertThrows(SQLException.class, () -> st3.executeQuery("SELECT id FROM close3"));
        assertTrue(rs3.isClosed());
        assertTrue(st3.isClosed());
        st3.close();
        Statement st4 = conn.createStatement();
        st4.closeOnCompletion();
        st4.executeQuery("SELECT id FROM close3");
        // Repeats the sequence through execute, with the first result set never kept by the test.
        assertThrows(SQLException.class, () -> st4.execute("SELECT id FROM close3"));
    }

    @Test
    void refusesWrongExecuteMethods() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE rule3 (id INT)");
            // executeQuery refuses a statement that gives no result set, and executeUpdate refuses
            // one that gives a result set.
            assertThrows(SQLException.class, () -> st.executeQuery("INSERT INTO rule3 VALUES (1)"));
            assertThrows(SQLException.class, () -> st.executeUpdate("SELECT id FROM rule3"));
            // 5 is neither RETURN_GENERATED_KEYS nor NO_GENERATED_KEYS, so the flag is refused.
            assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO rule3 VALUES (2)", 5));
            // Keeping the current result open while moving to the next is unsupported, reported
            // with the feature-not-supported subclass.
            assertThrows(SQLFeatureNotSupportedException.class, () -> st.getMoreResults(Statement.KEEP_CURRENT_RESULT));
        }
    }

    @Test
    void movesToMoreResults() throws Exception {
        try (Statement st = conn.createStatement()) {
            // (VALUES (0)) supplies a one-row table, so the query yields exactly one row.
            ResultSet rs = st.executeQuery("SELECT 1 FROM (VALUES (0))");
            // After the only result, getMoreResults returns false, closes the open result set and
            // leaves neither a result set nor an update count, since -1 marks the end of results.
            assertFalse(st.getMoreResults());
            assertTrue(rs.isClosed());
            assertNull(st.getResultSet());
            assertEquals(-1, st.getUpdateCount());

            // The procedure opens two cursors WITH RETURN, so the CALL yields two result sets, 1
            // and then 2.
            st.executeUpdate("CREATE PROCEDURE two3() READS SQL DATA DYNAMIC RESULT SETS 2 BEGIN ATOMIC"
                    + " DECLARE a CURSOR WITH RETURN FOR SELECT 1 FROM (VALUES (0));"
                    + " DECLARE b CURSOR WITH RETURN FOR SELECT 2 FROM (VALUES (0));"
                    + " OPEN a; OPEN b; END");
            assertTrue(st.execute("CALL two3()"));
            ResultSet first = st.getResultSet();
            assertTrue(first.next());
            assertEquals(1, first.getInt(1));
            // Moving to the second result closes the first, as the default CLOSE_CURRENT_RESULT
            // requires.
            assertTrue(st.getMoreResults());
            assertTrue(first.isClosed());
            ResultSet second = st.getResultSet();
            assertTrue(second.next());
            assertEquals(2, second.getInt(1));
            assertFalse(st.getMoreResults());
            assertNull(st.getResultSet());
            assertEquals(-1, st.getUpdateCount());
        }
    }
}
