package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.sql.RSQLDateColumn;
import com.evnotro.rdm.sql.RSQLParam;
import com.evnotro.rdm.sql.RSQLTimeColumn;
import com.evnotro.rdm.sql.RSQLTimestampColumn;
import com.evnotro.rdm.util.RDMException;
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
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * JDBC CallableStatement. registerOutParameter turns a parameter into an output one of the
 * registered type; with an input value set as well it becomes INOUT carrying that value. After
 * execution the getters read the values the server stored back into those parameters. Parameters
 * are addressed by index only.
 */
public class RDMCallableStatement extends RDMPreparedStatement implements CallableStatement {

	//	Private data
	//
	// The registered java.sql.Types type of each parameter; null when not an output parameter.
	private Integer[] outTypes;
	private boolean lastWasNull;

	//	Class name
	private static final String className = "RDMCallableStatement";

	/**
	 * The {call p(?,?)} escape is translated by RDMDriver.nativeSQL like any other.
	 */
	public RDMCallableStatement(RDMConnection conn, String sql) throws SQLException {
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
		boolean hasValue = (in != null) && (in.getMode() != RSQLParamType.parOUTPUT) && !in.isNull();

		return typedParam(methodName, outTypes[parameterIndex - 1].intValue(),
				hasValue ? RSQLParamType.parINOUT : RSQLParamType.parOUTPUT, hasValue ? in : null);
	}

	/**
	 * A value set on a registered output parameter makes it INOUT, whichever comes first.
	 */
	@Override
	protected void setParam(String methodName, int parameterIndex, RSQLParam param) throws SQLException {
		super.setParam(methodName, parameterIndex, param);

		if (outTypes[parameterIndex - 1] != null)
			params[parameterIndex - 1] = outParam(methodName, parameterIndex, params[parameterIndex - 1]);
	}

	/**
	 * Registered output parameters stay registered, without a value.
	 */
	@Override
	public void clearParameters() throws SQLException {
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

		checkIndex(methodName, parameterIndex);

		outTypes[parameterIndex - 1] = sqlType;
		params[parameterIndex - 1] = outParam(methodName, parameterIndex, params[parameterIndex - 1]);

		logger.exiting(className, methodName);
	}

	/**
	 * The scale is not used; the server returns the value with its own.
	 */
	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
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

		if (outTypes[parameterIndex - 1] == null)
			throw createSQLException(methodName, "parameter " + parameterIndex + " not registered as output");

		RSQLParam param = params[parameterIndex - 1];
		lastWasNull = param.isNull();

		return lastWasNull ? null : param;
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
	 * Date and time parameters keep the input Java value for their own getString, so their
	 * output is formatted from the converted value instead.
	 */
	@Override
	public String getString(int parameterIndex) throws SQLException {
		final String methodName = "getString";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		String ret = null;

		try {
			if (param != null) {
				switch (param.getType()) {
				case 260:
				case 516:
				case 772:
					ret = getObject(parameterIndex).toString();
					break;
				default:
					ret = param.getString();
				}
			}
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return getString(parameterIndex);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		final String methodName = "getBoolean";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		boolean ret;

		try {
			ret = (param == null) ? false : param.getBoolean();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		final String methodName = "getByte";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		byte ret;

		try {
			ret = (param == null) ? 0 : param.getByte();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		final String methodName = "getShort";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		short ret;

		try {
			ret = (param == null) ? 0 : param.getShort();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		final String methodName = "getInt";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		int ret;

		try {
			ret = (param == null) ? 0 : param.getInt();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		final String methodName = "getLong";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		long ret;

		try {
			ret = (param == null) ? 0 : param.getLong();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		final String methodName = "getFloat";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		float ret;

		try {
			ret = (param == null) ? 0 : param.getFloat();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		final String methodName = "getDouble";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		double ret;

		try {
			ret = (param == null) ? 0 : param.getDouble();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		final String methodName = "getBigDecimal";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		BigDecimal ret;

		try {
			ret = (param == null) ? null : param.getDecimal();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		BigDecimal ret = getBigDecimal(parameterIndex);
		return (ret == null) ? null : ret.setScale(scale, RoundingMode.HALF_UP);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		final String methodName = "getBytes";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		byte[] ret;

		try {
			ret = (param == null) ? null : param.getBytes();
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return getDate(parameterIndex, Calendar.getInstance());
	}

	/**
	 * The int form of the parameter is converted through the date column class.
	 */
	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		final String methodName = "getDate";
		logger.entering(className, methodName, new Object[]{parameterIndex, cal});

		RSQLParam param = outValue(methodName, parameterIndex);
		Date ret;

		try {
			ret = (param == null) ? null : new RSQLDateColumn(param.getDate()).getDate(cal);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return getTime(parameterIndex, Calendar.getInstance());
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		final String methodName = "getTime";
		logger.entering(className, methodName, new Object[]{parameterIndex, cal});

		RSQLParam param = outValue(methodName, parameterIndex);
		Time ret;

		try {
			ret = (param == null) ? null : new RSQLTimeColumn(param.getTime()).getTime(cal);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return getTimestamp(parameterIndex, Calendar.getInstance());
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		final String methodName = "getTimestamp";
		logger.entering(className, methodName, new Object[]{parameterIndex, cal});

		RSQLParam param = outValue(methodName, parameterIndex);
		Timestamp ret;

		try {
			ret = (param == null) ? null : new RSQLTimestampColumn(param.getTimestamp()).getTimestamp(cal);
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		final String methodName = "getBlob";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		Blob ret = null;

		try {
			if (param != null) {
				ret = new RDMBlob();
				ret.setBytes(1, param.getBytes());
			}
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		final String methodName = "getClob";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		Clob ret;

		try {
			ret = (param == null) ? null : new RDMClob(param.getString());
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		final String methodName = "getNClob";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		NClob ret;

		try {
			ret = (param == null) ? null : new RDMNClob(param.getString());
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		String str = getString(parameterIndex);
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
		final String methodName = "getObject";
		logger.entering(className, methodName, parameterIndex);

		RSQLParam param = outValue(methodName, parameterIndex);
		Object ret = null;

		try {
			if (param != null) {
				switch (outTypes[parameterIndex - 1].intValue()) {
				case Types.BIT:
				case Types.BOOLEAN:
					ret = Boolean.valueOf(param.getBoolean());
					break;
				case Types.TINYINT:
					ret = Byte.valueOf(param.getByte());
					break;
				case Types.SMALLINT:
					ret = Short.valueOf(param.getShort());
					break;
				case Types.INTEGER:
					ret = Integer.valueOf(param.getInt());
					break;
				case Types.BIGINT:
					ret = Long.valueOf(param.getLong());
					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					ret = param.getDecimal();
					break;
				case Types.REAL:
					ret = Float.valueOf(param.getFloat());
					break;
				case Types.FLOAT:
				case Types.DOUBLE:
					ret = Double.valueOf(param.getDouble());
					break;
				case Types.BINARY:
				case Types.VARBINARY:
				case Types.LONGVARBINARY:
					ret = param.getBytes();
					break;
				case Types.BLOB:
					ret = getBlob(parameterIndex);
					break;
				case Types.CLOB:
					ret = getClob(parameterIndex);
					break;
				case Types.NCLOB:
					ret = getNClob(parameterIndex);
					break;
				case Types.DATE:
					ret = getDate(parameterIndex);
					break;
				case Types.TIME:
					ret = getTime(parameterIndex);
					break;
				case Types.TIMESTAMP:
					ret = getTimestamp(parameterIndex);
					break;
				case Types.OTHER:
					ret = param.getGuid();
					break;
				default:
					ret = param.getString();
				}
			}
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}

		logger.exiting(className, methodName, ret);
		return ret;
	}

	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		final String methodName = "getObject";
		Object ret = getObject(parameterIndex);

		if ((ret != null) && !type.isInstance(ret))
			throw createSQLException(methodName, "cannot convert to " + type.getName());

		return type.cast(ret);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		final String methodName = "getObject";
		logger.entering(className, methodName, new Object[]{parameterIndex, map});
		throw createSQLFeatureNotSupportedException(methodName, "type maps not supported");
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		final String methodName = "getRef";
		logger.entering(className, methodName, parameterIndex);
		throw createSQLFeatureNotSupportedException(methodName, "Ref not supported");
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		final String methodName = "getArray";
		logger.entering(className, methodName, parameterIndex);
		throw createSQLFeatureNotSupportedException(methodName, "Array not supported");
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		final String methodName = "getURL";
		logger.entering(className, methodName, parameterIndex);
		throw createSQLFeatureNotSupportedException(methodName, "URL not supported");
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		final String methodName = "getRowId";
		logger.entering(className, methodName, parameterIndex);
		throw createSQLFeatureNotSupportedException(methodName, "RowId not supported");
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		final String methodName = "getSQLXML";
		logger.entering(className, methodName, parameterIndex);
		throw createSQLFeatureNotSupportedException(methodName, "SQLXML not supported");
	}

	//	Parameters addressed by name are not supported.
	//
	private SQLException byName(String methodName) throws SQLException {
		logger.entering(className, methodName);
		return createSQLFeatureNotSupportedException(methodName, "named parameters not supported");
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		throw byName("registerOutParameter");
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		throw byName("registerOutParameter");
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		throw byName("registerOutParameter");
	}

	@Override
	public void setURL(String parameterName, URL val) throws SQLException {
		throw byName("setURL");
	}

	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		throw byName("setNull");
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		throw byName("setNull");
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		throw byName("setBoolean");
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		throw byName("setByte");
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		throw byName("setShort");
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		throw byName("setInt");
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		throw byName("setLong");
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		throw byName("setFloat");
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		throw byName("setDouble");
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		throw byName("setBigDecimal");
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		throw byName("setString");
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		throw byName("setBytes");
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		throw byName("setDate");
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		throw byName("setTime");
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		throw byName("setTimestamp");
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		throw byName("setAsciiStream");
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		throw byName("setBinaryStream");
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
		throw byName("setObject");
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		throw byName("setObject");
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		throw byName("setObject");
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
		throw byName("setCharacterStream");
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		throw byName("setDate");
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		throw byName("setTime");
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		throw byName("setTimestamp");
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		throw byName("setRowId");
	}

	@Override
	public void setNString(String parameterName, String value) throws SQLException {
		throw byName("setNString");
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {
		throw byName("setNCharacterStream");
	}

	@Override
	public void setNClob(String parameterName, NClob value) throws SQLException {
		throw byName("setNClob");
	}

	@Override
	public void setClob(String parameterName, Reader reader, long length) throws SQLException {
		throw byName("setClob");
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {
		throw byName("setBlob");
	}

	@Override
	public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
		throw byName("setNClob");
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {
		throw byName("setSQLXML");
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		throw byName("setBlob");
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		throw byName("setClob");
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		throw byName("setAsciiStream");
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		throw byName("setBinaryStream");
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
		throw byName("setCharacterStream");
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		throw byName("setAsciiStream");
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		throw byName("setBinaryStream");
	}

	@Override
	public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
		throw byName("setCharacterStream");
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader value) throws SQLException {
		throw byName("setNCharacterStream");
	}

	@Override
	public void setClob(String parameterName, Reader reader) throws SQLException {
		throw byName("setClob");
	}

	@Override
	public void setBlob(String parameterName, InputStream inputStream) throws SQLException {
		throw byName("setBlob");
	}

	@Override
	public void setNClob(String parameterName, Reader reader) throws SQLException {
		throw byName("setNClob");
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		throw byName("getString");
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		throw byName("getBoolean");
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		throw byName("getByte");
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		throw byName("getShort");
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		throw byName("getInt");
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		throw byName("getLong");
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		throw byName("getFloat");
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		throw byName("getDouble");
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		throw byName("getBytes");
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		throw byName("getDate");
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		throw byName("getTime");
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		throw byName("getTimestamp");
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		throw byName("getObject");
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		throw byName("getBigDecimal");
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		throw byName("getObject");
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		throw byName("getRef");
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		throw byName("getBlob");
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		throw byName("getClob");
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		throw byName("getArray");
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		throw byName("getDate");
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		throw byName("getTime");
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		throw byName("getTimestamp");
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		throw byName("getURL");
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		throw byName("getRowId");
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		throw byName("getNClob");
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		throw byName("getSQLXML");
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		throw byName("getNString");
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		throw byName("getNCharacterStream");
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		throw byName("getCharacterStream");
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		throw byName("getObject");
	}
}
