/*
 * Carries an NCLOB statement parameter whose text comes from a Reader, given directly or taken
 * from an NClob. getString reads that reader once, up to maxlen characters, and caches the text in
 * data, so later getters, send and repeated getString calls all use the cached text.
 * sendDataAtExec streams the same reader to the statement in chunks instead, so whichever of the
 * two runs first consumes the characters it reads. For output, set stores the string read from the
 * RPC in data.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;
import com.evnotro.rdm.util.UTF8;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.NClob;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

public class RSQLNClobParam extends RSQLParam
{
	/**
	 * Source of the text. It is consumed as it is read and is never reset here.
	 */
	Reader reader;
	/**
	 * Character limit for getString; -1 means read to the end.
	 */
	long maxlen;
	/**
	 * Cached text from getString or set. Once it is non-null, getString no longer touches the
	 * reader.
	 */
	String data;

	/**
	 * Output-only form with no reader; its value arrives through set.
	 */
	public RSQLNClobParam() { super(RDMType.tWCLOB,RSQLParamType.parOUTPUT); }

	public RSQLNClobParam(Reader rdr) {
		super(RDMType.tWCLOB);
		reader=rdr;
		maxlen=-1;
	}
	public RSQLNClobParam(short mode, Reader rdr) {
		super(RDMType.tWCLOB,mode);
		reader=rdr;
		maxlen=-1;
	}
	public RSQLNClobParam(Reader rdr, long maxlen) {
		super(RDMType.tWCLOB);
		reader=rdr;
		this.maxlen=maxlen;
	}
	public RSQLNClobParam(short mode, Reader rdr, long maxlen) {
		super(RDMType.tWCLOB,mode);
		reader=rdr;
		this.maxlen=maxlen;
	}
	/**
	 * Takes the NClob's character stream at construction; a SQLException from getCharacterStream
	 * propagates to the caller.
	 */
	public RSQLNClobParam(NClob nclob) throws SQLException {
		super(RDMType.tWCLOB);
		reader=nclob.getCharacterStream();
		maxlen=-1;
	}
	public RSQLNClobParam(short mode, NClob nclob) throws SQLException {
		super(RDMType.tWCLOB,mode);
		reader=nclob.getCharacterStream();
		maxlen=-1;
	}

	public String getString() throws RDMException {
		if (data!=null) return data;
		// Characters are read one at a time, and the i!=maxlen test runs before each read. With
		// maxlen 3 and text "abcdef", the loop stops at "abc" without consuming "d".
		try {
			StringBuilder str=new StringBuilder();
			// a maxlen of -1 reads to the end of the stream
			for (int i=0,b;i!=maxlen && (b=reader.read())!=-1;i++) str.append((char)b);
			data=str.toString();
			return data;
		}
		catch (IOException e) { throw new RDMUnexpectedException(e.getMessage()); }
	}
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromString(getString());
	}
	/**
	 * parseBoolean never throws: any text other than "true", in any letter case, gives false.
	 */
	public boolean getBoolean() throws RDMException {
		return Boolean.parseBoolean(getString());
	}
	/**
	 * The numeric getters parse the cached text with the standard parsers. Non-numeric text throws
	 * NumberFormatException, which is not an RDMException.
	 */
	public byte getByte() throws RDMException {
		return Byte.parseByte(getString());
	}
	public short getShort() throws RDMException {
		return Short.parseShort(getString());
	}
	public int getInt() throws RDMException {
		return Integer.parseInt(getString());
	}
	public long getLong() throws RDMException {
		return Long.parseLong(getString());
	}
	public float getFloat() throws RDMException {
		return Float.parseFloat(getString());
	}
	public double getDouble() throws RDMException {
		return Double.parseDouble(getString());
	}
	/**
	 * The text must match the java.sql valueOf format, yyyy-mm-dd for dates, or
	 * IllegalArgumentException is thrown before DateTimeConverter runs.
	 */
	public int getDate() throws RDMException {
		return DateTimeConverter.RDateFromDate(Date.valueOf(getString()));
	}
	public int getTime() throws RDMException {
		return DateTimeConverter.RTimeFromTime(Time.valueOf(getString()));
	}
	public int[] getTimestamp() throws RDMException {
		return DateTimeConverter.RTimestampFromTimestamp(Timestamp.valueOf(getString()));
	}
	public BigDecimal getDecimal() throws RDMException {
		return new BigDecimal(getString());
	}
	public UUID getGuid() throws RDMException {
		return UUID.fromString(getString());
	}

	public void send(RPC rpc) throws IOException {
		// An RDMException from reading the reader is turned into an IOException with the same
		// message.
		try {
			// Sent as type code tCHAR, followed by the full cached string.
			rpc.sendInt32(RDMType.tCHAR);
			rpc.sendString(getString());
		}
		catch (RDMException e) { throw new IOException(e.getMessage()); }
	}

	/**
	 * The output value from the RPC replaces any cached text, so later getters return it instead
	 * of reading the reader.
	 */
	public void set(RPC rpc) throws IOException {
		data=rpc.getString();
	}

	/**
	 * Reads up to max characters and appends the bytes UTF8.convertToUTF8 returns for each one. An
	 * empty array means the reader had nothing left.
	 */
	private byte[] getNextChunk(int max) throws IOException {
		int ch;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		for (int i=0;i<max && (ch=reader.read())!=-1;i++) baos.write(UTF8.convertToUTF8((char)ch));
		return baos.toByteArray();
	}

	/**
	 * Sends one putData call with type tWCLOB for each chunk of up to 1024 characters and stops at
	 * the first empty chunk. Neither maxlen nor the cached data is used here.
	 */
	public void sendDataAtExec(RSQLStatement stmt) throws RDMException {
		try {
			while (true) {
				byte[] barr=getNextChunk(1024);
				if (barr.length==0) break;
				stmt.putData(RDMType.tWCLOB,barr);
			}
		}
		catch (IOException e) { throw new RDMUnexpectedException(e.getMessage()); }
	}
}
