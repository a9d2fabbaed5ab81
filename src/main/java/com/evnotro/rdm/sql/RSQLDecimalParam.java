/*
 * Holds a decimal statement parameter as a BigDecimal, given at construction, parsed by setDecimal
 * or read from the server by set for output use. Getters convert it the same way the decimal
 * column does, and send writes it after the tBCD tag.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RPC;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.IOException;
import java.math.BigDecimal;

public class RSQLDecimalParam extends RSQLParam {
    
    BigDecimal bd;
    
    public RSQLDecimalParam() {
        // The output form leaves bd null until setDecimal or set fills it.
        super(RDMType.tBCD, RSQLParamType.parOUTPUT);
    }
    
    public RSQLDecimalParam(BigDecimal bd) {
        super(RDMType.tBCD);
	this.bd = bd;
    }
    
    public RSQLDecimalParam(short mode, BigDecimal bd) {
        super(RDMType.tBCD, mode);
	this.bd = bd;
    }
    
    @Override
    public String getString() throws RDMException {
        return bd.toString();
    }
    
    @Override
    public boolean getBoolean() throws RDMException {
        // compareTo ignores scale, so 0.00 reads as false.
        return bd.compareTo(BigDecimal.ZERO)!=0;
    }
    
    @Override
    public byte getByte() throws RDMException {
        // The fraction is dropped first, then the low 8 bits are kept, so 300.7 gives 44.
        return (byte)(bd.intValue());
    }
    
    @Override
    public short getShort() throws RDMException {
        return (short)(bd.intValue());
    }
    
    @Override
    public int getInt() throws RDMException {
        return bd.intValue();
    }
    
    @Override
    public long getLong() throws RDMException {
        return bd.longValue();
    }
    
    @Override
    public float getFloat() throws RDMException {
        return bd.floatValue();
    }
    
    @Override
    public double getDouble() throws RDMException {
        return bd.doubleValue();
    }
    
    @Override
    public BigDecimal getDecimal() throws RDMException {
        return bd;
    }
    
    @Override
    public void setDecimal(String str) throws RDMException {
        // Parsing text such as "1.50" keeps its scale of 2; text that is not a number throws
        // NumberFormatException.
        bd = new BigDecimal(str);
    }
    
    @Override
    public void send(RPC rpc) throws IOException {
	rpc.sendInt32(RDMType.tBCD);
	rpc.sendDecimal(bd);
    }
    
    @Override
    public void set(RPC rpc) throws IOException {
        bd = rpc.getDecimal();
    }
}
