/*
 * Answers JDBC metadata questions about a result's columns from a fixed array of column
 * descriptions, filled either straight from the caller or by asking a statement to describe each
 * of its columns in turn. Each per-column accessor first goes through desc, which logs entry and
 * rejects a bad 1-based column number. Each accessor then hands its answer to exit, which logs the
 * return. Type questions build a fresh type translation per call, and failures from the database
 * layer are turned into SQLExceptions and logged before being thrown.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQLDesc;
import com.evnotro.rdm.sql.RSQLParamDesc;
import com.evnotro.rdm.sql.RSQLStatement;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RSQLParamType;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Logger;

/**
 * JDBC ResultSetMetaData over the column descriptions of an RDMResultSet. Type codes are
 * translated by RSQLParamDesc, so columns and parameters report the same JDBC types. Every column
 * is read-only.
 */
public class RDMResultSetMetaData implements ResultSetMetaData {

	/**
	 * Index 0 holds column 1, and the array length is the column count; the array is never resized
	 * after construction.
	 */
	private RSQLDesc[] cols;

	/**
	 * Every entry, exit and throwing record of this class goes to this logger under className.
	 */
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");
	private static final String className = "RDMResultSetMetaData";

	/**
	 * @param cols description of every column, column 1 first
	 */
	protected RDMResultSetMetaData(RSQLDesc[] cols) {
		// Only the reference is stored, so later changes the caller makes to the array show
		// through here.
		this.cols = cols;
	}

	/**
	 * Describes every column of the statement's current result, for PreparedStatement.getMetaData.
	 */
	protected RDMResultSetMetaData(RDMStatement stmt) throws SQLException {
		RSQLStatement sqlStmt = stmt.getSQLStatement();
		// The array is sized from the statement's column count before any column is described, so
		// describeColumn is asked for columns 1 through that count.
		cols = new RSQLDesc[sqlStmt.getNumCols()];
		try {
			for (int col = 1; col <= cols.length; col++)
				cols[col - 1] = sqlStmt.describeColumn(col);
		} catch (RDMException e) {
			// The first RDMException stops the loop and fails construction, so no partly filled
			// metadata is ever handed out.
			throw createSQLException("RDMResultSetMetaData", e);
		}
	}

	@Override
	public int getColumnCount() throws SQLException {
		String methodName = "getColumnCount";
		// This method does not go through desc, so it logs its own entry; with zero columns it
		// returns 0, and every per-column method then throws.
		logger.entering(className, methodName);
		return exit(methodName, cols.length);
	}

	@Override
	public String getColumnName(int column) throws SQLException {
		String methodName = "getColumnName";
		return exit(methodName, desc(methodName, column).getName());
	}

	/**
	 * The label is always the same as the name.
	 */
	@Override
	public String getColumnLabel(int column) throws SQLException {
		String methodName = "getColumnLabel";
		return exit(methodName, desc(methodName, column).getName());
	}

	@Override
	public int getColumnType(int column) throws SQLException {
		String methodName = "getColumnType";
		return exit(methodName, type(methodName, column).getType());
	}

	@Override
	public String getColumnTypeName(int column) throws SQLException {
		String methodName = "getColumnTypeName";
		return exit(methodName, type(methodName, column).getTypeName());
	}

	@Override
	public String getColumnClassName(int column) throws SQLException {
		String methodName = "getColumnClassName";
		return exit(methodName, type(methodName, column).getClassName());
	}

	@Override
	public int getPrecision(int column) throws SQLException {
		String methodName = "getPrecision";
		// The cast narrows the description's precision to the int that JDBC returns; scale below
		// is narrowed the same way.
		return exit(methodName, (int) desc(methodName, column).getPrecision());
	}

	@Override
	public int getScale(int column) throws SQLException {
		String methodName = "getScale";
		return exit(methodName, (int) desc(methodName, column).getScale());
	}

	@Override
	public int getColumnDisplaySize(int column) throws SQLException {
		String methodName = "getColumnDisplaySize";
		// The same width is also passed into the type translation built by type.
		return exit(methodName, desc(methodName, column).getWidth());
	}

	@Override
	public int isNullable(int column) throws SQLException {
		String methodName = "isNullable";
		// Only two answers are possible here, so columnNullableUnknown is never reported.
		return exit(methodName, desc(methodName, column).getNullable() ? ResultSetMetaData.columnNullable
				: ResultSetMetaData.columnNoNulls);
	}

	@Override
	public String getTableName(int column) throws SQLException {
		String methodName = "getTableName";
		// The range check runs outside the try, so an out-of-range SQLException passes through
		// unchanged, while an RDMException from getTable is converted below.
		RSQLDesc desc = desc(methodName, column);
		try {
			return exit(methodName, desc.getTable());
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
	}

	/**
	 * The database the column's table belongs to.
	 */
	@Override
	public String getSchemaName(int column) throws SQLException {
		String methodName = "getSchemaName";
		RSQLDesc desc = desc(methodName, column);
		try {
			return exit(methodName, desc.getDbase());
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
	}

	@Override
	public String getCatalogName(int column) throws SQLException {
		String methodName = "getCatalogName";
		RSQLDesc desc = desc(methodName, column);
		try {
			return exit(methodName, desc.getCatalog());
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
	}

	/**
	 * True for the numeric types.
	 */
	@Override
	public boolean isSigned(int column) throws SQLException {
		String methodName = "isSigned";
		// The switch tests the translated JDBC code, not the column's own type code; a column
		// translated to Types.NUMERIC or Types.REAL falls to default and reports false.
		switch (type(methodName, column).getType()) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
			return exit(methodName, true);
		default:
			return exit(methodName, false);
		}
	}

	/**
	 * True for the character types.
	 */
	@Override
	public boolean isCaseSensitive(int column) throws SQLException {
		String methodName = "isCaseSensitive";
		// A column translated to Types.LONGVARCHAR is not listed, so it reports false.
		switch (type(methodName, column).getType()) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.CLOB:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.NCLOB:
			return exit(methodName, true);
		default:
			return exit(methodName, false);
		}
	}

	@Override
	public boolean isSearchable(int column) throws SQLException {
		String methodName = "isSearchable";
		// desc is called only to log entry and check the column number; an invalid column throws
		// instead of getting the constant answer. The four methods below follow the same pattern.
		desc(methodName, column);
		return exit(methodName, true);
	}

	@Override
	public boolean isAutoIncrement(int column) throws SQLException {
		String methodName = "isAutoIncrement";
		desc(methodName, column);
		return exit(methodName, false);
	}

	@Override
	public boolean isCurrency(int column) throws SQLException {
		String methodName = "isCurrency";
		desc(methodName, column);
		return exit(methodName, false);
	}

	@Override
	public boolean isReadOnly(int column) throws SQLException {
		String methodName = "isReadOnly";
		desc(methodName, column);
		return exit(methodName, true);
	}

	@Override
	public boolean isWritable(int column) throws SQLException {
		String methodName = "isWritable";
		desc(methodName, column);
		return exit(methodName, false);
	}

	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException {
		String methodName = "isDefinitelyWritable";
		desc(methodName, column);
		return exit(methodName, false);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		String methodName = "isWrapperFor";
		logger.entering(className, methodName, iface);
		// Matches only this object itself. Nothing is delegated to a wrapped object.
		return exit(methodName, iface.isInstance(this));
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		String methodName = "unwrap";
		logger.entering(className, methodName, iface);
		// Any class this object is not an instance of is refused with a plain SQLException.
		if (!iface.isInstance(this))
			throw createSQLException(methodName, "not an instance");
		return exit(methodName, iface.cast(this));
	}

	/**
	 * Logs entry and checks the 1-based column number.
	 */
	private RSQLDesc desc(String methodName, int column) throws SQLException {
		logger.entering(className, methodName, column);
		// With three columns, 0 and 4 are rejected, and column 3 reads cols[2].
		if ((column < 1) || (column > cols.length))
			throw createSQLException(methodName, "column index out of range");
		return cols[column - 1];
	}

	/**
	 * The type translation of the column's wire type code.
	 */
	private RSQLParamDesc type(String methodName, int column) throws SQLException {
		RSQLDesc desc = desc(methodName, column);
		// The parameter type is fixed at parUNKNOWN for every column; only the type code, width
		// and nullability come from the description.
		return new RSQLParamDesc(desc.getType(), RSQLParamType.parUNKNOWN, desc.getWidth(), desc.getNullable());
	}

	/**
	 * Logs the result and returns it.
	 */
	private <T> T exit(String methodName, T result) {
		// Primitive results such as int and boolean are boxed to pass through here and are unboxed
		// again by the caller.
		logger.exiting(className, methodName, result);
		return result;
	}

	private SQLException createSQLException(String methodName, RDMException e) {
		// The RDMException builds the SQLException itself, so its message and state come from the
		// database layer.
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	private SQLException createSQLException(String methodName, String error) {
		// The exception carries only the message text, with no SQLState or cause.
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}
}
