/*
 * Wraps one UUID from a result row. Only the text-based getters, getUUID and getObject succeed;
 * each numeric, boolean, byte-array, date, time, timestamp and binary-stream getter throws
 * RDMInvalidColumnTypeException. getString, getAsciiStream and getCharacterStream all come from
 * UUID.toString, which gives the 36-character hyphenated form. isNull always returns false, and
 * send writes the type code before the UUID.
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

public class RSQLGuidColumn implements RSQLColumn {
	/**
	 * Set once by the constructor; no method in this class changes it afterwards.
	 */
	UUID uuid;

	public RSQLGuidColumn(UUID uuid) {
		this.uuid = uuid;
	}

	@Override
	public boolean isNull() throws RDMException {
		return false;
	}

	@Override
	public String getString() throws RDMException {
		// UUID.toString yields lowercase hex in 8-4-4-4-12 groups, for example
		// 123e4567-e89b-12d3-a456-426614174000.
		return uuid.toString();
	}

	@Override
	public byte[] getBytes() throws RDMException {
		// Raw bytes are refused here, whereas RSQLGuidParam.getBytes converts through
		// BinaryConverter.
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public boolean getBoolean() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public byte getByte() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public short getShort() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public int getInt() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public long getLong() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public float getFloat() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public double getDouble() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	@Override
	public BigDecimal getBigDecimal() throws RDMException {
		throw new RDMInvalidColumnTypeException();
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
		// Returns the same object the constructor received; UUID instances are immutable, so
		// callers cannot alter the stored value through it.
		return uuid;
	}

	@Override
	public InputStream getAsciiStream() throws RDMException {
		// Streams the same 36 characters that getString returns.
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
		// Returns the same object as getUUID, typed as Object.
		return uuid;
	}

	/**
	 * Type code tUUID goes first, then the UUID, matching RSQLGuidParam.send.
	 */
	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(RDMType.tUUID);
		rpc.sendGuid(this.uuid);
	}
}
