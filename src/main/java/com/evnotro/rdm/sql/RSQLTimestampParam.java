/*
 * A statement parameter of SQL timestamp type holding a date part and a time part as two ints.
 * Constructors convert a Java Timestamp, with an optional calendar and mode, and report converter
 * failures as SQLException. send writes both parts after the type code, and set fills them from a
 * reply in the same order.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A timestamp parameter. ts holds the date part, then the time part, for sending.
 */
public class RSQLTimestampParam extends RSQLParam {

    int[] ts;

    public RSQLTimestampParam() {
        super(RDMType.tTIMESTAMP, RSQLParamType.parOUTPUT);
        // Allocated here so set(RPC) has two slots to write into; both parts start at 0.
        ts = new int[2];
    }

    public RSQLTimestampParam(Timestamp ts) throws SQLException {
        super(RDMType.tTIMESTAMP);
        try {
            // Uses a calendar in the JVM default time zone, as the mode-taking form below does.
            this.ts = DateTimeConverter.RTimestampFromTimestamp(Calendar.getInstance(TimeZone.getDefault()), ts);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimestampParam(short mode, Timestamp ts) throws SQLException {
        super(RDMType.tTIMESTAMP, mode);
        try {
            this.ts = DateTimeConverter.RTimestampFromTimestamp(Calendar.getInstance(TimeZone.getDefault()), ts);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimestampParam(Timestamp ts, Calendar cal) throws SQLException {
        super(RDMType.tTIMESTAMP);
        try {
            this.ts = DateTimeConverter.RTimestampFromTimestamp(cal, ts);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    public RSQLTimestampParam(short mode, Timestamp ts, Calendar cal) throws SQLException {
        super(RDMType.tTIMESTAMP, mode);
        try {
            this.ts = DateTimeConverter.RTimestampFromTimestamp(cal, ts);
        } catch (RDMException e) {
            throw e.createSQLException();
        }
    }

    @Override
    public String getString() throws RDMException {
        // Made from ts, so it also follows the setters and set(RPC).
        return DateTimeConverter.TimestampFromRTimestamp(Calendar.getInstance(), ts[0], ts[1]).toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        return BinaryConverter.convertFromTimestamp(ts);
    }

    @Override
    public int getDate() throws RDMException {
        return ts[0];
    }

    @Override
    public int getTime() throws RDMException {
        return ts[1];
    }

    @Override
    public int[] getTimestamp() throws RDMException {
        // Returns a copy, so callers cannot alter the stored parts.
        return ts.clone();
    }

    @Override
    public void setTimestamp(int[] ts) throws RDMException {
        // Copies the array in.
        this.ts = ts.clone();
    }

    @Override
    public void send(RPC rpc) throws IOException {
        // Same layout RSQLTimestampColumn.send writes: type code, date part, time part.
        rpc.sendInt32(RDMType.tTIMESTAMP);
        rpc.sendInt32(ts[0]);
        rpc.sendInt32(ts[1]);
    }

    @Override
    public void set(RPC rpc) throws IOException {
        // Writes into the existing array in place, date then time, with no type code read first.
        ts[0] = rpc.getInt32();
        ts[1] = rpc.getInt32();
    }
}
