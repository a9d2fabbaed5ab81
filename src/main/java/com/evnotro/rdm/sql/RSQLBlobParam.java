package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.UUID;

/**
 * Concrete implementation of an RSQLParam that contains an InputStream
 * 
 */
public class RSQLBlobParam extends RSQLParam {
	/*
	 * Variable
	 */
	InputStream is;
	// The maximum length to be read from the stream in bytes, -1 for no limit
	long maxlen;

	/*
	 * Constructor
	 */
	/**
	 * Creates a new instance of null RSQLBlobParam with type of input
	 * 
	 */
	public RSQLBlobParam() {
		// Leaves is null until set(RPC) fills it; maxlen -1 lets getBytes read all of it.
		super(RDMType.tBLOB, RSQLParamType.parINOUT);
		maxlen = -1;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified InputStream and
	 * type of input
	 * 
	 * @param is a InputStream specifying new value.
	 */
	public RSQLBlobParam(InputStream is) {
		super(RDMType.tBLOB);

		this.is = is;
		// -1 means no limit, because the ii != maxlen test in getBytes can never become false for
		// a non-negative counter.
		maxlen = -1;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified InputStream and
	 * type
	 * 
	 * @param mode input/output mode
	 * @param is a InputStream specifying new value.
	 */
	public RSQLBlobParam(short mode, InputStream is) {
		super(RDMType.tBLOB, mode);

		this.is = is;
		maxlen = -1;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified InputStream and
	 * type of input, plus a max length
	 * 
	 * @param is a InputStream specifying new value.
	 * @param maxlen the max length to read from the input stream in bytes
	 */
	public RSQLBlobParam(InputStream is, long maxlen) throws SQLException {
		super(RDMType.tBLOB);

		// Zero is accepted and means nothing is read. Only negative values are rejected, so -1
		// cannot be passed in through this constructor.
		if (maxlen < 0) {
			RDMException re = new RDMUnexpectedException("Invalid maximum length specified");
			throw re.createSQLException();
		}

		this.is = is;
		this.maxlen = maxlen;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified InputStream and
	 * type
	 * 
	 * @param mode input/output mode
	 * @param is a InputStream specifying new value.
	 * @param maxlen the max length to read from the input stream in bytes
	 */
	public RSQLBlobParam(short mode, InputStream is, long maxlen) throws SQLException {
		super(RDMType.tBLOB, mode);

		if (maxlen < 0) {
			RDMException re = new RDMUnexpectedException("Invalid maximum length specified");
			throw re.createSQLException();
		}

		this.is = is;
		this.maxlen = maxlen;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified Blob and type of
	 * input
	 * 
	 * @param blob the blob specifying new value.
	 */
	public RSQLBlobParam(Blob blob) throws SQLException {
		super(RDMType.tBLOB);

		// The Blob's stream is taken once, here; reading it through getBytes or sendDataAtExec
		// consumes it.
		this.is = blob.getBinaryStream();
		maxlen = -1;
	}

	/**
	 * Creates a new instance of RSQLBlobParam with a specified Blob and type
	 * 
	 * @param mode input/output mode
	 * @param blob the blob specifying new value.
	 */
	public RSQLBlobParam(short mode, Blob blob) throws SQLException {
		super(RDMType.tBLOB, mode);

		this.is = blob.getBinaryStream();
		maxlen = -1;
	}

	/*
	 * Get Methods
	 */
	/**
	 * Implements getString()
	 * 
	 * 
	 */
	public String getString() throws RDMException {
		// Every getter goes through getBytes, which consumes the stream. After one getter has
		// drained it, a later call sees only what remains.
		return BinaryConverter.convertToString(getBytes());
	}

	/**
	 * Implements getBytes()
	 * 
	 * 
	 */
	public byte[] getBytes() throws RDMException {
		try {
			int b;
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Comparing with != against a long lets -1 act as no limit. Example: with maxlen 3 on
			// a 5-byte stream, the call returns 3 bytes and leaves 2 unread for the next call.
			for (int ii = 0; ii != maxlen && (b = is.read()) != -1; ii++) { // either we read all or up to maxlen, if maxlen >= 0
				os.write(b);
			}
			return os.toByteArray();
		} catch (IOException ioe) {
			// Only the message is kept; the IOException is not chained as the cause.
			throw new RDMUnexpectedException(ioe.getMessage());
		}

	}

	/**
	 * Implements getBoolean()
	 * 
	 * 
	 */
	public boolean getBoolean() throws RDMException {
		return BinaryConverter.convertToBoolean(getBytes());
	}

	/**
	 * Implements getByte()
	 * 
	 * 
	 */
	public byte getByte() throws RDMException {
		return BinaryConverter.convertToByte(getBytes());
	}

	/**
	 * Implements getShort()
	 * 
	 * 
	 */
	public short getShort() throws RDMException {
		return BinaryConverter.convertToShort(getBytes());
	}

	/**
	 * Implements getInt()
	 * 
	 * 
	 */
	public int getInt() throws RDMException {
		return BinaryConverter.convertToInt(getBytes());
	}

	/**
	 * Implements getLong()
	 * 
	 * 
	 */
	public long getLong() throws RDMException {
		return BinaryConverter.convertToLong(getBytes());
	}

	/**
	 * Implements getFloat()
	 * 
	 * 
	 */
	public float getFloat() throws RDMException {
		return BinaryConverter.convertToFloat(getBytes());
	}

	/**
	 * Implements getDouble()
	 * 
	 * 
	 */
	public double getDouble() throws RDMException {
		return BinaryConverter.convertToDouble(getBytes());
	}

	/**
	 * Implements getDate()
	 * 
	 * 
	 */
	public int getDate() throws RDMException {
		return BinaryConverter.convertToDate(getBytes());
	}

	/**
	 * Implements getTime()
	 * 
	 * 
	 */
	public int getTime() throws RDMException {
		return BinaryConverter.convertToTime(getBytes());
	}

	/**
	 * Implements getTimestamp()
	 * 
	 * 
	 */
	public int[] getTimestamp() throws RDMException {
		return BinaryConverter.convertToTimestamp(getBytes());
	}

	/**
	 * Implements getGuid()
	 * 
	 * 
	 */
	public UUID getGuid() throws RDMException {
		return BinaryConverter.convertToGuid(getBytes());
	}

	/*
	 * Implements send(RPC rpc). Sends the stream contents as a byte[] over the wire.
	 */
	public void send(RPC rpc) throws IOException {
		try {
			// The contents are buffered in full by getBytes, so maxlen applies, and are sent after
			// tBINARY, the same code RSQLBinaryParam writes.
			rpc.sendInt32(RDMType.tBINARY);
			rpc.sendBytes(getBytes());
		} catch (RDMException re) {
			// The checked RDMException is rewrapped to fit the IOException signature, keeping only
			// its message.
			throw new IOException(re.getMessage());
		}
	}

	/*
	 * Implements set(RPC rpc). Retrieves a byte[] from the wire
	 * backed by an InputStream.
	 */
	public void set(RPC rpc) throws IOException {
		is = new ByteArrayInputStream(rpc.getBytes());
	}

	/**
	 * Reads up to max bytes one at a time. It returns fewer only at end of stream, and an empty
	 * array once the stream is exhausted.
	 */
	private byte[] getNextChunk(int max) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int data;
		for (int ii = 0; ii < max && (data = is.read()) != -1; ii++) {
			baos.write(data);
		}
		return baos.toByteArray();
	}

	public void sendDataAtExec(RSQLStatement stmt) throws RDMException {
		byte[] barr;
		try {
			// Send the stream in chunks of at most 1024 bytes until it is exhausted
			while (true) {
				// The loop ends only on an empty chunk, so a short final chunk is still sent.
				// Example: 2500 bytes go out as 1024, 1024 and 452, then an empty read stops the
				// loop.
				barr = getNextChunk(1024);
				if (barr.length == 0) {
					break;
				}
				stmt.putData(RDMType.tBLOB, barr);
			}
		} catch (IOException e) {
			throw new RDMUnexpectedException(e.getMessage());
		}
	}
}
