package com.evnotro.rdm;

import com.evnotro.rdm.stub.StubServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/** Starts the stand-in server once for the test JVM, on a free loopback port. */
public final class TestServer {
    private static int port;

    private TestServer() {
    }

    public static synchronized int port() throws Exception {
        if (port == 0) {
            port = StubServer.start(0);
        }
        return port;
    }

    /** The URL of the server, without databases. */
    public static String url() throws Exception {
        return "jdbc:evnotro:rdm://localhost:" + port();
    }

    /** Creates database db and connects to it through DriverManager. */
    public static Connection connect(String db) throws Exception {
        try (Connection c = DriverManager.getConnection(url()); Statement s = c.createStatement()) {
            s.executeUpdate("CREATE DATABASE " + db);
        } catch (SQLException e) {
            // it exists already
        }
        return DriverManager.getConnection(url() + "/" + db);
    }
}
