/*
 * Checks the connection's transaction control against a live database: commit and rollback under
 * both autocommit modes, nested and named savepoints, when the isolation level may change, isValid
 * before and after close, and that a query timeout ends a blocked update. Each test gets a fresh
 * connection and an empty table t from setUp. The helper ids reads the table's keys back as one
 * digit string, so committed state can be checked with a single assertEquals.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** Transactions, savepoints, isolation, isValid and the lock timeout. */
class RDMTransactionTest {
    private Connection con;
    private Statement st;

    @BeforeEach
    void setUp() throws Exception {
        con = TestServer.connect("h8trans");
        st = con.createStatement();
        // Dropping first lets every test start from an empty t, even though all tests share the
        // database name h8trans; IF EXISTS keeps the first run from failing.
        st.executeUpdate("DROP TABLE t IF EXISTS");
        st.executeUpdate("CREATE TABLE t (id INT PRIMARY KEY)");
    }

    @AfterEach
    void tearDown() throws Exception {
        // Only con is closed here; a test that opens a second connection closes it itself.
        con.close();
    }

    /**
     * Concatenates the ids in ascending order with no separator, so rows 1 and 3 read as "13";
     * this only works while every id is a single digit.
     */
    private String ids() throws SQLException {
        StringBuilder sb = new StringBuilder();
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery("SELECT id FROM t ORDER BY id")) {
            while (rs.next()) {
                sb.append(rs.getInt(1));
            }
        }
        return sb.toString();
    }

    @Test
    void commitAndRollback() throws Exception {
        assertTrue(con.getAutoCommit());
        st.executeUpdate("INSERT INTO t VALUES (1)");
        // With autocommit on there is no transaction, so rollback and setSavepoint are expected to
        // throw rather than do nothing; row 1 is already committed.
        assertThrows(SQLException.class, () -> con.rollback());
        assertThrows(SQLException.class, () -> con.setSavepoint());

        con.setAutoCommit(false);
        assertFalse(con.getAutoCommit());
        st.executeUpdate("INSERT INTO t VALUES (2)");
        con.rollback();
        assertEquals("1", ids());
        st.executeUpdate("INSERT INTO t VALUES (3)");
        con.commit();
        // A rollback right after commit has nothing to undo, so 1 and 3 both stay.
        con.rollback();
        assertEquals("13", ids());

        // auto commit set as client info reaches the connection too
        con.setAutoCommit(true);
        con.setClientInfo(RDMSettings.PROP_AUTOCOMMIT, "off");
        st.executeUpdate("INSERT INTO t VALUES (4)");
        // Because client info turned autocommit off, row 4 ran inside a transaction and this
        // rollback removes it, leaving "13".
        con.rollback();
        assertEquals("13", ids());
    }

    @Test
    void savepoints() throws Exception {
        con.setAutoCommit(false);
        st.executeUpdate("INSERT INTO t VALUES (1)");
        Savepoint first = con.setSavepoint();
        st.executeUpdate("INSERT INTO t VALUES (2)");
        Savepoint second = con.setSavepoint();
        st.executeUpdate("INSERT INTO t VALUES (3)");
        Savepoint named = con.setSavepoint("sp_named");
        assertEquals("sp_named", named.getSavepointName());
        // A named savepoint has no numeric id, so getSavepointId is expected to throw.
        assertThrows(SQLException.class, () -> named.getSavepointId());
        st.executeUpdate("INSERT INTO t VALUES (4)");

        // Only row 4 was inserted after named, so rolling back to it leaves 1, 2 and 3.
        con.rollback(named);
        assertEquals("123", ids());
        con.rollback(first);
        assertEquals("1", ids());
        // rolling back to first dropped second
        assertThrows(SQLException.class, () -> con.rollback(second));

        Savepoint third = con.setSavepoint();
        st.executeUpdate("INSERT INTO t VALUES (5)");
        // After release, third can no longer be a rollback target, but row 5, inserted after it,
        // stays in the transaction and is committed with row 1.
        con.releaseSavepoint(third);
        assertThrows(SQLException.class, () -> con.rollback(third));
        con.commit();
        assertEquals("15", ids());
    }

    @Test
    void isolationIsRefusedInsideATransaction() throws Exception {
        con.setAutoCommit(false);
        // No statement has run yet, so the level may still change; after the insert it may not
        // until commit.
        con.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        assertEquals(Connection.TRANSACTION_READ_COMMITTED, con.getTransactionIsolation());
        st.executeUpdate("INSERT INTO t VALUES (1)");
        assertThrows(SQLException.class, () -> con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE));
        con.commit();
        con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());

        Connection other = TestServer.connect("h8trans");
        assertTrue(other.isValid(0));
        // A negative timeout is refused, while 0 is accepted.
        assertThrows(SQLException.class, () -> other.isValid(-1));
        other.close();
        // On a closed connection isValid returns false instead of throwing.
        assertFalse(other.isValid(0));
    }

    @Test
    void lockTimeout() throws Exception {
        st.executeUpdate("INSERT INTO t VALUES (1)");
        con.setAutoCommit(false);
        // con now holds the lock on row 1 in an open transaction, so the other connection's update
        // of the same row has to wait.
        st.executeUpdate("UPDATE t SET id = 2 WHERE id = 1");
        try (Connection other = TestServer.connect("h8trans"); Statement s = other.createStatement()) {
            s.setQueryTimeout(1);
            assertEquals(1, s.getQueryTimeout());
            long start = System.nanoTime();
            SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("UPDATE t SET id = 3 WHERE id = 1"));
            assertEquals("HYT00", e.getSQLState());
            // The failure must carry SQLState HYT00 together with the engine's own code -10092.
            assertEquals(-10092, e.getErrorCode());
            // The one-second timeout must end the wait well inside five seconds.
            assertTrue(System.nanoTime() - start < 5_000_000_000L);
        }
        // Undoes the pending update so con releases its lock before tearDown.
        con.rollback();
    }
}
