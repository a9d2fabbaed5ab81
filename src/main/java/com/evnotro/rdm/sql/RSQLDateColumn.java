/*
 * Wraps a date column value held as the server's int date and converts it on request. The
 * constructors build that int either directly or from a java.sql.Date through DateTimeConverter,
 * using a Calendar in the default time zone when none is given. The date, timestamp, string and
 * stream getters all derive from getDate(Calendar), while getInt and getInternalDate return the
 * raw int, and send writes it after the tDATE tag. Other types throw
 * RDMInvalidColumnTypeException.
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
import java.util.TimeZone;
import java.util.UUID;

public class RSQLDateColumn implements RSQLColumn {
    
    /**
     * Server-format date number; every conversion starts from it, and nothing changes it after
     * construction.
     */
    int date;
    
    public RSQLDateColumn(int dt) {
	// The int is stored as given, with no check or conversion.
	date = dt;
    }
    
    public RSQLDateColumn(Date dt) throws RDMException {
        // A new Calendar in the JVM default zone is made for this conversion.
        date = DateTimeConverter.RDateFromDate(Calendar.getInstance(TimeZone.getDefault()),dt);
    }
    
    public RSQLDateColumn(Date dt, Calendar cal) throws RDMException {
        date = DateTimeConverter.RDateFromDate(cal, dt);
    }
    
    @Override
    public boolean isNull() throws RDMException {
        return false;
    }
    
    @Override
    public String getString() throws RDMException {
        // java.sql.Date.toString gives yyyy-mm-dd form, so the text follows the default-zone
        // conversion in getDate.
        return getDate().toString();
    }
    
    @Override
    public byte[] getBytes() throws RDMException {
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
        // The raw server date number is returned unconverted.
        return date;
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
        return getDate(Calendar.getInstance(TimeZone.getDefault()));
    }
    
    @Override
    public Date getDate(Calendar cal) throws RDMException {
	return DateTimeConverter.DateFromRDate(cal, date);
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
        return getTimestamp(Calendar.getInstance(TimeZone.getDefault()));
    }
    
    @Override
    public Timestamp getTimestamp(Calendar cal) throws RDMException {
        // A date-only value becomes a timestamp by pairing it with a time part of 0.
        return DateTimeConverter.TimestampFromRTimestamp(cal, 
                                                         date,
                                                         0);
    }
    
    @Override
    public UUID getUUID() throws RDMException {
        throw new RDMInvalidColumnTypeException();
    }
    
    @Override
    public InputStream getAsciiStream() throws RDMException {
        // Streams carry the same text as getString.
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
        return getDate();
    }
    
    /**
     * Same value as getInt, but without the declared exception.
     */
    public int getInternalDate() {
	return date;
    }
    
    //--------------------------------------------------------------------------
    // send column data to the server for update row statement
    //
    public void send(RPC rpc) throws IOException {
        rpc.sendInt32(RDMType.tDATE);
        // The int is written unchanged, so a value built from a Date goes out in server form.
        rpc.sendInt32(date);
    }

}
