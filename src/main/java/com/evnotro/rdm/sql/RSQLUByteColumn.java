/*
 * Holds one unsigned 8-bit column value and answers the RSQLColumn getters from it. The value is
 * widened into a short so that it reads back as 0..255 rather than negative. Numeric getters widen
 * or narrow that short, and the string and stream getters go through its decimal text. The date,
 * time, binary and UUID getters throw RDMInvalidColumnTypeException, and isNull is always false.
 * send writes the tUINT8 type code and then the single raw byte.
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

public class RSQLUByteColumn implements RSQLColumn {

	/**
	 * Lies in 0..255 after construction, whatever byte was passed in.
	 */
	short value;

	public RSQLUByteColumn(byte byteValue) {
		short shortValue = byteValue;
		// Java bytes are signed, so a raw 0xFF arrives as -1 and adding 256 gives 255; inputs
		// 0..127 are already correct and kept as they are.
		if (byteValue < 0) {
			this.value = (short) (shortValue + 256);
		} else {
			this.value = shortValue;
		}
	}

	public boolean isNull() throws RDMException { return false; }

	public String getString() throws RDMException { return Short.toString(value); }

	public byte[] getBytes() throws RDMException { throw new RDMInvalidColumnTypeException(); }

	public boolean getBoolean() throws RDMException { return value != 0; }

	/**
	 * Narrows back to the raw byte, so stored values 128..255 come out negative: 200 returns -56.
	 */
	public byte getByte() throws RDMException { return (byte) value; }

	public short getShort() throws RDMException { return value; }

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
	 * The cast boxes the value as an Integer, not a Short.
	 */
	public Object getObject() throws RDMException { return (int)value; }

	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tUINT8);
		// The cast keeps the low 8 bits, which restores the original byte pattern: 255 goes out as
		// 0xFF.
		rpc.sendInt8((byte)value);
	}

}
