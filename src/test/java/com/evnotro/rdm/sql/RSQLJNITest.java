/*
 * Runs a local connection end to end. A first connection given only a document root creates the
 * database localdb. A second connection opens it with autocommit off, creates and fills a table,
 * commits, and reads the names back in key order.
 */
package com.evnotro.rdm.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** A local connection runs the engine in-process through the native library. */
class RSQLJNITest {

    @Test
    void runsStatementsOverALocalConnection() throws Exception {
        Class.forName("com.evnotro.rdm.jdbc.RDMDriver");
        // The URL names no database, only a document root option, whose key contains a space.
        try (Connection c = DriverManager.getConnection("jdbc:evnotro:rdm://local?document root=/tmp");
             Statement s = c.createStatement()) {
            s.executeUpdate("CREATE DATABASE localdb");
        }
        // With auto commit=off, the insert stays pending until the commit below.
        try (Connection c = DriverManager.getConnection("jdbc:evnotro:rdm://local/localdb?auto commit=off");
             Statement s = c.createStatement()) {
            s.executeUpdate("CREATE TABLE t (id INTEGER PRIMARY KEY, name VARCHAR(10))");
            assertEquals(2, s.executeUpdate("INSERT INTO t VALUES (1, 'one'), (2, 'two')"));
            c.commit();
            try (ResultSet rs = s.executeQuery("SELECT name FROM t ORDER BY id")) {
                assertTrue(rs.next());
                assertEquals("one", rs.getString(1));
                assertTrue(rs.next());
                assertEquals("two", rs.getString(1));
                assertFalse(rs.next());
            }
        }
    }
}
