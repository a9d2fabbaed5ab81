/*
 * Presents a BLOB column of a row set as a value read through streams rather than held in the
 * object. Each stream getter, and each byte array built from one, creates a new BLOBInputStream
 * from the rowset, column number and max kept here. getBytes drains such a stream into memory, and
 * getString, getUUID and getObject are all built on getBytes. Boolean, numeric, decimal, date,
 * time and timestamp getters throw RDMInvalidColumnTypeException. send writes only the tBLOB type
 * code.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.CharBLOBInputStream;
import com.evnotro.rdm.util.CharBLOBReader;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public class RSQLBlobColumn implements RSQLColumn {
	RSQLRowSet rs;
	int colno;
	int max;

	/**
	 * The three arguments are stored as given and handed unchanged to every BLOBInputStream this
	 * column creates.
	 */
	public RSQLBlobColumn(RSQLRowSet rowset, int col, int max) {
		rs = rowset;
		colno = col;
		this.max = max;
	}

	/**
	 * The answer here does not depend on the column's contents.
	 */
	public boolean isNull() throws RDMException {
		return false;
	}

	public String getString() throws RDMException {
		return BinaryConverter.convertToString(getBytes());
	}

	public byte[] getBytes() throws RDMException {
		// The stream is read until read returns -1, copying at most 1024 bytes per read, so a
		// 2500-byte BLOB takes at least three reads. An IOException is rethrown as
		// RDMUnexpectedException carrying only its message.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = getBinaryStream();
		byte[] tmp = new byte[1024];
		int len;
		try {
			while ((len = is.read(tmp)) != -1) {
				baos.write(tmp, 0, len);
			}
		} catch (IOException e) {
			throw new RDMUnexpectedException(e.getMessage());
		}
		return baos.toByteArray();
	}

	public boolean getBoolean() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public byte getByte() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public short getShort() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public int getInt() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public long getLong() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public float getFloat() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public double getDouble() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public BigDecimal getBigDecimal() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Date getDate() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Date getDate(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Time getTime() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Time getTime(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Timestamp getTimestamp() throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	public Timestamp getTimestamp(Calendar cal) throws RDMException {
		throw new RDMInvalidColumnTypeException();
	}

	/**
	 * The BLOB's 16 bytes read as a GUID, most significant first.
	 */
	public UUID getUUID() throws RDMException {
		// getBytes buffers the whole BLOB first, and the conversion works on that array.
		return BinaryConverter.convertToGuid(getBytes());
	}

	public InputStream getAsciiStream() throws RDMException {
		return new CharBLOBInputStream(getBinaryStream());
	}

	public InputStream getBinaryStream() throws RDMException {
		// A new stream is built on each call, and getBytes, getAsciiStream and getCharacterStream
		// all obtain their data through this method.
		return new BLOBInputStream(rs, colno, max);
	}

	public Reader getCharacterStream() throws RDMException {
		return new CharBLOBReader(getBinaryStream());
	}

	public Object getObject() throws RDMException {
		return getBytes();
	}

	public void send(RPC rpc) throws IOException {
		// Only the type code is written, and no BLOB bytes follow it, unlike RSQLBinaryParam.send,
		// which writes the array after its code.
		rpc.sendInt32(RDMType.tBLOB);
	}
}
