/*
 * Extends the prepared statement with output parameters. outTypes records the java.sql.Types
 * registered for each parameter. Registering, setting a value and clearParameters each rebuild
 * that slot through outParam as OUTPUT or INOUT, so the order of set and register calls does not
 * matter. Getters go through get, which checks registration in outValue, records SQL NULL for
 * wasNull and converts RDMException to SQLException. Named parameters are turned into indexes by
 * index, which reads the procedure's parameters from the connection metadata on first use and
 * caches them.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQLDateColumn;
import com.evnotro.rdm.sql.RSQLParam;
import com.evnotro.rdm.sql.RSQLTimeColumn;
import com.evnotro.rdm.sql.RSQLTimestampColumn;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RSQLParamType;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC CallableStatement. registerOutParameter turns a parameter into an output one of the
 * registered type; with an input value set as well it becomes INOUT carrying that value. After
 * execution the getters read the values the server stored back into those parameters. A
 * parameter named instead of numbered is looked up among the procedure's parameters.
 */
public class RDMCallableStatement extends RDMPreparedStatement implements CallableStatement {

	/**
	 * Reads the value of an output parameter that is not SQL NULL.
	 */
	private interface OutGetter<T> {
		/**
		 * Called only with a parameter that is not SQL NULL; an RDMException it throws becomes an
		 * SQLException in get.
		 */
		T get(RSQLParam param) throws RDMException, SQLException;
	}

	//	Private data
	//
	// The registered java.sql.Types type of each parameter; null when not an output parameter.
	private Integer[] outTypes;
	// Upper-case parameter names and their indexes; null until a parameter is first named.
	private Map<String, Integer> paramIndexes;
	/**
	 * Set by every getter that passes outValue, before any conversion, and reported by wasNull;
	 * false until the first getter.
	 */
	private boolean lastWasNull;

	//	Class name
	private static final String className = "RDMCallableStatement";
	// The procedure named in the call text, with the database that qualifies it, if any.
	private static final Pattern CALLED = Pattern.compile("(?i)\\bcall\\s+(?:(\\w+)\\.)?(\\w+)");

	/**
	 * The {call p(?,?)} escape is translated by RDMDriver.nativeSQL like any other.
	 */
	public RDMCallableStatement(RDMConnection conn, String sql) throws SQLException {
		// outTypes is sized from params only after the superclass constructor has set it up, so
		// there is one slot per parameter marker.
		super(conn, sql, Statement.NO_GENERATED_KEYS);
		outTypes = new Integer[params.length];
	}

	public RDMCallableStatement(RDMConnection conn, String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency);
		outTypes = new Integer[params.length];
	}

	/**
	 * The output parameter of the registered type for an index. An input value already there
	 * makes it INOUT with that value; otherwise (no value, SQL NULL, or an earlier output) it is
	 * output only.
	 */
	private RSQLParam outParam(String methodName, int parameterIndex, RSQLParam in) throws SQLException {
		// Example: setInt(1, 5) and then registerOutParameter(1, INTEGER) gives INOUT with 5.
		// Registering again keeps the value, because an INOUT parameter does not have mode OUTPUT.
		// A parameter that is only OUTPUT stays OUTPUT only.
		boolean hasValue = (in != null) && (in.getMode() != RSQLParamType.parOUTPUT) && !in.isNull();

		// The registered type must already be in outTypes; every caller stores it or checks it
		// first.
		return typedParam(methodName, outTypes[parameterIndex - 1].intValue(),
				hasValue ? RSQLParamType.parINOUT : RSQLParamType.parOUTPUT, hasValue ? in : null);
	}

	/**
	 * A value set on a registered output parameter makes it INOUT, whichever comes first.
	 */
	@Override
	protected void setParam(String methodName, int parameterIndex, RSQLParam param) throws SQLException {
		// The superclass stores the input parameter first; for a registered slot it is then
		// rebuilt around that value.
		super.setParam(methodName, parameterIndex, param);

		// Example: registerOutParameter(2, INTEGER) and then setInt(2, 7) makes parameter 2 INOUT
		// with 7.
		if (outTypes[parameterIndex - 1] != null)
			params[parameterIndex - 1] = outParam(methodName, parameterIndex, params[parameterIndex - 1]);
	}

	/**
	 * Registered output parameters stay registered, without a value.
	 */
	@Override
	public void clearParameters() throws SQLException {
		// After the superclass has cleared the values, each registered slot is rebuilt as output
		// only. Null is passed so that no earlier value survives.
		super.clearParameters();

		for (int ii = 0; ii < params.length; ii++) {
			if (outTypes[ii] != null)
				params[ii] = outParam("clearParameters", ii + 1, null);
		}
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		final String methodName = "registerOutParameter";
		logger.entering(className, methodName, new Object[]{parameterIndex, sqlType});

		// The index is checked before it is used in outTypes or params.
		checkIndex(methodName, parameterIndex);

		// The type is stored before outParam runs, because outParam reads it from outTypes.
		outTypes[parameterIndex - 1] = sqlType;
		params[parameterIndex - 1] = outParam(methodName, parameterIndex, params[parameterIndex - 1]);

		logger.exiting(className, methodName);
	}

	/**
	 * The scale is not used; the server returns the value with its own.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		// The same applies to typeName in the next form: only sqlType is recorded.
		registerOutParameter(parameterIndex, sqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		registerOutParameter(parameterIndex, sqlType);
	}

	/**
	 * The registered output parameter for a getter, or null when its value is SQL NULL (which
	 * wasNull then reports).
	 */
	private RSQLParam outValue(String methodName, int parameterIndex) throws SQLException {
		checkIndex(methodName, parameterIndex);

		// A getter on a parameter that was never registered throws, even if an input value was
		// set.
		if (outTypes[parameterIndex - 1] == null)
			throw createSQLException(methodName, "parameter " + parameterIndex + " not registered as output");

		RSQLParam param = params[parameterIndex - 1];
		// lastWasNull is set before the getter converts the value, so wasNull reflects this call
		// even when the conversion then fails.
		lastWasNull = param.isNull();

		return lastWasNull ? null : param;
	}

	/**
	 * A getter's whole course: logs the call, reads output parameter parameterIndex through
	 * getter, or gives nullValue when it is SQL NULL, and logs the result.
	 */
	private <T> T get(String methodName, int parameterIndex, T nullValue, OutGetter<T> getter) throws SQLException {
		return get(methodName, new Object[]{parameterIndex}, parameterIndex, nullValue, getter);
	}

	/**
	 * As above, with all the arguments of the call for the entry log.
	 */
	private <T> T get(String methodName, Object[] args, int parameterIndex, T nullValue, OutGetter<T> getter)
			throws SQLException {
		logger.entering(className, methodName, args);

		RSQLParam param = outValue(methodName, parameterIndex);
		T ret;

		try {
			// Example: getInt on a NULL output gives 0, and wasNull is then true.
			ret = (param == null) ? nullValue : getter.get(param);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	/**
	 * Logs the call of a getter for a type that is not supported and returns the exception to throw.
	 */
	private SQLException notSupported(String methodName, int parameterIndex, String error) throws SQLException {
		// Only the entry is logged; the exception is thrown by the caller, and
		// createSQLFeatureNotSupportedException logs it.
		logger.entering(className, methodName, parameterIndex);
		return createSQLFeatureNotSupportedException(methodName, error);
	}

	@Override
	public boolean wasNull() throws SQLException {
		final String methodName = "wasNull";
		logger.entering(className, methodName);

		_validate(methodName);

		logger.exiting(className, methodName, lastWasNull);
		return lastWasNull;
	}

	/**
	 * Date and time parameters give the text of their java.sql value, read through getObject.
	 */
	@Override
	public String getString(int parameterIndex) throws SQLException {
		return get("getString", parameterIndex, null, param -> {
			switch (param.getType()) {
			case RDMType.tDATE:
			case RDMType.tTIME:
			case RDMType.tTIMESTAMP:
				// getObject follows the registered type, not the server type. With DATE, TIME or
				// TIMESTAMP registered, the text is that of the java.sql value. With any other
				// registered type, getObject's default gives param.getString. The nested call logs
				// a getObject of its own.
				return getObject(parameterIndex).toString();
			default:
				return param.getString();
			}
		});
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return getString(parameterIndex);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		// The primitive getters give false or 0 for SQL NULL; the object getters give null.
		return get("getBoolean", parameterIndex, false, RSQLParam::getBoolean);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return get("getByte", parameterIndex, (byte) 0, RSQLParam::getByte);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return get("getShort", parameterIndex, (short) 0, RSQLParam::getShort);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		return get("getInt", parameterIndex, 0, RSQLParam::getInt);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return get("getLong", parameterIndex, 0L, RSQLParam::getLong);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return get("getFloat", parameterIndex, 0f, RSQLParam::getFloat);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return get("getDouble", parameterIndex, 0d, RSQLParam::getDouble);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return get("getBigDecimal", parameterIndex, null, RSQLParam::getDecimal);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		BigDecimal ret = getBigDecimal(parameterIndex);
		// Example: 2.345 with scale 2 gives 2.35 under HALF_UP. A NULL value skips rounding and
		// returns null.
		return (ret == null) ? null : ret.setScale(scale, RoundingMode.HALF_UP);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return get("getBytes", parameterIndex, null, RSQLParam::getBytes);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		// Calendar.getInstance uses the JVM's default time zone; getTime and getTimestamp below do
		// the same.
		return getDate(parameterIndex, Calendar.getInstance());
	}

	/**
	 * The int form of the parameter is converted through the date column class.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return get("getDate", new Object[]{parameterIndex, cal}, parameterIndex, null,
				param -> new RSQLDateColumn(param.getDate()).getDate(cal));
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return getTime(parameterIndex, Calendar.getInstance());
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return get("getTime", new Object[]{parameterIndex, cal}, parameterIndex, null,
				param -> new RSQLTimeColumn(param.getTime()).getTime(cal));
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return getTimestamp(parameterIndex, Calendar.getInstance());
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return get("getTimestamp", new Object[]{parameterIndex, cal}, parameterIndex, null,
				param -> new RSQLTimestampColumn(param.getTimestamp()).getTimestamp(cal));
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return get("getBlob", parameterIndex, null, param -> {
			// A new RDMBlob is filled with a copy of the bytes from position 1. The caller owns it
			// and may free it.
			Blob ret = new RDMBlob();
			ret.setBytes(1, param.getBytes());
			return ret;
		});
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		// The Clob and NClob are built from the parameter's full text.
		return get("getClob", parameterIndex, null, param -> new RDMClob(param.getString()));
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		return get("getNClob", parameterIndex, null, param -> new RDMNClob(param.getString()));
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		String str = getString(parameterIndex);
		// getString has already set lastWasNull, so wasNull is right here too.
		return (str == null) ? null : new StringReader(str);
	}

	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		return getCharacterStream(parameterIndex);
	}

	/**
	 * The Java class follows the registered type, with the class names RSQLParamDesc reports
	 * (TINYINT Byte, SMALLINT Short, OTHER a UUID).
	 */
	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return get("getObject", parameterIndex, null, param -> {
			// outTypes is not null here, because outValue rejected unregistered parameters. REAL
			// gives Float, while FLOAT and DOUBLE give Double.
			switch (outTypes[parameterIndex - 1].intValue()) {
			case Types.BIT:
			case Types.BOOLEAN:
				return Boolean.valueOf(param.getBoolean());
			case Types.TINYINT:
				return Byte.valueOf(param.getByte());
			case Types.SMALLINT:
				return Short.valueOf(param.getShort());
			case Types.INTEGER:
				return Integer.valueOf(param.getInt());
			case Types.BIGINT:
				return Long.valueOf(param.getLong());
			case Types.DECIMAL:
			case Types.NUMERIC:
				return param.getDecimal();
			case Types.REAL:
				return Float.valueOf(param.getFloat());
			case Types.FLOAT:
			case Types.DOUBLE:
				return Double.valueOf(param.getDouble());
			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				return param.getBytes();
			case Types.BLOB:
				// BLOB, CLOB, NCLOB and the date types call the public getters again, which repeat
				// the checks and log once more.
				return getBlob(parameterIndex);
			case Types.CLOB:
				return getClob(parameterIndex);
			case Types.NCLOB:
				return getNClob(parameterIndex);
			case Types.DATE:
				return getDate(parameterIndex);
			case Types.TIME:
				return getTime(parameterIndex);
			case Types.TIMESTAMP:
				return getTimestamp(parameterIndex);
			case Types.OTHER:
				return param.getGuid();
			default:
				// CHAR, VARCHAR and any type not listed come back as String.
				return param.getString();
			}
		});
	}

	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		final String methodName = "getObject";
		Object ret = getObject(parameterIndex);

		// There is no conversion, only a type check. Example: an INTEGER output gives an Integer,
		// so Number.class works but Long.class throws. A NULL value passes as null for any type.
		if ((ret != null) && !type.isInstance(ret))
			throw createSQLException(methodName, "cannot convert to " + type.getName());

		return type.cast(ret);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		final String methodName = "getObject";
		logger.entering(className, methodName, new Object[]{parameterIndex, map});
		// The map is only logged; every call throws.
		throw createSQLFeatureNotSupportedException(methodName, "type maps not supported");
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		// notSupported returns the exception, so the throw is here and the method needs no return
		// value.
		throw notSupported("getRef", parameterIndex, "Ref not supported");
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		throw notSupported("getArray", parameterIndex, "Array not supported");
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		throw notSupported("getURL", parameterIndex, "URL not supported");
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		throw notSupported("getRowId", parameterIndex, "RowId not supported");
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		throw notSupported("getSQLXML", parameterIndex, "SQLXML not supported");
	}

	//	Parameters addressed by name call their by-index forms.
	//
	/**
	 * The index of a named parameter: its ORDINAL_POSITION among the parameters that the
	 * connection's DatabaseMetaData gives for the procedure named in the call text. Procedure,
	 * database and parameter names match case-insensitively; they are read on the first call.
	 */
	private int index(String methodName, String parameterName) throws SQLException {
		// The statement is checked first, so a closed statement fails before any metadata query.
		_validate(methodName);

		// The map is built once per statement. An empty map is cached as well, so later unknown
		// names fail without another query.
		if (paramIndexes == null) {
			Map<String, Integer> names = new HashMap<String, Integer>();
			// Example: for "call inv.additem(?, ?)" group 1 is "inv" and group 2 is "additem";
			// without a qualifier group 1 is null.
			Matcher m = CALLED.matcher(statementString);

			// When the text names no procedure, the map stays empty and every name is unknown.
			if (m.find()) {
				// The metadata is asked for the parameters of all procedures, and the rows are
				// filtered here by name.
				try (ResultSet procColumns = conn.getMetaData().getProcedureColumns(null, null, null, null)) {
					while (procColumns.next()) {
						// Without a qualifying database in the call text, a procedure of that name
						// in any database matches.
						if (procColumns.getString("PROCEDURE_NAME").equalsIgnoreCase(m.group(2))
								&& ((m.group(1) == null) || m.group(1).equalsIgnoreCase(procColumns.getString("PROCEDURE_SCHEM"))))
							names.put(procColumns.getString("COLUMN_NAME").toUpperCase(), procColumns.getInt("ORDINAL_POSITION"));
					}
				}
			}
			paramIndexes = names;
		}

		// A null name is reported as unknown, like a name that was not found.
		Integer index = (parameterName == null) ? null : paramIndexes.get(parameterName.toUpperCase());
		if (index == null)
			throw createSQLException(methodName, "unknown parameter name " + parameterName);
		return index;
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		// Each by-name method resolves the name first; the by-index form then does the logging,
		// range check and work.
		registerOutParameter(index("registerOutParameter", parameterName), sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		registerOutParameter(index("registerOutParameter", parameterName), sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		registerOutParameter(index("registerOutParameter", parameterName), sqlType, typeName);
	}

	@Override
	public void setURL(String parameterName, URL val) throws SQLException {
		// A setter's value is applied only after the name lookup succeeds, so an unknown name
		// leaves the parameters unchanged.
		setURL(index("setURL", parameterName), val);
	}

	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		setNull(index("setNull", parameterName), sqlType);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		setNull(index("setNull", parameterName), sqlType, typeName);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		setBoolean(index("setBoolean", parameterName), x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		setByte(index("setByte", parameterName), x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		setShort(index("setShort", parameterName), x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		// Looking a name up after the first time costs only a map lookup.
		setInt(index("setInt", parameterName), x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		setLong(index("setLong", parameterName), x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		setFloat(index("setFloat", parameterName), x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		setDouble(index("setDouble", parameterName), x);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		setBigDecimal(index("setBigDecimal", parameterName), x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		setString(index("setString", parameterName), x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		setBytes(index("setBytes", parameterName), x);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		setDate(index("setDate", parameterName), x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		setTime(index("setTime", parameterName), x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		setTimestamp(index("setTimestamp", parameterName), x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		setAsciiStream(index("setAsciiStream", parameterName), x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		setBinaryStream(index("setBinaryStream", parameterName), x, length);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		// The scale goes on to the by-index setObject unchanged.
		setObject(index("setObject", parameterName), x, targetSqlType, scale);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		setObject(index("setObject", parameterName), x, targetSqlType);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		setObject(index("setObject", parameterName), x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		setCharacterStream(index("setCharacterStream", parameterName), reader, length);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		setDate(index("setDate", parameterName), x, cal);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		setTime(index("setTime", parameterName), x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		setTimestamp(index("setTimestamp", parameterName), x, cal);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		setRowId(index("setRowId", parameterName), x);
	}

	@Override
	public void setNString(String parameterName, String value) throws SQLException {
		setNString(index("setNString", parameterName), value);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
		setNCharacterStream(index("setNCharacterStream", parameterName), value, length);
	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {
		setNClob(index("setNClob", parameterName), value);
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length) throws SQLException {
		// The stream and its length are passed through unread; the by-index form decides how they
		// are consumed.
		setClob(index("setClob", parameterName), reader, length);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
		setBlob(index("setBlob", parameterName), inputStream, length);
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
		setNClob(index("setNClob", parameterName), reader, length);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
		setSQLXML(index("setSQLXML", parameterName), xmlObject);
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		setBlob(index("setBlob", parameterName), x);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		setClob(index("setClob", parameterName), x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		setAsciiStream(index("setAsciiStream", parameterName), x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		setBinaryStream(index("setBinaryStream", parameterName), x, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		setCharacterStream(index("setCharacterStream", parameterName), reader, length);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		setAsciiStream(index("setAsciiStream", parameterName), x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		setBinaryStream(index("setBinaryStream", parameterName), x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
		setCharacterStream(index("setCharacterStream", parameterName), reader);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
		setNCharacterStream(index("setNCharacterStream", parameterName), value);
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		setClob(index("setClob", parameterName), reader);
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
		setBlob(index("setBlob", parameterName), inputStream);
	}

	@Override
	public void setNClob(String parameterName, Reader reader) throws SQLException {
		setNClob(index("setNClob", parameterName), reader);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		// The by-name getters share the by-index state, so wasNull reports on them as well.
		return getString(index("getString", parameterName));
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return getBoolean(index("getBoolean", parameterName));
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return getByte(index("getByte", parameterName));
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return getShort(index("getShort", parameterName));
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return getInt(index("getInt", parameterName));
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return getLong(index("getLong", parameterName));
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return getFloat(index("getFloat", parameterName));
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return getDouble(index("getDouble", parameterName));
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return getBytes(index("getBytes", parameterName));
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return getDate(index("getDate", parameterName));
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return getTime(index("getTime", parameterName));
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return getTimestamp(index("getTimestamp", parameterName));
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		// The result class follows the type registered for the resolved index, as in the by-index
		// form.
		return getObject(index("getObject", parameterName));
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return getBigDecimal(index("getBigDecimal", parameterName));
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		// The name is resolved before the type-map form throws, so an unknown name reports
		// "unknown parameter name" rather than the type-map error.
		return getObject(index("getObject", parameterName), map);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		// The same holds for the getters of unsupported types: a bad name fails in index first.
		return getRef(index("getRef", parameterName));
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return getBlob(index("getBlob", parameterName));
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return getClob(index("getClob", parameterName));
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return getArray(index("getArray", parameterName));
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return getDate(index("getDate", parameterName), cal);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return getTime(index("getTime", parameterName), cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return getTimestamp(index("getTimestamp", parameterName), cal);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return getURL(index("getURL", parameterName));
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return getRowId(index("getRowId", parameterName));
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return getNClob(index("getNClob", parameterName));
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		// getSQLXML by name still ends in the not-supported exception once the name is found.
		return getSQLXML(index("getSQLXML", parameterName));
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return getNString(index("getNString", parameterName));
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return getNCharacterStream(index("getNCharacterStream", parameterName));
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		// Returns null when the parameter is SQL NULL, as getCharacterStream by index does.
		return getCharacterStream(index("getCharacterStream", parameterName));
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		// No conversion is made: the value must already be an instance of type, or be null.
		return getObject(index("getObject", parameterName), type);
	}
}
