package com.evnotro.rdm.sql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.evnotro.rdm.TestServer;

/** DateTimeConverter through a prepared insert and a select, east of UTC. */
class DateTimeConverterTest {

    @Test
    void wallClockValuesRoundTripInBerlin() throws Exception {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try (Connection con = TestServer.connect("h8dates"); Statement s = con.createStatement()) {
            s.executeUpdate("CREATE TABLE d (dt DATE, ts TIMESTAMP, tm TIME)");
            try (PreparedStatement ps = con.prepareStatement("INSERT INTO d VALUES (?, ?, ?)")) {
                ps.setDate(1, Date.valueOf("2020-01-01"));
                ps.setTimestamp(2, Timestamp.valueOf("2020-01-01 00:00:01.234"));
                ps.setTime(3, Time.valueOf("00:30:00"));
                ps.executeUpdate();
            }
            // the server holds the wall-clock values the client gave
            try (ResultSet rs = s.executeQuery("SELECT dt, ts, tm FROM d WHERE dt = DATE '2020-01-01'"
                    + " AND ts = TIMESTAMP '2020-01-01 00:00:01.234' AND tm = TIME '00:30:00'")) {
                assertTrue(rs.next());
                assertEquals(Date.valueOf("2020-01-01"), rs.getDate(1));
                assertEquals(Timestamp.valueOf("2020-01-01 00:00:01.234"), rs.getTimestamp(2));
                assertEquals(Time.valueOf("00:30:00"), rs.getTime(3));
            }
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
