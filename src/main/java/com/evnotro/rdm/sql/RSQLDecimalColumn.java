/*
 * Wraps a decimal column value held as a BigDecimal and converts it for each getter. Numeric
 * getters narrow through BigDecimal's own conversions, boolean is a comparison with zero, text and
 * character streams use toString, and getObject and getBigDecimal return the held instance.
 * Binary, date, time and UUID requests throw RDMInvalidColumnTypeException, and send writes the
 * value after the tBCD tag.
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

public class RSQLDecimalColumn implements RSQLColumn {
    
    BigDecimal bd;
    
    public RSQLDecimalColumn(BigDecimal bd) {
        this.bd = bd;
    }

    @Override
    public boolean isNull() throws RDMException {
        return false;
    }
    
    @Override
    public String getString() throws RDMException {
        return bd.toString();
    }
    
    @Override
    public byte[] getBytes() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public boolean getBoolean() throws RDMException {
        // compareTo ignores scale, so 0.00 reads as false; equals would treat 0.00 and 0 as
        // different.
        return bd.compareTo(BigDecimal.ZERO)!=0;
    }
    
    @Override
    public byte getByte() throws RDMException {
        // intValue drops the fraction and keeps the low 32 bits, then the cast keeps the low 8, so
        // 300.7 gives 300 and then 44.
        return (byte)(bd.intValue());
    }
    
    @Override
    public short getShort() throws RDMException {
        // Same path with 16 bits: 70000 gives 70000 - 65536 = 4464.
        return (short)(bd.intValue());
    }
    
    @Override
    public int getInt() throws RDMException {
        return bd.intValue();
    }
    
    @Override
    public long getLong() throws RDMException {
        // longValue also drops the fraction toward zero, so -2.9 gives -2.
        return bd.longValue();
    }
    
    @Override
    public float getFloat() throws RDMException {
        // Conversion to float or double may round to the nearest representable value.
        return bd.floatValue();
    }
    
    @Override
    public double getDouble() throws RDMException {
        return bd.doubleValue();
    }
    
    @Override
    public BigDecimal getBigDecimal() throws RDMException {
        return bd;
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
    public InputStream getAsciiStream() throws RDMException {
        // The text is toString, which may use exponent form, so 1 with scale -3 prints as 1E+3.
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
        // Returns the same instance kept in bd, not a copy.
        return bd;
    }
    
    //--------------------------------------------------------------------------
    // send column data to the server for update row statement
    //
    public void send(RPC rpc) throws IOException {
        rpc.sendInt32(RDMType.tBCD);
	// The value follows the tBCD tag, the same sequence RSQLDecimalParam.send writes.
	rpc.sendDecimal(bd);
    }
}
