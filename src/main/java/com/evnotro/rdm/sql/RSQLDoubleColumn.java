/*
 * Wraps a double column value and converts it for each getter with Java primitive casts. Text and
 * character streams use Double.toString, getBigDecimal builds the exact binary value, and
 * getObject autoboxes to Double. Binary, date, time and UUID requests throw
 * RDMInvalidColumnTypeException, and send writes the double after the tDOUBLE tag.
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
import java.util.UUID;

public class RSQLDoubleColumn implements RSQLColumn {
    
    double d;
    
    public RSQLDoubleColumn(double d) {
	this.d = d;
    }

    @Override
    public boolean isNull() throws RDMException {
        return false;
    }
    
    @Override
    public String getString() throws RDMException {
        // Double.toString uses exponent form outside 10^-3 to 10^7, so ten million prints as
        // 1.0E7.
        return Double.toString(d);
    }
    
    @Override
    public byte[] getBytes() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public boolean getBoolean() throws RDMException {
        // NaN compares unequal to 0.0, so it gives true; -0.0 gives false.
        return d!=0.0;
    }
    
    @Override
    public byte getByte() throws RDMException {
	// The double narrows to int first, then to byte: 300.9 gives 300, then 44; NaN gives 0.
	return (byte)d;
    }
    
    @Override
    public short getShort() throws RDMException {
	return (short)d;
    }
    
    @Override
    public int getInt() throws RDMException {
        // The fraction is dropped toward zero, and out-of-range values clamp to Integer.MIN_VALUE
        // or Integer.MAX_VALUE.
        return (int)d;
    }
    
    @Override
    public long getLong() throws RDMException {
        return (long)d;
    }
    
    @Override
    public float getFloat() throws RDMException {
        // Narrowing may lose precision, or give infinity when d exceeds the float range.
        return (float)d;
    }
    
    @Override
    public double getDouble() throws RDMException {
	return d;
    }
    
    @Override
    public BigDecimal getBigDecimal() throws RDMException {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 gives a long expansion
        // rather than 0.1; NaN or infinity throw NumberFormatException.
        return new BigDecimal(d);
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
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public Time getTime(Calendar cal) throws RDMException {
	throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public Timestamp getTimestamp() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public Timestamp getTimestamp(Calendar cal) throws RDMException {
	throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public UUID getUUID() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public InputStream getAsciiStream() throws RDMException
    {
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
       // Autoboxed to a Double.
       return d;
    }
    
    //--------------------------------------------------------------------------
    // send column data to the server for update row statement
    //
    public void send(RPC rpc) throws IOException {
	rpc.sendInt32(RDMType.tDOUBLE);
	rpc.sendDouble(d);
    }
}
