package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Date parameter; the int d is sent to the server.
 */
public class RSQLDateParam extends RSQLParam {
    
    int d;
    
    public RSQLDateParam() {
        super(260, (short) 3);
    }
    
    public RSQLDateParam(Date d) throws SQLException {
        super(260);
        try {
            this.d = DateTimeConverter.RDateFromDate(d);
        } catch (RDMException e) {
	    // A failed conversion is rethrown as SQLException to match the constructor's signature.
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(short t, Date d) throws SQLException {
        super(260, t);
        try {
            this.d = DateTimeConverter.RDateFromDate(d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(Date d, Calendar cal) throws SQLException {
        super(260);
        try {
            this.d = DateTimeConverter.RDateFromDate(cal, d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(short t, Date d, Calendar cal) throws SQLException {
        super(260, t);
        try {
            this.d = DateTimeConverter.RDateFromDate(cal, d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    @Override
    public String getString() throws RDMException {
        // Made from d, so it also follows setInt, setDate and set(RPC).
        return DateTimeConverter.DateFromRDate(Calendar.getInstance(), d).toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        return BinaryConverter.convertFromDate(d);
    }
    
    @Override
    public int getInt() throws RDMException {
	return d;
    }
    
    @Override
    public long getLong() throws RDMException {
        return (long)d;
    }
    
    @Override
    public int getDate() throws RDMException {
        return d;
    }
    
    @Override
    public int[] getTimestamp() throws RDMException {
        int[] ts = new int[2];
	ts[0] = d;
	// The time part is zero, so the timestamp is the start of the date.
	ts[1] = 0;
        return ts;
    }

    @Override
    public BigDecimal getDecimal() throws RDMException {
        // This is the raw internal int as a decimal, not a calendar value.
        return new BigDecimal(d);
    }
    
    @Override
    public void setInt(int i) throws RDMException {
	d = i;
    }
    
    @Override
    public void setDate(int d) throws RDMException {
	this.d = d;
    }
    
    //--------------------------------------------------------------------------
    // send parameter value to the server
    //
    @Override
    public void send(RPC rpc) throws IOException {
	rpc.sendInt32(260);
	rpc.sendInt32(d);
    }

    @Override
    public void set(RPC rpc) throws IOException {
	d = rpc.getInt32();
    }

}
