/*
 * Holds one timestamp as a two-int array, date part at index 0 and time part at index 1, and
 * serves it through the column interface. Java Timestamp inputs are converted by DateTimeConverter
 * under a calendar, one in the JVM default time zone when none is given, and the same converter
 * rebuilds Date, Time, Timestamp and text from the two parts. Numeric, binary and UUID getters
 * throw RDMInvalidColumnTypeException.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.StringInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

public class RSQLTimestampColumn implements RSQLColumn {

    /**
     * Date part at index 0, time part at index 1; the getters read only these two indexes.
     */
    int[] ts;

    public RSQLTimestampColumn(int[] ts) {
        // Cloned, so later writes to the caller's array do not change this column.
        this.ts = ts.clone();
    }

    public RSQLTimestampColumn(Timestamp ts) throws RDMException {
        // Uses a calendar in the JVM default time zone, so the stored parts depend on that zone.
        this.ts = DateTimeConverter.RTimestampFromTimestamp(Calendar.getInstance(TimeZone.getDefault()), ts);
    }

    public RSQLTimestampColumn(Timestamp ts, Calendar cal) throws RDMException {
        this.ts = DateTimeConverter.RTimestampFromTimestamp(cal, ts);
    }

    @Override
    public boolean isNull() throws RDMException {
        return false;
    }

    @Override
    public String getString() throws RDMException {
        // Text, the ASCII stream and the character stream all derive from getTimestamp, so they
        // follow the default time zone.
        return getTimestamp().toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public boolean getBoolean() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public byte getByte() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public short getShort() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public int getInt() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public long getLong() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public float getFloat() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public double getDouble() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public BigDecimal getBigDecimal() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public Date getDate() throws RDMException {
        return getDate(Calendar.getInstance(TimeZone.getDefault()));
    }

    @Override
    public Date getDate(Calendar cal) throws RDMException {
        // Uses only the date part; the time part is ignored.
        return DateTimeConverter.DateFromRDate(cal, ts[0]);
    }

    @Override
    public Time getTime() throws RDMException {
        return getTime(Calendar.getInstance(TimeZone.getDefault()));
    }

    @Override
    public Time getTime(Calendar cal) throws RDMException {
        // Uses only the time part; the date part is ignored.
        return DateTimeConverter.TimeFromRTime(cal, ts[1]);
    }

    @Override
    public Timestamp getTimestamp() throws RDMException {
        return getTimestamp(Calendar.getInstance(TimeZone.getDefault()));
    }

    @Override
    public Timestamp getTimestamp(Calendar cal) throws RDMException {
        // Combines both parts under the given calendar.
        return DateTimeConverter.TimestampFromRTimestamp(cal, ts[0], ts[1]);
    }

    @Override
    public UUID getUUID() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public InputStream getAsciiStream() throws RDMException {
        return new StringInputStream(getString());
    }

    @Override
    public InputStream getBinaryStream() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public Reader getCharacterStream() throws RDMException {
        return new StringReader(getString());
    }

    @Override
    public Object getObject() throws RDMException {
        return getTimestamp();
    }

    /**
     * Raw encoded date part, returned with no calendar conversion, as getInternalTime does for the
     * time part.
     */
    public int getInternalDate() {
        return ts[0];
    }

    public int getInternalTime() {
        return ts[1];
    }

    public void send(RPC rpc) throws IOException {
        // tTIMESTAMP is the type code that RSQLTCPRowSet.createColumn reads as Timestamp. Date then
        // time follow, in the order readTimestamp expects.
        rpc.sendInt32(RDMType.tTIMESTAMP);
        rpc.sendInt32(ts[0]);
        rpc.sendInt32(ts[1]);
    }
}
