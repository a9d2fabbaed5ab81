/*
 * Implements a JDBC Connection on top of an RSQL handle that is opened during construction. The
 * handle comes from the native RSQLJNI binding when the URL lists no hosts, or over TCP from the
 * first listed host that accepts. Every statement the connection creates is kept in stmtList so
 * commit, rollback and close can reach it, and savepoints are kept oldest-first in savepointList
 * so a release or rollback can trim all later ones. Settings such as auto-commit, lock timeout and
 * isolation live in the RDMJDBCURL object, and setSQLOptions pushes several of them in one option
 * string. Once close runs, sql is null and _validate makes most methods throw.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RDMSQLException;
import com.evnotro.rdm.sql.RSQL;
import com.evnotro.rdm.sql.RSQLJNI;
import com.evnotro.rdm.sql.RSQLTCP;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMHostInfo;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class RDMConnection implements Connection {
	/**
	 * Built in the constructor and handed out by getMetaData; close closes it and sets it to null.
	 */
	private RDMDatabaseMetaData meta;
	/**
	 * Underlying connection handle; null means closed, which is what isClosed and _validate test.
	 */
	private RSQL sql;
	/**
	 * Counter for unnamed savepoints, read and incremented under the savepointList lock; it starts
	 * at 0 and never goes back.
	 */
	private int nextSavePointId;
	/**
	 * Statements created here and not yet removed, in creation order; always locked before access
	 * because statements may deregister themselves from other threads.
	 */
	private LinkedList<RDMStatement> stmtList;
	/**
	 * Live savepoints, oldest first; the position in this list decides which savepoints a release
	 * or rollback also drops.
	 */
	private LinkedList<RDMSavepoint> savepointList;
	/**
	 * Head of the chained warnings from commit and rollback; addWarning appends to it under
	 * warningsSync.
	 */
	private SQLWarning warnings;
	/**
	 * Lock object for warnings, separate from the list locks so warning updates never wait on
	 * statement or savepoint work.
	 */
	private Object warningsSync;
	private Logger logger;
	private Map<String, Class<?>> typeMap;
	/**
	 * Holds the connection settings; setAutoCommit, setLockTimeout and setTransactionIsolation
	 * write back into it, and setClientInfo overrides it.
	 */
	private RDMJDBCURL url;
	/**
	 * Replaced in the constructor by the URL's prefetch size, so DEFAULT_PREFETCH only applies
	 * until then.
	 */
	private int defaultFetchSize = DEFAULT_PREFETCH;

	private static final String	className = "RDMConnection";
	private static final int DEFAULT_PREFETCH = 10;
	private static final String savepointNotValid = "Savepoint not valid for this Connection";
	private static final String cannotRollback = "Cannot rollback in auto-commit mode";
	private static final String cannotCreateSavepoint = "Cannot create Savepoint in auto-commit mode";

	/**
	 * Opens the handle first, so a connect failure throws before any field is set up, then builds
	 * metadata and sends the default options. Example: if setSQLOptions fails, close frees the
	 * opened handle and the same SQLException reaches the caller.
	 */
	protected RDMConnection(RDMJDBCURL url) throws SQLException {
		try {
			// RDMException is converted so callers only see SQLException.
			sql = connect(url);
		} catch (RDMException e) {
			throw e.createSQLException();
		}
		// The logger must be set before the try block below, because setDefaultFetchSize,
		// setSQLOptions and close all log through it.
		logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");
		this.url = url;
		nextSavePointId = 0;
		typeMap = new HashMap<String, Class<?>>();
		stmtList = new LinkedList<RDMStatement>();
		savepointList = new LinkedList<RDMSavepoint>();

		try {
			meta = new RDMDatabaseMetaData(url.getURL(), this);		
			setDefaultFetchSize(url.getPrefetchSize());
			setSQLOptions();		// Set default options 
		} catch (SQLException e) {
			// The connection already opened is freed before the failure is reported.
			close();
			throw e;
		}
		// Assigned last; nothing in the constructor touches warnings, so the late assignment is
		// not reached by any shown construction step.
		warningsSync = new Object();
	}

	/**
	 * Chooses the transport from the URL's host list and returns the first handle that opens.
	 */
	private RSQL connect(RDMJDBCURL url ) throws RDMException {		
		RSQL newsql = null;		
		RDMException first = null;		
		// Example: with hosts [h1, h2, h3], if h1 throws and h2 succeeds, h3 is never tried and
		// h1's exception is dropped.
		LinkedList<RDMHostInfo> hostlist = url.getHostList();
		
		// no host list: connect through the native library
		if ( hostlist.size() == 0 ) return new RSQLJNI(url);
				
		// otherwise try the list to create new connection
		Iterator<RDMHostInfo> iter = hostlist.iterator();
		 
		// Stops as soon as newsql is set, so later hosts are skipped after the first success.
		while (newsql == null && iter.hasNext()) {
			try {
				newsql = new RSQLTCP( url,iter.next() );				
			} catch(RDMException e) {
				// Only the first failure is kept; since the list is non-empty here, first is
				// non-null whenever every host fails.
				if ( first == null ) first = e;
			}
		}	
		
		// If there is still no connection, throw the first exception
		if ( newsql == null ) throw first;
				
		return newsql;		
	}
	
    /**
     * Always throws SQLFeatureNotSupportedException; no exiting entry is logged.
     */
    @Override
	public void abort(Executor exec) throws SQLException {
		String methodName = "abort";
		logger.entering(className, methodName);
		throw createSQLFeatureNotSupportedException(methodName, "not supported");
	}

	/**
	 * Clears both the underlying handle's warnings and the local chain under one lock, so a
	 * concurrent addWarning cannot land between the two steps.
	 */
	private void _clearWarnings() throws RDMException {
		synchronized(warningsSync) {
			sql.clearWarnings();
			warnings = null;
		}
	}

    /**
     * Clears the warnings on the handle and in the local chain; RDMException from the handle is
     * converted and logged before it is thrown.
     */
    @Override
	public void clearWarnings() throws SQLException {
		String methodName = "clearWarnings";
		logger.entering(className, methodName);
		// Note: Not going to validate connected, allow everything to check its own state before interacting with underlying implementation
		try {
			_clearWarnings();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName);
	}

    /**
     * Closes the current result set of every registered statement; commit and rollback call it,
     * which matches the close-at-commit holdability reported by getHoldability.
     */
    public void closeResultSets() throws SQLException {
    	synchronized(stmtList) {
			// A copy, since a statement under closeOnCompletion leaves the list as it closes.
			ListIterator<RDMStatement> iter = new LinkedList<RDMStatement>(stmtList).listIterator();
			while(iter.hasNext()) {
				RDMStatement stmt = iter.next();
				stmt.closeResultSet();
			}
    	}
    }

    /**
     * Tears down in a fixed order: metadata, then statements, savepoints, the type map, and
     * finally the underlying handle, so statements close while the handle still exists.
     */
    @Override
	public void close() throws SQLException {
		String methodName = "close";
		logger.entering(className, methodName);
		// A second call finds sql null and does nothing.
		if(sql == null) return;
		if(meta != null){
		    meta.close();
		    meta = null;
		}
		// Taking each statement off the list before closing it shrinks the list on every pass,
		// whatever the statement's close does.
		if(stmtList != null){
			// Close all statements
			synchronized(stmtList) {
				while(stmtList.size() > 0) stmtList.removeFirst().close();
			}
			// Marking for garbage collection
			stmtList = null;
		}
		if(savepointList != null){
			synchronized(savepointList) {
				savepointList.clear();
			}
			savepointList = null;
		}
		warnings = null;
		if(typeMap != null){
			typeMap.clear();
			typeMap = null;
		}
		// A failure while freeing the handle is ignored, and sql is still set to null, so the
		// connection counts as closed either way.
		if(sql != null) {
			try { sql.free(); } catch (RDMException e) {}
			sql = null;
		}
		// Note: Don't want to clear logger as it is associated with the RDMDriver and others may still be using it
		logger.exiting(className, methodName);
	}

    /**
     * Commits through the handle, collects any warnings it reports, then drops all savepoints and
     * closes open result sets.
     */
    @Override
	public void commit() throws SQLException {
		String methodName = "commit";
		logger.entering(className, methodName);
		_validate(methodName);
		SQLWarning warning;

		// Old warnings are cleared first, so after a commit getWarnings shows only what this
		// commit produced.
		try {
			_clearWarnings();
			sql.commit();
			if((warning = sql.getWarnings()) != null) addWarning(warning);
		} catch (RDMException e) {
			throw createSQLException(methodName, e); 
		}

		// Savepoints and result sets are only dropped after a successful commit; if the handle
		// throws, both stay as they were.
		synchronized(savepointList) {
			savepointList.clear();
		}
		closeResultSets();

		logger.exiting(className, methodName);
	}

	/**
	 * Every creation helper registers the new statement in stmtList under its lock, which is how
	 * close and closeResultSets find it later.
	 */
	private RDMStatement doCreateStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		RDMStatement stmt = new RDMStatement(this, resultSetType, resultSetConcurrency);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	/**
	 * Plain prepareStatement goes through here with NO_GENERATED_KEYS.
	 */
	private RDMPreparedStatement doCreatePreparedStatement(String sql) throws SQLException {
		return doCreatePreparedStatement(sql, Statement.NO_GENERATED_KEYS);
	}

	private RDMPreparedStatement doCreatePreparedStatement(String sql, int autoGeneratedKeys) throws SQLException {
		RDMPreparedStatement stmt = new RDMPreparedStatement(this, sql, autoGeneratedKeys);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	private RDMPreparedStatement doCreatePreparedStatement(String sql, int[] columnIndexes) throws SQLException {
		RDMPreparedStatement stmt = new RDMPreparedStatement(this, sql, columnIndexes);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	private RDMPreparedStatement doCreatePreparedStatement(String sql, String[] columnNames) throws SQLException {
		RDMPreparedStatement stmt = new RDMPreparedStatement(this, sql, columnNames);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	private RDMPreparedStatement doCreatePreparedStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		RDMPreparedStatement stmt = new RDMPreparedStatement(this, sql, resultSetType, resultSetConcurrency);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	private RDMCallableStatement doCreateCallableStatement(String sql) throws SQLException {
		RDMCallableStatement stmt = new RDMCallableStatement(this, sql);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

	private RDMCallableStatement doCreateCallableStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		RDMCallableStatement stmt = new RDMCallableStatement(this, sql, resultSetType, resultSetConcurrency);
		synchronized(stmtList) { stmtList.add(stmt); }
		return stmt;
	}

    /**
     * Requires an open connection, unlike createNClob, though the blob is built without touching
     * the handle.
     */
    @Override
	public Blob createBlob() throws SQLException {
		String methodName = "createBlob";
		logger.entering(className, methodName);
		_validate(methodName);
		RDMBlob blob = new RDMBlob();
		logger.exiting(className, methodName, blob);
		return blob;
	}

    @Override
	public Clob createClob() throws SQLException {
		String methodName = "createClob";
		logger.entering(className, methodName);
		_validate(methodName);
		RDMClob clob = new RDMClob();
		logger.exiting(className, methodName, clob);
		return clob;
	}

    @Override
	public NClob createNClob() throws SQLException {
		String methodName = "createNClob";
		logger.entering(className, methodName);
		// Note: not validating state so clob objects can be created without a connection
		RDMNClob clob = new RDMNClob();
		logger.exiting(className, methodName, clob);
		return clob;
	}

    @Override
	public SQLXML createSQLXML() throws SQLException {
		String methodName = "createSQLXML";
		logger.entering(className, methodName);
		// Note: not validating state so xml objects can be created without a connection
		// Note: not currently supported
		throw createSQLFeatureNotSupportedException(methodName, "SQLXML not supported");
	}

    /**
     * Uses forward-only, read-only results with no validation needed.
     */
    @Override
	public Statement createStatement() throws SQLException {
		String methodName = "createStatement";
		logger.entering(className, methodName);
		_validate(methodName);
		RDMStatement stmt = doCreateStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

	private void validateResultSetType(String methodName, int resultSetType) throws SQLException {
		// All result set types are accepted
	}

	/**
	 * Only CONCUR_READ_ONLY passes; CONCUR_UPDATABLE or any other value gives
	 * SQLFeatureNotSupportedException.
	 */
	private void validateResultSetConcurrency(String methodName, int resultSetConcurrency) throws SQLException {
		switch (resultSetConcurrency) {
			// RDM results only support read only
			case ResultSet.CONCUR_READ_ONLY: break;
			default: throw createSQLFeatureNotSupportedException(methodName, "database only supports read only concurrency");
		} 
	}

	/**
	 * Sorts holdability into three outcomes so callers can tell a known but unsupported mode from
	 * a bad value.
	 */
	private void validateResultSetHoldability(String methodName, int resultSetHoldability) throws SQLException {
		switch(resultSetHoldability) {
			// Only cursors closed at commit are supported
			case ResultSet.CLOSE_CURSORS_AT_COMMIT: break;
			// A known JDBC mode the database lacks, so the feature-not-supported type is used.
			case ResultSet.HOLD_CURSORS_OVER_COMMIT: throw createSQLFeatureNotSupportedException(methodName, "database only supports cursors closed a commit");
			// Example: holdability 7 gives a plain SQLException with the message "invalid result
			// set holdability: 7".
			default: throw createSQLException(methodName, "invalid result set holdability: " + resultSetHoldability);
		};
	}

    /**
     * Argument checks run before _validate here, so a bad concurrency is reported even on a closed
     * connection; the three-argument form checks the connection first.
     */
    @Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		String methodName = "createStatement";
		logger.entering(className, methodName, new Object[]{Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency)});
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);
		_validate(methodName);
		RDMStatement stmt = doCreateStatement(resultSetType, resultSetConcurrency);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		String methodName = "createStatement";
		logger.entering(className, methodName, new Object[]{Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency), Integer.valueOf(resultSetHoldability)});
		_validate(methodName);
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);
		validateResultSetHoldability(methodName, resultSetHoldability);
		RDMStatement stmt = doCreateStatement(resultSetType, resultSetConcurrency);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    	String methodName = "createArrayOf";
		throw createSQLFeatureNotSupportedException(methodName, "Array not supported");
	}

    @Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    	String methodName = "createStruct";
		throw createSQLFeatureNotSupportedException(methodName, "Struct not supported");
	}

	/**
	 * Auto-commit state is read from the URL settings, which setAutoCommit updates only after the
	 * handle accepts the change.
	 */
	protected boolean _getAutoCommit() {
		return url.getAutoCommit();
	}

    @Override
	public boolean getAutoCommit() throws SQLException {
		String methodName = "getAutoCommit";
		logger.entering(className, methodName );
		_validate(methodName);
		boolean autocommit = _getAutoCommit();
		logger.exiting(className, methodName, Boolean.valueOf(autocommit));
		return autocommit;
	}

    /**
     * Always returns null; catalogs are not modeled.
     */
    @Override
	public String getCatalog() throws SQLException {
		String methodName = "getCatalog";
		logger.entering(className, methodName);
		_validate(methodName);
		logger.exiting(className, methodName, null);
		return null;
	}

    /**
     * Returns the URL's properties object as obtained from the URL.
     */
    @Override
	public Properties getClientInfo() throws SQLException {
		String methodName = "getClientInfo";
		logger.entering(className, methodName);
		_validate(methodName);
		Properties props = url.getProperties();
		logger.exiting(className, methodName, props);
		return props;
	}

    @Override
	public String getClientInfo(String name) throws SQLException {
		String methodName = "getClientInfo";
		logger.entering(className, methodName, name);
		_validate(methodName);

		String value = url.getProperties().getProperty(name);
		logger.exiting(className, methodName, value);
		return value;
	}

    /**
     * Always CLOSE_CURSORS_AT_COMMIT, whatever setHoldability received.
     */
    @Override
	public int getHoldability() throws SQLException {
		String methodName = "getHoldability";
		logger.entering(className, methodName);
		_validate(methodName);
		// Note Ignoring calls to setHoldability()
		int retValue = ResultSet.CLOSE_CURSORS_AT_COMMIT;
		logger.exiting(className, methodName, Integer.valueOf(retValue));
		return retValue;
	}

    /**
     * Returns the single metadata object built in the constructor.
     */
    @Override
	public DatabaseMetaData getMetaData() throws SQLException {
		String methodName = "getMetaData";
		logger.entering(className, methodName);
		_validate(methodName);
		logger.exiting(className, methodName, meta);
		return meta;
	}

    @Override
	public int getNetworkTimeout() throws SQLException {
		String methodName = "getNetworkTimeout";
		logger.entering(className, methodName);
		throw createSQLFeatureNotSupportedException(methodName, "not supported");
	}

    @Override
	public String getSchema() throws SQLException {
		String methodName = "getSchema";
		logger.entering(className, methodName);
		// Note no schema support yet
		throw createSQLFeatureNotSupportedException(methodName, "not supported");
	}

    /**
     * The level comes from the URL settings, where setTransactionIsolation stores it.
     */
    @Override
	public int getTransactionIsolation() throws SQLException {
		String methodName = "getTransactionIsolation";
		logger.entering(className, methodName);
		_validate(methodName);
		int transIsolationLevel = url.getTransIsolation();
		logger.exiting(className, methodName, Integer.valueOf(transIsolationLevel));
		return transIsolationLevel;
	}

    /**
     * Returns the map itself, so changes made by the caller are seen by the connection.
     */
    @Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		String methodName = "getTypeMap";
		logger.entering(className, methodName);
		_validate(methodName);
		logger.exiting(className, methodName, typeMap);
		return typeMap;
	}

    /**
     * Returns the head of the chain; later warnings hang off it through getNextWarning.
     */
    @Override
	public SQLWarning getWarnings() throws SQLException {
		String methodName = "getWarnings";
		logger.entering(className, methodName);
		_validate(methodName);
		logger.exiting(className, methodName, warnings);
		return warnings;
	}

    @Override
	public boolean isClosed() throws SQLException {
		String methodName = "isClosed";
		logger.entering(className, methodName);
		// Note: Not going to validate connected, this method indicates if connected or not and is only used after closing the connection
		boolean ret = sql == null;
		logger.exiting(className, methodName, Boolean.valueOf(ret));
		return ret;
	}

    @Override
	public boolean isReadOnly() throws SQLException {
		String methodName = "isReadOnly";
		logger.entering(className, methodName);
		_validate(methodName);
		
		boolean readonly = url.getReadOnlyMode(); 
		
		logger.exiting(className, methodName, Boolean.valueOf(readonly));
		return readonly;
	}

    /**
     * Any non-negative timeout is accepted and ignored; validity is decided by one
     * transaction-status probe, and any RDMException from it counts as invalid.
     */
    @Override
	public boolean isValid(int timeout) throws SQLException {
		String methodName = "isValid";
		logger.entering(className, methodName, Integer.valueOf(timeout));
		// Example: isValid(-1) throws, while isValid(0) and isValid(30) behave the same.
		if(timeout < 0) throw createSQLException(methodName, "invalid parameter");
		boolean valid;
		// Not implementing a timeout at this time.
		// A connection is valid if the transaction status can be queried
		if(sql == null) valid = false; 
		else {
			try {
				sql.transStatus(); 
				valid = true;
			} catch(RDMException e) { valid = false; }
		}
		logger.exiting(className, methodName, Boolean.valueOf(valid));
		return valid;
	}

    /**
     * True only for interfaces or classes this object itself implements, since nothing is wrapped.
     */
    @Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		String methodName = "isWrapperFor";
		logger.entering(className, methodName, iface);
		// Note: Not going to validate connected, allow everything to check its own state before interacting with underlying implementation
		boolean result = iface.isInstance(this);
		logger.exiting(className, methodName, Boolean.valueOf(result));
		return result;
	}

    /**
     * Translation is delegated to the driver's static nativeSQL; the connection only adds the open
     * check.
     */
    @Override
	public String nativeSQL(String sql) throws SQLException {
		String methodName = "nativeSQL";
		logger.entering(className, methodName, sql);
		_validate(methodName);
		String str = RDMDriver.nativeSQL(sql);
		logger.exiting(className, methodName, str);
		return str;
	}

    /**
     * Creates and registers a callable statement with default result set settings.
     */
    @Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		String methodName = "prepareCall";
		logger.entering(className, methodName, sql);
		_validate(methodName);
		RDMCallableStatement stmt = doCreateCallableStatement(sql);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		String methodName = "prepareCall";
		logger.entering(className, methodName, new Object[]{sql, Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency)});
		_validate(methodName);

		// Validate input parameters
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);

		// Create object
		RDMCallableStatement stmt = doCreateCallableStatement(sql, resultSetType, resultSetConcurrency);

		// Return object
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    /**
     * Like the three-argument form, plus a holdability check, which only accepts
     * CLOSE_CURSORS_AT_COMMIT.
     */
    @Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		String methodName = "prepareCall";
		logger.entering(className, methodName, new Object[]{sql, Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency), Integer.valueOf(resultSetHoldability)});
		_validate(methodName);

		// Validate input parameters
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);
		validateResultSetHoldability(methodName, resultSetHoldability);

		// Create object
		RDMCallableStatement stmt = doCreateCallableStatement(sql, resultSetType, resultSetConcurrency);

		// Return object
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    /**
     * Creates a prepared statement that does not return generated keys.
     */
    @Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, sql);
		_validate(methodName);
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, new Object[]{sql, Integer.valueOf(autoGeneratedKeys)});
		_validate(methodName);
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql, autoGeneratedKeys);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    /**
     * The column index array is passed to the statement as given.
     */
    @Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, new Object[]{sql, columnIndexes});
		_validate(methodName);
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql, columnIndexes);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, new Object[]{sql, Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency)});
		_validate(methodName);

		// Validate input parameters
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);

		// Create object
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql, resultSetType, resultSetConcurrency);

		// Return object
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, new Object[]{sql, Integer.valueOf(resultSetType), Integer.valueOf(resultSetConcurrency), Integer.valueOf(resultSetHoldability)});
		_validate(methodName);

		// Validate input parameters
		validateResultSetType(methodName, resultSetType);
		validateResultSetConcurrency(methodName, resultSetConcurrency);
		validateResultSetHoldability(methodName, resultSetHoldability);

		// Create object
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql, resultSetType, resultSetConcurrency);

		// Return object
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    @Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		String methodName = "prepareStatement";
		logger.entering(className, methodName, new Object[]{sql, columnNames});
		_validate(methodName);
		RDMPreparedStatement stmt = doCreatePreparedStatement(sql, columnNames);
		logger.exiting(className, methodName, stmt);
		return stmt;
	}

    /**
     * Requires auto-commit off and a savepoint found in this connection's list by indexOf.
     */
    @Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		String methodName = "releaseSavepoint";
		logger.entering(className, methodName, savepoint);
		_validate(methodName);
		// Savepoints only exist outside auto-commit, so nothing can be released in that mode.
		if(_getAutoCommit()) throw createSQLException(methodName, cannotRollback);
		int ndx;
		synchronized(savepointList) {
			// A savepoint from another connection, or one already dropped by a rollback or commit,
			// is not found and gets savepointNotValid.
			if((ndx = savepointList.indexOf(savepoint)) == -1) {
				throw createSQLException(methodName, savepointNotValid);
			}
			try {
				// Releases the given savepoint and every savepoint created after it, newest first.
				// With [A, B, C] and B at index 1, C is released and then B, leaving [A].
				// Each leaves the list only once released, so a failed release keeps it listed.
				while(savepointList.size() > ndx) {
					sql.releaseSavepoint(savepointList.getLast().getInternalName());
					savepointList.removeLast();
				}
			} catch(RDMException e) {
				throw createSQLException(methodName, e);
			}
		}
		logger.exiting(className, methodName);
	}

    /**
     * Rolls back the whole transaction, then drops every savepoint and closes open result sets, as
     * commit does.
     */
    @Override
	public void rollback() throws SQLException {
		String methodName = "rollback";
		logger.entering(className, methodName);
		_validate(methodName);
		SQLWarning warning;
		// The check comes before any handle call, so nothing changes on the server in auto-commit
		// mode.
		if(_getAutoCommit()) throw createSQLException(methodName, cannotRollback);
		
		try {
			_clearWarnings();
			sql.rollback();
			if((warning = sql.getWarnings()) != null) addWarning(warning);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		// Reached only when the handle's rollback succeeded; on failure the savepoint list and
		// result sets are untouched.
		synchronized(savepointList) {
			savepointList.clear();
		}

		closeResultSets();

		logger.exiting(className, methodName);
	}

    /**
     * Rolls back to the given savepoint, then removes it and every later savepoint from the list.
     */
    @Override
	public void rollback(Savepoint savepoint) throws SQLException {
		String methodName = "rollback";
    	int ndx;
		logger.entering(className, methodName, savepoint);
		_validate(methodName);

		if(_getAutoCommit()) throw createSQLException(methodName, cannotRollback);

		synchronized(savepointList) {
			if((ndx = savepointList.indexOf(savepoint)) == -1) {
				throw createSQLException(methodName, savepointNotValid);
			}
			try {
				// The list is trimmed only after this call succeeds. Example: with [A, B, C],
				// rolling back to B (index 1) removes C then B, leaving [A]; if the handle throws,
				// the list stays [A, B, C].
				sql.rollbackToSavepoint(((RDMSavepoint)savepoint).getInternalName());
			} catch (RDMException e) {
				throw createSQLException(methodName, e);
			}
			while(savepointList.size() > ndx) savepointList.removeLast();
		}

		logger.exiting(className, methodName);
	}

    /**
     * The handle is changed first and the URL setting second, so a failed change leaves
     * getAutoCommit reporting the old value.
     */
    @Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		String methodName = "setAutoCommit";
		logger.entering(className, methodName, Boolean.valueOf(autoCommit));
		_validate(methodName);
		
		try {
			sql.setOption("autocommit", autoCommit);
		} catch(RDMException e) {
			throw createSQLException(methodName, e);
		}		
		url.setAutoCommit(autoCommit);
		logger.exiting(className, methodName);
	}
	
	/**
	 * Sends cache size, auto-commit, date format, lock timeout, snapshot mode and parameter
	 * optimization from the URL in one call; the constructor and client-info changes both go
	 * through here.
	 */
	public void setSQLOptions() throws SQLException {
		String methodName = "setSQLOptions";
		logger.entering(className, methodName);
		_validate(methodName);
		try {
			// Example: cache size 100, auto-commit on, lock timeout 10, ROT mode on and
			// optimization off give
			// "cache_size=100;autocommit=1;dateformat='…';timeout=10;snapshotmode='auto';optimizeparameters=0",
			// with the URL's date format between the quotes.
			String optString = String.format( "cache_size=%d;autocommit=%d;dateformat='%s';timeout=%d;snapshotmode='%s';optimizeparameters=%d", 
					url.getCacheSize(),
					_getAutoCommit() ? 1 : 0,
					url.getDateFormat(),
					url.getLockTimeout(),
					url.getROTMode() ? "auto" : "manual",
					url.getOptimizeParameters() ? 1 : 0 );
			
			sql.setOptions( optString );
			
		} catch( RDMException e) {
			throw createSQLException(methodName, e);
		}
		
		logger.exiting(className, methodName);
	}
	
	/**
	 * Sets the handle's allow-no-database flag, then records it in the URL only if the handle
	 * accepted it.
	 */
	private void setAllowNoDatabase(boolean allowNoDb) throws SQLException {
		String methodName = "setAllowNoDatabase";
		logger.entering(className, methodName, Boolean.valueOf(allowNoDb));
		_validate(methodName);
		
		try {					
			sql.setAllowNoDb(allowNoDb);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
		url.setAllowNoDatabase(allowNoDb);
		logger.exiting(className, methodName);
	}

	@Override
    public void setNetworkTimeout(Executor exec, int milliseconds) throws SQLException {
		String methodName = "setNetworkTimeout";
		logger.entering(className, methodName);
		throw createSQLFeatureNotSupportedException(methodName, "not supported");
	}
	
	/**
	 * Only the handle receives the new format; the URL keeps its own, which setSQLOptions sends
	 * again on a later client-info change.
	 */
	private void setDateFormat(String format) throws SQLException {
		String methodName = "setDateFormat";
		logger.entering(className, methodName, format);
		_validate(methodName);

		try {
			sql.setOption("dateformat", format );
		} catch(RDMException e) {
			throw createSQLException(methodName, e);
		}
		
		logger.exiting(className, methodName);
	}

	/**
	 * The URL is updated after the handle succeeds, so a later setSQLOptions resends the same
	 * timeout rather than an older one.
	 */
	public void setLockTimeout(int timeout) throws SQLException {
		String methodName = "setLockTimeout";
		logger.entering(className, methodName, Integer.valueOf(timeout));
		_validate(methodName);
		try {
			sql.setOption( "timeout", timeout );
		} catch( RDMException e ){
			throw createSQLException(methodName, e);
		}
		
		url.setLockTimeout(timeout);
		logger.exiting(className, methodName);
	}

    /**
     * Accepts any catalog name and changes nothing.
     */
    @Override
	public void setCatalog(String catalog) throws SQLException {
		String methodName = "setCatalog";
		logger.entering(className, methodName, catalog);
		_validate(methodName);
		// Note This driver does not support an API call to set the catalog
		// Note: This driver ignores the call, but the specification says calls to unsupported databases should be ignored, so no exception is thrown
		logger.exiting(className, methodName);
	}

    /**
     * Updates one property, merges the result into the URL settings, and resends the derived
     * options to the handle.
     */
    @Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		String methodName = "setClientInfo";
		logger.entering(className, methodName, new Object[]{name, value});
		_validateCI(methodName);
		// The URL's own properties object is changed and then passed back through override.
		Properties props = url.getProperties();
		// A null value clears the property.
		if (value == null) props.remove(name); else props.setProperty(name, value);
		url.override(props);
		applyClientInfo();
		logger.exiting(className, methodName);
	}

    /**
     * Merges the given properties into the URL settings through override, then resends the
     * options.
     */
    @Override
	public void setClientInfo(Properties props) throws SQLClientInfoException {
		String methodName = "setClientInfo";
		logger.entering(className, methodName, props);
		_validateCI(methodName);
		url.override(props);
		applyClientInfo();
		logger.exiting(className, methodName);
	}

	/**
	 * Sends the settings that setClientInfo changed to the underlying connection, as at connect.
	 */
	private void applyClientInfo() throws SQLClientInfoException {
		// Wraps SQLException because setClientInfo may only throw SQLClientInfoException; no map
		// of failed properties is supplied.
		try {
			setSQLOptions();
		} catch (SQLException e) {
			throw new SQLClientInfoException(e.getMessage(), null, e);
		}
	}

    /**
     * Only checks the value: HOLD_CURSORS_OVER_COMMIT or an unknown value throws, and
     * CLOSE_CURSORS_AT_COMMIT is accepted with no effect.
     */
    @Override
	public void setHoldability(int holdability) throws SQLException {
		String methodName = "setHoldability";
		logger.entering(className, methodName, Integer.valueOf(holdability));
		_validate(methodName);
		// Note: Currently just verifying that we have correct input
		validateResultSetHoldability(methodName, holdability);
		logger.exiting(className, methodName);
	}

    /**
     * Read-only mode is fixed when the connection opens; asking for the current mode is a no-op.
     */
    @Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		String methodName = "setReadOnly";
		logger.entering(className, methodName, Boolean.valueOf(readOnly));
		_validate(methodName);
		
		if ( readOnly != url.getReadOnlyMode() ) {
			throw createSQLFeatureNotSupportedException(methodName, "Cannot set or remove read only mode on an existing connection - instead use the 'open mode' connection property");
		}
		
		logger.exiting(className, methodName);
	}

    /**
     * Creates an unnamed savepoint whose id comes from the counter, registered with the handle
     * before it enters the list.
     */
    @Override
	public Savepoint setSavepoint() throws SQLException {
		String methodName = "setSavepoint";
		logger.entering(className, methodName);
		_validate(methodName);
		if(_getAutoCommit()) throw createSQLException(methodName, cannotCreateSavepoint);
		RDMSavepoint sp;
		synchronized(savepointList) {
			// The counter advances before the handle call, so a failed create still uses up its
			// id. Example: ids 0 and 1 succeed, 2 fails, and the next savepoint gets 3.
			int id = nextSavePointId++;
			sp = new RDMSavepoint(id);
			// Add to underlying implementation savepoint list
			try {
				// The list is only updated after the handle accepts the savepoint, so a failure
				// leaves no entry.
				sql.createSavepoint(sp.getSavepointName());
			} catch(RDMException e) {
				throw createSQLException(methodName, e);
			}
			savepointList.add(sp);
		}
		logger.exiting(className, methodName, sp);
		return sp;
	}

    /**
     * Creates a named savepoint; unlike the unnamed form, the handle call happens outside the list
     * lock and only the append is locked.
     */
    @Override
	public Savepoint setSavepoint(String name) throws SQLException {
		String methodName = "setSavepoint";
		logger.entering(className, methodName, name);
		_validate(methodName);
		if(_getAutoCommit()) throw createSQLException(methodName, cannotCreateSavepoint);
		RDMSavepoint sp = new RDMSavepoint(name);
		try {
			sql.createSavepoint(sp.getSavepointName());
		} catch(RDMException e) {
			throw createSQLException(methodName, e);
		}
		synchronized(savepointList) {
			savepointList.add(sp);
		}
		logger.exiting(className, methodName, sp);
		return sp;
	}

    @Override
	public void setSchema(String schema) throws SQLException {
		String methodName = "setSchema";
		logger.entering(className, methodName, schema);
		// Note no schema support yet
		throw createSQLFeatureNotSupportedException(methodName, "not supported");
	}

    /**
     * Refuses the change while the handle reports an active transaction; otherwise only the URL
     * setting is updated.
     */
    @Override
	public void setTransactionIsolation(int level) throws SQLException {
		String methodName = "setTransactionIsolation";
		logger.entering(className, methodName, Integer.valueOf(level));
		_validate(methodName);

		// The isolation level may only change while no transaction is active
		try {
			// transStatus returning true means a transaction is open. The SQLException thrown here
			// is not an RDMException, so the catch below does not catch it.
			if ( sql.transStatus() ) {
				throw createSQLException( methodName, "Invalid operation - a transaction is active" );
			}
		} catch( RDMException e ) {
			throw createSQLException( methodName, e );
		}
		
		url.setTransIsolation(level);		
		
		logger.exiting(className, methodName);
	}

    /**
     * Replaces the map reference; the previous map is not cleared.
     */
    @Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		String methodName = "setTypeMap";
		logger.entering(className, methodName, map);
		_validate(methodName);
		typeMap = map;
		logger.exiting(className, methodName);
	}

    /**
     * Casts this object to the requested type, failing with SQLException when it does not
     * implement it.
     */
    @Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		String methodName = "unwrap";
		logger.entering(className, methodName, iface);
		if(!iface.isInstance(this)) throw createSQLException(methodName, "not an instance");
		T result = iface.cast(this);
		logger.exiting(className, methodName, result);
		return result;
	}

	/**
	 * Gives statements the handle they execute on; it is null after close.
	 */
	protected RSQL getSQL() {
		return sql;
	}

	/**
	 * Lets a statement deregister itself; removing a statement that is not listed changes nothing.
	 */
	protected void removeFromList(RDMStatement s) {
    	synchronized(stmtList) {
    		stmtList.remove(s);
    	}
	}

    /**
     * Appends to the end of the chain through setNextWarning, so warnings keep the order they
     * arrived in.
     */
    private void addWarning(SQLWarning warning) {
    	synchronized(warningsSync) {
    		if(warnings == null) warnings = warning;
    		else warnings.setNextWarning(warning);
    	}
    }

	/**
	 * Every method that must not run after close calls this first; the failure comes from
	 * RDMSQLException, not from methodName.
	 */
	private void _validate(String methodName) throws SQLException {
		if(sql == null) throw new RDMSQLException().createSQLException();
	}

	/**
	 * Client-info setters need this variant because their signatures only allow
	 * SQLClientInfoException.
	 */
	@SuppressWarnings("deprecation")
		private void _validateCI(String methodName) throws SQLClientInfoException {
		if(sql == null) {
			SQLClientInfoException sqlex = new SQLClientInfoException("Invalid connection", null);
			logger.throwing(className, methodName, sqlex);
			throw sqlex;
		}
	}

	/**
	 * Returns rather than throws, so callers write "throw createSQLException(...)" and the
	 * compiler sees the exit; the exception is logged before it is returned.
	 */
	private SQLException createSQLException(String methodName, RDMException e) throws SQLException {
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	/**
	 * Wraps a plain message in a new SQLException and logs it before returning it.
	 */
	private SQLException createSQLException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	/**
	 * Used for JDBC features the driver declines, so callers can tell them apart from real errors.
	 */
	private SQLException createSQLFeatureNotSupportedException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLFeatureNotSupportedException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

    @SuppressWarnings("deprecation")		
	@Override
	protected void finalize() {
		// close is only called while the connection is open. Any SQLException is discarded.
		if(sql != null) {
			try { close(); } catch(SQLException e) {}
		}
	}

	/**
	 * Returns the fetch size set at construction from the URL's prefetch size, or by a later
	 * setDefaultFetchSize.
	 */
	public int getDefaultFetchSize() throws SQLException {
		String methodName = "getDefaultFetchSize";
		logger.entering(className, methodName);

		_validate(methodName);
		int fetchSize = defaultFetchSize;
		logger.exiting(className, methodName, Integer.valueOf(fetchSize));
		return fetchSize;
	}

	/**
	 * Stores the value only; it is not sent to the handle.
	 */
	public void setDefaultFetchSize(int fetchSize) throws SQLException {
		String methodName = "stDefaultFetchSize";
		logger.entering(className, methodName);		
		_validate(methodName);

		defaultFetchSize = fetchSize;
		logger.exiting(className, methodName, Integer.valueOf(fetchSize));
	}


}
