package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Calendar;

/**
 * A time parameter. t holds the value sent to the server.
 */
public class RSQLTimeParam extends RSQLParam {
    int t;

    public RSQLTimeParam() {
        super(516, (short) 3);
    }

    public RSQLTimeParam(Time t) throws SQLException {
        super(516);
        try {
            this.t = DateTimeConverter.RTimeFromTime(t);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(short t, Time tm) throws SQLException {
        super(516, t);
        try {
            this.t = DateTimeConverter.RTimeFromTime(tm);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(Time t, Calendar cal) throws SQLException {
        super(516);
        try {
            this.t = DateTimeConverter.RTimeFromTime(cal, t);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimeParam(short t, Time tm, Calendar cal) throws SQLException {
        super(516, t);
        try {
            this.t = DateTimeConverter.RTimeFromTime(cal, tm);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    @Override
    public String getString() throws RDMException {
        // Made from t, so it also follows setInt, setTime and set(RPC).
        return DateTimeConverter.TimeFromRTime(Calendar.getInstance(), t).toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        return BinaryConverter.convertFromTime(t);
    }

    @Override
    public int getInt() throws RDMException {
        return t;
    }

    @Override
    public long getLong() throws RDMException {
        return t;
    }

    @Override
    public int getTime() throws RDMException {
        return t;
    }

    @Override
    public int[] getTimestamp() throws RDMException {
        // The date part is 0, and the time part is t.
        int[] ts = new int[2];
        ts[0] = 0;
        ts[1] = t;
        return ts;
    }

    @Override
    public BigDecimal getDecimal() throws RDMException {
        return new BigDecimal(t);
    }

    @Override
    public void setInt(int i) throws RDMException {
        t = i;
    }

    @Override
    public void setTime(int t) throws RDMException {
        this.t = t;
    }

    @Override
    public void send(RPC rpc) throws IOException {
        rpc.sendInt32(516);
        rpc.sendInt32(t);
    }

    @Override
    public void set(RPC rpc) throws IOException {
        // Reads just the value, without the type code that send writes first.
        t = rpc.getInt32();
    }
}
