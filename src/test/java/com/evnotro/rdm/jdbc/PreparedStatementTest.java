/*
 * Drives PreparedStatement end to end: setUp creates database pstest through TestServer along with
 * two shared tables, and each test binds parameters, executes, then reads the rows back through
 * ResultSet and compares them with what went in. All tests share one static connection and the
 * tables pvals and plobs, so the row ids stay distinct: bindsEveryParameterType writes ids 1 and 2
 * and bindsTimesInTheCalendarsZone writes id 3. The remaining tests create their own tables, and
 * tearDown closes the connection after all tests ran.
 */
package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotro.rdm.TestServer;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Prepared statements through DriverManager against the stand-in server. */
class PreparedStatementTest {

    private static Connection conn;

    @BeforeAll
    static void setUp() throws Exception {
        conn = TestServer.connect("pstest");
        try (Statement st = conn.createStatement()) {
            // The column order fixes the parameter positions: id is 1 and bin is 16, which matches
            // the 16 placeholders and the loops over 2..16 below.
            st.executeUpdate("CREATE TABLE pvals (id INT PRIMARY KEY, b BOOLEAN, ti TINYINT, si SMALLINT, i INT,"
                    + " bi BIGINT, r REAL, d DOUBLE, dec DECIMAL(20,4), s VARCHAR(40), ns NVARCHAR(40), dt DATE,"
                    + " tm TIME, ts TIMESTAMP, u UUID, bin VARBINARY(16))");
            st.executeUpdate("CREATE TABLE plobs (id INT PRIMARY KEY, bl BLOB, cl CLOB)");
        }
    }

    @AfterAll
    static void tearDown() throws Exception {
        conn.close();
    }

    @Test
    void bindsEveryParameterType() throws Exception {
        // A random UUID means the read-back must return exactly this value.
        UUID uuid = UUID.randomUUID();
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO pvals VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, 1);
            ps.setBoolean(2, true);
            ps.setByte(3, (byte) -7);
            ps.setShort(4, (short) -300);
            ps.setInt(5, 70000);
            // A value near the bottom of the long range checks that all 64 bits survive.
            ps.setLong(6, Long.MIN_VALUE + 1);
            ps.setFloat(7, 1.5f);
            ps.setDouble(8, -2.25e10);
            ps.setBigDecimal(9, new BigDecimal("-12345.6789"));
            ps.setString(10, "text 'quoted'");
            ps.setNString(11, "\u00f1and\u00fa \u20ac");
            // A date before the epoch, so its millisecond value is negative.
            ps.setDate(12, Date.valueOf("1969-12-31"));
            ps.setTime(13, Time.valueOf("23:59:58"));
            ps.setTimestamp(14, Timestamp.valueOf("2021-03-04 05:06:07.123"));
            ps.setObject(15, uuid);
            ps.setBytes(16, new byte[] {0, (byte) 0xFF, 0x10});
            assertEquals(1, ps.executeUpdate());

            // the same statement again, with SQL NULL in every column but the key
            ps.setInt(1, 2);
            for (int i = 2; i <= 16; i++) {
                // Types.NULL gives no column type hint, so each of columns 2 to 16 must accept a
                // plain SQL NULL.
                ps.setNull(i, Types.NULL);
            }
            assertEquals(1, ps.executeUpdate());
        }
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM pvals WHERE id = ?")) {
            ps.setInt(1, 1);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertTrue(rs.getBoolean(2));
                assertEquals(-7, rs.getByte(3));
                assertEquals(-300, rs.getShort(4));
                assertEquals(70000, rs.getInt(5));
                assertEquals(Long.MIN_VALUE + 1, rs.getLong(6));
                assertEquals(1.5f, rs.getFloat(7));
                assertEquals(-2.25e10, rs.getDouble(8));
                assertEquals(new BigDecimal("-12345.6789"), rs.getBigDecimal(9));
                assertEquals("text 'quoted'", rs.getString(10));
                assertEquals("\u00f1and\u00fa \u20ac", rs.getNString(11));
                assertEquals(Date.valueOf("1969-12-31"), rs.getDate(12));
                assertEquals(Time.valueOf("23:59:58"), rs.getTime(13));
                assertEquals(Timestamp.valueOf("2021-03-04 05:06:07.123"), rs.getTimestamp(14));
                assertEquals(uuid, rs.getObject(15, UUID.class));
                assertArrayEquals(new byte[] {0, (byte) 0xFF, 0x10}, rs.getBytes(16));
            }
            ps.setInt(1, 2);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                for (int i = 2; i <= 16; i++) {
                    // Each null column must read as a Java null and set wasNull.
                    assertNull(rs.getObject(i), "column " + i);
                    assertTrue(rs.wasNull());
                }
            }
        }
    }

    @Test
    void bindsTimesInTheCalendarsZone() throws Exception {
        // Fixed offsets of 0, -4:00 and +5:30 keep the expected values independent of the JVM
        // default zone.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        Calendar west = Calendar.getInstance(TimeZone.getTimeZone("GMT-04:00"));
        Calendar east = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        Date d = new Date(millis("2021-03-04T00:00:00Z"));
        Time t = new Time(millis("1970-01-01T05:06:07Z"));
        Timestamp ts = new Timestamp(millis("2021-03-04T05:06:07.123Z"));
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO pvals (id, dt, tm, ts) VALUES (3, ?, ?, ?)")) {
            // d is 2021-03-04T00:00Z, which is 2021-03-03 20:00 in GMT-04:00, so the stored date
            // is 2021-03-03; read with utc it is midnight that day, and read with west it is
            // 04:00Z.
            ps.setDate(1, d, west);
            // t is 05:06:07Z, which is 10:36:07 in GMT+05:30, so that wall time is stored; read
            // back with east it maps to 05:06:07Z again.
            ps.setTime(2, t, east);
            // The same +5:30 shift applies to ts, and the .123 milliseconds must be kept.
            ps.setTimestamp(3, ts, east);
            assertEquals(1, ps.executeUpdate());
        }
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT dt, tm, ts FROM pvals WHERE id = 3")) {
            assertTrue(rs.next());
            // the database holds the wall-clock values of the calendars' zones
            assertEquals(millis("2021-03-03T00:00:00Z"), rs.getDate(1, utc).getTime());
            assertEquals(millis("1970-01-01T10:36:07Z"), rs.getTime(2, utc).getTime());
            assertEquals(millis("2021-03-04T10:36:07.123Z"), rs.getTimestamp(3, utc).getTime());
            // and read back through the same calendars they are the values that went in
            assertEquals(millis("2021-03-03T04:00:00Z"), rs.getDate(1, west).getTime());
            assertEquals(t, rs.getTime(2, east));
            assertEquals(ts, rs.getTimestamp(3, east));
        }
        // the hour before a daylight saving change is read with the offset then in force
        Calendar berlin = Calendar.getInstance(TimeZone.getTimeZone("Europe/Berlin"));
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT TIMESTAMP '2024-03-31 01:30:00' FROM pvals WHERE id = 3")) {
            assertTrue(rs.next());
            // Berlin moves from +1:00 to +2:00 at 02:00 local time that day, so 01:30 is still
            // +1:00 and gives 00:30Z.
            assertEquals(millis("2024-03-31T00:30:00Z"), rs.getTimestamp(1, berlin).getTime());
        }
    }

    @Test
    void returnsGeneratedKeys() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE pkeys (id INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, v INT)");
        }
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO pkeys (v) VALUES (?)",
                Statement.RETURN_GENERATED_KEYS)) {
            // Starting at -1 lets the first key be any non-negative value, while each later key
            // must be strictly larger.
            long previous = -1;
            // v takes 10 and 11, so two rows are inserted and a key is read after each one.
            for (int v = 10; v < 12; v++) {
                ps.setInt(1, v);
                assertEquals(1, ps.executeUpdate());
                try (ResultSet rs = ps.getGeneratedKeys()) {
                    assertTrue(rs.next());
                    long key = rs.getLong(1);
                    assertTrue(key > previous);
                    previous = key;
                }
            }
            try (Statement st = conn.createStatement();
                    ResultSet rs = st.executeQuery("SELECT id FROM pkeys WHERE v = 11")) {
                assertTrue(rs.next());
                // The last key returned must belong to the row with v = 11.
                assertEquals(previous, rs.getLong(1));
            }
        }
        // 7 is neither RETURN_GENERATED_KEYS (1) nor NO_GENERATED_KEYS (2), so the call must be
        // rejected.
        assertThrows(SQLException.class, () -> conn.prepareStatement("INSERT INTO pkeys (v) VALUES (?)", 7));
    }

    @Test
    void sendsStreamsAndLobs() throws Exception {
        // Filling with i * 7 cut to a byte gives a varied pattern, so a shifted or dropped byte
        // makes the comparison fail.
        byte[] big = new byte[70000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) (i * 7);
        }
        // CLOB text travels one byte per character, so it stays within ISO-8859-1
        String text = "CLOB \u00e9\u00ff ".repeat(400);
        // The text is 8 characters repeated 400 times, 3200 in all.
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO plobs VALUES (?, ?, ?)")) {
            // unknown length: the data follows the execute request
            ps.setInt(1, 1);
            ps.setBlob(2, new ByteArrayInputStream(big));
            ps.setClob(3, new StringReader(text));
            assertEquals(1, ps.executeUpdate());
            // with a length: only that much is sent
            ps.setInt(1, 2);
            // Only the first 1000 of the 70000 bytes are stored, as the Arrays.copyOf check below
            // expects.
            ps.setBinaryStream(2, new ByteArrayInputStream(big), 1000);
            // Ten characters are "CLOB " plus the two accented ones, a blank and "CL".
            ps.setCharacterStream(3, new StringReader(text), 10);
            assertEquals(1, ps.executeUpdate());
        }
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT bl, cl FROM plobs ORDER BY id")) {
            assertTrue(rs.next());
            // The full 70000 bytes of the unknown-length BLOB come back.
            assertArrayEquals(big, rs.getBytes(1));
            assertEquals(text, read(rs.getCharacterStream(2)));
            assertTrue(rs.next());
            assertArrayEquals(Arrays.copyOf(big, 1000), rs.getBytes(1));
            assertEquals(text.substring(0, 10), read(rs.getCharacterStream(2)));
        }
    }

    @Test
    void clearsParametersAndRunsBatches() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE pbatch (id INT PRIMARY KEY, s VARCHAR(10))");
        }
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO pbatch VALUES (?, ?)")) {
            ps.setInt(1, 1);
            ps.setString(2, "one");
            ps.addBatch();
            ps.setInt(1, 2);
            ps.setString(2, "two");
            ps.addBatch();
            // Each entry inserts one row, so each update count is 1.
            assertArrayEquals(new int[] {1, 1}, ps.executeBatch());

            // each executeBatch empties the batch, whether or not an entry failed
            ps.setInt(1, 3);
            // Only parameter 1 changes, so parameter 2 keeps "two" from before; that is why rows 3
            // and 4 read "two" below.
            ps.addBatch();
            ps.setInt(1, 1);   // duplicate key
            ps.addBatch();
            ps.setInt(1, 4);
            ps.addBatch();
            BatchUpdateException e = assertThrows(BatchUpdateException.class, ps::executeBatch);
            // The duplicate key fails only its own entry: the entries before and after it still
            // run and report 1.
            assertArrayEquals(new int[] {1, Statement.EXECUTE_FAILED, 1}, e.getUpdateCounts());
            // The failed batch was still cleared, so this run has nothing to do and returns no
            // counts.
            assertArrayEquals(new int[0], ps.executeBatch());

            ps.clearParameters();
            ps.setInt(1, 5);
            assertThrows(SQLException.class, ps::executeUpdate);   // parameter 2 is not set
            // Index 3 is past the two placeholders.
            assertThrows(SQLException.class, () -> ps.setInt(3, 1));
            // JDBC requires the String overloads of executeUpdate to throw when called on a
            // PreparedStatement.
            assertThrows(SQLException.class, () -> ps.executeUpdate("INSERT INTO pbatch VALUES (6, 'x')"));
        }
        try (Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT id, s FROM pbatch ORDER BY id")) {
            // Ids 5 and 6 must be absent, because those executes failed.
            String[] expected = {"1 one", "2 two", "3 two", "4 two"};
            for (String row : expected) {
                assertTrue(rs.next());
                assertEquals(row, rs.getInt(1) + " " + rs.getString(2));
            }
            assertFalse(rs.next());
        }
    }

    @Test
    void convertsObjectsToTargetTypes() throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT CAST(? AS INT) + 1, CAST(? AS VARCHAR(10)), CAST(? AS DECIMAL(10,2)), CAST(? AS DECIMAL(10,3))"
                + " FROM (VALUES (0))")) {
            // The string "41" converted to INTEGER plus 1 gives 42.
            ps.setObject(1, "41", Types.INTEGER);
            // The double 12.5 bound as VARCHAR becomes the text "12.5".
            ps.setObject(2, 12.5, Types.VARCHAR);
            // Without a target type the long 7 is cast to DECIMAL(10,2), giving 7.00;
            // BigDecimal.equals compares the scale too.
            ps.setObject(3, 7L);
            // the scale of DECIMAL and NUMERIC rounds half up
            ps.setObject(4, "1.25", Types.NUMERIC, 1);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals(42, rs.getInt(1));
                assertEquals("12.5", rs.getString(2));
                assertEquals(new BigDecimal("7.00"), rs.getBigDecimal(3));
                assertEquals(new BigDecimal("1.300"), rs.getBigDecimal(4));
            }
            // "abc" does not parse as an integer.
            assertThrows(SQLException.class, () -> ps.setObject(1, "abc", Types.INTEGER));
            // A plain Object has no SQL type to convert to.
            assertThrows(SQLException.class, () -> ps.setObject(1, new Object()));
        }
    }

    @Test
    void unencodableDecimalFailsAlone() throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate("CREATE TABLE pdec (d DECIMAL(10,2))");
        }
        try (PreparedStatement ps = conn.prepareStatement("INSERT INTO pdec VALUES (?)")) {
            // This value has 36 digits before the point, far beyond DECIMAL(10,2), so its execute
            // must fail.
            ps.setBigDecimal(1, new BigDecimal("123456789012345678901234567890123456.78"));
            assertThrows(SQLException.class, ps::executeUpdate);
            ps.setBigDecimal(1, new BigDecimal("1.5"));
            // The earlier failure leaves the statement usable for the next execute.
            assertEquals(1, ps.executeUpdate());
        }
    }

    @Test
    void describesParameters() throws Exception {
        try (PreparedStatement ps = conn.prepareStatement("UPDATE pvals SET s = ?, dec = ?, dt = ? WHERE id = ?")) {
            // The metadata comes from the prepared statement without executing it.
            ParameterMetaData md = ps.getParameterMetaData();
            assertEquals(4, md.getParameterCount());
            assertEquals(Types.VARCHAR, md.getParameterType(1));
            assertEquals(Types.DECIMAL, md.getParameterType(2));
            assertEquals(Types.DATE, md.getParameterType(3));
            assertEquals(Types.INTEGER, md.getParameterType(4));
            // The Java class reported for a DECIMAL parameter.
            assertEquals("java.math.BigDecimal", md.getParameterClassName(2));
            for (int i = 1; i <= 4; i++) {
                assertEquals(ParameterMetaData.parameterModeIn, md.getParameterMode(i));
            }
            // The precision of the VARCHAR(40) column s.
            assertEquals(40, md.getPrecision(1));
            // Valid parameter indexes run from 1 to 4, so 5 and 0 must both be rejected.
            assertThrows(SQLException.class, () -> md.getParameterType(5));
            assertThrows(SQLException.class, () -> md.getParameterType(0));
        }
    }

    /**
     * Converts an ISO-8601 instant with a Z suffix to epoch milliseconds.
     */
    private static long millis(String instant) {
        return Instant.parse(instant).toEpochMilli();
    }

    /**
     * Drains the whole Reader into a String.
     */
    private static String read(Reader in) throws Exception {
        StringWriter out = new StringWriter();
        in.transferTo(out);
        return out.toString();
    }
}
