/*
 * Holds a date statement parameter as the server's int date, filled from a converted
 * java.sql.Date, by setInt or setDate, or by set reading an output value from the server. Getters
 * return that int as is, widened, wrapped or paired with a zero time, and send writes it after the
 * tDATE tag.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Date parameter; the int date is sent to the server.
 */
public class RSQLDateParam extends RSQLParam {
    
    int date;
    
    public RSQLDateParam() {
        // The output form leaves date at 0 until set or a setter fills it.
        super(RDMType.tDATE, RSQLParamType.parOUTPUT);
    }
    
    public RSQLDateParam(Date d) throws SQLException {
        super(RDMType.tDATE);
        try {
            this.date = DateTimeConverter.RDateFromDate(d);
        } catch (RDMException e) {
	    // Conversion errors leave as SQLException, matching the constructor's declared exception.
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(short mode, Date d) throws SQLException {
        super(RDMType.tDATE, mode);
        try {
            this.date = DateTimeConverter.RDateFromDate(d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(Date d, Calendar cal) throws SQLException {
        super(RDMType.tDATE);
        try {
            this.date = DateTimeConverter.RDateFromDate(cal, d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    public RSQLDateParam(short mode, Date d, Calendar cal) throws SQLException {
        super(RDMType.tDATE, mode);
        try {
            this.date = DateTimeConverter.RDateFromDate(cal, d);
        } catch (RDMException e) {
	    throw e.createSQLException();
        }
    }
    
    @Override
    public String getString() throws RDMException {
        // Made from date, so it also follows setInt, setDate and set(RPC).
        return DateTimeConverter.DateFromRDate(Calendar.getInstance(), date).toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        // The binary form is built from the raw int by BinaryConverter.
        return BinaryConverter.convertFromDate(date);
    }
    
    @Override
    public int getInt() throws RDMException {
	return date;
    }
    
    @Override
    public long getLong() throws RDMException {
        return date;
    }
    
    @Override
    public int getDate() throws RDMException {
        return date;
    }
    
    @Override
    public int[] getTimestamp() throws RDMException {
        // Timestamps are two ints, index 0 the date and index 1 the time, here set to 0.
        int[] ts = new int[2];
	ts[0] = date;
	ts[1] = 0;
        return ts;
    }

    @Override
    public BigDecimal getDecimal() throws RDMException {
        // A decimal of the raw number, so a stored int 12345 gives 12345, not a calendar value.
        return new BigDecimal(date);
    }
    
    @Override
    public void setInt(int i) throws RDMException {
	// setInt and setDate both replace the raw int without any check.
	date = i;
    }
    
    @Override
    public void setDate(int d) throws RDMException {
	this.date = d;
    }
    
    //--------------------------------------------------------------------------
    // send parameter value to the server
    //
    @Override
    public void send(RPC rpc) throws IOException {
	rpc.sendInt32(RDMType.tDATE);
	rpc.sendInt32(date);
    }

    @Override
    public void set(RPC rpc) throws IOException {
	// Reads the output value as one int32, the same width send writes.
	date = rpc.getInt32();
    }

}
