/*
 * Holds a CLOB statement parameter whose text comes from a Reader, given directly or taken from a
 * java.sql.Clob's character stream. getString drains the reader once, up to maxlen chars, and
 * caches the text in data, which the typed getters parse and send transmits as a tCHAR string.
 * sendDataAtExec instead streams the reader in UTF-8 chunks through putData. Both paths consume
 * the same reader, so whichever runs first takes the characters it reads. For output parameters,
 * set fills data from the server's reply, and getString then returns it without touching the
 * reader.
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
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.UUID;

public class RSQLClobParam extends RSQLParam {

    Reader reader;
    /**
     * A value of -1 means no limit on the characters getString reads.
     */
    long maxlen;
    String data;

    public RSQLClobParam() {
        // The output form has no reader; its text arrives only through set.
        super(RDMType.tCLOB, RSQLParamType.parOUTPUT);
    }
    
    public RSQLClobParam(Reader rdr) {
        super(RDMType.tCLOB);
	reader = rdr;
	maxlen = -1;
    }
    
    public RSQLClobParam(short mode, Reader rdr) {
        super(RDMType.tCLOB, mode);
	reader = rdr;
	maxlen = -1;
    }
    
    public RSQLClobParam(Reader rdr, long maxlen) {
        super(RDMType.tCLOB);
	reader = rdr;
	this.maxlen = maxlen;
    }
    
    public RSQLClobParam(short mode, Reader rdr, long maxlen) {
        super(RDMType.tCLOB, mode);
	reader = rdr;
	this.maxlen = maxlen;
    }
    
    public RSQLClobParam(Clob clob) throws SQLException {
        super(RDMType.tCLOB);
	reader = clob.getCharacterStream();
	maxlen = -1;
    }
    
    public RSQLClobParam(short mode, Clob clob) throws SQLException {
        super(RDMType.tCLOB, mode);
	reader = clob.getCharacterStream();
	maxlen = -1;
    }

    @Override
    public String getString() throws RDMException {
        // Once data is filled it is returned as is, so repeat calls do not read the reader again.
        if (data != null)
	    return data;
        try {
            StringBuilder str = new StringBuilder();
	    int b;
	    // With maxlen -1 the counter never meets it, so reading stops only at end of input; with
	    // maxlen 3 and input "abcdef" the result is "abc"; with 0 nothing is read.
	    for (int ii=0; ii!=maxlen; ii++) {
		if ((b = reader.read()) == -1)
		    break;
		str.append((char)b);
	    }
	    data = str.toString();
	    return data;
	} catch (IOException e) {
	    throw new RDMUnexpectedException(e.getMessage());
	}
    }

    @Override
    public byte[] getBytes() throws RDMException {
        return BinaryConverter.convertFromString(getString());
    }

    @Override
    public boolean getBoolean() throws RDMException {
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text gives
        // false.
        return Boolean.parseBoolean(getString());
    }

    @Override
    public byte getByte() throws RDMException {
        return Byte.parseByte(getString());
    }

    @Override
    public short getShort() throws RDMException {
        return Short.parseShort(getString());
    }

    @Override
    public int getInt() throws RDMException {
        return Integer.parseInt(getString());
    }

    @Override
    public long getLong() throws RDMException {
        return Long.parseLong(getString());
    }

    @Override
    public float getFloat() throws RDMException {
        return Float.parseFloat(getString());
    }

    @Override
    public double getDouble() throws RDMException {
        return Double.parseDouble(getString());
    }

    @Override
    public int getDate() throws RDMException {
        return DateTimeConverter.RDateFromDate(Date.valueOf(getString()));
    }

    @Override
    public int getTime() throws RDMException {
        return DateTimeConverter.RTimeFromTime(Time.valueOf(getString()));
    }

    @Override
    public int[] getTimestamp() throws RDMException {
        return DateTimeConverter.RTimestampFromTimestamp(Timestamp.valueOf(getString()));
    }

    @Override
    public BigDecimal getDecimal() throws RDMException {
        return new BigDecimal(getString());
    }

    @Override
    public UUID getGuid() throws RDMException {
        return UUID.fromString(getString());
    }
    
    //--------------------------------------------------------------------------
    // send parameter value to the server for prepare/execute statement
    //
    @Override
    public void send(RPC rpc) throws IOException {
	try {
	    // The value goes out as tCHAR with the whole text, not as tCLOB.
	    rpc.sendInt32(RDMType.tCHAR);
	    rpc.sendString(getString());
	} catch (RDMException e) {
	    // Wrapped in IOException to fit this method's signature.
	    throw new IOException(e.getMessage());
	}
    }

    //--------------------------------------------------------------------------
    // get parameter result from the server (only used for output parameters) 
    //
    @Override
    public void set(RPC rpc) throws IOException {
        // The output value replaces any cached text, so later getters use the server's result.
        data = rpc.getString();
    }
    
    private byte[] getNextChunk(int max) throws IOException {
        int ch;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	// max counts characters, not bytes; each char becomes its UTF-8 bytes, so a 1024-char chunk
	// may hold more than 1024 bytes.
	for (int ii=0; ii<max; ii++) {
	    if ((ch = reader.read()) == -1)
	        break;
	    baos.write(UTF8.convertToUTF8((char)ch));
	}
	return baos.toByteArray();
    }
    
    //--------------------------------------------------------------------------
    // send the parameter data to the statement in chunks until the reader is exhausted
    //
    @Override
    public void sendDataAtExec(RSQLStatement stmt) throws RDMException {
        try {
            while (true) {
		byte barr[] = getNextChunk(1024);
		// An empty chunk means the reader is exhausted, which ends the transfer.
		if (barr.length==0)
		    break;
		stmt.putData(RDMType.tCLOB, barr);
	    }
        } catch( IOException e ) {
            throw new RDMUnexpectedException(e.getMessage());
	}
    }

}
