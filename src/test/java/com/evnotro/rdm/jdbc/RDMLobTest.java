/*
 * Builds Blob, Clob and NClob objects from the connection, writes them both by position and
 * through streams, and checks them as insert parameters and as standalone values. One test stores
 * all three in the doc table and reads them back through getBytes and character streams. The other
 * two grow, cut and search a Blob and a Clob across the 4096 boundary, then free them so that
 * later calls fail.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** Blob, Clob and NClob objects made by the connection, and their use as parameters. */
class RDMLobTest {
    private static Connection con;

    @BeforeAll
    static void setUp() throws Exception {
        con = TestServer.connect("h8lob");
        try (Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE doc (id INT PRIMARY KEY, b BLOB, c CLOB, n NCLOB)");
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        con.close();
    }

    @Test
    void lobsAsParameters() throws Exception {
        Blob blob = con.createBlob();
        blob.setBytes(1, new byte[] { 1, 2, 3 });
        // Positions are 1-based: three bytes fill positions 1 to 3, so the stream at position 4
        // appends, giving five bytes.
        try (OutputStream os = blob.setBinaryStream(4)) {
            os.write(new byte[] { (byte) 0xFF, 0x7F });
        }
        Clob clob = con.createClob();
        clob.setString(1, "caf\u00e9 ");
        // "café " is five chars, so position 6 appends the three chars "ÿes" for eight in total.
        try (Writer w = clob.setCharacterStream(6)) {
            w.write("\u00ffes");
        }
        NClob nclob = con.createNClob();
        nclob.setString(1, "n\u00e9\u00ff");
        try (PreparedStatement ps = con.prepareStatement("INSERT INTO doc VALUES (1, ?, ?, ?)")) {
            ps.setBlob(1, blob);
            ps.setClob(2, clob);
            ps.setNClob(3, nclob);
            assertEquals(1, ps.executeUpdate());
        }
        try (Statement s = con.createStatement(); ResultSet rs = s.executeQuery("SELECT b, c, n FROM doc WHERE id = 1")) {
            assertTrue(rs.next());
            assertArrayEquals(new byte[] { 1, 2, 3, (byte) 0xFF, 0x7F }, rs.getBytes(1));
            // CLOBReader: chars 0x80..0xFF are not sign-extended (0xFF is not the end of stream)
            char[] buf = new char[20];
            // A single bulk read must return all eight chars.
            assertEquals(8, rs.getCharacterStream(2).read(buf));
            assertEquals("caf\u00e9 \u00ffes", new String(buf, 0, 8));
            assertEquals("n\u00e9\u00ff", read(rs.getNCharacterStream(3)));
        }
    }

    /** Char by char, through Reader.read(). */
    private static String read(Reader r) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int c; (c = r.read()) != -1;) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    void blobReadWriteTruncatePosition() throws Exception {
        Blob blob = con.createBlob();
        byte[] sevens = new byte[8192];
        Arrays.fill(sevens, (byte) 7);
        blob.setBytes(1, sevens);
        // a cut exactly on the 4096-byte page boundary, then growing past it again
        blob.truncate(4096);
        assertEquals(4096, blob.length());
        // Writing at 8193 after cutting to 4096 leaves a gap from 4097 to 8192.
        blob.setBytes(8193, new byte[] { (byte) 0xFF });
        assertEquals(8193, blob.length());
        // The gap reads as zero bytes: position 4096 still holds 7, while 4097 and 4098 hold 0.
        assertArrayEquals(new byte[] { 7, 0, 0 }, blob.getBytes(4096, 3));
        try (InputStream is = blob.getBinaryStream(8193, 1)) {
            assertEquals(255, is.read());
            assertEquals(-1, is.read());
        }
        assertEquals(8193, blob.position(new byte[] { (byte) 0xFF }, 1));
        // The first 7 followed by 0 is at 4096, the last byte kept by the truncate.
        assertEquals(4096, blob.position(new byte[] { 7, 0 }, 1));
        // After the cut no 0 is followed by a 7, so the pattern is absent.
        assertEquals(-1, blob.position(new byte[] { 7, 7, 0, 7 }, 1));
        // Position 0 is below the 1-based range.
        assertThrows(SQLException.class, () -> blob.getBytes(0, 1));
        blob.free();
        assertThrows(SQLException.class, () -> blob.length());
    }

    @Test
    void clobReadWriteTruncatePosition() throws Exception {
        Clob clob = con.createClob();
        char[] xs = new char[8192];
        Arrays.fill(xs, 'x');
        clob.setString(1, new String(xs));
        clob.truncate(4096);
        // Text written past the end leaves a gap of spaces from 4097 to 8192, and "end" takes
        // positions 8193 to 8195.
        clob.setString(8193, "end");
        assertEquals(8195, clob.length());
        // Position 4096 keeps an x, followed by two gap spaces.
        assertEquals("x  ", clob.getSubString(4096, 3));
        assertEquals(8193, clob.position("end", 1));
        // From 4096 the text is one x and then spaces, so "xx " does not occur.
        assertEquals(-1, clob.position("xx ", 4096));
        try (Reader r = clob.getCharacterStream(8193, 3)) {
            assertEquals("end", read(r));
        }
        clob.free();
        assertThrows(SQLException.class, () -> clob.getSubString(1, 1));
    }
}
