/*
 * Checks that failures surface as SQLExceptions carrying a numeric error code and an SQLState: a
 * duplicate primary key through both a plain and a prepared statement, a port with nothing
 * listening, and a database name the server does not know.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** Server errors and connect errors as SQLExceptions with the codes of RSQLErrors. */
class RDMErrorTest {

    @Test
    void duplicateKeyCarriesServerCodeAndState() throws Exception {
        try (Connection con = TestServer.connect("h8err"); Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE k (id INT PRIMARY KEY)");
            s.executeUpdate("INSERT INTO k VALUES (1)");
            SQLException e = assertThrows(SQLException.class, () -> s.executeUpdate("INSERT INTO k VALUES (1)"));
            // The duplicate insert must report -10013 with state 40002.
            assertEquals(-10013, e.getErrorCode());
            assertEquals("40002", e.getSQLState());
            // The prepared path must map the same server error to the same code and state.
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO k VALUES (?)")) {
                ps.setInt(1, 1);
                e = assertThrows(SQLException.class, ps::executeUpdate);
                assertEquals(-10013, e.getErrorCode());
                assertEquals("40002", e.getSQLState());
            }
        }
    }

    @Test
    void connectErrors() throws Exception {
        int port;
        // Port 0 makes the system pick a free port, and closing the socket at once leaves nothing
        // listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection("jdbc:evnotro:rdm://localhost:" + port + "/db"));
        assertEquals(-18004, e.getErrorCode());
        assertEquals("08S01", e.getSQLState());

        // The server is reachable here, so this failure comes from the unknown database rather
        // than the network.
        e = assertThrows(SQLException.class, () -> DriverManager.getConnection(TestServer.url() + "/h8nosuchdb"));
        assertEquals(-10016, e.getErrorCode());
        assertEquals("42000", e.getSQLState());
    }
}
