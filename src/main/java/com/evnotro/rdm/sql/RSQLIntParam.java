/*
 * Holds one int as an SQL parameter of type tINT32. The short, int and long setters store into it,
 * and longs are narrowed. Getters cast it, widen it or return it as is; getDate and getTime hand
 * back the raw int without converting it. send writes the type code and then the value, while set
 * reads only the value from an RPC reply.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;

public class RSQLIntParam extends RSQLParam {
	int i;

	/**
	 * Leaves i at 0 and passes parOUTPUT, unlike the other constructors.
	 */
	public RSQLIntParam() {
		super(RDMType.tINT32, RSQLParamType.parOUTPUT);
	}

	public RSQLIntParam(int i) {
		super(RDMType.tINT32);
		this.i = i;
	}

	public RSQLIntParam(short mode, int i) {
		super(RDMType.tINT32, mode);
		this.i = i;
	}

	@Override
	public String getString() throws RDMException {
		return Integer.toString(i);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromInt(i);
	}

	@Override
	public boolean getBoolean() throws RDMException {
		return i != 0 ? true : false;
	}

	@Override
	public byte getByte() throws RDMException {
		// Keeps the low 8 bits, so 300 gives 44.
		return (byte) i;
	}

	@Override
	public short getShort() throws RDMException {
		return (short) i;
	}

	@Override
	public int getInt() throws RDMException {
		return i;
	}

	@Override
	public long getLong() throws RDMException {
		return i;
	}

	@Override
	public float getFloat() throws RDMException {
		return i;
	}

	@Override
	public double getDouble() throws RDMException {
		return i;
	}

	@Override
	public int getDate() throws RDMException {
		// Returns the stored int unchanged; any date or time decoding happens elsewhere.
		return i;
	}

	@Override
	public int getTime() throws RDMException {
		return i;
	}

	@Override
	public BigDecimal getDecimal() throws RDMException {
		return new BigDecimal(i);
	}

	@Override
	public void setShort(short shortValue) throws RDMException {
		i = shortValue;
	}

	@Override
	public void setInt(int intValue) throws RDMException {
		i = intValue;
	}

	@Override
	public void setLong(long longValue) throws RDMException {
		// Keeps the low 32 bits: 4294967297L stores 1, and 2147483648L stores -2147483648.
		i = (int) longValue;
	}

	@Override
	public void send(RPC rpc) throws IOException {
		// type -- 4 bytes
		rpc.sendInt32(RDMType.tINT32);
		rpc.sendInt32(this.i);
	}

	@Override
	public void set(RPC rpc) throws IOException {
		// Reads only the 4-byte value; the type code is not read here.
		i = rpc.getInt32();
	}
}
