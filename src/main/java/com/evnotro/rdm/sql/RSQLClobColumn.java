/*
 * Presents one character-large-object column of a row set, reading its text from the server on
 * demand rather than holding it. Every text access starts a fresh CLOBReader or CLOBInputStream
 * over the row set, column number and size limit kept in the fields. getString, getBytes, getUUID
 * and getObject all go through getString, so each call reads the column again. Numeric and date
 * getters throw RDMInvalidColumnTypeException, and send writes only the tCLOB type tag.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public class RSQLClobColumn implements RSQLColumn {
    
    /**
     * The row set, column number and limit are passed unchanged to every reader and stream this
     * column creates.
     */
    RSQLRowSet rs;
    int colno;
    int max;
    
    public RSQLClobColumn(RSQLRowSet rowset, int col, int max) {
        rs = rowset;
	colno = col;
	this.max = max;
    }

    @Override
    public boolean isNull() throws RDMException {
        // A CLOB column always reports itself as not null here.
        return false;
    }

    @Override
    public String getString() throws RDMException {
        StringBuilder str = new StringBuilder();
	Reader rdr = getCharacterStream();
	// Reads up to 1024 chars per call; the loop ends only when read returns -1.
	char tmp[] = new char[1024];
	int len;
	try {
	    while ((len = rdr.read(tmp)) != -1) {
	        // A NUL in the last position of a chunk is dropped before appending, so a 5-char read
	        // ending in '\0' appends 4 chars; a NUL elsewhere in the chunk is kept.
	        if (len>0 && tmp[len-1]=='\0')
		    len--;
	        str.append(tmp, 0, len);
	    }
	} catch (IOException e) {
	    // The IOException becomes an RDMUnexpectedException carrying only its message, so callers
	    // see the declared RDMException type.
	    throw new RDMUnexpectedException(e.getMessage());
	}
        return str.toString();
    }

    @Override
    public byte[] getBytes() throws RDMException {
        // The whole text is read first, then handed to BinaryConverter.
        return BinaryConverter.convertFromString(getString());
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
        // UUID.fromString throws IllegalArgumentException when the text is not in UUID form.
        return UUID.fromString(getString());
    }

    @Override
    public InputStream getAsciiStream() throws RDMException {
        // ASCII and binary access both return the same kind of stream over the column.
        return new CLOBInputStream(rs, colno, max);
    }

    @Override
    public InputStream getBinaryStream() throws RDMException {
        return new CLOBInputStream(rs, colno, max);
    }

    @Override
    public Reader getCharacterStream() throws RDMException {
        return new CLOBReader(rs, colno, max);
    }

    @Override
    public Object getObject() throws RDMException {
        return getString();
    }
    
    //--------------------------------------------------------------------------
    // send column data to the server for update row statement
    //
    public void send(RPC rpc) throws IOException {
        // Only the type tag is written; no column data follows it.
        rpc.sendInt32(RDMType.tCLOB);
    }

}
