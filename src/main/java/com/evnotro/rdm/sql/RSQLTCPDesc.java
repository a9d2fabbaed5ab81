/*
 * Describes one result column of a statement, using the statement's handle and RPC channel. The
 * constructor either takes the statement's generated key name for column 1 or requests the full
 * column descriptor from the server. Table and database names are fetched lazily in one request
 * the first time either is asked for, with a null table marking "not yet loaded".
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;

public class RSQLTCPDesc implements RSQLDesc {
    short num;
    int type;
    short scale;
    boolean nullable;
    int elts;
    int width;
    short prec;
    long handle;
    RPC rpc;
    String name;
    String table;
    String db;
    RSQLStatement stmt;
    
    public RSQLTCPDesc(RSQLTCPStatement stmt, int num) throws RDMException {
        this.stmt = stmt;
        handle = stmt.getStmtHandle();
        rpc = stmt.getRPC();
        this.num = (short)num;
        table = null;
        
        String name = stmt.getGeneratedKeyName();
        // When the generated key name is used for column 1, no descriptor request is sent, so
        // type, width, precision, scale and nullability keep their zero or false defaults.
        if (name != null && num == 1) { // TODO: remove hard constant
            setName(name);
        }
        else {
            rdmStmtGetColDescr();
        }
    }

    protected void rdmStmtGetColDescr() throws RDMException {
        try {
        	synchronized (rpc) {
	    		rpc.sendFcnID("SQL GetColDescr");
	        	rpc.sendInt64(handle);
	    		rpc.sendInt16(num);
	    		rpc.flush();
	    		// The fields below must be read in exactly this order, because the reply is a
	    		// positional stream; the 16-bit element count and width are widened into int
	    		// fields.
	    		if (rpc.getInt32() != 0) {
	    			throw new RDMSQLException(stmt, "rdmStmtGetColDescr()");
	    		}
	    		name = rpc.getString();
	    		type = rpc.getInt32();
	    		elts = rpc.getInt16();
	    		width = rpc.getInt16();
	    		prec = rpc.getInt16();
	    		scale = rpc.getInt16();
	    		// Any nonzero 16-bit value means the column accepts nulls.
	    		nullable = (rpc.getInt16() != 0);
        	}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    }

    @Override
    public short getNum() { return num; }

    @Override
    public int getType() { return type; }

    @Override
    public int getWidth() {  return width; }

    @Override
    public short getScale() { return scale; }

    @Override
    public short getPrecision() { return prec; }

    @Override
    public boolean getNullable() { return nullable; }

    @Override
    public String getName() { return name; }

    private void rdmStmtGetTableName() throws RDMException {
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL GetTableName");
	    		rpc.sendInt64(handle);
	    		rpc.sendInt16(num);
	    		rpc.flush();
	    		// A nonzero status throws before anything is assigned, so table stays null and the
	    		// next call retries.
	    		if (rpc.getInt32() != 0) {
	    			throw new RDMSQLException(stmt, "rdmStmtGetTableName()");
	    		}
	    		db = rpc.getString();
	    		table = rpc.getString();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    }

    @Override
    public String getTable() throws RDMException {
        if (table == null) { 
            rdmStmtGetTableName();
        }
        return table;
    }

    @Override
    public String getDbase() throws RDMException {
        if (table == null) {  // table/db info are really set together
            rdmStmtGetTableName();
    	}
        return db;
    }

    @Override
    public String getCatalog() throws RDMException {
        // Always empty, and no request is sent.
        return "";
    }

    protected void setName(String name) {
        this.name = name;
    }
}
