/*
 * Defines the read interface every column value of a row set implements: a null test, conversion
 * getters to Java and JDBC types, stream views and getObject. The shown implementations throw
 * RDMInvalidColumnTypeException when they cannot produce a requested type.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public interface RSQLColumn {

    /**
     * Interface fields are implicitly static and final, so this message text is shared by all
     * implementations.
     */
    public final String invalidColumnType = "invalid column type";

    public boolean isNull() throws RDMException;

    public String getString() throws RDMException;

    public byte[] getBytes() throws RDMException;

    public boolean getBoolean() throws RDMException;

    public byte getByte() throws RDMException;

    public short getShort() throws RDMException;

    public int getInt() throws RDMException;

    public long getLong() throws RDMException;

    public float getFloat() throws RDMException;

    public double getDouble() throws RDMException;

    public BigDecimal getBigDecimal() throws RDMException;

    public Date getDate() throws RDMException;

    public Date getDate(Calendar cal) throws RDMException;

    public Time getTime() throws RDMException;

    public Time getTime(Calendar cal) throws RDMException;

    public Timestamp getTimestamp() throws RDMException;

    public Timestamp getTimestamp(Calendar cal) throws RDMException;

    public UUID getUUID() throws RDMException;

    public InputStream getAsciiStream() throws RDMException;

    public InputStream getBinaryStream() throws RDMException;

    public Reader getCharacterStream() throws RDMException;

    /**
     * Each shown implementation returns its natural Java value here: a String, Date, BigDecimal or
     * boxed Double.
     */
    public Object getObject() throws RDMException;

}
