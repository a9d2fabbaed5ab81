/*
 * A statement parameter of SQL time type that keeps its value as an encoded int. Constructors
 * convert a Time, optionally with a calendar and a mode, and wrap converter failures as
 * SQLException. The getters expose the same int as int, long, decimal, bytes, text or a date/time
 * pair. send writes it out, and set reads a returned value back in.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Calendar;

/**
 * A time parameter. time holds the value sent to the server.
 */
public class RSQLTimeParam extends RSQLParam {
    int time;

    /**
     * Output parameter with no value yet; time stays 0 until set(RPC) or a setter fills it.
     */
    public RSQLTimeParam() {
        super(RDMType.tTIME, RSQLParamType.parOUTPUT);
    }

    public RSQLTimeParam(Time tm) throws SQLException {
        super(RDMType.tTIME);
        try {
            this.time = DateTimeConverter.RTimeFromTime(tm);
        } catch (RDMException e) {
            // Converter errors become SQLException through the exception's own createSQLException,
            // as in every constructor here.
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(short mode, Time tm) throws SQLException {
        super(RDMType.tTIME, mode);
        try {
            this.time = DateTimeConverter.RTimeFromTime(tm);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(Time tm, Calendar cal) throws SQLException {
        super(RDMType.tTIME);
        try {
            this.time = DateTimeConverter.RTimeFromTime(cal, tm);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(short mode, Time tm, Calendar cal) throws SQLException {
        super(RDMType.tTIME, mode);
        try {
            this.time = DateTimeConverter.RTimeFromTime(cal, tm);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    @Override
    public String getString() throws RDMException {
        // Made from time, so it also follows setInt, setTime and set(RPC).
        return DateTimeConverter.TimeFromRTime(Calendar.getInstance(), time).toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        return BinaryConverter.convertFromTime(time);
    }

    @Override
    public int getInt() throws RDMException {
        return time;
    }

    @Override
    public long getLong() throws RDMException {
        // Widens the encoded int without changing its value.
        return time;
    }

    @Override
    public int getTime() throws RDMException {
        return time;
    }

    @Override
    public int[] getTimestamp() throws RDMException {
        // The date part is 0, and the time part is time.
        int[] ts = new int[2];
        ts[0] = 0;
        ts[1] = time;
        return ts;
    }

    @Override
    public BigDecimal getDecimal() throws RDMException {
        return new BigDecimal(time);
    }

    @Override
    public void setInt(int i) throws RDMException {
        time = i;
    }

    @Override
    public void setTime(int t) throws RDMException {
        this.time = t;
    }

    @Override
    public void send(RPC rpc) throws IOException {
        // The type code goes first, then the value, the same layout RSQLTimeColumn.send writes.
        rpc.sendInt32(RDMType.tTIME);
        rpc.sendInt32(time);
    }

    @Override
    public void set(RPC rpc) throws IOException {
        // Reads a single int with no type code before it, unlike send, and replaces time.
        time = rpc.getInt32();
    }
}
