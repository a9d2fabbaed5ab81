/*
 * Exercises reading results: forward-only reading across several fetch blocks, every move of a
 * scroll-insensitive cursor, reading each column type by label, NULL handling through wasNull,
 * piecewise stream reads of LOB columns, and column lookup and metadata. One connection is shared
 * by all tests. setUp creates nums with ids 1 to 10, and vals with row 1 holding a value in every
 * column and row 2 where only the key is set. The tests only read these tables.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotro.rdm.TestServer;

import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.CharBuffer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Result sets over the fetched rows, through DriverManager against the stand-in server. */
class ResultSetTest {

    /**
     * Inserted into vals.u and also selected as its 16 raw bytes in a binary literal; both must
     * read back equal to this value.
     */
    private static final UUID ID = UUID.fromString("f81d4fae-7dec-11d0-a765-00a0c91e6bf6");
    /**
     * Holds the non-ASCII characters é and ÿ, so the CLOB paths must carry more than plain ASCII.
     */
    private static final String TEXT = "CLOB text, caf\u00e9 \u00ff";

    private static Connection conn;

    @BeforeAll
    static void setUp() throws Exception {
        conn = TestServer.connect("rstest");
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE nums (id INT PRIMARY KEY)");
            st.executeUpdate("INSERT INTO nums VALUES (1), (2), (3), (4), (5), (6), (7), (8), (9), (10)");
            st.executeUpdate("CREATE TABLE vals (id INT PRIMARY KEY, b BOOLEAN, ti TINYINT, si SMALLINT, i INT,"
                    + " bi BIGINT, r REAL, d DOUBLE, dec DECIMAL(20,4), s VARCHAR(40), dt DATE, tm TIME,"
                    + " ts TIMESTAMP, u UUID, bin VARBINARY(16), bl BLOB, cl CLOB)");
            st.executeUpdate("INSERT INTO vals VALUES (1, TRUE, -7, -300, 70000, 9000000000, 1.5, 2.25,"
                    + " 12345.6789, 'text', DATE '2021-03-04', TIME '05:06:07', TIMESTAMP '2021-03-04 05:06:07.123',"
                    + " CAST('" + ID + "' AS UUID), X'00FF10', X'0102FF80', '" + TEXT + "')");
            // Row 2 leaves every column but id NULL, for reportsNulls.
            st.executeUpdate("INSERT INTO vals (id) VALUES (2)");
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        conn.close();
    }

    @Test
    void readsRowsAcrossFetchBlocks() throws Exception {
        try (Statement st = conn.createStatement()) {
            // Asks for at most 3 rows per fetch, so the 10 rows need four fetches (3, 3, 3, 1) and
            // the loop crosses every block boundary.
            st.setFetchSize(3);
            try (ResultSet rs = st.executeQuery("SELECT id FROM nums ORDER BY id")) {
                for (int i = 1; i <= 10; i++) {
                    assertTrue(rs.next(), "row " + i);
                    assertEquals(i, rs.getInt(1));
                }
                assertFalse(rs.next());
                // A second next after the end must still return false rather than throw.
                assertFalse(rs.next());
                // a forward-only result set does not scroll
                assertThrows(SQLException.class, rs::first);
                assertThrows(SQLException.class, () -> rs.absolute(2));
            }
        }
    }

    @Test
    void scrolls() throws Exception {
        try (Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, st.getResultSetType());
            st.setFetchSize(3);
            try (ResultSet rs = st.executeQuery("SELECT id FROM nums ORDER BY id")) {
                assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, rs.getType());
                assertTrue(rs.isBeforeFirst());
                // Jumping to the last row from before the first must work, even though each fetch
                // asks for only 3 rows.
                assertTrue(rs.last());
                assertEquals(10, rs.getInt(1));
                assertTrue(rs.isLast());
                assertEquals(10, rs.getRow());
                assertTrue(rs.first());
                assertTrue(rs.isFirst());
                assertEquals(1, rs.getInt(1));
                assertTrue(rs.absolute(5));
                assertEquals(5, rs.getInt(1));
                // relative moves from the current row: from row 5, -2 lands on row 3.
                assertTrue(rs.relative(-2));
                assertEquals(3, rs.getInt(1));
                assertTrue(rs.previous());
                assertEquals(2, rs.getInt(1));
                assertEquals(2, rs.getRow());
                // A negative absolute counts from the end, -1 being the last row, so -2 of 10 rows
                // is row 9.
                assertTrue(rs.absolute(-2));
                assertEquals(9, rs.getInt(1));
                assertTrue(rs.relative(1));
                assertEquals(10, rs.getInt(1));
                // Moving past row 10 returns false and leaves the cursor after the last row, where
                // getRow reports 0.
                assertFalse(rs.relative(1));
                assertTrue(rs.isAfterLast());
                assertEquals(0, rs.getRow());
                assertTrue(rs.previous());
                assertEquals(10, rs.getInt(1));
                rs.beforeFirst();
                assertTrue(rs.isBeforeFirst());
                assertTrue(rs.next());
                assertEquals(1, rs.getInt(1));
                // previous from the first row moves before the first row and returns false.
                assertFalse(rs.previous());
                rs.afterLast();
                assertTrue(rs.isAfterLast());
                assertTrue(rs.previous());
                assertEquals(10, rs.getInt(1));
                assertFalse(rs.absolute(11));
                // absolute(11) moves after the last row and absolute(0) before the first, so
                // afterwards there is no current row to read.
                assertFalse(rs.absolute(0));
                assertThrows(SQLException.class, () -> rs.getInt(1));   // no current row
            }
        }
    }

    @Test
    void readsEveryType() throws Exception {
        try (Statement st = conn.createStatement();
                // a LOB column is read once per row, so the Blob and Clob come from a second copy
                ResultSet rs = st.executeQuery("SELECT v.*, bl AS bl2, cl AS cl2 FROM vals v WHERE id = 1")) {
            assertTrue(rs.next());
            assertTrue(rs.getBoolean("b"));
            assertEquals(-7, rs.getByte("ti"));
            assertEquals(-300, rs.getShort("si"));
            assertEquals(70000, rs.getInt("i"));
            assertEquals(9000000000L, rs.getLong("bi"));
            // 1.5 and 2.25 are exact in binary, so exact equality holds without a tolerance.
            assertEquals(1.5f, rs.getFloat("r"));
            assertEquals(2.25, rs.getDouble("d"));
            // BigDecimal.equals also compares scale, so the declared scale of 4 must survive the
            // round trip.
            assertEquals(new BigDecimal("12345.6789"), rs.getBigDecimal("dec"));
            assertEquals("text", rs.getString("s"));
            assertEquals("text", rs.getNString("s"));
            assertEquals(Date.valueOf("2021-03-04"), rs.getDate("dt"));
            assertEquals(Time.valueOf("05:06:07"), rs.getTime("tm"));
            assertEquals(Timestamp.valueOf("2021-03-04 05:06:07.123"), rs.getTimestamp("ts"));
            assertEquals(ID, rs.getObject("u", UUID.class));
            assertArrayEquals(new byte[] {0, (byte) 0xFF, 0x10}, rs.getBytes("bin"));
            // The bytes 0xFF and 0x80 check that values with the high bit set come back unchanged.
            assertArrayEquals(new byte[] {1, 2, (byte) 0xFF, (byte) 0x80}, rs.getBinaryStream("bl").readAllBytes());
            Blob blob = rs.getBlob("bl2");
            assertArrayEquals(new byte[] {1, 2, (byte) 0xFF, (byte) 0x80}, blob.getBytes(1, (int) blob.length()));
            assertEquals(TEXT, read(rs.getCharacterStream("cl")));
            Clob clob = rs.getClob("cl2");
            assertEquals(TEXT, clob.getSubString(1, (int) clob.length()));
            // wasNull reflects the last read, the CLOB, which had a value.
            assertFalse(rs.wasNull());
            assertFalse(rs.next());
        }
    }

    /** Reader.read(CharBuffer) over CLOB and BLOB columns, and 16 binary bytes as a UUID. */
    @Test
    void readsStreamsInPiecesAndBinaryUuids() throws Exception {
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT cl, bl, X'f81d4fae7dec11d0a76500a0c91e6bf6' FROM vals WHERE id = 1")) {
            assertTrue(rs.next());
            assertEquals(TEXT, readInPieces(rs.getCharacterStream(1)));
            // Reading the BLOB column through a character stream yields its bytes as upper-case
            // hex text: 01 02 FF 80 becomes "0102FF80".
            assertEquals("0102FF80", readInPieces(rs.getCharacterStream(2)));
            // The 16-byte literal spells the same hex digits as ID, so reading it as a UUID must
            // give ID back.
            assertEquals(ID, rs.getObject(3, UUID.class));
        }
    }

    /** Three chars at a time; the read after the last char gives -1. */
    private static String readInPieces(Reader in) throws Exception {
        StringBuilder sb = new StringBuilder();
        // The 17 chars of TEXT arrive as five reads of 3 and one of 2, so the reader must carry on
        // correctly from each piece.
        CharBuffer buf = CharBuffer.allocate(3);
        int n;
        // The loop also stops on a read of 0; the assertion after it turns such an early stop into
        // a failure.
        while ((n = in.read(buf)) > 0) {
            // flip makes the chars just read the readable range for append, and clear then readies
            // the buffer for the next read.
            sb.append(buf.flip());
            buf.clear();
        }
        assertEquals(-1, n);
        return sb.toString();
    }

    @Test
    void reportsNulls() throws Exception {
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT * FROM vals WHERE id = 2")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertFalse(rs.wasNull());
            // getBoolean on NULL returns false and getInt returns 0, so only wasNull tells a NULL
            // from a real false or zero.
            assertFalse(rs.getBoolean("b"));
            assertTrue(rs.wasNull());
            assertEquals(0, rs.getInt("i"));
            assertTrue(rs.wasNull());
            assertEquals(0L, rs.getLong("bi"));
            assertNull(rs.getBigDecimal("dec"));
            assertNull(rs.getString("s"));
            assertNull(rs.getDate("dt"));
            assertNull(rs.getTime("tm"));
            assertNull(rs.getTimestamp("ts"));
            assertNull(rs.getObject("u", UUID.class));
            assertNull(rs.getBytes("bin"));
            // The stream and LOB getters give null for a NULL value, not an empty stream or
            // object.
            assertNull(rs.getBinaryStream("bl"));
            assertNull(rs.getBlob("bl"));
            assertNull(rs.getCharacterStream("cl"));
            assertNull(rs.getClob("cl"));
            assertTrue(rs.wasNull());
        }
    }

    @Test
    void findsColumnsAndDescribesThem() throws Exception {
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT id, s AS label, dec, dt, bl FROM vals ORDER BY id")) {
            // Labels are matched case-insensitively, and the alias LABEL replaces the column name
            // s, which can then no longer be found.
            assertEquals(2, rs.findColumn("LABEL"));
            assertEquals(2, rs.findColumn("label"));
            assertEquals(3, rs.findColumn("Dec"));
            assertThrows(SQLException.class, () -> rs.findColumn("s"));
            ResultSetMetaData md = rs.getMetaData();
            assertEquals(5, md.getColumnCount());
            // Unquoted names come back upper-cased: id is reported as ID and the alias label as
            // LABEL.
            assertEquals("ID", md.getColumnName(1));
            assertEquals("LABEL", md.getColumnLabel(2));
            assertEquals(Types.INTEGER, md.getColumnType(1));
            assertEquals(Types.VARCHAR, md.getColumnType(2));
            assertEquals(Types.DECIMAL, md.getColumnType(3));
            // Scale 4 comes from the DECIMAL(20,4) declaration of dec.
            assertEquals(4, md.getScale(3));
            assertEquals(Types.DATE, md.getColumnType(4));
            assertEquals(Types.BLOB, md.getColumnType(5));
            // Only five columns are selected, so column 6 is out of range.
            assertThrows(SQLException.class, () -> md.getColumnName(6));
        }
    }

    /**
     * Drains the whole reader into one string with transferTo; unlike readInPieces, it does not
     * check the end-of-stream -1.
     */
    private static String read(Reader in) throws Exception {
        StringWriter out = new StringWriter();
        in.transferTo(out);
        return out.toString();
    }
}
