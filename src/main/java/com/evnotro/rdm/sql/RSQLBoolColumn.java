/*
 * Holds one boolean column value set at construction and returns it through the column getters.
 * The numeric getters give 1 or 0, and the text forms are "1" or "0". The byte array, date, time,
 * timestamp, UUID and binary-stream getters throw RDMInvalidColumnTypeException. send writes the
 * tBOOL code followed by the value as one byte, the same layout RSQLBoolParam.send uses.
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

public class RSQLBoolColumn implements RSQLColumn {
	boolean b;

	public RSQLBoolColumn(boolean b) {
		this.b = b;
	}

	public boolean isNull() throws RDMException {
		return false;
	}

	/**
	 * The text is "1" or "0" rather than Boolean.toString, so it differs from
	 * RSQLBoolParam.getString, which gives "true" or "false". getAsciiStream and
	 * getCharacterStream both carry this text.
	 */
	public String getString() throws RDMException {
		return b ? "1" : "0";
	}

	public byte[] getBytes() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public boolean getBoolean() throws RDMException {
		return b;
	}

	public byte getByte() throws RDMException {
		return (byte) (b ? 1 : 0);
	}

	public short getShort() throws RDMException {
		return (short) (b ? 1 : 0);
	}

	public int getInt() throws RDMException {
		return b ? 1 : 0;
	}

	public long getLong() throws RDMException {
		return b ? 1 : 0;
	}

	public float getFloat() throws RDMException {
		return (float) (b ? 1.0 : 0.0);
	}

	public double getDouble() throws RDMException {
		return b ? 1.0 : 0.0;
	}

	public BigDecimal getBigDecimal() throws RDMException {
		// The BigDecimal is built from the int 1 or 0, so its scale is zero.
		return new BigDecimal(b ? 1 : 0);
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
		// The boolean is autoboxed, so the returned object is a Boolean.
		return b;
	}

	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tBOOL);

		// true goes out as 1 and false as 0, and RSQLBoolParam.set reads any nonzero byte back as
		// true.
		rpc.sendInt8((byte) (b ? 1 : 0));
	}
}
