/*
 * Checks that a pooled connection hands out logical connections over one physical connection and
 * reports errors and closes to its listener. The listener records each event as a string, in
 * order, so the test can check both the kind and the count of events after a failing rollback, a
 * logical close, and use of the closed logical connection. Closing the pool then closes the
 * physical connection.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** Logical connections of a pooled connection and their events. */
class RDMPooledConnectionTest {

    @Test
    void closeAndErrorEventsReachTheListener() throws Exception {
        Connection physical = TestServer.connect("h8pool");
        RDMPooledConnection pooled = new RDMPooledConnection(physical);
        // Each event appends one string, so a string's index is the order in which its event was
        // sent.
        List<String> events = new ArrayList<>();
        pooled.addConnectionEventListener(new ConnectionEventListener() {
            @Override
            public void connectionClosed(ConnectionEvent e) {
                events.add("closed");
            }

            @Override
            public void connectionErrorOccurred(ConnectionEvent e) {
                events.add("error " + e.getSQLException().getMessage());
            }
        });

        Connection logical = pooled.getConnection();
        assertTrue(logical instanceof RDMLogicalConnection);
        try (Statement s = logical.createStatement(); ResultSet rs = s.executeQuery("VALUES 42")) {
            assertTrue(rs.next());
            assertEquals(42, rs.getInt(1));
        }
        // rollback in auto-commit mode fails on the physical connection
        SQLException e = assertThrows(SQLException.class, () -> logical.rollback());
        // The error event carries the same SQLException the caller received.
        assertEquals(List.of("error " + e.getMessage()), events);

        logical.close();
        assertEquals("closed", events.get(1));
        assertTrue(logical.isClosed());
        // Use after close throws but sends no further event, so the count stays at two.
        assertThrows(SQLException.class, () -> logical.createStatement());
        assertEquals(2, events.size());
        // Closing the logical connection leaves the physical one open for reuse.
        assertFalse(physical.isClosed());

        // a new logical connection over the same physical one
        Connection again = pooled.getConnection();
        assertFalse(again.isClosed());
        pooled.close();
        assertTrue(physical.isClosed());
    }
}
