/*
 * Checks that the driver writes each API call to a log file in the temp directory through the
 * com.evnotro.rdm.jdbc.API logger, but only while that logger's level lets FINER records through.
 * logText flushes the logger's handlers and joins every matching file, and the test compares that
 * text against two nativeSQL calls made at different levels.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** The driver's call trace in %t/rdm.jdbc.log. */
class RDMDriverTraceTest {

    /** All the driver log files of the temp directory (FileHandler adds .N when one is locked). */
    private static String logText() throws Exception {
        // Flushing first makes records still buffered in a handler reach the files before they are
        // read.
        Logger api = Logger.getLogger("com.evnotro.rdm.jdbc.API");
        for (Handler h : api.getHandlers()) {
            h.flush();
        }
        StringBuilder sb = new StringBuilder();
        File[] files = new File(System.getProperty("java.io.tmpdir"))
                .listFiles((d, n) -> n.matches("rdm\\.jdbc\\.log(\\.\\d+)?"));
        for (File f : files) {
            sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    @Test
    void apiCallsAreTracedAtFiner() throws Exception {
        Logger api = Logger.getLogger("com.evnotro.rdm.jdbc.API");
        Level old = api.getLevel();
        // nanoTime makes each SQL text unique, so entries left in the temp files by earlier runs
        // cannot match.
        String quiet = "SELECT quiet" + System.nanoTime() + " FROM t";
        String traced = "SELECT traced" + System.nanoTime() + " FROM t";
        try (Connection con = TestServer.connect("h8trace")) {
            api.setLevel(Level.INFO);
            con.nativeSQL(quiet);
            api.setLevel(Level.FINER);
            con.nativeSQL(traced);
        } finally {
            // Restores the level even when connecting fails, since the logger is shared by the
            // whole JVM.
            api.setLevel(old);
        }
        String log = logText();
        assertFalse(log.contains(quiet));
        // once: one file handler however many driver instances were made
        assertEquals(1, log.split("RDMConnection nativeSQL ENTRY " + traced, -1).length - 1, log);
        assertTrue(log.contains("RDMConnection nativeSQL RETURN " + traced));
    }
}
