/*
 * Holds one unsigned 32-bit column value, kept in a long so that it reads back non-negative, and
 * answers the RSQLColumn getters from it. Numeric getters widen or narrow the long, and the string
 * and stream getters use its decimal text. Date, time, binary and UUID requests throw
 * RDMInvalidColumnTypeException, and isNull is always false. send writes the tUINT32 type code and
 * then the low 32 bits of the value.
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

public class RSQLUIntColumn implements RSQLColumn {

	/**
	 * For inputs in int range, this holds 0..4294967295 after construction.
	 */
	long value;

	/**
	 * A negative input is taken as a signed 32-bit pattern, and adding 0xffff_ffff plus 1 (2^32)
	 * reinterprets it: -1 becomes 4294967295, and -2147483648 becomes 2147483648.
	 */
	RSQLUIntColumn(long value) {
		if (value < 0) {
			this.value = value + 0xffff_ffffL + 1L;
		} else {
			this.value = value;
		}
	}

	public boolean isNull() throws RDMException { return false; }

	public String getString() throws RDMException { return Long.toString(value); }

	public byte[] getBytes() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public boolean getBoolean() throws RDMException { return value != 0; }

	public byte getByte() throws RDMException { return (byte)value; }

	public short getShort() throws RDMException { return (short)value; }

	/**
	 * Narrows to 32 bits, so values above 2147483647 come back negative: 4294967295 returns -1.
	 * getByte and getShort likewise keep only the low 8 or 16 bits.
	 */
	public int getInt() throws RDMException { return (int) value; }

	public long getLong() throws RDMException { return value; }

	/**
	 * A float has a 24-bit mantissa, so large values round: 4294967295 becomes about 4.2949673E9.
	 */
	public float getFloat() throws RDMException { return value; }

	public double getDouble() throws RDMException { return value; }

	public BigDecimal getBigDecimal() throws RDMException { return new BigDecimal(value); }

	public Date getDate() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Date getDate(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Time getTime() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Time getTime(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Timestamp getTimestamp() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Timestamp getTimestamp(Calendar cal) throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public UUID getUUID() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public InputStream getAsciiStream() throws RDMException { return new StringInputStream(getString()); }

	public InputStream getBinaryStream() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public Reader getCharacterStream() throws RDMException { return new StringReader(getString()); }

	/**
	 * Boxed as a Long, since the field is a long.
	 */
	public Object getObject() throws RDMException { return value; }

	public void send(RPC rpc) throws IOException {
		// Sent as 32 bits, as RSQLTCPRowSet reads it.
		rpc.sendInt32(RDMType.tUINT32);
		// The cast keeps the low 32 bits, which gives back the same bit pattern the constructor
		// received.
		rpc.sendInt32((int) value);
	}

}
