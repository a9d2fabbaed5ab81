/*
 * Holds one signed byte column value set at construction and returns it through the column
 * getters. The numeric getters widen it with the sign kept, and getBoolean treats any nonzero
 * value as true. Text forms use the decimal string of the value. The byte array, date, time,
 * timestamp, UUID and binary-stream getters throw RDMInvalidColumnTypeException. send writes the
 * tINT8 code and the byte.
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
import java.util.UUID;

public class RSQLByteColumn implements RSQLColumn {
	byte b;

	public RSQLByteColumn(byte b) {
		this.b = b;
	}

	public boolean isNull() throws RDMException {
		return false;
	}

	public String getString() throws RDMException {
		// The text is signed decimal, so -128 gives "-128", and the ascii and character streams
		// carry the same text.
		return Byte.toString(b);
	}

	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public boolean getBoolean() throws RDMException {
		// Negative values count as nonzero too, so -1 gives true.
		return b != 0;
	}

	public byte getByte() throws RDMException {
		return b;
	}

	public short getShort() throws RDMException {
		// Widening keeps the sign, so -5 comes back as -5 here, and the same holds through
		// getDouble and getBigDecimal.
		return b;
	}

	public int getInt() throws RDMException {
		return b;
	}

	public long getLong() throws RDMException {
		return b;
	}

	public float getFloat() throws RDMException {
		return b;
	}

	public double getDouble() throws RDMException {
		return b;
	}

	public BigDecimal getBigDecimal() throws RDMException {
		return new BigDecimal(b);
	}

	public Date getDate() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Date getDate(java.util.Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Time getTime() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Time getTime(java.util.Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Timestamp getTimestamp() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Timestamp getTimestamp(java.util.Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public UUID getUUID() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public InputStream getAsciiStream() throws RDMException {
		return new StringInputStream(getString());
	}

	public InputStream getBinaryStream() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Reader getCharacterStream() throws RDMException {
		return new StringReader(getString());
	}

	public Object getObject() throws RDMException {
		// The cast to int comes before boxing, so the object is an Integer rather than a Byte: a
		// stored 7 yields Integer 7.
		return (int) b;
	}

	public void send(RPC rpc) throws IOException {
		// The same tag tINT8 that RSQLByteParam uses; one signed byte follows it.
		rpc.sendInt32(RDMType.tINT8);

		rpc.sendInt8(b);
	}
}
