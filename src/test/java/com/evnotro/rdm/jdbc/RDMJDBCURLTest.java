/*
 * Checks how RDMJDBCURL parses a URL with a comma-separated host list, a comma-separated database
 * list and ampersand-separated settings, how those settings merge with Properties, and which
 * malformed forms it refuses. One test also connects through DriverManager with three hosts, of
 * which only the second is a real server, to show that hosts are tried in order and that the URL's
 * settings apply to the connection made.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** The URL as RDMDriver parses it, and connect through DriverManager. */
class RDMJDBCURLTest {

    @Test
    void parsesHostsDatabasesAndSettings() throws Exception {
        Properties props = new Properties();
        // The Properties give lock timeout 30 and cache size 500; the URL gives lock timeout 7 and
        // auto commit off.
        props.setProperty(RDMSettings.PROP_LOCKTIMEOUT, "30");
        props.setProperty(RDMSettings.PROP_CACHESIZE, "500");
        RDMJDBCURL url = new RDMJDBCURL(
                "jdbc:evnotro:rdm://alpha:4000,beta/sales,hr?lock timeout=7&auto commit=off", props);

        assertEquals(2, url.getHostList().size());
        assertEquals("alpha", url.getHostList().get(0).host);
        assertEquals(4000, url.getHostList().get(0).port);
        assertEquals("beta", url.getHostList().get(1).host);
        // beta has no port in the URL, so it gets 21553.
        assertEquals(21553, url.getHostList().get(1).port);
        assertEquals(Arrays.asList("sales", "hr"), url.getDbList());
        // the URL wins over the Properties; what only the Properties give stays
        assertEquals(7, url.getLockTimeout());
        assertEquals(500, url.getCacheSize());
        assertFalse(url.getAutoCommit());
        // The rebuilt URL writes out the port that beta was given.
        assertTrue(url.getCurrentURL().startsWith("jdbc:evnotro:rdm://alpha:4000,beta:21553/sales,hr"));
        // local-only settings that were not given are left out
        String local = new RDMJDBCURL("jdbc:evnotro:rdm://local/db", null).getCurrentURL();
        assertFalse(local.contains("null"), local);
    }

    /**
     * The first host has nothing listening, the third accepts but never answers: the connection is
     * made to the second, and the URL's auto commit, which overrides the Properties', reaches it.
     */
    @Test
    void connectsToFirstHostThatAnswersWithItsSettings() throws Exception {
        TestServer.connect("h1conn").close();
        int dead;
        // Bound and then closed, so nothing listens on this port and connecting to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        Properties props = new Properties();
        props.setProperty(RDMSettings.PROP_AUTOCOMMIT, "on");
        // This socket stays bound but is never read from, so a driver that picked it would get no
        // reply; the ten-second timeout fails the test if the driver waits on it.
        try (ServerSocket silent = new ServerSocket(0)) {
            String url = "jdbc:evnotro:rdm://localhost:" + dead + ",localhost:" + TestServer.port() + ",localhost:"
                    + silent.getLocalPort() + "/h1conn?auto commit=off";
            try (Connection c = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> DriverManager.getConnection(url, props));
                    Statement st = c.createStatement()) {
                st.executeUpdate("CREATE TABLE t (id INT)");
                st.executeUpdate("INSERT INTO t VALUES (1)");
                // With auto commit off, rollback undoes the insert, so COUNT(*) reads 0.
                c.rollback();
                try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM t")) {
                    assertTrue(rs.next());
                    assertEquals(0, rs.getInt(1));
                }
                // closing a closed connection does nothing
                c.close();
            }
        }
    }

    @Test
    void refusesMalformedUrls() {
        // Each URL breaks one rule: the wrong prefix, an empty host, a non-numeric port, a port
        // above 65535, an empty database name, an empty setting, and a setting with two equals
        // signs.
        for (String bad : new String[] {
                "jdbc:other:rdm://host/db",
                "jdbc:evnotro:rdm://a,,b/db",
                "jdbc:evnotro:rdm://host:abc/db",
                "jdbc:evnotro:rdm://host:70000/db",
                "jdbc:evnotro:rdm://host/a,,b",
                "jdbc:evnotro:rdm://host/db?a=b&&c=d",
                "jdbc:evnotro:rdm://host/db?a=b=c" }) {
            assertThrows(Exception.class, () -> new RDMJDBCURL(bad, null), bad);
        }
    }
}
