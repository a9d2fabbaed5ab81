/*
 * Holds one time value in the server's int encoding and serves it through the column interface.
 * Java Time inputs are converted by DateTimeConverter under a calendar, one in the JVM default
 * time zone when none is given, and the same converter turns the stored int back into Time,
 * Timestamp or text. getInt returns the raw encoded int; getters for other types throw
 * RDMInvalidColumnTypeException.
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

public class RSQLTimeColumn implements RSQLColumn {
    /**
     * A primitive int, so this column cannot hold NULL and isNull returns false.
     */
    int time;

    /**
     * Stores an already encoded value unchanged, as RSQLTCPRowSet.createColumn passes it from the
     * stream.
     */
    public RSQLTimeColumn(int tm) {
        time = tm;
    }

    /**
     * Uses a fresh calendar in the JVM default time zone, so the stored int depends on that zone.
     */
    public RSQLTimeColumn(Time tm) throws RDMException {
        time = DateTimeConverter.RTimeFromTime(Calendar.getInstance(TimeZone.getDefault()), tm);
    }

    public RSQLTimeColumn(Time tm, Calendar cal) throws RDMException {
        time = DateTimeConverter.RTimeFromTime(cal, tm);
    }

    @Override
    public boolean isNull() throws RDMException {
        return false;
    }

    /**
     * Text, the ASCII stream and the character stream all derive from getTime, so they follow the
     * default time zone as well.
     */
    @Override
    public String getString() throws RDMException {
        return getTime().toString();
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

    /**
     * Returns the stored encoded int without conversion, the same value getInternalTime gives.
     */
    @Override
    public int getInt() throws RDMException {
        return time;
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
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public Date getDate(Calendar cal) throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }

    @Override
    public Time getTime() throws RDMException {
        return getTime(Calendar.getInstance(TimeZone.getDefault()));
    }

    @Override
    public Time getTime(Calendar cal) throws RDMException {
        return DateTimeConverter.TimeFromRTime(cal, time);
    }

    @Override
    public Timestamp getTimestamp() throws RDMException {
        return getTimestamp(Calendar.getInstance(TimeZone.getDefault()));
    }

    @Override
    public Timestamp getTimestamp(Calendar cal) throws RDMException {
        // Pairs the stored time with the fixed date value 1 passed to the converter.
        return DateTimeConverter.TimestampFromRTimestamp(cal, 1, time);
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
        // Yields a java.sql.Time built under the default time zone.
        return getTime();
    }

    public int getInternalTime() {
        return time;
    }

    public void send(RPC rpc) throws IOException {
        // tTIME is the type code that RSQLTCPRowSet.createColumn reads as Time. The type goes
        // before the value.
        rpc.sendInt32(RDMType.tTIME);
        rpc.sendInt32(time);
    }
}
