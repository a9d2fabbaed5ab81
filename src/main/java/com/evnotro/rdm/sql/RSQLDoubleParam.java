/*
 * Holds one double as an SQL parameter of type tDOUBLE and converts it on demand to text, bytes, a
 * boolean, narrower numbers or a BigDecimal. The value comes from a constructor, from setDouble or
 * setFloat, or from an RPC reply through set. send writes the type code and then the value, so a
 * reader must take both, in that order.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.BinaryConverter;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;

public class RSQLDoubleParam extends RSQLParam {
	double d;

	/**
	 * Leaves d at 0 and passes parOUTPUT, unlike the other constructors, so d stays 0 until set or
	 * a setter fills it.
	 */
	public RSQLDoubleParam() {
		super(RDMType.tDOUBLE, RSQLParamType.parOUTPUT);
	}

	public RSQLDoubleParam(double d) {
		super(RDMType.tDOUBLE);
		this.d = d;
	}

	public RSQLDoubleParam(short mode, double d) {
		super(RDMType.tDOUBLE, mode);
		this.d = d;
	}

	@Override
	public String getString() throws RDMException {
		return Double.toString(d);
	}

	@Override
	public byte[] getBytes() throws RDMException {
		return BinaryConverter.convertFromDouble(d);
	}

	@Override
	public boolean getBoolean() throws RDMException {
		// NaN gives true because NaN != 0 holds, while 0.0 and -0.0 both give false.
		return d != 0 ? true : false;
	}

	@Override
	public byte getByte() throws RDMException {
		// Java narrows through int first: 300.7 becomes 300 and then byte 44, and NaN gives 0.
		return (byte) d;
	}

	@Override
	public short getShort() throws RDMException {
		return (short) d;
	}

	@Override
	public int getInt() throws RDMException {
		return (int) d;
	}

	@Override
	public long getLong() throws RDMException {
		return (long) d;
	}

	@Override
	public float getFloat() throws RDMException {
		return (float) d;
	}

	@Override
	public double getDouble() throws RDMException {
		return d;
	}

	@Override
	public BigDecimal getDecimal() throws RDMException {
		// Takes the exact binary value of d and rounds it to 32 significant digits, so 0.5 stays
		// 0.5 while 0.1 gains trailing digits from its binary form.
		return new BigDecimal(d, new MathContext(32));
	}

	@Override
	public void setDouble(double d) throws RDMException {
		this.d = d;
	}

	@Override
	public void setFloat(float f) throws RDMException {
		this.d = f;
	}

	@Override
	public void send(RPC rpc) throws IOException {
		// type -- 4 bytes
		rpc.sendInt32(RDMType.tDOUBLE);
		rpc.sendDouble(this.d);
	}

	@Override
	public void set(RPC rpc) throws IOException {
		this.d = rpc.getDouble();
	}
}
