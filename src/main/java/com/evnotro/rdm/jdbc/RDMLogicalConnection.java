/*
 * Wraps a physical connection so that every Connection method runs through one guard, check, which
 * refuses calls once this wrapper is closed and passes any SQLException from the physical
 * connection to the pooled connection's connNotify before rethrowing it. The only changing state
 * is the con field: close nulls it, and every later call sees the null and throws without reaching
 * the physical connection. Each delegating method hands check a lambda that captures its own
 * arguments and calls the same method on the connection that check supplies. The two setClientInfo
 * methods repeat the guard by hand for their narrower exception type.
 */
package com.evnotro.rdm.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * The Connection handed out by RDMPooledConnection.getConnection. Every call goes to the physical
 * connection. close() only reports CLOSED to the pooled connection's listeners and leaves the
 * physical connection open; afterwards every call throws. An SQLException from the physical
 * connection is reported as ERROR_OCCURRED and then rethrown.
 */
public class RDMLogicalConnection implements Connection {
	/**
	 * Target of every connNotify call in check, close and both setClientInfo methods, none of
	 * which test it for null, so the constructor needs a non-null pooled connection.
	 */
	private RDMPooledConnection pcon;
	// null once this logical connection is closed
	private Connection con;
	/**
	 * Logger.getLogger returns one shared logger per name, so this class logs to the same logger
	 * as the other driver classes that use this name; here only close writes to it.
	 */
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");

	/**
	 * Source class name given with the entering and exiting records of close.
	 */
	private static final String className = "RDMLogicalConnection";

	/**
	 * One call on the physical connection.
	 */
	private interface Call<T> {
		/**
		 * The lambdas in this class implement it; those for void methods return null only to
		 * satisfy the generic result.
		 */
		T on(Connection c) throws SQLException;
	}

	/**
	 * RDMLogicalConnection constructor
	 * @param pcon pooled connection that receives the events
	 * @param con physical connection
	 */
	public RDMLogicalConnection(RDMPooledConnection pcon, Connection con) {
		this.pcon = pcon;
		this.con = con;
	} // RDMLogicalConnection

	/**
	 * Runs call on the physical connection. Using a closed logical connection is not reported to
	 * the listeners; a failure of the physical connection is.
	 */
	private <T> T check(Call<T> call) throws SQLException {
		if (con == null) throw new SQLException("connection closed");
		try {
			// The lambda gets the value of con read here, so a close on another thread after this
			// point does not stop a call already under way.
			return call.on(con);
		} catch (SQLException e) {
			// The listeners hear of the error before the caller does, and the same exception
			// object is rethrown unchanged; exceptions that are not SQLException pass through
			// unreported.
			pcon.connNotify(RDMPooledConnection.ERROR_OCCURRED, e);
			throw e;
		}
	}

	public void close() throws SQLException {
		String methodName = "close";
		logger.entering(className, methodName);
		// A second close does nothing.
		if (con != null) {
			// con is cleared before the notification, so anything the listeners do with this
			// object during connNotify already finds it closed, and a nested close sends no second
			// CLOSED event.
			con = null;
			pcon.connNotify(RDMPooledConnection.CLOSED, null);
		}
		logger.exiting(className, methodName);
	}

	public boolean isClosed() throws SQLException {
		// A closed wrapper answers true without touching the physical connection or throwing; an
		// open one asks the physical connection, so one closed elsewhere also reports true.
		return con == null || check(c -> c.isClosed());
	}

	/**
	 * setClientInfo may throw only SQLClientInfoException, so it cannot go through check.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// The map of failed properties is null, as nothing was attempted; as in check, the closed
		// case is not reported to the listeners.
		if (con == null) throw new SQLClientInfoException("connection closed", null);
		try {
			con.setClientInfo(name, value);
		} catch (SQLClientInfoException e) {
			// SQLClientInfoException is the only checked exception setClientInfo may throw, so it
			// is the only one caught and reported as ERROR_OCCURRED.
			pcon.connNotify(RDMPooledConnection.ERROR_OCCURRED, e);
			throw e;
		}
	}

	/**
	 * Same guard and reporting as the single-property form, applied to the whole Properties set.
	 */
	public void setClientInfo(Properties props) throws SQLClientInfoException {
		if (con == null) throw new SQLClientInfoException("connection closed", null);
		try {
			con.setClientInfo(props);
		} catch (SQLClientInfoException e) {
			pcon.connNotify(RDMPooledConnection.ERROR_OCCURRED, e);
			throw e;
		}
	}

	/**
	 * Goes through check like the rest, so abort on a closed wrapper throws "connection closed"
	 * and a failed abort is reported as ERROR_OCCURRED.
	 */
	public void abort(Executor exec) throws SQLException { check(c -> { c.abort(exec); return null; }); }
	public void clearWarnings() throws SQLException { check(c -> { c.clearWarnings(); return null; }); }
	/**
	 * A failed commit or rollback reaches the listeners the same way as any other failure.
	 */
	public void commit() throws SQLException { check(c -> { c.commit(); return null; }); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return check(c -> c.createArrayOf(typeName, elements)); }
	public Blob createBlob() throws SQLException { return check(c -> c.createBlob()); }
	public Clob createClob() throws SQLException { return check(c -> c.createClob()); }
	public NClob createNClob() throws SQLException { return check(c -> c.createNClob()); }
	public SQLXML createSQLXML() throws SQLException { return check(c -> c.createSQLXML()); }
	/**
	 * Statements come straight from the physical connection and are not tracked here, so closing
	 * this wrapper does nothing to them.
	 */
	public Statement createStatement() throws SQLException { return check(c -> c.createStatement()); }
	public Statement createStatement(int type, int concurrency) throws SQLException { return check(c -> c.createStatement(type, concurrency)); }
	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return check(c -> c.createStatement(type, concurrency, holdability)); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return check(c -> c.createStruct(typeName, attributes)); }
	public boolean getAutoCommit() throws SQLException { return check(c -> c.getAutoCommit()); }
	public String getCatalog() throws SQLException { return check(c -> c.getCatalog()); }
	public Properties getClientInfo() throws SQLException { return check(c -> c.getClientInfo()); }
	public String getClientInfo(String name) throws SQLException { return check(c -> c.getClientInfo(name)); }
	public int getHoldability() throws SQLException { return check(c -> c.getHoldability()); }
	public DatabaseMetaData getMetaData() throws SQLException { return check(c -> c.getMetaData()); }
	public int getNetworkTimeout() throws SQLException { return check(c -> c.getNetworkTimeout()); }
	public String getSchema() throws SQLException { return check(c -> c.getSchema()); }
	public int getTransactionIsolation() throws SQLException { return check(c -> c.getTransactionIsolation()); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return check(c -> c.getTypeMap()); }
	public SQLWarning getWarnings() throws SQLException { return check(c -> c.getWarnings()); }
	public boolean isReadOnly() throws SQLException { return check(c -> c.isReadOnly()); }
	public boolean isValid(int timeout) throws SQLException { return check(c -> c.isValid(timeout)); }
	/**
	 * isWrapperFor and unwrap ask the physical connection, so they answer for its classes and not
	 * for this wrapper.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return check(c -> c.isWrapperFor(iface)); }
	public String nativeSQL(String sql) throws SQLException { return check(c -> c.nativeSQL(sql)); }
	public CallableStatement prepareCall(String sql) throws SQLException { return check(c -> c.prepareCall(sql)); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return check(c -> c.prepareCall(sql, type, concurrency)); }
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException { return check(c -> c.prepareCall(sql, type, concurrency, holdability)); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return check(c -> c.prepareStatement(sql)); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return check(c -> c.prepareStatement(sql, autoGeneratedKeys)); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return check(c -> c.prepareStatement(sql, columnIndexes)); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return check(c -> c.prepareStatement(sql, type, concurrency)); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return check(c -> c.prepareStatement(sql, type, concurrency, holdability)); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return check(c -> c.prepareStatement(sql, columnNames)); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { check(c -> { c.releaseSavepoint(savepoint); return null; }); }
	public void rollback() throws SQLException { check(c -> { c.rollback(); return null; }); }
	public void rollback(Savepoint savepoint) throws SQLException { check(c -> { c.rollback(savepoint); return null; }); }
	public void setAutoCommit(boolean autoCommit) throws SQLException { check(c -> { c.setAutoCommit(autoCommit); return null; }); }
	public void setCatalog(String catalog) throws SQLException { check(c -> { c.setCatalog(catalog); return null; }); }
	public void setHoldability(int holdability) throws SQLException { check(c -> { c.setHoldability(holdability); return null; }); }
	public void setNetworkTimeout(Executor exec, int millis) throws SQLException { check(c -> { c.setNetworkTimeout(exec, millis); return null; }); }
	public void setReadOnly(boolean readOnly) throws SQLException { check(c -> { c.setReadOnly(readOnly); return null; }); }
	public Savepoint setSavepoint() throws SQLException { return check(c -> c.setSavepoint()); }
	public Savepoint setSavepoint(String name) throws SQLException { return check(c -> c.setSavepoint(name)); }
	public void setSchema(String schema) throws SQLException { check(c -> { c.setSchema(schema); return null; }); }
	public void setTransactionIsolation(int level) throws SQLException { check(c -> { c.setTransactionIsolation(level); return null; }); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { check(c -> { c.setTypeMap(map); return null; }); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return check(c -> c.unwrap(iface)); }

} // RDMLogicalConnection
