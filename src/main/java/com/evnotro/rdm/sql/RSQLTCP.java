/*
 * Client side of one SQL connection to a remote server over an RPC channel. Each request locks the
 * channel, sends a function name, usually the connection handle and then arguments, flushes, and
 * reads a 32-bit status followed by any result fields. The constructor allocates a server handle,
 * applies the URL's default open mode, and connects to the URL's databases; if any step fails it
 * releases what it acquired before throwing. free() disconnects and closes the channel, after
 * which the guarded accessors throw. Statements made by createStatement share this connection, and
 * getLastError caches the code and text that the error accessors return.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.jdbc.RDMJDBCURL;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMHostInfo;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.IOException;
import java.net.UnknownHostException;
import java.sql.SQLWarning;
import java.util.Iterator;
import java.util.LinkedList;

public class RSQLTCP implements RSQL {
    /**
     * -1 means no server connection: it stays -1 until rdmAllocConn succeeds and returns to -1 in
     * free() or when the constructor fails; the error and warning accessors throw while it is -1.
     */
    private long handle = -1;
    /**
     * One channel carries every request of this connection. Each exchange holds its monitor from
     * send to the last read, so one thread's request and reply cannot interleave with another's.
     */
    private RPC rpc;
    private SQLWarning warnings;
    /**
     * Both fields are filled only by getLastError; getErrorCode and getErrorInfoMsg return these
     * cached values without asking the server.
     */
    private int errorCode;  // TODO: make this common/static
    private String errorMsgInfo; // TODO: make this common/static
	private boolean allowNoDb;
    
    public RSQLTCP(RDMJDBCURL url, RDMHostInfo hostinfo) throws RDMException {
        // The channel is opened first, so connection failures surface as the exceptions mapped in
        // open() before any handle exists.
        this(url, open(hostinfo));
    }

    /**
     * An unknown host becomes an unexpected exception that names host:port, and any other I/O
     * failure becomes an SQL exception with code -18004.
     */
    private static RPC open(RDMHostInfo hostinfo) throws RDMException {
        try {
            return new RPC(hostinfo);
        } catch(UnknownHostException e) { 
            throw new RDMUnexpectedException("ERROR: failed to connect to rsqlserver (" + 
            		hostinfo.host + ":" + hostinfo.port + ")"); 
        } catch(IOException e) {
        	throw new RDMSQLException(-18004);
        }
    }

    /**
     * Connects over an RPC channel that is already open.
     */
    protected RSQLTCP(RDMJDBCURL url, RPC rpc) throws RDMException {
        this.rpc = rpc;
        warnings = null;
        // On failure the handle was never assigned, so only the channel is closed and no FreeConn
        // is sent.
        if (rdmAllocConn() != 0) {
            RDMSQLException e = new RDMSQLException(this, "rdmAllocConn");
            rpc.close();
            throw e;
        }
        
        // set options based on url contents
        int ret = _setOption("defaultopenmode", url.getOpenMode());
        if (ret != 0) {
            // The error is read while the connection still exists.
            RDMSQLException e = new RDMSQLException(this, "rdmSqlSetOption()");
            // The exception is built before FreeConn, because later requests would replace the
            // error state it reads; the handle is then reset and the channel closed.
            rdmSqlFree();
            handle = -1;
            rpc.close();
            throw e;
        }
        
        // The handle is already valid here, so the -1 guard in setAllowNoDb passes.
        setAllowNoDb(url.getAllowNoDatabase());
        
        final String dbnamelist;
        LinkedList<String> dblist = url.getDbList();
        // With no databases an empty string is sent; ["a","b"] becomes "a;b".
        if (dblist.size() > 0) {
            dbnamelist = createDbNameList(dblist);
        }
        else {
            dbnamelist = "";
        }
        
        ret = rdmSqlConnect(dbnamelist);
        if (ret != 0) {
            // The error is read while the connection still exists.
            RDMSQLException e = new RDMSQLException(this, "rdmSqlConnect()");
            rdmSqlFree();
            handle = -1;
            rpc.close();
            throw e;
        }
    }

    /**
     * Create database names list semicolon separated from input list
     */
    private String createDbNameList(LinkedList<String> dblist) {
        // Separators go only between names: ["x"] gives "x", ["x","y","z"] gives "x;y;z", and an
        // empty list gives "".
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        Iterator<String> iter = dblist.iterator();
        while(iter.hasNext()) {
            if (first) {
                first = false;
            }
            else {
                sb.append(";");
            }
            sb.append(iter.next());
        }
        return sb.toString();
    }
        
    private int rdmAllocConn() throws RDMException {
    	int err;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL AllocConnect");
	    		rpc.flush();
	    		// The handle is read from the reply only when the status is 0; on any other status
	    		// nothing more is read.
	    		err = rpc.getInt32();
	    		if (err == 0) {
	    			handle = rpc.getInt64();
	    		}
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	return err;
    }

    private int rdmSqlFree() throws RDMException {
    	int res;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL FreeConn");
	    		rpc.sendInt64(handle);
	    		rpc.flush();
	    		res = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    	return res;
    }
    
    private int rdmSqlConnect(String dbName) throws RDMException {
    	int res;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL ConnectJNI");
	    		rpc.sendInt64(handle);
	    		rpc.sendString(dbName);
	    		rpc.flush();
	    		res = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    	return res;
    }
    
    private int rdmSqlDisconnect() throws RDMException {
    	int res;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL Disconnect");
	    		rpc.sendInt64(handle);
	    		rpc.flush();
	    		res = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    	return res;
    }
    
    protected RPC getRPC() {
        return rpc;
    }
    
    public long getConnHandle() {
    	return handle;
    }

    @Override
    public void free() {
        // Disconnect comes before release. Errors from either are ignored and handle is reset
        // and the channel closed anyway, so repeated calls do nothing.
        if (handle != -1) {
            try {
                // Disconnect is sent before FreeConn.
                rdmSqlDisconnect();
                rdmSqlFree();
            } catch (RDMException e) {
            }
            handle = -1;
            rpc.close();
        }
    }

    @Override
    public RSQLStatement createStatement(boolean cursorScrollable, boolean cursorUpdateable) 
                throws RDMException {
        // The statement receives this object and can reach its channel through getRPC.
        return new RSQLTCPStatement(this, cursorScrollable, cursorUpdateable);
    }

    @Override
    public void setOptions(String options) throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL SetOptions");
	    		rpc.sendInt64(handle);
	    		rpc.sendString(options);
	    		rpc.flush();
	    		ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
        // A nonzero status is turned into an exception built from this connection's error state.
        if (ret != 0) {
            throw new RDMSQLException(this, "rdm_sqlSetOptions");
        }
    }

    /**
     * Do not check return value.
     * 
     * @param keyword key to set
     * @param strValue value
     * @return RPC status code
     * @throws RDMException
     */
    private int _setOption(String keyword, String strValue) throws RDMException {
    	// Returns the status without checking it, which lets the constructor clean up before
    	// throwing; the public setOption overloads all delegate here and throw on nonzero.
    	int ret;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL SetOption");
	    		rpc.sendInt64(handle);
	    		rpc.sendString(keyword);
	    		rpc.sendString(strValue);
	    		rpc.flush();
	    		ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    	return ret;
    } 
    
    @Override
    public void setOption(String keyword, String strValue) throws RDMException {
        int ret = _setOption(keyword, strValue);
        if (ret != 0) {
            throw new RDMSQLException(this, "rdmSqlSetOption(" + keyword + ")");
        }
    }

    @Override
    public void setOption(String keyword, boolean bValue) throws RDMException {
        // Booleans go over the wire as the text "true" or "false".
        String strValue = bValue ? "true" : "false";
        int ret = _setOption(keyword, strValue);
        if (ret != 0) {
            throw new RDMSQLException(this, "rdmSqlSetOption(" + keyword + ")");
        }
    }

    @Override
    public void setOption(String keyword, int intValue) throws RDMException {
        // With %d, 42 is sent as "42".
        String strValue = String.format("%d", intValue);
        int ret = _setOption(keyword, strValue);
        if (ret != 0) {
            throw new RDMSQLException(this, "rdmSqlSetOption(" + keyword + ")");
        }
    }

    public void setOption(String keyword, double lfValue) throws RDMException {
        // %f uses six decimal places in the default locale, so 1.5 is sent as "1.500000".
        String strValue = String.format("%f", lfValue);
        int ret = _setOption(keyword, strValue);
        if (ret != 0) {
            throw new RDMSQLException(this, "rdmSqlSetOption(" + keyword + ")");
        }
    }
    
    public void setLockTimeout(int timeout) throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
	    		rpc.sendFcnID("SQL SetTimeout");
	    		rpc.sendInt64(handle);
	    		// The timeout is sent as a 32-bit integer with no local range check.
	    		rpc.sendInt32(timeout);
	    		rpc.flush();
	    		ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
            throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
           throw new RDMSQLException(this, "rdmSqlSetTimeout()");
    	}
    }

    @Override
    public boolean transStatus() throws RDMException {
    	boolean status;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL TransStatus");
    			rpc.sendInt64(handle);
    			rpc.flush();
    			// The exception is thrown before the 16-bit status field is read from the reply.
    			if (rpc.getInt32() != 0) {
    				throw new RDMSQLException(this, "rsqlTransStatus()");
    			}
    			short transStatus = rpc.getInt16();
    			// Any nonzero 16-bit value counts as true.
    			status = (transStatus != 0);
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	return status;
    }
    
    @Override
    public void commit() throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL End");
    			rpc.sendInt64(handle);
    			rpc.flush();
    			ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
    		// Status -10007 is accepted like 0; every other nonzero status throws.
    		if (ret != -10007) {
                throw new RDMSQLException(this, "rdm_sqlEnd()");
    		}
    	}
    }

    @Override
    public void rollback() throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL EndRollbackEx");
    			rpc.sendInt64(handle);
    			// This sends the same request as rollbackToSavepoint, with an empty savepoint
    			// name.
    			rpc.sendString("");
    			rpc.flush();
    			ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
    		if (ret != -10007) {
                throw new RDMSQLException(this, "rdm_sqlEndRollbackEx()");
    		}
    	}
    }

    @Override
    public void createSavepoint(String id) throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL Savepoint");
    			rpc.sendInt64(handle);
    			rpc.sendString(id);
    			rpc.flush();
    			ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
    		if (ret != -10007) {
                throw new RDMSQLException(this, "rdm_sqlSavepoint()");
    		}
    	}
    }

    @Override
    public void rollbackToSavepoint(String id) throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL EndRollbackEx");
    			rpc.sendInt64(handle);
    			rpc.sendString(id);
    			rpc.flush();
    			ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
    		if (ret != -10007) {
                throw new RDMSQLException(this, "rdm_sqlEndRollbackEx()");
    		}
    	}
    }

    @Override
    public void releaseSavepoint(String id) throws RDMException {
    	int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL Release");
    			rpc.sendInt64(handle);
    			rpc.sendString(id);
    			rpc.flush();
    			ret = rpc.getInt32();
    		}
    	} catch (IOException e) {
    		throw new RDMUnexpectedException("I/O error", e);
    	}
    	if (ret != 0) {
    		if (ret != -10007) {
                throw new RDMSQLException(this, "rdm_sqlRelease()");
    		}
    	}
    }

    @Override
    public RSQLError getErrorMsg(int err) throws RDMException {
    	// The request carries only the error code and no connection handle, so it also works after
    	// free(). It returns null if either string is missing or the exchange fails, and the first
    	// RSQLError field is always empty.
    	String SQLState;
    	String errMsg;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL GetErrorMsg");
    			rpc.sendInt32(err);
    			rpc.flush();
    			if ((SQLState = rpc.getString()) == null) {
    				return null;
    			}
    			if ((errMsg = rpc.getString()) == null) {
    				return null;
    			}
    		}
    	} catch (IOException e) {
    		return null;
    	}
        return new RSQLError("", SQLState, errMsg);
    }

    @Override
    public int getLastError() throws RDMException {
        if (handle == -1) {
            throw new RDMSQLException();
        }
        int ret;
    	try {
    		synchronized (rpc) {
    			rpc.sendFcnID("SQL GetLastError");
    			rpc.sendInt64(handle);
    			// Sends the handle and the value 1024. A status of 0 or 10012 is accepted; any
    			// other status is thrown as its own code before the cache is touched.
    			rpc.sendInt64(1024);
    			rpc.flush();
    			ret = rpc.getInt32();
    			if (ret != 0 && ret != 10012) {
    				throw new RDMSQLException(ret);
    			}
    			errorCode = rpc.getInt32();
    			errorMsgInfo = rpc.getString();
    		}
    	} catch (IOException e) {
    		// On an I/O failure it returns -15045 and leaves the cached code and message as they
    		// were.
    		return -15045;
    	}
        return errorCode;
    }

    @Override
    public int getErrorCode() throws RDMException {
        // Returns the value cached by the last getLastError and sends nothing to the server.
        if (handle == -1) {
            throw new RDMSQLException();
        }
        return errorCode;
    }

    @Override
    public String getErrorInfoMsg() throws RDMException {
        if (handle == -1) {
            throw new RDMSQLException();
        }
        return errorMsgInfo;
    }
    
    @Override
    public void clearWarnings() throws RDMException {
        if (handle == -1) {
            throw new RDMSQLException();
        }
        warnings = null;
    }
    
    @Override
    public SQLWarning getWarnings() throws RDMException {
        if (handle == -1) {
            throw new RDMSQLException();
        }
        return this.warnings;
    }
    
    @Override
	public void setAllowNoDb(boolean allowNoDb) throws RDMException {
        if (handle == -1) {
            throw new RDMSQLException();
        }
		// The flag is only stored here; nothing in this class reads it.
		this.allowNoDb = allowNoDb;	
	}
    
}
