/*
 * Runs SQL text through a native RSQL statement that it gets from the connection's SQL handle, and
 * presents it as a JDBC Statement. Every execution path closes the previous result set, checks
 * that the statement is still open, clears warnings, and may translate escape syntax through
 * RDMDriver.nativeSQL. It then calls execDirect and copies the native warnings into a local chain.
 * The column count then decides whether the outcome is a RDMResultSet kept in rs or an update
 * count kept in numModified. Together those two fields are the current result that getResultSet,
 * getUpdateCount and getMoreResults report. Once close sets stmt to null, most public methods
 * throw through _validate.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQL;
import com.evnotro.rdm.sql.RSQLStatement;
import com.evnotro.rdm.util.RDMException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Both constructors are protected. Whenever the native statement is freed, this instance calls
 * conn.removeFromList(this).
 */
public class RDMStatement implements Statement {

	//	Protected data
	//
	protected RDMConnection conn;
	/**
	 * Native statement that does the work. Null means closed, which is the test used by _validate
	 * and isClosed.
	 */
	protected RSQLStatement stmt;
	/**
	 * Update count of the last statement that returned no columns. closeResultSet sets it to -1,
	 * and getUpdateCount reports it only while rs is null.
	 */
	protected long numModified;
	protected boolean escapeProcessing;
	/**
	 * Copied into each new result set when it is created. It starts at the connection default.
	 */
	protected int fetchSize;
	/**
	 * Passed to each RDMResultSet when it is built, and it also caps setFetchSize. Zero means no
	 * limit.
	 */
	protected int maxRows;
	/**
	 * Cache of the last numCols result. It is zero for any statement type other than SELECT or
	 * CALL.
	 */
	protected int numcols;
	/**
	 * Head of the warning chain that addWarning builds. It is reset at the start of every
	 * execution.
	 */
	protected SQLWarning warning;
	/**
	 * Result set of the current result, or null when the current result is an update count or
	 * there is none.
	 */
	protected RDMResultSet rs;
	protected Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");
	protected String statementString;
	
	//	Private data
	//
	private int cursorScrollable;
	private int cursorUpdateable;
	/**
	 * Last value given to setQueryTimeout, starting at 0. It is only sent to the connection when
	 * it changes.
	 */
	private int queryTimeout;
	/**
	 * Created on the first addBatch. Null means nothing was ever batched.
	 */
	private LinkedList<String> batchStrings;
	/**
	 * Set by closeOnCompletion. When true, closeResultSet frees the native statement after it
	 * closes the current result set; close clears it.
	 */
	private boolean bCloseOnComp;


	//	Constants
	//
	//	Default maximum rows (0 means no limit)
	protected static final int DEFAULT_MAX_ROWS = 0;
	
	//	Class name 
	private static final String className = "RDMStatement";
	
	//	Messages
	private static final String invalidEscapeSyntax = "invalid escape syntax";
	private static final String invalidConstant = "invalid constant";
	

	/**
	* Constructor with default cursor properties. Forward
	* Read-Only.
	* 
	* @param conn RSQL Connection to use
	*/
	protected RDMStatement(RDMConnection conn) throws SQLException {
		
		
		// Checked before anything else, so a statement object never exists without a connection.
		if (conn == null)
		    throw new SQLException("Invalid Connection");
		    
		this.conn = conn; 
		
		try {
			// Forward-only and read-only. A native RDMException is turned into an SQLException so
			// the constructor only throws the JDBC type.
			stmt = conn.getSQL().createStatement(false, false);
		} catch (RDMException e) {
			throw e.createSQLException();
		}
		
		// The statement starts with the connection's default fetch size; setFetchSize(0) restores
		// it later.
		fetchSize = conn.getDefaultFetchSize();
		maxRows = DEFAULT_MAX_ROWS;
		escapeProcessing = true;
			
		batchStrings = null;
		warning = null;
		bCloseOnComp = false;
		statementString = null;
	}

	/**
	* Constructor with explicit cursor properties.
	* 
	* @param conn RSQL Connection to use
	* @param resultSetType cursor type (Forward only, Scrollable)
	* @param resultSetConcurrency cursor read only or updateable
	* @throws SQLException
	*/
	protected RDMStatement(RDMConnection conn, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		boolean bScrollable;
		boolean bUpdateable;

		
		if (conn == null)
			throw new SQLException("Invalid Connection");

		this.conn = conn;
		
		// Any type other than TYPE_FORWARD_ONLY, TYPE_SCROLL_SENSITIVE included, counts as
		// scrollable. Likewise, any concurrency other than CONCUR_READ_ONLY counts as updateable.
		bScrollable = (resultSetType == ResultSet.TYPE_FORWARD_ONLY) ? false
				: true;
		bUpdateable = (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) ? false
				: true;
		// Scrollability is remembered for getResultSetType, while updateability is passed only to
		// createStatement.
		cursorScrollable = bScrollable ? 1 : 0;
		try {
			stmt = conn.getSQL().createStatement(bScrollable, bUpdateable);
		} catch (RDMException e) {
			throw e.createSQLException();
		}

		fetchSize = conn.getDefaultFetchSize();
		maxRows = DEFAULT_MAX_ROWS;
		escapeProcessing = true;
			
		batchStrings = null;
		warning = null;
		bCloseOnComp = false;
		statementString = null;
	}

	/**
	 * Only executeQuery records the text, after escape translation, so after execute or
	 * executeUpdate this still holds the last query's text or null.
	 */
	public String getStatementString() throws SQLException {
		if (stmt == null)
			throw new SQLException("Invalid Statement");
			
		return statementString;
	}
	
	private void setStatementString(String statementString) throws SQLException {
		if (stmt == null)
			throw new SQLException("Invalid Statement");
			
		this.statementString = statementString;
	}
	
	/**
	 * Nonzero means the statement was created scrollable.
	 */
	protected boolean isCursorScrollable() { return cursorScrollable != 0; }

	/**
	 * Gives the native statement to package or subclass callers, and throws once the statement is
	 * closed.
	 */
	protected RSQLStatement getSQLStatement() throws SQLException {
		if (stmt == null)
			throw new SQLException("Invalid Statement");
			
		return stmt;
	}
	
	/**
	 * The SQL text is stored unchanged. Escape translation and execution wait for executeBatch,
	 * and null or repeated entries are kept and run in order.
	 */
	@Override
	public void addBatch(String sql) throws SQLException {
		final String methodName = "addBatch";
		logger.entering(className, methodName, sql);
		
		_validate(methodName);
		
		if (batchStrings == null) 
		    batchStrings = new LinkedList<String>();
		
		batchStrings.add(sql);
		
		logger.exiting(className, methodName);
	}

	@Override
	public void cancel() throws SQLException {
		final String methodName = "cancel";
		logger.entering(className, methodName);
		
		_validate(methodName);
		// Cancellation is not performed; the statement is only validated.
		
		logger.exiting(className, methodName);
	}

	@Override
	public void clearBatch() throws SQLException {
		final String methodName = "clearBatch";
		logger.entering(className, methodName);
		
		_validate(methodName);
		
		// A null list means nothing was ever added. An existing list is emptied and kept for
		// reuse.
		if (batchStrings != null)
			batchStrings.clear();
		
		logger.exiting(className, methodName);
	}
	
	/**
	 * Clears both the local chain and the native warnings, so the next getWarnings shows only new
	 * ones. It does not validate, so callers must know stmt is non-null.
	 */
	protected void _clearWarnings() {
		warning = null;
		stmt.clearWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		final String methodName = "clearWarnings";
		logger.entering(className, methodName);
		
		_validate(methodName);
		
		_clearWarnings();
		
		logger.exiting(className, methodName);
	}
    
    /**
     * Called before every execution and by close. It does nothing when no result set is current.
     */
    protected void closeResultSet() throws SQLException {
        if (rs != null) {
            rs.close();
            rs = null;
            // The current result was that result set, so there is no update count.
            numModified = -1;
            
            // rs.close() may have come back here and closed the statement already.
            if (bCloseOnComp && stmt != null) {
	            // Errors from freeing are swallowed, so closing a result set never fails because
	            // of its statement.
	            try {
					stmt.free();
					stmt = null;
					conn.removeFromList(this);
				} catch (RDMException e) {
					// errors closing the statement are ignored
				}
            }
        }
    }

	@Override
	public void close() throws SQLException {
		final String methodName = "close";
		logger.entering(className, methodName);
		
		// A second close finds stmt null and does nothing, so repeated calls are harmless.
		if ((conn != null) && (stmt != null)) {
			// The statement is freed here, so closeOnCompletion must not close it first.
			bCloseOnComp = false;
			// Runs before free so the result set is closed while its native statement still
			// exists.
			closeResultSet();
			try {
				stmt.free();
			} catch (RDMException e) {
				// don't report error on close.
			}
			conn.removeFromList(this);
			
			// Nulling stmt makes later calls fail in _validate, and nulling conn drops the
			// reference to the connection.
			stmt = null;
			conn = null;
			rs = null;
			warning = null;
		}
		
		logger.exiting(className, methodName);
	}
	
    private boolean do_execute(String methodName, String sql) throws SQLException {
    	return do_execute(methodName, sql, Statement.NO_GENERATED_KEYS);
    }
    
	/**
	 * Returns true when the statement produced columns. For example, a SELECT with 3 columns gives
	 * numCols 3, so rs is built and the call returns true. An UPDATE touching 5 rows gives numCols
	 * 0, so numModified becomes 5 and the call returns false.
	 */
	private boolean do_execute(String methodName, String sql, int autoGeneratedKeys) throws SQLException {
		
		// The previous result set is closed first so that rs can only refer to this execution.
		// Under closeOnCompletion that closes the statement, which then refuses to run.
		closeResultSet();
		// Must follow closeResultSet, because under closeOnCompletion that call may have freed
		// stmt.
		_validate(methodName);
        _clearWarnings();
		        
        if (escapeProcessing) {
            // nativeSQL returns null for bad escape syntax, and the exception is thrown before
            // anything reaches the native statement.
            sql = RDMDriver.nativeSQL(sql);
            if (sql == null)
            	throw createSQLException(methodName, invalidEscapeSyntax);
        }
        
		try {
			stmt.execDirect(sql, autoGeneratedKeys);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

        SQLWarning stmtWarnings;
        if ((stmtWarnings = stmt.getWarnings()) != null)
            addWarning(stmtWarnings);
        
        if (this.numCols() == 0) {
            numModified = rowCount();
            // Only in auto-commit mode, and only for a result without columns, the connection is
            // asked to close its result sets. This matches the CLOSE_CURSORS_AT_COMMIT holdability
            // reported by getResultSetHoldability.
            if (conn._getAutoCommit()) {
            	conn.closeResultSets();
            }
        } else {
            // maxRows and fetchSize are fixed when the result set is built, so later setMaxRows or
            // setFetchSize calls do not change this rs.
            rs = new RDMResultSet(this, maxRows);
            rs.setFetchSize(fetchSize);
        }
        
        return (rs != null);
	}
	
	
	/**
	 * Exec SQL statement. If the result give a result set (i.e. Select), the
	 * caller must use call getResultSet to get the result set. Otherwise,
	 * getUpdateCount() will return the number of rows affected.
	 * 
	 */
	@Override
	public boolean execute(String sql) throws SQLException {
		final String methodName = "execute";
		logger.entering(className, methodName, sql);
		
		// Throws on a closed statement before do_execute touches the current result set.
		_validate(methodName);
		
        boolean hasResultSet = do_execute(methodName, sql, Statement.NO_GENERATED_KEYS);
		
		logger.exiting(className, methodName, hasResultSet);
		
		return hasResultSet;
	}

	@Override
	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {

		final String methodName = "execute";
		logger.entering(className, methodName, new Object[]{sql, autoGeneratedKeys});
		
		_validate(methodName);
		
        boolean hasResultSet = do_execute(methodName, sql, autoGeneratedKeys);
		
		logger.exiting(className, methodName, hasResultSet);
		
		return hasResultSet;
	}

	@Override
	public boolean execute(String sql, int[] columnIndexes) throws SQLException {
		
	    final String methodName = "execute";
		logger.entering(className, methodName, new Object[]{sql, columnIndexes});
		
		_validate(methodName);
		
		// Any non-null array is refused, even an empty one, while null falls back to a plain
		// execution.
		if (columnIndexes != null)
			throw createSQLFeatureNotSupportedException(methodName, "returning generated keys not supported");
		
		boolean hasResultSet = do_execute(methodName, sql, Statement.NO_GENERATED_KEYS);
		
		logger.exiting(className, methodName, hasResultSet);
		
		return hasResultSet;
	}

	@Override
	public boolean execute(String sql, String[] columnNames)
			throws SQLException {

	    final String methodName = "execute";
		logger.entering(className, methodName, new Object[]{sql, columnNames});
		
		_validate(methodName);
		
		if (columnNames != null)
			throw createSQLFeatureNotSupportedException(methodName, "returning generated keys not supported");
		
		boolean hasResultSet = do_execute(methodName, sql, Statement.NO_GENERATED_KEYS);
		
		logger.exiting(className, methodName, hasResultSet);
		
		return hasResultSet;
	}

	@Override
	public int[] executeBatch() throws SQLException {
		final String methodName = "executeBatch";
		logger.entering(className, methodName);
		
		boolean failed = false;
		_validate(methodName);
		// Each executeUpdate in the loop resets the chain again, so after the batch getWarnings
		// shows only the warnings of the last entry run.
		warning = null;
		
		int[] results;
		
		// With no batch ever added, the result is an empty array and no exception.
		if (batchStrings != null) {
			results = new int[batchStrings.size()];
			
			// Each entry runs through executeUpdate, so it gets its own validation, escape
			// translation and auto-commit result set closing. A failing entry, including one that
			// returns columns, is marked EXECUTE_FAILED and the loop carries on. The exception
			// thrown afterwards therefore holds one count per batch entry. The batch list is
			// emptied afterwards, whether or not an entry failed.
			for (int ii=0; ii < batchStrings.size(); ++ii) {
			    try {
			        // A statement that returns columns makes executeUpdate throw, so it counts as
			        // EXECUTE_FAILED here.
			        results[ii] = executeUpdate(batchStrings.get(ii));
			    } catch (SQLException e) {
			        failed = true;
			        results[ii] = Statement.EXECUTE_FAILED;
			    }
			}
			batchStrings.clear();
		} else {
			results = new int[0];
		}
	
		if (failed) {
		    // The exception carries only the counts array. For a batch of three where the second
		    // fails, it holds [n1, EXECUTE_FAILED, n3].
		    BatchUpdateException buex = new BatchUpdateException(results);
		    logger.throwing(className, methodName, buex);
		    throw buex;
		}
		
		logger.exiting(className, methodName, results);
		return results;
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		final String methodName = "executeQuery";
		logger.entering(className, methodName, sql);
		
		_validate(methodName);
        
        // Translation happens before closing the previous result set. Bad escape syntax therefore
        // throws while the current result set is still open.
        if (escapeProcessing) {
            sql = RDMDriver.nativeSQL(sql);
            if (sql == null)
                throw createSQLException(methodName, invalidEscapeSyntax);
        }

        // closeResultSet may free the statement under closeOnCompletion, hence the second
        // _validate.
        closeResultSet();
        _validate(methodName);
        _clearWarnings();
        
		try {
			// Recorded before execution, so the text is kept even when execDirect fails.
			setStatementString(sql);
			stmt.execDirect(sql, Statement.NO_GENERATED_KEYS);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

        SQLWarning stmtWarnings;
        if ((stmtWarnings = stmt.getWarnings()) != null)
            addWarning(stmtWarnings);
        
        // By this point the statement has already run. An UPDATE passed here changes rows and then
        // throws.
        if (this.numCols() == 0)
        	throw createSQLException(methodName, "Statement does not return a ResultSet");

        rs = new RDMResultSet(this, maxRows);
        rs.setFetchSize(fetchSize);
        
        logger.exiting(className, methodName, rs);
		return rs;
	}
	
    /**
     * Unlike do_execute, the auto-commit closing of the connection's result sets happens before
     * execution, and the key constant is checked first. A value such as 3, which is neither
     * NO_GENERATED_KEYS nor RETURN_GENERATED_KEYS, is refused with invalidConstant before anything
     * runs.
     */
    private long do_update(String methodName, String sql, int autoGeneratedKeys) throws SQLException {
        
        closeResultSet();
        _validate(methodName);
        _clearWarnings();
        
        if ((autoGeneratedKeys != Statement.NO_GENERATED_KEYS) && (autoGeneratedKeys != Statement.RETURN_GENERATED_KEYS))
        	throw createSQLException(methodName, invalidConstant);
                
		if (conn._getAutoCommit()) {
			conn.closeResultSets();
		}
		
        if (escapeProcessing) {
            sql = RDMDriver.nativeSQL(sql);
            if (sql == null)
            	throw createSQLException(methodName, invalidEscapeSyntax);
        }
        
		try {
			stmt.execDirect(sql, autoGeneratedKeys);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

        SQLWarning stmtWarnings;
        if ((stmtWarnings = stmt.getWarnings()) != null)
            addWarning(stmtWarnings);
        
        // A statement that returns columns has already executed when this is thrown, and no result
        // set is created for it.
        if (this.numCols() != 0)
        	throw createSQLException(methodName, "Statement returns a ResultSet"); 
        
        // The count is also the current result that getUpdateCount reports.
        numModified = rowCount();
        return numModified;
    }
	
    /**
     * The column indexes go straight to execDirect without a null or range check here.
     */
    private long do_update(String methodName, String sql, int[] columnIndexes) throws SQLException {
        
        closeResultSet();
        _validate(methodName);
        _clearWarnings();
        
		if (conn._getAutoCommit()) {
			conn.closeResultSets();
		}
		
        if (escapeProcessing) {
            sql = RDMDriver.nativeSQL(sql);
            if (sql == null)
            	throw createSQLException(methodName, invalidEscapeSyntax);
        }
        
		try {
			stmt.execDirect(sql, columnIndexes);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

        SQLWarning stmtWarnings;
        if ((stmtWarnings = stmt.getWarnings()) != null)
            addWarning(stmtWarnings);
        
        if (this.numCols() != 0)
        	throw createSQLException(methodName, "Statement returns a ResultSet"); 
        
        // The count is also the current result that getUpdateCount reports.
        numModified = rowCount();
        return numModified;
    }
    
    /**
     * The column names go straight to execDirect without a null check here.
     */
    private long do_update(String methodName, String sql, String[] columnNames) throws SQLException {
        
        closeResultSet();
        _validate(methodName);
        _clearWarnings();
        
		if (conn._getAutoCommit()) {
			conn.closeResultSets();
		}
		
        if (escapeProcessing) {
            sql = RDMDriver.nativeSQL(sql);
            if (sql == null)
            	throw createSQLException(methodName, invalidEscapeSyntax);
        }
        
		try {
			stmt.execDirect(sql, columnNames);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

        SQLWarning stmtWarnings;
        if ((stmtWarnings = stmt.getWarnings()) != null)
            addWarning(stmtWarnings);
        
        if (this.numCols() != 0)
        	throw createSQLException(methodName, "Statement returns a ResultSet"); 
        
        // The count is also the current result that getUpdateCount reports.
        numModified = rowCount();
        return numModified;
    }

	@Override
	public int executeUpdate(String sql) throws SQLException {
		final String methodName = "executeUpdate";
		logger.entering(className, methodName, sql);
		
		_validate(methodName);
		
		long ret = do_update(methodName, sql, Statement.NO_GENERATED_KEYS);
		
		logger.exiting(className, methodName, ret);
		
		// The cast keeps the low 32 bits, so a count above Integer.MAX_VALUE, such as
		// 3,000,000,000, comes back negative.
		return (int)ret;
	}

	@Override
	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		final String methodName = "executeUpdate";
		logger.entering(className, methodName, new Object[]{sql, autoGeneratedKeys});
		
		_validate(methodName);
		
		// The key constant is checked inside do_update, not here.
		long ret = do_update(methodName, sql, autoGeneratedKeys);
		
		logger.exiting(className, methodName, ret);
		
		return (int)ret;
	}

	@Override
	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		final String methodName = "executeUpdate";
		logger.entering(className, methodName, new Object[]{sql, columnIndexes});
		
		_validate(methodName);
		
		long ret = do_update(methodName, sql, columnIndexes);
		
		logger.exiting(className, methodName, ret);
		
		return (int)ret;
	}

	@Override
	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		final String methodName = "executeUdpate";
		logger.entering(className, methodName, new Object[]{sql, columnNames});
		
		_validate(methodName);
		
		long ret = do_update(methodName, sql, columnNames);
		
		logger.exiting(className, methodName, ret);
		
		return (int)ret;
	}

	@Override
	public Connection getConnection() throws SQLException {
		final String methodName = "getConnection";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		
		logger.exiting(className, methodName, conn);
		return conn;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		final String methodName = "getFetchDirection";
		logger.entering(className, methodName);		

		_validate(methodName);		
		
		// Reported as forward regardless of cursor type, since setFetchDirection accepts nothing
		// else.
		int ret = ResultSet.FETCH_FORWARD;
		
		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public int getFetchSize() throws SQLException {
		final String methodName = "getFetchSize";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		logger.exiting(className, methodName, fetchSize);
		return fetchSize;
	}

	@Override
	public ResultSet getGeneratedKeys() throws SQLException {

		final String methodName = "getGeneratedKeys";
		logger.entering(className, methodName);

		_validate(methodName);
		
		// Builds a result set over the same native statement and makes it the current result.
		// getUpdateCount then returns -1, and the next execution closes it.
		rs = new RDMResultSet(this, maxRows);

		
		return rs;
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		final String methodName = "getMaxFieldSize";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		// The limit lives on the native statement, so it is read back from there rather than from
		// a field.
		int ret = stmt.getMaxFieldSize();
				
		logger.exiting(className, methodName, ret);
		
		return ret;
	}

	@Override
	public int getMaxRows() throws SQLException {
		final String methodName = "getMaxRows";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		logger.exiting(className, methodName, maxRows);		
		return maxRows;
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		// Uses CLOSE_CURRENT_RESULT, the only mode the overload accepts.
		return getMoreResults(Statement.CLOSE_CURRENT_RESULT);
	}

	/**
	 * Only CLOSE_CURRENT_RESULT is supported.
	 */
	@Override
	public boolean getMoreResults(int current) throws SQLException {

		final String methodName = "getMoreResults";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		// KEEP_CURRENT_RESULT and CLOSE_ALL_RESULTS raise SQLFeatureNotSupportedException.
		if (current != CLOSE_CURRENT_RESULT) {
			throw this.createSQLFeatureNotSupportedException(methodName, "invalid argument to getNextResultSet");
		}
		
		
		boolean more;

		try {
			// CLOSE_CURRENT_RESULT: the current result set is only marked closed, since closing
			// the native cursor would drop the results still to come.
			RDMResultSet done = rs;
			// rs is cleared before closing. If the close reaches closeResultSet, that call then
			// finds no result set and leaves the statement alone.
			rs = null;
			if (done != null)
				done.close();
			more = stmt.getMoreResults();
			
			if (more) {
				rs = new RDMResultSet(this, maxRows);
				rs.setFetchSize(fetchSize);
			} else {
				// With no further result set, rowCount supplies the count. For a SELECT that is 0,
				// so getUpdateCount then returns 0 rather than -1.
				numModified = rowCount();
			}
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
		
		logger.exiting(className, methodName, more);		

		return more;
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		final String methodName = "getQueryTimeout";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		// The value that setQueryTimeout last stored, not read back from the connection.
		logger.exiting(className, methodName, queryTimeout);		
		return queryTimeout;
	}

	@Override
	public ResultSet getResultSet() throws SQLException {

		final String methodName = "getResultSet";
		logger.entering(className, methodName);

		_validate(methodName);		

		logger.exiting(className, methodName, rs);
		return rs;
	}

	@Override
	public int getResultSetConcurrency() throws SQLException {
		final String methodName = "getResultSetConcurrency";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
		// Read-only is reported even when the constructor was asked for an updateable cursor.
		int res = ResultSet.CONCUR_READ_ONLY;
		
		logger.exiting(className, methodName, res);
		return res;
	}

	@Override
	public int getResultSetHoldability() throws SQLException {

	    final String methodName = "getResultSetHoldability";
		logger.entering(className, methodName);

		_validate(methodName);		
		
		logger.exiting(className, methodName, ResultSet.CLOSE_CURSORS_AT_COMMIT);
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	@Override
	public int getResultSetType() throws SQLException {

	    final String methodName = "getResultSetType";
		logger.entering(className, methodName);

		_validate(methodName);		
		
		// As RDMResultSet.getType reports it for the result sets of this statement.
		int type = isCursorScrollable() ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY;
		logger.exiting(className, methodName, type);
		return type;
	}

	@Override
	public int getUpdateCount() throws SQLException {

		final String methodName = "getUpdateCount";
		logger.entering(className, methodName);
		
		_validate(methodName);		
		
	    long ret;
	    
	    // -1 while a result set is current. Otherwise numModified is reported: 4 after an UPDATE
	    // of 4 rows, and -1 after closeResultSet has closed a result set.
	    if (rs != null)
	        ret = -1;
	    else
	        ret = numModified;
		
		logger.exiting(className, methodName, ret);

		return (int)ret;
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {

		final String methodName = "getWarnings";
		logger.entering(className, methodName);

		_validate(methodName);		
		
		logger.exiting(className, methodName, warning);
		return warning;
	}
	
	protected String getCursorName() throws SQLException {

		final String methodName = "getCursorName";
		logger.entering(className, methodName);

		_validate(methodName);
		
		String name;
		
		try {
			// The name is fetched from the native statement on every call.
			name = stmt.getCursorName();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, name);		
		return name;
	}


	@Override
	public boolean isClosed() throws SQLException {

		final String methodName = "isClosed";
		logger.entering(className, methodName);
		
		// Does not validate, so it answers after close as well.
		boolean res = (stmt == null);

		logger.exiting(className, methodName, res);

		return res;
	}

	@Override
	public boolean isPoolable() throws SQLException {

		final String methodName = "isPoolable";
		logger.entering(className, methodName);

		_validate(methodName);		

		logger.exiting(className, methodName, false);		
		// Always false, and setPoolable(true) throws to match.
		return false;
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		final String methodName = "closeOnCompletion";
		logger.entering(className, methodName);

		_validate(methodName);	
		
		// This only takes effect when closeResultSet closes a current result set. If none is open,
		// the statement stays open until the next one is closed.
		bCloseOnComp = true;

		logger.exiting(className, methodName, bCloseOnComp);		
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		final String methodName = "isCloseOnCompletion";
		logger.entering(className, methodName);
		
		// Not validated, so it can be read after close. It returns false after close, because
		// close clears the flag.
		logger.exiting(className, methodName, bCloseOnComp);
		return bCloseOnComp;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		final String methodName = "isWrapperFor";
		logger.entering(className, methodName, iface);
		
		// A null iface causes a NullPointerException from isInstance.
		boolean result = iface.isInstance(this);
		
		logger.exiting(className, methodName, result);
		return result;
	}

	@Override
	public void setCursorName(String name) throws SQLException {
		final String methodName = "setCursorName";
		logger.entering(className, methodName, name);
		
		_validate(methodName);
		
		// Null is refused here, before the native statement sees it.
		if (name == null)
        	throw createSQLException(methodName, "java.sql.Statement.setCursorName cannot accept a NULL parameter");
        
		try {
			stmt.setCursorName(name);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
		
		logger.exiting(className, methodName);			
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		final String methodName = "setEscapeProcessing";
		logger.entering(className, methodName, enable);
		
		_validate(methodName);
		
        // Read at each execution, so it affects batch entries run later as well, since they are
        // translated when executed.
        escapeProcessing = enable;
		
		logger.exiting(className, methodName);		
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		final String methodName = "setFetchDirection";
		logger.entering(className, methodName, direction);
		
		_validate(methodName);
		
		// FETCH_FORWARD is accepted but not stored, because getFetchDirection always reports it.
		if (direction != ResultSet.FETCH_FORWARD)
			throw createSQLFeatureNotSupportedException(methodName, "Unsupported fetch direction");	
		
		logger.exiting(className, methodName);		
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		final String methodName = "setFetchSize";
		logger.entering(className, methodName, rows);
		
		_validate(methodName);
		
		// Allowed range is 0 to maxRows when maxRows is positive, otherwise any non-negative
		// value. With maxRows 100, 200 is refused and 0 restores the connection default. A later
		// setMaxRows does not recheck the stored fetch size.
		if ((rows < 0) || ((maxRows > 0) && (rows > maxRows)))
        	throw createSQLException(methodName, "Invalid fetch size amount");
        
        if (rows == 0)
            fetchSize = conn.getDefaultFetchSize();
        else
            fetchSize = rows;
		
		logger.exiting(className, methodName);	
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		final String methodName = "setMaxFieldSize";
		logger.entering(className, methodName, max);
		
		_validate(methodName);
		
		if (max < 0) 
        	throw createSQLException(methodName, "Invalid maximum field size");
        
        // The value goes to the native statement and is not kept locally.
        stmt.setMaxFieldSize(max);
		
		logger.exiting(className, methodName);	
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		final String methodName = "setMaxRows";
		logger.entering(className, methodName, max);
		
		_validate(methodName);
		
		if (max < 0)
            throw createSQLException(methodName, "Invalid max rows amount");
        
        // Zero means no limit. Only result sets built after this call receive the new cap.
        maxRows = max;
		
		logger.exiting(className, methodName);
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		final String methodName = "setPoolable";
		logger.entering(className, methodName, poolable);
		
		_validate(methodName);
		
		// false is accepted and has no effect.
		if (poolable) 
			throw createSQLException(methodName, "Poolable statements not supported");
		
		logger.exiting(className, methodName);
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		final String methodName = "setQueryTimeout";
		logger.entering(className, methodName, seconds);
		
		_validate(methodName);
		
		// The value is sent to the connection as its lock timeout, and only when it differs from
		// the stored one. A negative value is not refused here.
		if (seconds != queryTimeout) {
			queryTimeout = seconds;
			conn.setLockTimeout(queryTimeout);
		}
		
		logger.exiting(className, methodName);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		final String methodName = "unwrap";
		logger.entering(className, methodName, iface);
		
		T result;
		
		// Only this object can be unwrapped; no wrapped delegate exists.
		if (!iface.isInstance(this))
			throw createSQLException(methodName, "not an instance");
		
		result = iface.cast(this);
		
		logger.exiting(className, methodName, result);
		
		return result;
	}
	
	/**
	 * setNextWarning appends to the end of the existing chain. This method does not validate the
	 * statement.
	 */
	public void addWarning(SQLWarning warn) 
	{
	    if (warning == null)
	        warning = warn;
	    else
	        warning.setNextWarning(warn);
	}



    /**
     * Returns number of columns in the statement
     */
    protected int numCols() {
        // The type comes from the native statement after execution. Only SELECT and CALL ask for a
        // column count, so an INSERT always yields 0.
        int type = stmt.getType();

        // only select and call statements produce columns
        if ((type == RSQL.sqlSELECT) || (type == RSQL.sqlCALL))
            numcols = stmt.getNumCols();
        else
            numcols = 0;
        
        return numcols;
    }

    /**
     * Returns number of rows affected by the statement
     */
    protected long rowCount() {
        long count = 0;

        // A select statement reports zero rows without asking the native statement. Every other
        // type, including a call, returns stmt.getNumRows().
        if (stmt.getType() != RSQL.sqlSELECT)
            count = stmt.getNumRows();
        
        return count;
    }
	
	/**
	 * Only stmt is tested; close nulls conn in the same step.
	 */
	protected void _validate(String methodName) throws SQLException {
		
		if (stmt == null) {
			throw createSQLException(methodName, "Invalid Statement");
		
		}
	}
	
	/**
	 * These helpers log through logger.throwing and return the exception instead of throwing it.
	 * Call sites then write throw createSQLException(...), so the compiler sees that the path
	 * ends.
	 */
	protected SQLException createSQLFeatureNotSupportedException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLFeatureNotSupportedException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}
	
	protected SQLException createSQLException(String methodName, RDMException e) throws SQLException {
		// Turning the native error into an SQLException is left to RDMException.
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}
	
	protected SQLException createSQLException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}
}
