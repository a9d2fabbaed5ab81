/*
 * Runs stored procedures through CallableStatement against one shared connection. Its setUp
 * creates a two-row item table and three procedures: io doubles its IN value into an OUT parameter
 * and appends an exclamation mark to an INOUT string; items returns the rows at or above a bound
 * as a dynamic result set; lobs sets a fixed timestamp and a fixed byte string. Each test prepares
 * its own call, sets or registers parameters by position or by name, executes, and reads the
 * outputs back.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** Stored procedures through CallableStatement. */
class RDMCallableStatementTest {
    /**
     * Opened once in setUp and closed in tearDown, so all tests share the same database, table and
     * procedures.
     */
    private static Connection con;

    @BeforeAll
    static void setUp() throws Exception {
        con = TestServer.connect("h8call");
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(20))");
            s.executeUpdate("INSERT INTO item VALUES (1, 'one')");
            s.executeUpdate("INSERT INTO item VALUES (2, 'two')");
            s.executeUpdate("CREATE PROCEDURE io(IN a INT, OUT b INT, INOUT c VARCHAR(20)) "
                    + "BEGIN ATOMIC SET b = a * 2; SET c = c || '!'; END");
            s.executeUpdate("CREATE PROCEDURE items(IN lo INT) READS SQL DATA DYNAMIC RESULT SETS 1 "
                    + "BEGIN ATOMIC DECLARE cur CURSOR WITH RETURN FOR SELECT id, name FROM item WHERE id >= lo ORDER BY id; "
                    + "OPEN cur; END");
            s.executeUpdate("CREATE PROCEDURE lobs(OUT t TIMESTAMP, OUT b BLOB) "
                    + "BEGIN ATOMIC SET t = TIMESTAMP '2021-03-04 05:06:07.891'; SET b = X'00FF7F80'; END");
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        con.close();
    }

    @Test
    void inOutAndInoutParameters() throws Exception {
        // io's arithmetic: 21 into a gives b = 21 * 2 = 42, and "hi" into c comes back as "hi" ||
        // '!' = "hi!".
        try (CallableStatement cs = con.prepareCall("{call io(?, ?, ?)}")) {
            cs.setInt(1, 21);
            cs.registerOutParameter(2, Types.INTEGER);
            cs.setString(3, "hi");
            // Parameter 3 is INOUT, so it gets both an input value and an output registration.
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.execute();
            assertEquals(42, cs.getInt(2));
            assertFalse(cs.wasNull());
            assertEquals("hi!", cs.getString(3));

            // a NULL input comes back as a NULL output
            cs.setNull(1, Types.INTEGER);
            // The statement runs again without registering its outputs anew, so the registrations
            // from the first run must carry over; c gets the fresh input "x", so the expected
            // output is "x!".
            cs.setString(3, "x");
            cs.execute();
            // getInt yields 0 for an SQL NULL, so only wasNull tells the NULL apart from a real
            // zero.
            assertEquals(0, cs.getInt(2));
            assertTrue(cs.wasNull());
            assertEquals("x!", cs.getString(3));
            // wasNull reflects only the last getter, so after reading the non-null c it is false
            // again.
            assertFalse(cs.wasNull());
        }
    }

    @Test
    void namedParameters() throws Exception {
        try (CallableStatement cs = con.prepareCall("{call io(?, ?, ?)}")) {
            // Names are matched ignoring case: "B" and "b" both reach OUT parameter b, and "c" and
            // "C" both reach the INOUT one.
            cs.setInt("a", 21);
            cs.registerOutParameter("B", Types.INTEGER);
            cs.setString("c", "hi");
            cs.registerOutParameter("c", Types.VARCHAR);
            cs.execute();
            assertEquals(42, cs.getInt("b"));
            assertEquals("hi!", cs.getString("C"));

            // An unknown name fails as soon as it is set, and the message names it.
            SQLException e = assertThrows(SQLException.class, () -> cs.setInt("nosuch", 1));
            assertTrue(e.getMessage().contains("nosuch"));
        }
    }

    @Test
    void procedureResultSet() throws Exception {
        try (CallableStatement cs = con.prepareCall("{call items(?)}")) {
            cs.setInt(1, 1);
            // execute returns true because the first result is the cursor's result set.
            assertTrue(cs.execute());
            ResultSet rs = cs.getResultSet();
            // With lo = 1 the cursor yields ids 1 and 2 in id order, then ends.
            assertTrue(rs.next());
            assertEquals(1, rs.getInt(1));
            assertTrue(rs.next());
            assertEquals("two", rs.getString("name"));
            assertFalse(rs.next());
            // No result follows the one cursor: getMoreResults false together with an update count
            // of -1 is the JDBC sign that all results are consumed.
            assertFalse(cs.getMoreResults());
            assertEquals(-1, cs.getUpdateCount());
        }
    }

    /** RSQLTimestampParam and RSQLBlobParam as output parameters. */
    @Test
    void timestampAndBlobOutputs() throws Exception {
        try (CallableStatement cs = con.prepareCall("{call lobs(?, ?)}")) {
            cs.registerOutParameter(1, Types.TIMESTAMP);
            cs.registerOutParameter(2, Types.BLOB);
            cs.execute();
            assertEquals(Timestamp.valueOf("2021-03-04 05:06:07.891"), cs.getTimestamp(1));
            assertArrayEquals(new byte[] { 0, (byte) 0xFF, 0x7F, (byte) 0x80 }, cs.getBytes(2));
        }
    }
}
