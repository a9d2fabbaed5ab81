/*
 * Holds one unsigned 16-bit column value, kept in an int so that 0..65535 reads back non-negative,
 * and answers the RSQLColumn getters from it. Numeric getters widen or narrow the int, and the
 * string and stream getters use its decimal text. Date, time, binary and UUID requests throw
 * RDMInvalidColumnTypeException, and isNull is always false. send writes the tUINT16 type code and
 * then the value narrowed to 16 bits.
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

public class RSQLUShortColumn implements RSQLColumn {

	/**
	 * For inputs in short range, this holds 0..65535 after construction.
	 */
	int value;

	public RSQLUShortColumn(int value) {
		// A negative input is taken as a sign-extended 16-bit pattern, and adding 0xffff plus 1
		// (65536) fixes it: -1 becomes 65535, and -32768 becomes 32768.
		if (value < 0) {
			this.value = value + 0xffff + 1;
		} else {
			this.value = value;
		}
	}

	public boolean isNull() throws RDMException { return false; }

	public String getString() throws RDMException { return Integer.toString(value); }

	public byte[] getBytes() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public boolean getBoolean() throws RDMException { return value != 0; }

	public byte getByte() throws RDMException { return (byte) value; }

	/**
	 * Narrows to 16 bits, so 40000 returns -25536; getByte keeps only the low 8 bits.
	 */
	public short getShort() throws RDMException { return (short) value; }

	public int getInt() throws RDMException { return value; }

	public long getLong() throws RDMException { return value;}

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
	 * Boxed as an Integer, since the field is an int.
	 */
	public Object getObject() throws RDMException { return value; }

	public void send(RPC rpc) throws IOException {
		// Sent as 16 bits, as RSQLTCPRowSet reads it.
		rpc.sendInt32(RDMType.tUINT16);
		// The cast keeps the low 16 bits: 65535 goes out as 0xFFFF.
		rpc.sendInt16((short) value);
	}

}
