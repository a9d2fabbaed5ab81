/*
 * Holds the rows from one scroll fetch of a statement's cursor. The constructor sends a
 * FetchScroll request, then reads the status, the row count and one record per row while still
 * holding the channel lock, because each row is read straight from the same reply stream. A
 * truncation status adds a warning to the statement, the no-data status throws
 * RDMNoMoreDataException, and any other nonzero status throws an SQL exception.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMNoMoreDataException;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.sql.SQLWarning;

public class RSQLTCPRowArray implements RSQLRowArray {
    private RSQLTCPStatement stmt;
    private long handle;
    private RPC rpc;
    private RSQLRowSet[] rowsets;
    private int fetchedRows;
    
    public RSQLTCPRowArray(RSQLTCPStatement stmt, int fetchOrientation, int rowNumber,
            int fetchSize, int maxFieldSize) throws RDMException {
        
        rowsets = null;
        fetchedRows = 0;
        
        this.stmt = stmt;
        if (stmt == null) {
            // A null statement is rejected before its channel or handle is used.
            throw new RDMSQLException();
        }
        rpc = stmt.getRPC();
        handle = stmt.getStmtHandle();
        
        int ret = rdmStmtFetchScroll(fetchOrientation, 
                rowNumber, fetchSize, maxFieldSize);

        // TODO: resource cleanup at errors?
        if (ret == 10012) {
            // Status 10012 only adds a warning and does not throw.
            stmt.addWarning(new SQLWarning("a column was truncated"));
        }
        else if (ret == 10009) {
            throw new RDMNoMoreDataException();
        }
        else if (ret != 0) {
            throw new RDMSQLException(stmt, "rdmStmtFetchScroll()");
        }
    }
    
    /**
     * This may be called only from inside rdmStmtFetchScroll while it holds the channel lock,
     * because it reads the next row record (16-bit, 64-bit row id, 16-bit) from the open reply.
     * The row id is then passed to RSQLTCPRowSet.
     */
    private RSQLRowSet createRow(int row, int maxFieldSize) throws RDMException {
        //TODO: check if row is in current fetch   
        // TODO: return correct type of row depending if cursor is scrollable/updateable
        try {
            // the leading and trailing 16-bit fields are read but not used
            rpc.getInt16();
            long rowid = rpc.getInt64();
            rpc.getInt16();
            return new RSQLTCPRowSet(stmt, row, rowid, maxFieldSize);
        }
        catch(IOException e) {
            throw new RDMUnexpectedException("I/O Error: " + e.getMessage());
        }
    }
    
    private int rdmStmtFetchScroll(
            int fetchOrientation, int rowNumber, int fetchSize, int maxFieldSize) throws RDMException {
        int ret;
        try {
        	synchronized (rpc) {
	            rpc.sendFcnID("SQL FetchScroll");
	            rpc.sendInt64(handle);
	            // The orientation is narrowed to 16 bits, while the row number and fetch size go
	            // as 32-bit values; a zero 16-bit value ends the request.
	            rpc.sendInt16((short)fetchOrientation);  
	            rpc.sendInt32(rowNumber);
	            rpc.sendInt32(fetchSize);
	            rpc.sendInt16((short)0);
	            rpc.flush();
	            ret = rpc.getInt32();
	
	            // Only a zero status is followed by rows. For any other status, fetchedRows stays
	            // 0 and rowsets stays null.
	            if (ret == 0) {
	                fetchedRows = rpc.getInt32();
	                rowsets = new RSQLRowSet[fetchedRows];
	                for (int ii = 0; ii < fetchedRows; ii++) {
	                    rowsets[ii] = createRow(ii, maxFieldSize); 
	                }
	            }
        	}
        } catch (IOException e) {
            throw new RDMUnexpectedException("I/O Error: " + e.getMessage());
        }
        return ret;
    }
    
    @Override
    public RSQLRowSet getRowSet(int index) {
        // Valid indexes run from 0 to getFetchedRows() - 1, and there is no bounds check.
        return rowsets[index];
    }
    
    @Override
    public int getFetchedRows() {
        return fetchedRows;
    }
}
