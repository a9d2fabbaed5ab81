/*
 * Presents a native statement's result as a read-only JDBC ResultSet. Every cursor method reduces
 * to a target row number and calls move, which for a scrollable set clamps it, asks rowAt for the
 * row, and sets row, current and status; rowAt serves rows from a cached block and fetches a new
 * block only when the target lies outside it. Each typed getter passes a row set method to get,
 * which checks that the set is open, that a current row exists and that the column is in range,
 * and records the null flag for wasNull. Column descriptions are filled in lazily by describe,
 * which findColumn and getMetaData share. Every update method throws through notSupported, and
 * close releases the native cursor only while the statement still holds this set as its current
 * result.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQLDesc;
import com.evnotro.rdm.sql.RSQLRowArray;
import com.evnotro.rdm.sql.RSQLRowSet;
import com.evnotro.rdm.sql.RSQLStatement;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMNoMoreDataException;
import com.evnotro.rdm.util.RSQLCursorStatus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

/**
 * Read-only ResultSet over the current result of an RSQLStatement. Rows are fetched in blocks of
 * fetchSize: forward-only statements continue with FETCH_NEXT, scrollable ones (statements created
 * with a type other than TYPE_FORWARD_ONLY) address each block with FETCH_ABSOLUTE. Row numbers
 * are 1-based, and maxRows (0 means no limit) caps the rows that can be reached. The set counts as
 * open while stmt is non-null.
 */
public class RDMResultSet implements ResultSet {

	/**
	 * Reads one value from a row set; the column number is 1-based.
	 */
	private interface Getter<T> {
		/**
		 * Supplied as method references to the row set getters, or as lambdas that add a Calendar;
		 * get calls it only after reading the null flag.
		 */
		T get(RSQLRowSet row, int col) throws RDMException;
	}

	//	Private data
	//
	private RDMStatement statement;
	/**
	 * Set once in the constructor and nulled only by close; validate treats a null here as closed.
	 */
	private RSQLStatement stmt;
	/**
	 * Taken once at construction; zero makes total 0 and makes rowAt return null for every row.
	 */
	private int numCols;
	/** Column descriptions, fetched on first use. */
	private RSQLDesc[] cols;
	/**
	 * Checked twice: it caps total in the constructor and stops rowAt from fetching past it, which
	 * matters for forward-only sets, whose moves are never compared with total.
	 */
	private int maxRows;
	/**
	 * Copied from the statement once, so later changes on the statement do not reach this set;
	 * setFetchSize changes only this copy.
	 */
	private int fetchSize;
	/**
	 * Decides whether move clamps the target, whether the scroll methods are allowed, and whether
	 * rowAt fetches by absolute position or by next.
	 */
	private boolean scrollable;
	/** Rows of the result set as reported after execution, capped by maxRows. */
	private int total;
	/** The last block fetched and the 1-based number of its first row. */
	private RSQLRowArray block;
	/**
	 * Meaningful only while block is non-null; rows from blockStart up to blockStart plus the
	 * fetched count minus one are served from block.
	 */
	private int blockStart;
	/** 1-based current row: 0 before the first row, the row past the last one after it. */
	private int row;
	/**
	 * An RSQLCursorStatus value set only by move; isFirst, isLast, isBeforeFirst and isAfterLast
	 * read it, and rowAt reads AfterLast to stop a forward-only set.
	 */
	private short status;
	/**
	 * Row set of the current row, or null when the cursor is not on a row; get refuses to read
	 * while it is null.
	 */
	private RSQLRowSet current;
	/**
	 * Set by every get call, also one whose getter then fails, and not reset by cursor moves.
	 */
	private boolean lastNull;
	/**
	 * Head of the chain of warnings gathered from fetches in rowAt.
	 */
	private SQLWarning warnings;
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");

	//	Class name
	private static final String className = "RDMResultSet";

	/**
	 * Wraps the current result of the statement's native statement. The row count is taken now,
	 * right after the execution that produced the result.
	 *
	 * @param statement JDBC statement that owns the result
	 * @param maxRows largest number of rows to return, 0 for no limit
	 */
	protected RDMResultSet(RDMStatement statement, int maxRows) throws SQLException {
		this.statement = statement;
		this.maxRows = maxRows;
		// close closes this native statement only while statement.rs still points at this set.
		stmt = statement.getSQLStatement();
		numCols = stmt.getNumCols();
		cols = new RSQLDesc[numCols];
		// Fixed for the lifetime of this set.
		scrollable = statement.isCursorScrollable();
		fetchSize = statement.fetchSize;
		// Without columns there are no rows, whatever count the statement holds.
		long rows = (numCols == 0) ? 0 : Math.max(0, stmt.getNumRows());
		// Example: the statement reports 500 rows and maxRows is 100, so total is 100; a negative
		// count from getNumRows has already become 0 above.
		if (maxRows > 0 && rows > maxRows)
			rows = maxRows;
		// A count beyond Integer.MAX_VALUE is held at Integer.MAX_VALUE, since row numbers here
		// are int.
		total = (int) Math.min(rows, Integer.MAX_VALUE);
		// With row 0 and current null by default, the cursor starts before the first row.
		status = RSQLCursorStatus.BeforeFirst;
	}

	//--------------------------------------------------------------------------
	// Cursor movement
	//
	@Override
	public boolean next() throws SQLException {
		// On a forward-only set nothing clamps the target, so calls after the end keep raising
		// row, but rowAt answers null at once while status is AfterLast; on a scrollable set row
		// stays at total + 1.
		return move("next", row + 1);
	}

	@Override
	public boolean previous() throws SQLException {
		// scroll runs first, so a forward-only set throws before the cursor moves.
		scroll("previous");
		return move("previous", row - 1);
	}

	@Override
	public boolean first() throws SQLException {
		scroll("first");
		// On an empty set target 1 finds no row, so status becomes AfterLast and false is
		// returned; isAfterLast still says false because total is 0.
		return move("first", 1);
	}

	@Override
	public boolean last() throws SQLException {
		scroll("last");
		// With total 0 the target is 0, leaving the cursor before the first row.
		return move("last", total);
	}

	@Override
	public void beforeFirst() throws SQLException {
		scroll("beforeFirst");
		move("beforeFirst", 0);
	}

	@Override
	public void afterLast() throws SQLException {
		scroll("afterLast");
		// total + 1 is the same after-last position that move clamps any target beyond the end to.
		move("afterLast", total + 1);
	}

	/**
	 * A negative row counts back from the last row, so -1 is the last row.
	 */
	@Override
	public boolean absolute(final int row) throws SQLException {
		scroll("absolute");
		// Example with total 10: -1 gives 10, -3 gives 8, 0 stays before the first row, and -20
		// gives -9, which move clamps to 0.
		return move("absolute", (row < 0) ? total + 1 + row : row);
	}

	@Override
	public boolean relative(final int rows) throws SQLException {
		scroll("relative");
		// Example with total 10 and row 3: relative(-5) gives -2, clamped to 0 before the first
		// row; relative(20) gives 23, clamped to 11 after the last.
		return move("relative", row + rows);
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		validate("isBeforeFirst");
		// The total > 0 test makes an empty set answer false, even though its status is
		// BeforeFirst from the start.
		return status == RSQLCursorStatus.BeforeFirst && total > 0;
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		validate("isAfterLast");
		return status == RSQLCursorStatus.AfterLast && total > 0;
	}

	@Override
	public boolean isFirst() throws SQLException {
		validate("isFirst");
		// move sets First only when row 1 was actually found.
		return status == RSQLCursorStatus.First;
	}

	@Override
	public boolean isLast() throws SQLException {
		validate("isLast");
		// A single row is both first and last; its status says First.
		return status == RSQLCursorStatus.Last || (status == RSQLCursorStatus.First && total == 1);
	}

	@Override
	public int getRow() throws SQLException {
		validate("getRow");
		// Off a row the answer is 0, although row itself holds 0, total + 1 or, on a forward-only
		// set, any value reached past the end.
		return (current == null) ? 0 : row;
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw notSupported();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw notSupported();
	}

	//--------------------------------------------------------------------------
	// Getters
	//
	@Override
	public boolean wasNull() throws SQLException {
		validate("wasNull");
		// The flag belongs to the last column read, even if the cursor has moved since.
		return lastNull;
	}

	@Override
	public String getString(final int ordinal) throws SQLException {
		return get("getString", ordinal, RSQLRowSet::getString);
	}

	@Override
	public String getString(final String columnName) throws SQLException {
		// Each name-based getter resolves the name through findColumn on every call and then reads
		// by column number.
		return getString(findColumn(columnName));
	}

	@Override
	public String getNString(final int ordinal) throws SQLException {
		// Same row set getter as getString; national strings get no separate handling.
		return get("getNString", ordinal, RSQLRowSet::getString);
	}

	@Override
	public String getNString(final String columnName) throws SQLException {
		return getNString(findColumn(columnName));
	}

	@Override
	public boolean getBoolean(final int ordinal) throws SQLException {
		return get("getBoolean", ordinal, RSQLRowSet::getBoolean);
	}

	@Override
	public boolean getBoolean(final String columnName) throws SQLException {
		return getBoolean(findColumn(columnName));
	}

	@Override
	public byte getByte(final int ordinal) throws SQLException {
		return get("getByte", ordinal, RSQLRowSet::getByte);
	}

	@Override
	public byte getByte(final String columnName) throws SQLException {
		return getByte(findColumn(columnName));
	}

	@Override
	public short getShort(final int ordinal) throws SQLException {
		return get("getShort", ordinal, RSQLRowSet::getShort);
	}

	@Override
	public short getShort(final String columnName) throws SQLException {
		return getShort(findColumn(columnName));
	}

	@Override
	public int getInt(final int ordinal) throws SQLException {
		return get("getInt", ordinal, RSQLRowSet::getInt);
	}

	@Override
	public int getInt(final String columnName) throws SQLException {
		return getInt(findColumn(columnName));
	}

	@Override
	public long getLong(final int ordinal) throws SQLException {
		return get("getLong", ordinal, RSQLRowSet::getLong);
	}

	@Override
	public long getLong(final String columnName) throws SQLException {
		return getLong(findColumn(columnName));
	}

	@Override
	public float getFloat(final int ordinal) throws SQLException {
		return get("getFloat", ordinal, RSQLRowSet::getFloat);
	}

	@Override
	public float getFloat(final String columnName) throws SQLException {
		return getFloat(findColumn(columnName));
	}

	@Override
	public double getDouble(final int ordinal) throws SQLException {
		return get("getDouble", ordinal, RSQLRowSet::getDouble);
	}

	@Override
	public double getDouble(final String columnName) throws SQLException {
		return getDouble(findColumn(columnName));
	}

	@Override
	public BigDecimal getBigDecimal(final int ordinal) throws SQLException {
		return get("getBigDecimal", ordinal, RSQLRowSet::getBigDecimal);
	}

	@Override
	public BigDecimal getBigDecimal(final String columnName) throws SQLException {
		return getBigDecimal(findColumn(columnName));
	}

	/**
	 * The value is rounded half up to the given scale.
	 */
	@Override
	@Deprecated
	public BigDecimal getBigDecimal(final int ordinal, final int scale) throws SQLException {
		BigDecimal value = getBigDecimal(ordinal);
		// Example: 2.345 at scale 2 gives 2.35, 2.344 gives 2.34, and -2.345 gives -2.35.
		return (value == null) ? null : value.setScale(scale, RoundingMode.HALF_UP);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(final String columnName, final int scale) throws SQLException {
		return getBigDecimal(findColumn(columnName), scale);
	}

	@Override
	public byte[] getBytes(final int ordinal) throws SQLException {
		return get("getBytes", ordinal, RSQLRowSet::getBytes);
	}

	@Override
	public byte[] getBytes(final String columnName) throws SQLException {
		return getBytes(findColumn(columnName));
	}

	@Override
	public Date getDate(final int ordinal) throws SQLException {
		return get("getDate", ordinal, RSQLRowSet::getDate);
	}

	@Override
	public Date getDate(final int ordinal, final Calendar cal) throws SQLException {
		// The lambda passes cal with the row and column to the calendar form of the row set
		// getter; getTime and getTimestamp do the same.
		return get("getDate", ordinal, (r, c) -> r.getDate(c, cal));
	}

	@Override
	public Date getDate(final String columnName) throws SQLException {
		return getDate(findColumn(columnName));
	}

	@Override
	public Date getDate(final String columnName, final Calendar cal) throws SQLException {
		return getDate(findColumn(columnName), cal);
	}

	@Override
	public Time getTime(final int ordinal) throws SQLException {
		return get("getTime", ordinal, RSQLRowSet::getTime);
	}

	@Override
	public Time getTime(final int ordinal, final Calendar cal) throws SQLException {
		return get("getTime", ordinal, (r, c) -> r.getTime(c, cal));
	}

	@Override
	public Time getTime(final String columnName) throws SQLException {
		return getTime(findColumn(columnName));
	}

	@Override
	public Time getTime(final String columnName, final Calendar cal) throws SQLException {
		return getTime(findColumn(columnName), cal);
	}

	@Override
	public Timestamp getTimestamp(final int ordinal) throws SQLException {
		return get("getTimestamp", ordinal, RSQLRowSet::getTimestamp);
	}

	@Override
	public Timestamp getTimestamp(final int ordinal, final Calendar cal) throws SQLException {
		return get("getTimestamp", ordinal, (r, c) -> r.getTimestamp(c, cal));
	}

	@Override
	public Timestamp getTimestamp(final String columnName) throws SQLException {
		return getTimestamp(findColumn(columnName));
	}

	@Override
	public Timestamp getTimestamp(final String columnName, final Calendar cal) throws SQLException {
		return getTimestamp(findColumn(columnName), cal);
	}

	@Override
	public InputStream getAsciiStream(final int ordinal) throws SQLException {
		return get("getAsciiStream", ordinal, RSQLRowSet::getAsciiStream);
	}

	@Override
	public InputStream getAsciiStream(final String columnName) throws SQLException {
		return getAsciiStream(findColumn(columnName));
	}

	@Override
	public InputStream getBinaryStream(final int ordinal) throws SQLException {
		return get("getBinaryStream", ordinal, RSQLRowSet::getBinaryStream);
	}

	@Override
	public InputStream getBinaryStream(final String columnName) throws SQLException {
		return getBinaryStream(findColumn(columnName));
	}

	@Override
	@Deprecated
	public InputStream getUnicodeStream(final int ordinal) throws SQLException {
		// Refused whether or not a row is current, once the closed check in notSupported passes.
		throw notSupported();
	}

	@Override
	@Deprecated
	public InputStream getUnicodeStream(final String columnName) throws SQLException {
		throw notSupported();
	}

	@Override
	public Reader getCharacterStream(final int ordinal) throws SQLException {
		return get("getCharacterStream", ordinal, RSQLRowSet::getCharacterStream);
	}

	@Override
	public Reader getCharacterStream(final String columnName) throws SQLException {
		return getCharacterStream(findColumn(columnName));
	}

	@Override
	public Reader getNCharacterStream(final int ordinal) throws SQLException {
		// Same reader as getCharacterStream.
		return get("getNCharacterStream", ordinal, RSQLRowSet::getCharacterStream);
	}

	@Override
	public Reader getNCharacterStream(final String columnName) throws SQLException {
		return getNCharacterStream(findColumn(columnName));
	}

	/**
	 * The column's bytes are copied into a new RDMBlob, so the Blob outlives the row.
	 */
	@Override
	public Blob getBlob(final int ordinal) throws SQLException {
		// get records the null flag, so for a null column wasNull is true and null is returned
		// without creating a Blob.
		InputStream in = get("getBlob", ordinal, RSQLRowSet::getBinaryStream);
		if (in == null)
			return null;
		RDMBlob blob = new RDMBlob();
		// Copies up to 1024 bytes per read until read returns -1, writing each chunk in order from
		// position 1 of the new Blob.
		byte[] buf = new byte[1024];
		int len;
		// try-with-resources closes the Blob's output stream once the copy ends or fails.
		try (OutputStream out = blob.setBinaryStream(1)) {
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
		} catch (IOException e) {
			// The IOException becomes a plain SQLException carrying only its message.
			throw createSQLException("getBlob", e.getMessage());
		}
		return blob;
	}

	@Override
	public Blob getBlob(final String columnName) throws SQLException {
		return getBlob(findColumn(columnName));
	}

	@Override
	public Clob getClob(final int ordinal) throws SQLException {
		Reader in = get("getClob", ordinal, RSQLRowSet::getCharacterStream);
		// RDMClob's reader constructor reads the reader to its end, so the returned Clob holds its
		// own copy of the value.
		return (in == null) ? null : new RDMClob(in);
	}

	@Override
	public Clob getClob(final String columnName) throws SQLException {
		return getClob(findColumn(columnName));
	}

	@Override
	public NClob getNClob(final int ordinal) throws SQLException {
		Reader in = get("getNClob", ordinal, RSQLRowSet::getCharacterStream);
		// The NClob is built from the same row set reader the Clob form uses.
		return (in == null) ? null : new RDMNClob(in);
	}

	@Override
	public NClob getNClob(final String columnName) throws SQLException {
		return getNClob(findColumn(columnName));
	}

	@Override
	public Object getObject(final int ordinal) throws SQLException {
		return get("getObject", ordinal, RSQLRowSet::getObject);
	}

	@Override
	public Object getObject(final String columnName) throws SQLException {
		return getObject(findColumn(columnName));
	}

	/**
	 * The type map is ignored, and the result is the same as getObject(ordinal).
	 */
	@Override
	public Object getObject(final int ordinal, final Map<String, Class<?>> map) throws SQLException {
		return getObject(ordinal);
	}

	@Override
	public Object getObject(final String columnName, final Map<String, Class<?>> map) throws SQLException {
		// The map is ignored here as well.
		return getObject(findColumn(columnName));
	}

	/**
	 * Reads the value with the row set getter for the requested class; any other class gets the
	 * plain object, which must then be an instance of it. A null value gives null.
	 */
	@Override
	public <T> T getObject(final int ordinal, final Class<T> type) throws SQLException {
		final String methodName = "getObject";
		Object value;
		// Blob, Clob and NClob are copied into driver objects by their own methods; each of those
		// still runs get and so sets lastNull.
		if (type == Blob.class)
			value = getBlob(ordinal);
		else if (type == Clob.class)
			value = getClob(ordinal);
		else if (type == NClob.class)
			value = getNClob(ordinal);
		else
			value = get(methodName, ordinal, getter(type));
		// Null is returned before the class check, so a null column never fails the conversion,
		// whatever class was asked for.
		if (lastNull)
			return null;
		// Example: Integer.class picks getInt and its boxed result passes; a primitive class such
		// as int.class matches no getter and isInstance is false for any object, so a non-null
		// value throws here.
		if (!type.isInstance(value))
			throw createSQLException(methodName, "Invalid conversion to " + type.getName());
		return type.cast(value);
	}

	@Override
	public <T> T getObject(final String columnName, final Class<T> type) throws SQLException {
		return getObject(findColumn(columnName), type);
	}

	@Override
	public Ref getRef(final int ordinal) throws SQLException {
		// Ref, Array, URL, RowId and SQLXML values cannot be read from this set.
		throw notSupported();
	}

	@Override
	public Ref getRef(final String columnName) throws SQLException {
		throw notSupported();
	}

	@Override
	public Array getArray(final int ordinal) throws SQLException {
		throw notSupported();
	}

	@Override
	public Array getArray(final String columnName) throws SQLException {
		throw notSupported();
	}

	@Override
	public URL getURL(final int ordinal) throws SQLException {
		throw notSupported();
	}

	@Override
	public URL getURL(final String columnName) throws SQLException {
		throw notSupported();
	}

	@Override
	public RowId getRowId(final int ordinal) throws SQLException {
		throw notSupported();
	}

	@Override
	public RowId getRowId(final String columnName) throws SQLException {
		throw notSupported();
	}

	@Override
	public SQLXML getSQLXML(final int ordinal) throws SQLException {
		throw notSupported();
	}

	@Override
	public SQLXML getSQLXML(final String columnName) throws SQLException {
		throw notSupported();
	}

	//--------------------------------------------------------------------------
	// Properties of the result set
	//
	@Override
	public int findColumn(final String columnName) throws SQLException {
		final String methodName = "findColumn";
		logger.entering(className, methodName, columnName);

		validate(methodName);
		// Labels match case-insensitively; the first matching column wins.
		for (int col = 1; col <= numCols; col++) {
			// describe may call the native statement for each column not yet described, so the
			// first lookup can cost one call per column scanned.
			if (columnName.equalsIgnoreCase(describe(methodName, col).getName())) {
				logger.exiting(className, methodName, col);
				return col;
			}
		}
		// An unmatched name throws, and so does every name when the set has no columns.
		throw createSQLException(methodName, "Column name not found");
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		final String methodName = "getMetaData";
		logger.entering(className, methodName);

		validate(methodName);
		// Every column is described before the metadata is built, so a failure to describe any
		// column aborts getMetaData.
		for (int col = 1; col <= numCols; col++)
			describe(methodName, col);
		ResultSetMetaData md = new RDMResultSetMetaData(cols);

		logger.exiting(className, methodName, md);
		return md;
	}

	@Override
	public Statement getStatement() throws SQLException {
		validate("getStatement");
		return statement;
	}

	@Override
	public String getCursorName() throws SQLException {
		validate("getCursorName");
		return statement.getCursorName();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		validate("getWarnings");
		// Only fetches in rowAt add to this chain.
		return warnings;
	}

	@Override
	public void clearWarnings() throws SQLException {
		validate("clearWarnings");
		// Only this set's chain is dropped; the native statement's warnings are cleared separately
		// before each fetch.
		warnings = null;
	}

	@Override
	public int getFetchSize() throws SQLException {
		validate("getFetchSize");
		return fetchSize;
	}

	/**
	 * 0 leaves the fetch size unchanged. Blocks never reach past maxRows whatever the size.
	 */
	@Override
	public void setFetchSize(final int rows) throws SQLException {
		final String methodName = "setFetchSize";
		logger.entering(className, methodName, rows);

		validate(methodName);
		if (rows < 0)
			throw createSQLException(methodName, "Invalid fetch size amount");
		// Example: setFetchSize(50) keeps the block already fetched in use, and the next block
		// fetched holds up to 50 rows.
		if (rows > 0)
			fetchSize = rows;

		logger.exiting(className, methodName);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		validate("getFetchDirection");
		// Fixed answer, matching setFetchDirection, which accepts only FETCH_FORWARD.
		return ResultSet.FETCH_FORWARD;
	}

	@Override
	public void setFetchDirection(final int direction) throws SQLException {
		validate("setFetchDirection");
		// Any other direction is refused, even on a scrollable set.
		if (direction != ResultSet.FETCH_FORWARD)
			throw createSQLFeatureNotSupportedException("setFetchDirection", "Unsupported fetch direction");
	}

	/**
	 * The server materialises the result, so a scrollable set does not see later changes.
	 */
	@Override
	public int getType() throws SQLException {
		validate("getType");
		return scrollable ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int getConcurrency() throws SQLException {
		validate("getConcurrency");
		return ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public int getHoldability() throws SQLException {
		validate("getHoldability");
		return ResultSet.CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * Closes the native cursor while this set is still the statement's current result; a set the
	 * statement has already replaced is only marked closed. Errors from the native close are not
	 * reported, and a second call does nothing.
	 */
	@Override
	public void close() throws SQLException {
		final String methodName = "close";
		logger.entering(className, methodName);

		if (stmt != null) {
			// Compared by identity with the statement's current result set field.
			if (statement.rs == this) {
				try {
					stmt.close();
				} catch (RDMException e) {
					// don't report error on close.
				}
			}
			// Nulling stmt is what marks the set closed for validate and isClosed; block and
			// current are dropped so no fetched rows stay referenced.
			stmt = null;
			block = null;
			current = null;
			// The statement lets go of its current result set, and closes under closeOnCompletion.
			if (statement.rs == this)
				statement.closeResultSet();
		}

		logger.exiting(className, methodName);
	}

	@Override
	public boolean isClosed() throws SQLException {
		// Skips validate, so it answers after close without throwing.
		return stmt == null;
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		// Checks only this object's own classes and, like unwrap, works after close.
		return iface.isInstance(this);
	}

	@Override
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		// Only this object itself can be unwrapped. Any other interface throws.
		if (!iface.isInstance(this))
			throw createSQLException("unwrap", "not an instance");
		return iface.cast(this);
	}

	//--------------------------------------------------------------------------
	// Updates: the result set is read-only
	//
	@Override
	public boolean rowUpdated() throws SQLException { throw notSupported(); }
	/**
	 * Each row-state and update method in this section throws through notSupported, in keeping
	 * with CONCUR_READ_ONLY from getConcurrency.
	 */
	@Override
	public boolean rowInserted() throws SQLException { throw notSupported(); }
	@Override
	public boolean rowDeleted() throws SQLException { throw notSupported(); }
	@Override
	public void insertRow() throws SQLException { throw notSupported(); }
	@Override
	public void updateRow() throws SQLException { throw notSupported(); }
	@Override
	public void deleteRow() throws SQLException { throw notSupported(); }
	@Override
	public void refreshRow() throws SQLException { throw notSupported(); }
	@Override
	public void cancelRowUpdates() throws SQLException { throw notSupported(); }
	@Override
	public void updateArray(final int ordinal, final Array x) throws SQLException { throw notSupported(); }
	@Override
	public void updateArray(final String columnName, final Array x) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final int ordinal, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final int ordinal, final InputStream x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final int ordinal, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final String columnName, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final String columnName, final InputStream x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateAsciiStream(final String columnName, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBigDecimal(final int ordinal, final BigDecimal x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBigDecimal(final String columnName, final BigDecimal x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final int ordinal, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final int ordinal, final InputStream x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final int ordinal, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final String columnName, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final String columnName, final InputStream x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBinaryStream(final String columnName, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final int ordinal, final Blob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final int ordinal, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final int ordinal, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final String columnName, final Blob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final String columnName, final InputStream x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBlob(final String columnName, final InputStream x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateBoolean(final int ordinal, final boolean x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBoolean(final String columnName, final boolean x) throws SQLException { throw notSupported(); }
	@Override
	public void updateByte(final int ordinal, final byte x) throws SQLException { throw notSupported(); }
	@Override
	public void updateByte(final String columnName, final byte x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBytes(final int ordinal, final byte[] x) throws SQLException { throw notSupported(); }
	@Override
	public void updateBytes(final String columnName, final byte[] x) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final int ordinal, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final int ordinal, final Reader x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final int ordinal, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final String columnName, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final String columnName, final Reader x, final int length) throws SQLException { throw notSupported(); }
	@Override
	public void updateCharacterStream(final String columnName, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final int ordinal, final Clob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final int ordinal, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final int ordinal, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final String columnName, final Clob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final String columnName, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateClob(final String columnName, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateDate(final int ordinal, final Date x) throws SQLException { throw notSupported(); }
	@Override
	public void updateDate(final String columnName, final Date x) throws SQLException { throw notSupported(); }
	@Override
	public void updateDouble(final int ordinal, final double x) throws SQLException { throw notSupported(); }
	@Override
	public void updateDouble(final String columnName, final double x) throws SQLException { throw notSupported(); }
	@Override
	public void updateFloat(final int ordinal, final float x) throws SQLException { throw notSupported(); }
	@Override
	public void updateFloat(final String columnName, final float x) throws SQLException { throw notSupported(); }
	@Override
	public void updateInt(final int ordinal, final int x) throws SQLException { throw notSupported(); }
	@Override
	public void updateInt(final String columnName, final int x) throws SQLException { throw notSupported(); }
	@Override
	public void updateLong(final int ordinal, final long x) throws SQLException { throw notSupported(); }
	@Override
	public void updateLong(final String columnName, final long x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNCharacterStream(final int ordinal, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNCharacterStream(final int ordinal, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateNCharacterStream(final String columnName, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNCharacterStream(final String columnName, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final int ordinal, final NClob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final int ordinal, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final int ordinal, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final String columnName, final NClob x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final String columnName, final Reader x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNClob(final String columnName, final Reader x, final long length) throws SQLException { throw notSupported(); }
	@Override
	public void updateNString(final int ordinal, final String x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNString(final String columnName, final String x) throws SQLException { throw notSupported(); }
	@Override
	public void updateNull(final int ordinal) throws SQLException { throw notSupported(); }
	@Override
	public void updateNull(final String columnName) throws SQLException { throw notSupported(); }
	@Override
	public void updateObject(final int ordinal, final Object x) throws SQLException { throw notSupported(); }
	@Override
	public void updateObject(final int ordinal, final Object x, final int scale) throws SQLException { throw notSupported(); }
	@Override
	public void updateObject(final String columnName, final Object x) throws SQLException { throw notSupported(); }
	@Override
	public void updateObject(final String columnName, final Object x, final int scale) throws SQLException { throw notSupported(); }
	@Override
	public void updateRef(final int ordinal, final Ref x) throws SQLException { throw notSupported(); }
	@Override
	public void updateRef(final String columnName, final Ref x) throws SQLException { throw notSupported(); }
	@Override
	public void updateRowId(final int ordinal, final RowId x) throws SQLException { throw notSupported(); }
	@Override
	public void updateRowId(final String columnName, final RowId x) throws SQLException { throw notSupported(); }
	@Override
	public void updateShort(final int ordinal, final short x) throws SQLException { throw notSupported(); }
	@Override
	public void updateShort(final String columnName, final short x) throws SQLException { throw notSupported(); }
	@Override
	public void updateSQLXML(final int ordinal, final SQLXML x) throws SQLException { throw notSupported(); }
	@Override
	public void updateSQLXML(final String columnName, final SQLXML x) throws SQLException { throw notSupported(); }
	@Override
	public void updateString(final int ordinal, final String x) throws SQLException { throw notSupported(); }
	@Override
	public void updateString(final String columnName, final String x) throws SQLException { throw notSupported(); }
	@Override
	public void updateTime(final int ordinal, final Time x) throws SQLException { throw notSupported(); }
	@Override
	public void updateTime(final String columnName, final Time x) throws SQLException { throw notSupported(); }
	@Override
	public void updateTimestamp(final int ordinal, final Timestamp x) throws SQLException { throw notSupported(); }
	@Override
	public void updateTimestamp(final String columnName, final Timestamp x) throws SQLException { throw notSupported(); }

	//--------------------------------------------------------------------------
	// Helpers
	//

	/**
	 * Moves to row target and reports whether it is a row. For a scrollable set the target is
	 * first limited to 0 (before the first row) .. total + 1 (after the last).
	 */
	private boolean move(String methodName, int target) throws SQLException {
		logger.entering(className, methodName, target);

		validate(methodName);
		// Example with total 10: a target of 15 becomes 11, after the last row, and -3 becomes 0,
		// before the first; a forward-only set keeps the raw target.
		if (scrollable)
			target = Math.max(0, Math.min(target, total + 1));
		// A target below 1 never fetches; forward-only sets reach move only through next, whose
		// target is at least 1.
		current = (target < 1) ? null : rowAt(methodName, target);
		// row is set even when no row is found, so the next relative move or next call starts from
		// it.
		row = target;
		// With total 1 the only row gets First, not Last, which isLast allows for; an empty set
		// reached by first() ends AfterLast, which isAfterLast hides through its total > 0 test.
		if (current != null)
			status = (target == 1) ? RSQLCursorStatus.First
					: (target == total) ? RSQLCursorStatus.Last : RSQLCursorStatus.AtRow;
		else
			status = (target < 1) ? RSQLCursorStatus.BeforeFirst : RSQLCursorStatus.AfterLast;

		boolean res = (current != null);
		logger.exiting(className, methodName, res);
		return res;
	}

	/**
	 * Returns row target (1-based) from the current block, fetching the block that holds it when
	 * needed, or null when there is no such row. A forward-only set only ever asks for the row
	 * after the last one fetched.
	 */
	private RSQLRowSet rowAt(String methodName, int target) throws SQLException {
		// Example with maxRows 100: target 101 returns null with no fetch; a forward-only set
		// already AfterLast also returns null at once, so next past the end does not ask the
		// native cursor again.
		if (numCols == 0 || (maxRows > 0 && target > maxRows) || (scrollable && target > total)
				|| (!scrollable && status == RSQLCursorStatus.AfterLast))
			return null;

		// Example: with blockStart 11 and 10 rows fetched, targets 11 to 20 come from the cached
		// block without a fetch.
		if (block == null || target < blockStart || target >= blockStart + block.getFetchedRows()) {
			// Moving backwards fetches the block that ends at the target.
			int start = (block != null && target < blockStart) ? Math.max(1, target - fetchSize + 1) : target;
			// Example with fetchSize 10: a block at 21 and target 15 give start 6, covering rows 6
			// to 15; with maxRows 100, fetchSize 30 and start 91 only 10 rows are asked for.
			int rowsToFetch = (maxRows > 0) ? Math.min(fetchSize, maxRows - start + 1) : fetchSize;
			// Dropping the block first means a failed or empty fetch leaves nothing cached, so the
			// next move fetches again.
			block = null;
			try {
				// The native statement's warnings are cleared so only this fetch's are collected.
				stmt.clearWarnings();
				// Forward-only fetches continue from the native cursor with FETCH_NEXT, which
				// works because their targets arrive one after another, and blockStart records
				// where that block begins.
				if (scrollable)
					block = stmt.fetch(RSQLStatement.FETCH_ABSOLUTE, start, rowsToFetch);
				else
					block = stmt.fetch(RSQLStatement.FETCH_NEXT, 0, rowsToFetch);
			} catch (RDMNoMoreDataException e) {
				// No more data means past the end: null makes move set AfterLast, and block stays
				// null.
				return null;
			} catch (RDMException e) {
				throw createSQLException(methodName, e);
			}
			// This fetch's warnings are appended to this set's chain.
			if (stmt.getWarnings() != null)
				addWarning(stmt.getWarnings());
			blockStart = start;
			// A short block may not reach the target: with start 91 and 5 rows fetched it covers
			// 91 to 95, and a block of 0 rows returns null for any target.
			if (target >= start + block.getFetchedRows()) {
				block = null;
				return null;
			}
		}
		// The row set index is 0-based within the block: target 25 with blockStart 21 reads index
		// 4.
		return block.getRowSet(target - blockStart);
	}

	/**
	 * Reads column ordinal of the current row and records whether it is null for wasNull.
	 */
	private <T> T get(String methodName, int ordinal, Getter<T> getter) throws SQLException {
		logger.entering(className, methodName, ordinal);

		validate(methodName);
		// No current row covers a set never moved, the position before the first row and the one
		// after the last.
		if (current == null)
			throw createSQLException(methodName, "No current row");
		// Column numbers run 1 to numCols; an out-of-range number throws before the row set is
		// touched.
		if (ordinal < 1 || ordinal > numCols)
			throw createSQLException(methodName, "column index out of range");
		T value;
		try {
			// The flag is read before the value, and an RDMException from either call becomes an
			// SQLException.
			lastNull = current.isNull(ordinal);
			value = getter.get(current, ordinal);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, value);
		return value;
	}

	/**
	 * The row set getter that gives an object of the requested class; getObject for any other.
	 */
	private static Getter<?> getter(Class<?> type) {
		// Classes are matched with ==, so a subclass or a primitive class such as int.class falls
		// through to getObject.
		if (type == String.class)
			return RSQLRowSet::getString;
		if (type == Boolean.class)
			return RSQLRowSet::getBoolean;
		if (type == Byte.class)
			return RSQLRowSet::getByte;
		if (type == Short.class)
			return RSQLRowSet::getShort;
		if (type == Integer.class)
			return RSQLRowSet::getInt;
		if (type == Long.class)
			return RSQLRowSet::getLong;
		if (type == Float.class)
			return RSQLRowSet::getFloat;
		if (type == Double.class)
			return RSQLRowSet::getDouble;
		if (type == BigDecimal.class)
			return RSQLRowSet::getBigDecimal;
		if (type == byte[].class)
			return RSQLRowSet::getBytes;
		if (type == Date.class)
			return RSQLRowSet::getDate;
		if (type == Time.class)
			return RSQLRowSet::getTime;
		if (type == Timestamp.class)
			return RSQLRowSet::getTimestamp;
		// A UUID can only be read through getObject with UUID.class, as no typed getter here uses
		// getUUID.
		if (type == UUID.class)
			return RSQLRowSet::getUUID;
		// An InputStream request gets the binary stream, not the ASCII one.
		if (type == InputStream.class)
			return RSQLRowSet::getBinaryStream;
		if (type == Reader.class)
			return RSQLRowSet::getCharacterStream;
		return RSQLRowSet::getObject;
	}

	/**
	 * Description of column col (1-based), fetched on first use.
	 */
	private RSQLDesc describe(String methodName, int col) throws SQLException {
		// A null slot means not yet described; a failed describe leaves it null, so a later call
		// tries again. Callers pass col from 1 to numCols only.
		if (cols[col - 1] == null) {
			try {
				cols[col - 1] = stmt.describeColumn(col);
			} catch (RDMException e) {
				throw createSQLException(methodName, e);
			}
		}
		return cols[col - 1];
	}

	/**
	 * The warning passed in is appended together with any warnings already chained to it.
	 */
	private void addWarning(SQLWarning warn) {
		// setNextWarning appends to the end of the chain, so warnings keep their arrival order.
		if (warnings == null)
			warnings = warn;
		else
			warnings.setNextWarning(warn);
	}

	/**
	 * Scroll moves are refused on a forward-only set, as JDBC requires.
	 */
	private void scroll(String methodName) throws SQLException {
		validate(methodName);
		// Checked after validate, so a closed forward-only set reports that it is closed first.
		if (!scrollable)
			throw createSQLException(methodName, "ResultSet is TYPE_FORWARD_ONLY");
	}

	/**
	 * Every method except close, isClosed and the wrapper methods calls this first.
	 */
	private void validate(String methodName) throws SQLException {
		// stmt doubles as the open flag; no other field tracks closure.
		if (stmt == null)
			throw createSQLException(methodName, "ResultSet is closed");
	}

	/**
	 * Checks the closed state first, so a closed set reports "ResultSet is closed" instead.
	 */
	private SQLException notSupported() throws SQLException {
		validate("notSupported");
		// Returning rather than throwing lets callers write throw notSupported(), so each refused
		// method ends in a throw the compiler can see.
		return createSQLFeatureNotSupportedException("notSupported", "Operation not supported");
	}

	/**
	 * Logs the exception as thrown and returns it for the caller to throw.
	 */
	private SQLException createSQLFeatureNotSupportedException(String methodName, String error) {
		SQLException sqlex = new SQLFeatureNotSupportedException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	/**
	 * Converts the native error to an SQLException and logs it before returning it.
	 */
	private SQLException createSQLException(String methodName, RDMException e) {
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	private SQLException createSQLException(String methodName, String error) {
		// new SQLException(String) leaves SQLState null and the vendor code 0.
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}
}
