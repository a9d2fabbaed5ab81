package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * An RSQLParam subclass that contains a byte value.
 * 
 */
public class RSQLByteParam extends RSQLParam {
	/*
	 * Variable
	 */
	byte b;

	/*
	 * Constructor
	 */
	/**
	 * Creates a new instance of null RSQLByteParam with type of input
	 * 
	 */
	public RSQLByteParam() {
		// The value stays 0 until setByte or set supplies one.
		super(2, (short) 2);
	}

	/**
	 * Creates a new instance of RSQLByteParam with a specified byte value and
	 * type of input
	 * 
	 * @param b a byte value specifying the value of the new byte.
	 */
	public RSQLByteParam(byte b) {
		super(2);

		this.b = b;
	}

	/**
	 * Creates a new instance of RSQLByteParam with a specified byte value and
	 * type
	 * 
	 * @param t type to set
	 * @param b a byte value specifying the value of the new byte.
	 */
	public RSQLByteParam(short t, byte b) {
		super(2, t);

		this.b = b;
	}

	/*
	 * Get Methods
	 */
	 
	/**
	 * Implements getString()
	 * 
	 */
	public String getString() throws RDMException {
		return BinaryConverter.convertToString(b);
	}
	
	/**
	 * Implements getBytes()
	 * 
	 * 
	 */
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromByte(b);
	}
	
	/**
	 * Implements getBoolean()
	 * 
	 */
	public boolean getBoolean() throws RDMException {
		return BinaryConverter.convertToBoolean(b);
	}
	
	/**
	 * Implements getByte()
	 * 
	 */
	public byte getByte() throws RDMException {
		return b;
	}
	
	/**
	 * Implements getShort()
	 * 
	 */
	public short getShort() throws RDMException {
		// Widening keeps the sign here and in the getters below; the byte -128 gives -128, not
		// 128.
		return (short)b;
	}
	
	/**
	 * Implements getInt()
	 * 
	 */
	public int getInt() throws RDMException {
		return (int) b;
	}
	
	/**
	 * Implements getLong()
	 * 
	 */
	public long getLong() throws RDMException {
		return (long) b;
	}
	
	/**
	 * Implements getFloat()
	 * 
	 */
	public float getFloat() throws RDMException {
		return (float) b;
	}
	
	/**
	 * Implements getDouble()
	 * 
	 */
	public double getDouble() throws RDMException {
		return (double) b;
	}
	
	/**
	 * Implements getDate()
	 * 
	 * 
	 */
	public int getDate() throws RDMException {
		// The sign-extended byte itself is returned as the date value, with no conversion; getTime
		// does the same.
		return (int) b;
	}
	
	/**
	 * Implements getTime()
	 * 
	 * 
	 */
	public int getTime() throws RDMException {
		return (int) b;
	}
	
	/**
	 * Implements getDecimal()
	 * 
	 */
	public BigDecimal getDecimal() throws RDMException {
		// Built from the sign-extended int, so the value is exact with scale 0.
		return (BigDecimal) (new BigDecimal(b));
	}
	
	
	/*
	 * Set Methods
	 */
	/**
	 * Implements setByte(byte b)
	 * 
	 * 
	 * @param b a byte value specifying the new value.
	 */
	public void setByte(byte b) throws RDMException {
		this.b = b;
	}

	/*
	 * Implements send(RPC rpc). Sends the internal byte over the wire.
	 */
	public void send(RPC rpc) throws IOException {
		rpc.sendInt32(2);

		// Exactly one byte follows the tag; set reads back only that byte.
		rpc.sendInt8(b);
	}

	/*
	 * Implements set(RPC rpc). Retrieves a byte from the wire.
	 */
	public void set(RPC rpc) throws IOException {
		// Reads only the single byte; the tag that send writes is not read here.
		b = rpc.getInt8();
	}
}
