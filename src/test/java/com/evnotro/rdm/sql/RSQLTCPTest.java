package com.evnotro.rdm.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evnotro.rdm.TestServer;
import com.evnotro.rdm.jdbc.RDMJDBCURL;
import com.evnotro.rdm.util.RDMHostInfo;
import com.evnotro.rdm.util.RDMNoMoreDataException;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The session and statement layer over TCP, against the stand-in server. */
class RSQLTCPTest {

    private static RSQLTCP connect(String dbs) throws Exception {
        RDMJDBCURL url = new RDMJDBCURL("jdbc:evnotro:rdm://localhost/" + dbs, null);
        return new RSQLTCP(url, new RDMHostInfo("localhost", TestServer.port()));
    }

    private static RSQLStatement exec(RSQL sql, String text) throws Exception {
        RSQLStatement stmt = sql.createStatement(false, false);
        stmt.execDirect(text, Statement.NO_GENERATED_KEYS);
        return stmt;
    }

    @Test
    void readsBackEveryColumnType() throws Exception {
        RSQLTCP admin = new RSQLTCP(new RDMJDBCURL("jdbc:evnotro:rdm://localhost", null),
                new RDMHostInfo("localhost", TestServer.port()));
        exec(admin, "CREATE DATABASE tcptypes").free();
        admin.free();

        RSQLTCP sql = connect("tcptypes");
        exec(sql, "CREATE TABLE t (i INTEGER, s SMALLINT, y TINYINT, l BIGINT, b BOOLEAN, d DOUBLE,"
                + " m DECIMAL(10,3), c CHAR(4), v VARCHAR(20), x VARBINARY(8), u UUID, dt DATE, tm TIME,"
                + " ts TIMESTAMP, bl BLOB, cl CLOB, n INTEGER)").free();
        RSQLStatement ins = exec(sql, "INSERT INTO t VALUES (-7, 300, 12, 9000000000, TRUE, 2.5, 1234.567,"
                + " 'ab', 'hello', X'0102FF', '6f1e4c7a-1b2c-4d5e-8f90-123456789abc', DATE '2021-03-04',"
                + " TIME '10:11:12', TIMESTAMP '2021-03-04 10:11:12.345', X'00FF7F', 'long text', NULL)");
        assertEquals(1, ins.getNumRows());

        RSQLStatement sel = exec(sql, "SELECT * FROM t");
        assertEquals(RSQL.sqlSELECT, sel.getType());
        assertEquals(17, sel.getNumCols());
        assertEquals("V", sel.describeColumn(9).getName());
        RSQLRowSet row = sel.fetch(RSQLStatement.FETCH_NEXT, 0, 10).getRowSet(0);
        assertEquals(-7, row.getInt(1));
        assertEquals(300, row.getShort(2));
        assertEquals(12, row.getByte(3));
        assertEquals(9000000000L, row.getLong(4));
        assertTrue(row.getBoolean(5));
        assertEquals(2.5, row.getDouble(6));
        assertEquals(new BigDecimal("1234.567"), row.getBigDecimal(7));
        assertEquals("ab  ", row.getString(8));
        assertEquals("hello", row.getString(9));
        assertArrayEquals(new byte[] {1, 2, (byte) 0xFF}, row.getBytes(10));
        assertEquals(UUID.fromString("6f1e4c7a-1b2c-4d5e-8f90-123456789abc"), row.getUUID(11));
        assertEquals(Date.valueOf("2021-03-04"), row.getDate(12));
        assertEquals(Time.valueOf("10:11:12"), row.getTime(13));
        assertEquals(Timestamp.valueOf("2021-03-04 10:11:12.345"), row.getTimestamp(14));
        assertArrayEquals(new byte[] {0, (byte) 0xFF, 0x7F}, row.getBytes(15));
        assertEquals("long text", row.getString(16));
        assertTrue(row.isNull(17));
        assertThrows(RDMNoMoreDataException.class, () -> sel.fetch(RSQLStatement.FETCH_NEXT, 0, 10));
        sql.free();
    }

    @Test
    void reportsErrorsWithTheirSQLState() throws Exception {
        RSQLTCP admin = new RSQLTCP(new RDMJDBCURL("jdbc:evnotro:rdm://localhost", null),
                new RDMHostInfo("localhost", TestServer.port()));
        exec(admin, "CREATE DATABASE tcperrors").free();
        admin.free();
        RSQLTCP sql = connect("tcperrors");
        exec(sql, "CREATE TABLE k (id INTEGER PRIMARY KEY)").free();
        exec(sql, "INSERT INTO k VALUES (1)").free();

        RDMSQLException dup = assertThrows(RDMSQLException.class, () -> exec(sql, "INSERT INTO k VALUES (1)"));
        SQLException e = dup.createSQLException();
        assertEquals(-10013, e.getErrorCode());
        assertEquals(RSQLErrors.getError(-10013).getSQLState(), e.getSQLState());
        sql.free();

        RDMSQLException nodb = assertThrows(RDMSQLException.class, () -> connect("nosuchdb"));
        assertEquals(-10016, nodb.createSQLException().getErrorCode());

        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        RDMJDBCURL url = new RDMJDBCURL("jdbc:evnotro:rdm://localhost", null);
        SQLException refused = assertThrows(RDMSQLException.class,
                () -> new RSQLTCP(url, new RDMHostInfo("localhost", closedPort))).createSQLException();
        assertEquals(-18004, refused.getErrorCode());
        assertEquals(RSQLErrors.getCannotConnectError().getSQLState(), refused.getSQLState());
    }
}
