package com.evnotro.rdm.stub;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the RDM SQL engine, for tests and trial runs here (it is not the product): it does the
 * work of the engine calls on plain Java values and hands all SQL to an in-process HSQLDB
 * database. A database of the driver is an HSQLDB schema. Front ends (StubServer for TCP, the JNI
 * stand-in) decode requests, call the methods here, which are named after the engine calls, and
 * encode what they return.
 * <p>
 * Connection and statement handles share one number space. Every failing call throws
 * {@link Failure} with an RSQLErrors code and records it on its handle for
 * {@link #getLastError(long)}. Values travel as the Java type of their wire type code: 2 Byte,
 * 258 Short, 514 Integer, 770 Long, 32769 Boolean, 515 Float, 771 Double, 5 BigDecimal, 6 / 2054
 * / 4102 byte[], 8 / 264 / 2056 / 2312 / 4104 / 4360 String, 9 UUID, 260 LocalDate, 516
 * LocalTime, 772 LocalDateTime; 0 is SQL NULL. Dates and times are wall-clock values (no zone).
 * Results are read completely at execution.
 * <p>
 * The server's catalog views that RDMDatabaseMetaData queries (sys_dbinfo, sys_table, ...) are
 * HSQLDB views in the schema RDM_SYS, created when the engine starts and computed live from
 * INFORMATION_SCHEMA for every schema but INFORMATION_SCHEMA, SYSTEM_LOBS and RDM_SYS; their
 * values are the JDBC codes of the columns the driver aliases them to.
 */
public class StubEngine {
	public static final int sNEEDDATA = 10008;
	public static final int sNODATA = 10009;

	/** An engine error: code is an RSQLErrors code, the message tells the details. */
	public static final class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		public final int code;

		public Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One result column as SQL GetColDescr and SQL GetTableName describe it. */
	public record Column(String name, String schema, String table, int type, int width, int prec,
			int scale, boolean nullable) {
	}

	/** Parameter description of SQL DescribeParam; mode 1 in, 2 inout, 3 out. */
	public record ParamDesc(int type, short mode, int len, boolean nullable) {
	}

	/** Rows of one SQL FetchScroll; row i has rowid firstRowid + i. */
	public record Fetch(long firstRowid, List<Column> cols, List<Object[]> rows) {
	}

	/**
	 * One result of an execution: type 4 (SELECT), 16 (CALL, first result only) or 0; numRows is
	 * the update count or the number of rows. The first result of an execution also carries the
	 * generated key (when keys were asked) and, for a CALL, the output values of the parameters
	 * of mode 2 and 3, converted to the types the client sent.
	 */
	public static final class Result {
		public short type;
		public final List<Column> cols;
		public final long numRows;
		public final List<Object[]> rows;
		public boolean keysAsked;
		public String keyName;
		public long key;
		public short[] modes;
		public int[] types;
		public Object[] outValues;
		int next;

		Result(short type, List<Column> cols, long numRows, List<Object[]> rows) {
			this.type = type;
			this.cols = cols;
			this.numRows = numRows;
			this.rows = rows;
		}
	}

	/** Codes, SQLStates and messages of the RSQLErrors entries this engine reports. */
	private static final Map<Integer, String[]> ERRORS = Map.ofEntries(
			err(-10013, "40002", "Attempt to insert a duplicate value as a unique/primary key"),
			err(-10014, "40002", "Integrity constraint violation"),
			err(-10016, "42000", "Database not found"),
			err(-10039, "22003", "Numeric value out of range"),
			err(-10047, "", "Not found"),
			err(-10048, "42000", "Syntax error"),
			err(-10053, "", "Significant data lost due to truncation"),
			err(-10055, "42000", "Data type mismatch"),
			err(-10059, "HYC00", "Invalid data type conversion"),
			err(-10062, "", "Invalid option value"),
			err(-10064, "22000", "Invalid argument"),
			err(-10071, "42000", "Database already exists"),
			err(-10077, "23000", "Referential Integrity error - row is referenced by other rows"),
			err(-10086, "02002", "Invalid handle"),
			err(-10092, "HYT00", "Requested resource not available"),
			err(-10093, "42S02", "Table not declared"),
			err(-10094, "42S22", "Column not declared"),
			err(-12080, "", "NULL column value was specified, the column cannot be null"),
			err(-12081, "22007", "Invalid date format"),
			err(-14507, "42S01", "Duplicate table name"),
			err(-15000, "RX999", "Internal SQL error"),
			err(-15004, "07009", "Invalid descriptor index (column number)"),
			err(-15005, "07009", "Invalid descriptor index (parameter number)"),
			err(-15010, "HY106", "Fetch type out of range"),
			err(-15011, "HY107", "Row value out of range"),
			err(-15014, "24000", "Invalid cursor state"),
			err(-15017, "RX006", "Invalid statement state"),
			err(-15021, "RX042", "Stored procedure/function not found"),
			err(-15040, "HY007", "Associated statement is not prepared"),
			err(-15046, "08S01", "RPC communication error"),
			err(-15174, "0A000", "Yet to be implemented feature"));

	private static final Pattern DATABASE = Pattern.compile("(?is)\\s*(CREATE|DROP)\\s+DATABASE\\s+(\\w+)(\\s+(CASCADE|RESTRICT))?\\s*;?\\s*");
	private static final Pattern CALL = Pattern.compile("(?is)\\s*\\{?\\s*(\\?\\s*=\\s*)?CALL\\b.*");
	private static final Pattern NTYPES = Pattern.compile("(?i)\\bN(CHAR|VARCHAR|CLOB)\\b");
	private static final Pattern NOT_FOUND = Pattern.compile("object not found: (\\S+)");
	private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "rdm-stub-timeout");
		t.setDaemon(true);
		return t;
	});
	private static final AtomicLong MEMDBS = new AtomicLong();
	private static final Pattern SYS_VIEWS = Pattern.compile(
			"(?i)(?<![\\w.\"])sys_(dbinfo|table|tabtype|column|key|fkey|stat|spcol|proc|proccol|type_jdbc)\\b");
	/**
	 * The catalog views; ";" ends each statement. sys_type_jdbc leaves out OTHER (Java objects),
	 * which no wire type carries.
	 */
	private static final String CATALOG_VIEWS = """
			DROP SCHEMA RDM_SYS IF EXISTS CASCADE;
			CREATE SCHEMA RDM_SYS;
			CREATE VIEW RDM_SYS.SYS_DBINFO (dbid, dbname, name) AS
			  SELECT CAST(ROW_NUMBER() OVER () AS INTEGER), SCHEMA_NAME, SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA
			  WHERE SCHEMA_NAME NOT IN ('INFORMATION_SCHEMA', 'SYSTEM_LOBS', 'RDM_SYS');
			CREATE VIEW RDM_SYS.SYS_TABLE (catalog, dbname, name, type, remarks, owner) AS
			  SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, TABLE_TYPE, REMARKS, CAST(NULL AS VARCHAR(128))
			  FROM INFORMATION_SCHEMA.SYSTEM_TABLES WHERE TABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_TABTYPE (name) AS
			  SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.SYSTEM_TABLETYPES WHERE TABLE_TYPE <> 'SYSTEM TABLE';
			CREATE VIEW RDM_SYS.SYS_COLUMN (catalog, dbname, tabname, name, jdbc_type, jdbc_type_name, size, size_jdbc,
			    bufflen, dec_digits, num_prec_radix, nullable, remarks, deflt, nonconcise_type, sub_type, octet_len, colno,
			    nullable_str, scope_cat, scope_schem, scope_table, src_data_type, is_autoinc, column_usage, is_pseudo) AS
			  SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, COLUMN_SIZE,
			    BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, SQL_DATA_TYPE, SQL_DATETIME_SUB,
			    CHAR_OCTET_LENGTH, ORDINAL_POSITION,
			    TRIM(CASE NULLABLE WHEN 0 THEN 'NO' WHEN 1 THEN 'YES' ELSE '' END),
			    SCOPE_CATALOG, SCOPE_SCHEMA, SCOPE_TABLE, SOURCE_DATA_TYPE, IS_AUTOINCREMENT,
			    CAST('NO_USAGE_RESTRICTIONS' AS VARCHAR(32)), 0
			  FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS WHERE TABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_KEY (catalog, dbname, tabname, colname, colno, name, is_primary) AS
			  SELECT k.TABLE_CATALOG, k.TABLE_SCHEMA, k.TABLE_NAME, k.COLUMN_NAME, CAST(k.ORDINAL_POSITION AS SMALLINT),
			    k.CONSTRAINT_NAME, CASE t.CONSTRAINT_TYPE WHEN 'PRIMARY KEY' THEN 1 ELSE 0 END
			  FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS t
			    ON t.CONSTRAINT_SCHEMA = k.CONSTRAINT_SCHEMA AND t.CONSTRAINT_NAME = k.CONSTRAINT_NAME
			  WHERE t.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'UNIQUE') AND k.TABLE_SCHEMA IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_FKEY (pkcatalog, pkdbname, pktabname, pkcolname, fkcatalog, fkdbname, fktabname, fkcolname,
			    key_seq, update_rule, delete_rule, fk_name, pk_name, deferrability) AS
			  SELECT PKTABLE_CAT, PKTABLE_SCHEM, PKTABLE_NAME, PKCOLUMN_NAME, FKTABLE_CAT, FKTABLE_SCHEM, FKTABLE_NAME,
			    FKCOLUMN_NAME, KEY_SEQ, UPDATE_RULE, DELETE_RULE, FK_NAME, PK_NAME, DEFERRABILITY
			  FROM INFORMATION_SCHEMA.SYSTEM_CROSSREFERENCE WHERE FKTABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_STAT (catalog, dbname, tabname, non_unique_jdbc, index_qual, index_name, returned_type,
			    colno, name, asc_or_desc, s_cardinality, pages, filter_cond) AS
			  SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, CASE WHEN NON_UNIQUE THEN 1 ELSE 0 END, INDEX_QUALIFIER, INDEX_NAME,
			    TYPE, ORDINAL_POSITION, COLUMN_NAME, ASC_OR_DESC, CARDINALITY, PAGES, FILTER_CONDITION
			  FROM INFORMATION_SCHEMA.SYSTEM_INDEXINFO WHERE TABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_SPCOL (dbname, tabname, identtype, is_unique, nullable, sys_scope, name, jdbc_type,
			    jdbc_type_name, size, bufflen, dec_digits, pseudo_col) AS
			  SELECT TABLE_SCHEM, TABLE_NAME, 1, CASE WHEN IN_KEY THEN 1 ELSE 0 END, NULLABLE, SCOPE, COLUMN_NAME, DATA_TYPE,
			    TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, PSEUDO_COLUMN
			  FROM INFORMATION_SCHEMA.SYSTEM_BESTROWIDENTIFIER WHERE TABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO)
			  UNION ALL
			  SELECT v.TABLE_SCHEM, v.TABLE_NAME, 0, 0, c.NULLABLE, v.SCOPE, v.COLUMN_NAME, v.DATA_TYPE, v.TYPE_NAME,
			    v.COLUMN_SIZE, v.BUFFER_LENGTH, v.DECIMAL_DIGITS, v.PSEUDO_COLUMN
			  FROM INFORMATION_SCHEMA.SYSTEM_VERSIONCOLUMNS v JOIN INFORMATION_SCHEMA.SYSTEM_COLUMNS c
			    ON c.TABLE_SCHEM = v.TABLE_SCHEM AND c.TABLE_NAME = v.TABLE_NAME AND c.COLUMN_NAME = v.COLUMN_NAME
			  WHERE v.TABLE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_PROC (catalog, dbname, name, num_input_params, num_output_params, num_result_sets,
			    remarks, procedure_type) AS
			  SELECT p.PROCEDURE_CAT, p.PROCEDURE_SCHEM, p.PROCEDURE_NAME,
			    (SELECT CAST(COUNT(*) AS INTEGER) FROM INFORMATION_SCHEMA.PARAMETERS a WHERE a.SPECIFIC_SCHEMA = p.PROCEDURE_SCHEM
			      AND a.SPECIFIC_NAME = p.SPECIFIC_NAME AND a.PARAMETER_MODE IN ('IN', 'INOUT')),
			    (SELECT CAST(COUNT(*) AS INTEGER) FROM INFORMATION_SCHEMA.PARAMETERS a WHERE a.SPECIFIC_SCHEMA = p.PROCEDURE_SCHEM
			      AND a.SPECIFIC_NAME = p.SPECIFIC_NAME AND a.PARAMETER_MODE IN ('OUT', 'INOUT')),
			    (SELECT CAST(r.MAX_DYNAMIC_RESULT_SETS AS INTEGER) FROM INFORMATION_SCHEMA.ROUTINES r
			      WHERE r.SPECIFIC_SCHEMA = p.PROCEDURE_SCHEM AND r.SPECIFIC_NAME = p.SPECIFIC_NAME),
			    p.REMARKS, p.PROCEDURE_TYPE
			  FROM INFORMATION_SCHEMA.SYSTEM_PROCEDURES p WHERE p.PROCEDURE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_PROCCOL (catalog, dbname, procname, name, column_type, jdbc_type, jdbc_type_name,
			    column_size, buffer_length, decimal_digits, num_prec_radix, nullable, remarks, column_default, sql_data_type,
			    sql_datetime_sub, char_octet_length, ordinal_position, is_nullable, specific_name) AS
			  SELECT PROCEDURE_CAT, PROCEDURE_SCHEM, PROCEDURE_NAME, COLUMN_NAME, COLUMN_TYPE, DATA_TYPE, TYPE_NAME, PRECISION,
			    LENGTH, SCALE, RADIX, NULLABLE, REMARKS, COLUMN_DEF, SQL_DATA_TYPE, SQL_DATETIME_SUB, CHAR_OCTET_LENGTH,
			    ORDINAL_POSITION, IS_NULLABLE, SPECIFIC_NAME
			  FROM INFORMATION_SCHEMA.SYSTEM_PROCEDURECOLUMNS WHERE PROCEDURE_SCHEM IN (SELECT dbname FROM RDM_SYS.SYS_DBINFO);
			CREATE VIEW RDM_SYS.SYS_TYPE_JDBC AS
			  SELECT TYPE_NAME, DATA_TYPE, PRECISION, LITERAL_PREFIX, LITERAL_SUFFIX, CREATE_PARAMS, NULLABLE, CASE_SENSITIVE,
			    SEARCHABLE, UNSIGNED_ATTRIBUTE, FIXED_PREC_SCALE, AUTO_INCREMENT, LOCAL_TYPE_NAME, MINIMUM_SCALE, MAXIMUM_SCALE,
			    SQL_DATA_TYPE, SQL_DATETIME_SUB, NUM_PREC_RADIX
			  FROM INFORMATION_SCHEMA.SYSTEM_TYPEINFO WHERE DATA_TYPE <> 1111
			""";

	private static class Handle {
		Failure last = new Failure(0, "");
	}

	private static final class Conn extends Handle {
		final Object owner;
		Connection db;
		boolean dirty;
		int timeout;

		Conn(Object owner) {
			this.owner = owner;
		}
	}

	private static final class Stmt extends Handle {
		final Conn conn;
		String sql;
		String newDb;
		PreparedStatement ps;
		boolean call;
		boolean keys;
		short[] modes;
		int[] types;
		Object[] values;
		boolean[] outs;
		int dae;
		ByteArrayOutputStream daeData;
		List<Result> results = List.of();
		int current;
		String cursorName;
		long dataRow = -1;
		int dataCol;
		int dataPos;
		byte[] dataBytes;

		Stmt(Conn conn) {
			this.conn = conn;
		}
	}

	private interface Body<H, T> {
		T run(H h) throws Exception;
	}

	private interface Action {
		boolean run(Statement st) throws SQLException;
	}

	/** getObject(i) when c is null, else getObject(i, c). */
	private interface Getter {
		Object get(int i, Class<?> c) throws SQLException;
	}

	private final String url;
	private final Map<Long, Handle> handles = new ConcurrentHashMap<>();
	private final AtomicLong nextHandle = new AtomicLong(1);

	/**
	 * @param dir data directory of a file database (DIR/rdm), or null for a new in-memory one
	 */
	public StubEngine(String dir) {
		url = (dir == null ? "jdbc:hsqldb:mem:rdm" + MEMDBS.incrementAndGet() : "jdbc:hsqldb:file:" + dir + "/rdm")
				+ ";hsqldb.tx=mvcc";
		try (Connection c = DriverManager.getConnection(url, "SA", "")) {
			for (String view : CATALOG_VIEWS.split(";")) {
				sql(c, view);
			}
		} catch (SQLException e) {
			throw new IllegalStateException("cannot create the catalog views", e);
		}
	}

	/** Shuts the HSQLDB database down; open connections are lost. */
	public void close() throws SQLException {
		handles.clear();
		try (Connection c = DriverManager.getConnection(url, "SA", "")) {
			sql(c, "SHUTDOWN");
		}
	}

	// ---------------------------------------------------------------- connections

	/** SQL AllocConnect. owner tags the connection for {@link #freeOwned(Object)}; may be null. */
	public long allocConnect(Object owner) throws Failure {
		Conn c = new Conn(owner);
		try {
			c.db = DriverManager.getConnection(url, "SA", "");
		} catch (SQLException e) {
			throw failure(e, null);
		}
		long h = nextHandle.getAndIncrement();
		handles.put(h, c);
		return h;
	}

	/** SQL FreeConn: releases the connection and its statements. */
	public void freeConn(long hc) throws Failure {
		onConn(hc, c -> {
			handles.values().removeIf(x -> x == c || x instanceof Stmt s && s.conn == c);
			if (c.db != null) {
				c.db.close();
			}
			return null;
		});
	}

	/** Frees every connection allocated with this owner (a client that went away). */
	public void freeOwned(Object owner) {
		for (Map.Entry<Long, Handle> e : handles.entrySet()) {
			if (e.getValue() instanceof Conn c && c.owner == owner) {
				try {
					freeConn(e.getKey());
				} catch (Failure f) {
					// the connection is gone either way
				}
			}
		}
	}

	/**
	 * SQL ConnectJNI: dbList is "db1;db2;..."; each must exist as a schema and the first becomes
	 * current. An empty list keeps the default schema.
	 */
	public void connect(long hc, String dbList) throws Failure {
		onConn(hc, c -> {
			String[] dbs = dbList.isEmpty() ? new String[0] : dbList.split(";");
			for (int i = dbs.length - 1; i >= 0; i--) {
				sql(c.db, "SET SCHEMA " + dbs[i].trim());
			}
			return null;
		});
	}

	/** SQL Disconnect: closes the HSQLDB connection, rolling back open work. */
	public void disconnect(long hc) throws Failure {
		onConn(hc, c -> {
			c.db.close();
			c.db = null;
			return null;
		});
	}

	/** SQL SetOptions: "key=value;key='value';..." as setOption for each pair. */
	public void setOptions(long hc, String options) throws Failure {
		for (String opt : options.split(";")) {
			int eq = opt.indexOf('=');
			if (eq > 0) {
				setOption(hc, opt.substring(0, eq).trim(), opt.substring(eq + 1).trim().replace("'", ""));
			}
		}
	}

	/**
	 * SQL SetOption: autocommit (1/0/true/false), timeout (seconds, as lock timeout) and
	 * defaultopenmode (READONLY makes the connection read-only); other keys are ignored.
	 */
	public void setOption(long hc, String key, String value) throws Failure {
		onConn(hc, c -> {
			try {
				switch (key.toLowerCase()) {
				case "autocommit" -> {
					boolean on = value.equals("1") || value.equalsIgnoreCase("true");
					if (!on && !value.equals("0") && !value.equalsIgnoreCase("false")) {
						throw new NumberFormatException(value);
					}
					c.db.setAutoCommit(on);
					c.dirty &= !on;
				}
				case "timeout" -> c.timeout = Integer.parseInt(value);
				case "defaultopenmode" -> c.db.setReadOnly(value.equalsIgnoreCase("READONLY"));
				default -> {
				}
				}
			} catch (NumberFormatException e) {
				throw new Failure(-10062, "invalid value for " + key + ": " + value);
			}
			return null;
		});
	}

	/** SQL SetTimeout: lock timeout in seconds; a statement still running after it is cancelled. */
	public void setTimeout(long hc, int seconds) throws Failure {
		onConn(hc, c -> c.timeout = seconds);
	}

	/** SQL TransStatus: true while DML/DDL ran outside autocommit since the last commit/rollback. */
	public boolean transStatus(long hc) throws Failure {
		return onConn(hc, c -> c.dirty);
	}

	/** SQL End: commit. */
	public void end(long hc) throws Failure {
		onConn(hc, c -> {
			if (!c.db.getAutoCommit()) {
				c.db.commit();
			}
			return c.dirty = false;
		});
	}

	/** SQL EndRollbackEx: rollback, or rollback to the savepoint when name is not empty. */
	public void endRollback(long hc, String savepoint) throws Failure {
		onConn(hc, c -> {
			if (!savepoint.isEmpty()) {
				sql(c.db, "ROLLBACK TO SAVEPOINT " + quote(savepoint));
			} else {
				if (!c.db.getAutoCommit()) {
					c.db.rollback();
				}
				c.dirty = false;
			}
			return null;
		});
	}

	/** SQL Savepoint. */
	public void savepoint(long hc, String name) throws Failure {
		onConn(hc, c -> sql(c.db, "SAVEPOINT " + quote(name)));
	}

	/** SQL Release: releases a savepoint. */
	public void release(long hc, String name) throws Failure {
		onConn(hc, c -> sql(c.db, "RELEASE SAVEPOINT " + quote(name)));
	}

	/** SQL GetErrorMsg: {SQLState, message} of an RSQLErrors code this engine reports. */
	public static String[] getErrorMsg(int code) {
		return ERRORS.getOrDefault(code, new String[] { "HY000", "Unknown error code " + code });
	}

	/** SQL GetLastError: the failure last recorded on a connection or statement (code 0: none). */
	public Failure getLastError(long h) throws Failure {
		Handle x = handles.get(h);
		if (x == null) {
			throw new Failure(-10086, "invalid handle " + h);
		}
		return x.last;
	}

	// ---------------------------------------------------------------- statements

	/** SQL AllocStmt. Results are always read completely, so every cursor can scroll. */
	public long allocStmt(long hc, boolean scrollable, boolean updateable) throws Failure {
		return onConn(hc, c -> {
			long h = nextHandle.getAndIncrement();
			Stmt s = new Stmt(c);
			s.cursorName = "SQL_CUR" + h;
			handles.put(h, s);
			return h;
		});
	}

	/** SQL FreeStmt. */
	public void freeStmt(long hs) throws Failure {
		onStmt(hs, s -> {
			handles.remove(hs);
			return closePrepared(s);
		});
	}

	/** SQL CloseCursor: drops the results. */
	public void closeCursor(long hs) throws Failure {
		onStmt(hs, s -> s.results = List.of());
	}

	/** SQL Prepare; autoGeneratedKeys 1 asks each execution for the generated key. */
	public void prepare(long hs, String sql, int autoGeneratedKeys) throws Failure {
		onStmt(hs, s -> {
			closePrepared(s);
			s.results = List.of();
			s.keys = autoGeneratedKeys == 1;
			String q = translate(s, sql);
			Connection db = s.conn.db;
			s.ps = s.call ? db.prepareCall(q)
					: s.keys ? db.prepareStatement(q, Statement.RETURN_GENERATED_KEYS) : db.prepareStatement(q);
			return null;
		});
	}

	/** SQL NumParams. */
	public int numParams(long hs) throws Failure {
		return onStmt(hs, s -> prepared(s).getParameterMetaData().getParameterCount());
	}

	/** SQL DescribeParam; param is 0-based. */
	public ParamDesc describeParam(long hs, int param) throws Failure {
		return onStmt(hs, s -> {
			ParameterMetaData md = prepared(s).getParameterMetaData();
			int i = param + 1;
			if (i < 1 || i > md.getParameterCount()) {
				throw new Failure(-15005, "no parameter " + i);
			}
			int mode = md.getParameterMode(i);
			return new ParamDesc(wireType(md.getParameterType(i), md.getParameterTypeName(i)),
					(short) (mode == ParameterMetaData.parameterModeOut ? 3 : mode == ParameterMetaData.parameterModeInOut ? 2 : 1),
					md.getPrecision(i), md.isNullable(i) != ParameterMetaData.parameterNoNulls);
		});
	}

	/** SQL ExecDirect; autoGeneratedKeys 1 asks for the generated key. */
	public Result execDirect(long hs, String sql, int autoGeneratedKeys) throws Failure {
		return onStmt(hs, s -> direct(s, sql, autoGeneratedKeys == 1,
				st -> autoGeneratedKeys == 1 ? st.execute(s.sql, Statement.RETURN_GENERATED_KEYS) : st.execute(s.sql)));
	}

	/** SQL ExecDirectCols: generated key of the given columns (none asked when empty). */
	public Result execDirectCols(long hs, String sql, int[] columns) throws Failure {
		return onStmt(hs, s -> direct(s, sql, columns.length > 0,
				st -> columns.length > 0 ? st.execute(s.sql, columns) : st.execute(s.sql)));
	}

	/** SQL ExecDirectNames: generated key of the named columns (none asked when empty). */
	public Result execDirectNames(long hs, String sql, String[] columns) throws Failure {
		return onStmt(hs, s -> direct(s, sql, columns.length > 0,
				st -> columns.length > 0 ? st.execute(s.sql, columns) : st.execute(s.sql)));
	}

	/**
	 * SQL Execute of the prepared statement. modes, types and values hold one entry per parameter
	 * (mode 1 in, 2 inout, 3 out; the wire type; the value, null for SQL NULL, for output-only
	 * parameters and for data-at-exec ones: mode 1/2 with type 4102/4104/4360). Returns null when
	 * data-at-exec parameters wait for {@link #putData} / {@link #paramData}, else the first result.
	 */
	public Result execute(long hs, short[] modes, int[] types, Object[] values) throws Failure {
		return onStmt(hs, s -> {
			prepared(s);
			s.modes = modes;
			s.types = types;
			s.values = values;
			s.dae = -1;
			return nextData(s);
		});
	}

	/** SQL PutData: one chunk of the data-at-exec parameter now expected (CLOB chunks in UTF-8). */
	public void putData(long hs, int type, byte[] chunk) throws Failure {
		onStmt(hs, s -> {
			if (s.daeData == null) {
				throw new Failure(-15017, "no data-at-exec parameter is expected");
			}
			s.daeData.write(chunk);
			return null;
		});
	}

	/** SQL ParamData: ends the current data-at-exec parameter; null while more are expected. */
	public Result paramData(long hs) throws Failure {
		return onStmt(hs, s -> {
			if (s.daeData == null) {
				throw new Failure(-15017, "no data-at-exec parameter is expected");
			}
			byte[] data = s.daeData.toByteArray();
			s.values[s.dae] = s.types[s.dae] == 4102 ? data : new String(data, StandardCharsets.UTF_8);
			s.daeData = null;
			return nextData(s);
		});
	}

	/** SQL MoreResults: the next result, or null when none is left. */
	public Result moreResults(long hs) throws Failure {
		return onStmt(hs, s -> ++s.current < s.results.size() ? s.results.get(s.current) : null);
	}

	/** SQL GetCursorName. */
	public String getCursorName(long hs) throws Failure {
		return onStmt(hs, s -> s.cursorName);
	}

	/** SQL SetCursorName. */
	public void setCursorName(long hs, String name) throws Failure {
		onStmt(hs, s -> s.cursorName = name);
	}

	/** SQL GetColDescr and SQL GetTableName: column col (1-based) of the current result. */
	public Column getColDescr(long hs, int col) throws Failure {
		return onStmt(hs, s -> {
			List<Column> cols = current(s).cols;
			if (col < 1 || col > cols.size()) {
				throw new Failure(-15004, "no column " + col);
			}
			return cols.get(col - 1);
		});
	}

	/**
	 * SQL FetchScroll: orientation 1 (NEXT: after the rows fetched last) or 5 (ABSOLUTE: from the
	 * 1-based rowNumber); at most fetchSize rows, none when the range is empty.
	 */
	public Fetch fetchScroll(long hs, int orientation, int rowNumber, int fetchSize) throws Failure {
		return onStmt(hs, s -> {
			Result r = current(s);
			int from = switch (orientation) {
			case 1 -> r.next;
			case 5 -> rowNumber - 1;
			default -> throw new Failure(-15010, "fetch orientation " + orientation);
			};
			if (from < 0 || from >= r.rows.size()) {
				return new Fetch(from + 1, r.cols, List.of());
			}
			r.next = Math.min(r.rows.size(), from + Math.max(fetchSize, 1));
			return new Fetch(from + 1, r.cols, r.rows.subList(from, r.next));
		});
	}

	/**
	 * SQL GetData: the next chunk (at most nbytes) of column col of row rowid of the current
	 * result, null once the value is exhausted (also on every later call for it: BLOBInputStream
	 * asks again after a short last chunk); another (rowid, col) starts again from its beginning.
	 * BLOB and binary values give their bytes, anything else its text in ISO-8859-1 (one byte per
	 * char, as CLOBReader reads it).
	 */
	public byte[] getData(long hs, int col, long rowid, long nbytes) throws Failure {
		return onStmt(hs, s -> {
			Result r = current(s);
			if (rowid < 1 || rowid > r.rows.size()) {
				throw new Failure(-15011, "no row " + rowid);
			}
			if (col < 1 || col > r.cols.size()) {
				throw new Failure(-15004, "no column " + col);
			}
			if (s.dataRow != rowid || s.dataCol != col) {
				Object v = r.rows.get((int) rowid - 1)[col - 1];
				s.dataBytes = v == null ? new byte[0]
						: v instanceof byte[] b ? b : v.toString().getBytes(StandardCharsets.ISO_8859_1);
				s.dataRow = rowid;
				s.dataCol = col;
				s.dataPos = 0;
			}
			if (s.dataPos >= s.dataBytes.length) {
				return null;
			}
			int n = (int) Math.min(nbytes, s.dataBytes.length - s.dataPos);
			s.dataPos += n;
			return Arrays.copyOfRange(s.dataBytes, s.dataPos - n, s.dataPos);
		});
	}

	// ---------------------------------------------------------------- execution

	private Result direct(Stmt s, String sql, boolean keys, Action action) throws SQLException {
		closePrepared(s);
		s.keys = keys;
		s.modes = null;
		String q = translate(s, sql);
		s.sql = q;
		try (Statement st = s.call ? s.conn.db.prepareCall(q) : s.conn.db.createStatement()) {
			return run(s, st, s.call ? x -> ((CallableStatement) x).execute() : action);
		}
	}

	/** Waits for the next data-at-exec parameter, or binds everything and executes. */
	private Result nextData(Stmt s) throws SQLException {
		for (int i = s.dae + 1; i < s.types.length; i++) {
			int t = s.types[i];
			if (s.modes[i] != 3 && (t == 4102 || t == 4104 || t == 4360)) {
				s.dae = i;
				s.daeData = new ByteArrayOutputStream();
				return null;
			}
		}
		s.ps.clearParameters();
		s.outs = new boolean[s.types.length];
		for (int i = 0; i < s.types.length; i++) {
			if (s.modes[i] != 3) {
				s.ps.setObject(i + 1, s.values[i]);
			}
			// RSQLNullParam says inout by default, so an IN parameter of the procedure stays IN
			s.outs[i] = s.call && s.modes[i] != 1
					&& s.ps.getParameterMetaData().getParameterMode(i + 1) != ParameterMetaData.parameterModeIn;
			if (s.outs[i]) {
				((CallableStatement) s.ps).registerOutParameter(i + 1, sqlType(s.types[i]));
			}
		}
		return run(s, s.ps, x -> ((PreparedStatement) x).execute());
	}

	/** Executes (cancelled after the lock timeout) and reads every result. */
	private Result run(Stmt s, Statement st, Action action) throws SQLException {
		Conn c = s.conn;
		ScheduledFuture<?> timer = c.timeout <= 0 ? null : TIMER.schedule(() -> {
			try {
				st.cancel();
			} catch (SQLException e) {
				// the statement has ended
			}
		}, c.timeout, TimeUnit.SECONDS);
		try {
			action.run(st);
		} finally {
			if (timer != null) {
				timer.cancel(false);
			}
		}
		String keyName = null;
		long key = 0;
		if (s.keys) {
			try (ResultSet rs = st.getGeneratedKeys()) {
				if (rs.next() && rs.getObject(1) instanceof Number n) {
					keyName = rs.getMetaData().getColumnLabel(1);
					key = n.longValue();
				}
			}
		}
		Object[] out = null;
		if (s.call && s.modes != null) {
			CallableStatement cs = (CallableStatement) st;
			out = new Object[s.modes.length];
			for (int i = 0; i < out.length; i++) {
				if (s.outs[i]) {
					out[i] = value((j, k) -> k == null ? cs.getObject(j) : cs.getObject(j, k), i + 1, s.types[i]);
				}
			}
		}
		List<Result> results = new ArrayList<>();
		ResultSet rs = st.getResultSet();
		long count = st.getUpdateCount();
		while (rs != null || count != -1) {
			if (rs != null) {
				results.add(materialise(rs));
			} else if (!s.call) {
				results.add(new Result((short) 0, List.of(), count, List.of()));
			}
			// HSQLDB's CallableStatement fails on getResultSet once no result is left
			boolean isResultSet = st.getMoreResults();
			rs = isResultSet ? st.getResultSet() : null;
			count = isResultSet ? -1 : st.getUpdateCount();
		}
		if (s.newDb != null) {
			sql(c.db, "SET SCHEMA " + s.newDb);
		}
		if (results.isEmpty()) {
			results.add(new Result((short) 0, List.of(), 0, List.of()));
		}
		Result first = results.get(0);
		if (s.call) {
			first.type = 16;
		}
		if (first.type != 4 && !c.db.getAutoCommit()) {
			c.dirty = true;
		}
		first.keysAsked = s.keys;
		first.keyName = keyName;
		first.key = key;
		first.modes = s.modes;
		first.types = s.types;
		first.outValues = out;
		s.results = results;
		s.current = 0;
		s.dataRow = -1;
		return first;
	}

	private Result materialise(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		List<Column> cols = new ArrayList<>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			cols.add(new Column(md.getColumnLabel(i), md.getSchemaName(i), md.getTableName(i),
					wireType(md.getColumnType(i), md.getColumnTypeName(i)), md.getColumnDisplaySize(i),
					md.getPrecision(i), md.getScale(i), md.isNullable(i) != ResultSetMetaData.columnNoNulls));
		}
		List<Object[]> rows = new ArrayList<>();
		while (rs.next()) {
			Object[] row = new Object[cols.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = value((j, k) -> k == null ? rs.getObject(j) : rs.getObject(j, k), i + 1, cols.get(i).type());
			}
			rows.add(row);
		}
		rs.close();
		return new Result((short) 4, cols, rows.size(), rows);
	}

	// ---------------------------------------------------------------- values and SQL text

	private static Object value(Getter g, int i, int type) throws SQLException {
		Class<?> c = switch (type) {
		case 260 -> LocalDate.class;
		case 516 -> LocalTime.class;
		case 772 -> LocalDateTime.class;
		default -> null;
		};
		return convert(g.get(i, c), type);
	}

	/** Converts a value read from HSQLDB to the Java type of a wire type. */
	static Object convert(Object v, int type) throws SQLException {
		if (v instanceof Blob b) {
			v = b.getBytes(1, (int) b.length());
		} else if (v instanceof Clob c) {
			v = c.getSubString(1, (int) c.length());
		}
		if (v == null || type == 0) {
			return v;
		}
		try {
			return switch (type) {
			case 2 -> number(v).byteValue();
			case 258 -> number(v).shortValue();
			case 514 -> number(v).intValue();
			case 770 -> number(v).longValue();
			case 515 -> number(v).floatValue();
			case 771 -> number(v).doubleValue();
			case 5 -> (v instanceof BigDecimal d ? d : new BigDecimal(v.toString().trim())).round(new MathContext(32));
			case 32769 -> v instanceof Boolean ? v : number(v).intValue() != 0;
			case 6, 2054, 4102 -> v instanceof byte[] ? v : v.toString().getBytes(StandardCharsets.UTF_8);
			case 9 -> v instanceof UUID ? v
					: v instanceof byte[] b ? new UUID(ByteBuffer.wrap(b).getLong(), ByteBuffer.wrap(b).getLong(8))
							: UUID.fromString(v.toString().trim());
			case 260 -> v instanceof LocalDate ? v
					: v instanceof LocalDateTime t ? t.toLocalDate() : LocalDate.parse(v.toString().trim());
			case 516 -> v instanceof LocalTime ? v
					: v instanceof LocalDateTime t ? t.toLocalTime() : LocalTime.parse(v.toString().trim());
			case 772 -> v instanceof LocalDateTime ? v
					: v instanceof LocalDate d ? d.atStartOfDay() : LocalDateTime.parse(v.toString().trim().replace(' ', 'T'));
			default -> v instanceof BigDecimal d ? d.toPlainString() : v.toString();
			};
		} catch (RuntimeException e) {
			throw new SQLException("cannot convert " + v + " to wire type " + type, "22018");
		}
	}

	private static Number number(Object v) {
		return v instanceof Number n ? n : v instanceof Boolean b ? (b ? 1 : 0) : new BigDecimal(v.toString().trim());
	}

	/** Wire type code of an HSQLDB column or parameter type. */
	static int wireType(int sqlType, String typeName) {
		if ("UUID".equals(typeName)) {
			return 9;
		}
		return switch (sqlType) {
		case Types.INTEGER -> 514;
		case Types.SMALLINT -> 258;
		case Types.TINYINT -> 2;
		case Types.BIGINT -> 770;
		case Types.BOOLEAN, Types.BIT -> 32769;
		case Types.REAL -> 515;
		case Types.FLOAT, Types.DOUBLE -> 771;
		case Types.DECIMAL, Types.NUMERIC -> 5;
		case Types.CHAR -> 8;
		case Types.NCHAR -> 264;
		case Types.NVARCHAR, Types.LONGNVARCHAR -> 2312;
		case Types.BINARY -> 6;
		case Types.VARBINARY, Types.LONGVARBINARY -> 2054;
		case Types.DATE -> 260;
		case Types.TIME, Types.TIME_WITH_TIMEZONE -> 516;
		case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> 772;
		case Types.BLOB -> 4102;
		case Types.CLOB, Types.NCLOB -> 4104;
		default -> 2056;
		};
	}

	/** java.sql.Types of a wire type code, for registering output parameters. */
	static int sqlType(int type) {
		return switch (type) {
		case 0 -> Types.NULL;
		case 2 -> Types.TINYINT;
		case 258 -> Types.SMALLINT;
		case 514 -> Types.INTEGER;
		case 770 -> Types.BIGINT;
		case 32769 -> Types.BOOLEAN;
		case 515 -> Types.REAL;
		case 771 -> Types.DOUBLE;
		case 5 -> Types.DECIMAL;
		case 8, 264 -> Types.CHAR;
		case 6, 2054 -> Types.VARBINARY;
		case 9 -> Types.BINARY;
		case 260 -> Types.DATE;
		case 516 -> Types.TIME;
		case 772 -> Types.TIMESTAMP;
		case 4102 -> Types.BLOB;
		case 4104, 4360 -> Types.CLOB;
		default -> Types.VARCHAR;
		};
	}

	/**
	 * Turns driver SQL into HSQLDB SQL and notes on s whether it is a CALL and which database a
	 * CREATE DATABASE makes current: CREATE DATABASE x / DROP DATABASE x [CASCADE|RESTRICT] become
	 * CREATE SCHEMA x / DROP SCHEMA x CASCADE, the @'...' literals of RDMDriver.nativeSQL become DATE / TIME / TIMESTAMP '...'
	 * (by their content), the type names NCHAR, NVARCHAR, NCLOB lose their N and the names of the
	 * catalog views (sys_table, ...) get their schema RDM_SYS.
	 */
	private static String translate(Stmt s, String sql) {
		Matcher m = DATABASE.matcher(sql);
		boolean create = m.matches() && m.group(1).equalsIgnoreCase("CREATE");
		s.newDb = create ? m.group(2) : null;
		s.call = CALL.matcher(sql).matches();
		if (m.matches()) {
			return s.sql = create ? "CREATE SCHEMA " + m.group(2) : "DROP SCHEMA " + m.group(2) + " CASCADE";
		}
		StringBuilder out = new StringBuilder();
		StringBuilder plain = new StringBuilder();
		for (int i = 0; i < sql.length();) {
			char c = sql.charAt(i);
			if (c != '\'' && c != '"') {
				plain.append(c);
				i++;
				continue;
			}
			int end = sql.indexOf(c, i + 1);
			end = end < 0 ? sql.length() : end + 1;
			String quoted = sql.substring(i, end);
			boolean at = c == '\'' && plain.length() > 0 && plain.charAt(plain.length() - 1) == '@';
			if (at) {
				plain.setLength(plain.length() - 1);
			}
			out.append(unquoted(plain));
			plain.setLength(0);
			if (at) {
				out.append(quoted.indexOf(':') < 0 ? "DATE " : quoted.indexOf('-') < 0 ? "TIME " : "TIMESTAMP ");
			}
			out.append(quoted);
			i = end;
		}
		return s.sql = out.append(unquoted(plain)).toString();
	}

	/** SQL text outside quotes: NCHAR, NVARCHAR, NCLOB lose their N, sys_xxx names the catalog view. */
	private static String unquoted(CharSequence plain) {
		return SYS_VIEWS.matcher(NTYPES.matcher(plain).replaceAll("$1")).replaceAll("RDM_SYS.$0");
	}

	private static boolean sql(Connection db, String sql) throws SQLException {
		try (Statement st = db.createStatement()) {
			return st.execute(sql);
		}
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	// ---------------------------------------------------------------- handles and errors

	private <T> T onConn(long h, Body<Conn, T> body) throws Failure {
		return on(h, Conn.class, body);
	}

	private <T> T onStmt(long h, Body<Stmt, T> body) throws Failure {
		return on(h, Stmt.class, body);
	}

	/** Runs body on handle h; a failure is mapped to an RSQLErrors code and recorded on h. */
	private <H extends Handle, T> T on(long h, Class<H> kind, Body<H, T> body) throws Failure {
		Handle x = handles.get(h);
		if (!kind.isInstance(x)) {
			throw new Failure(-10086, "invalid handle " + h);
		}
		try {
			return body.run(kind.cast(x));
		} catch (Exception e) {
			x.last = failure(e, x instanceof Stmt s ? s.sql : null);
			throw x.last;
		}
	}

	private static PreparedStatement prepared(Stmt s) throws Failure {
		if (s.ps == null) {
			throw new Failure(-15040, "the statement is not prepared");
		}
		return s.ps;
	}

	private static Result current(Stmt s) throws Failure {
		if (s.current >= s.results.size()) {
			throw new Failure(-15014, "no result is open");
		}
		return s.results.get(s.current);
	}

	private static Object closePrepared(Stmt s) throws SQLException {
		if (s.ps != null) {
			s.ps.close();
			s.ps = null;
		}
		return null;
	}

	/** Maps an HSQLDB error (by SQLState, then class) to the RSQLErrors code of that meaning. */
	private static Failure failure(Exception e, String sql) {
		if (e instanceof Failure f) {
			return f;
		}
		if (!(e instanceof SQLException x) || x.getSQLState() == null) {
			return new Failure(-15000, e.toString());
		}
		String state = x.getSQLState();
		int code = switch (state) {
		case "23505" -> -10013;
		case "23502" -> -12080;
		case "23504" -> -10077;
		case "3F000" -> -10016;
		case "42504" -> sql != null && sql.startsWith("CREATE SCHEMA") ? -10071 : -14507;
		case "42501" -> notFound(x.getMessage(), sql);
		case "42561", "42562", "42563", "42565" -> -10055;
		case "22001" -> -10053;
		case "22003" -> -10039;
		case "22007", "22008" -> -12081;
		case "22018" -> -10059;
		case "3B001" -> -10047;
		case "40001", "40502", "HYT00", "HYT01" -> -10092;
		case "0A000" -> -15174;
		default -> switch (state.substring(0, 2)) {
		case "23" -> -10014;
		case "42" -> -10048;
		case "22" -> -10064;
		default -> -15000;
		};
		};
		return new Failure(code, getErrorMsg(code)[1] + ": " + x.getMessage());
	}

	/** "object not found": a table after FROM/INTO/UPDATE/JOIN/TABLE, a procedure after CALL, else a column. */
	private static int notFound(String message, String sql) {
		Matcher m = NOT_FOUND.matcher(message);
		if (!m.find() || sql == null) {
			return -10094;
		}
		String name = "(\\S+\\.)?\"?" + Pattern.quote(m.group(1)) + "\"?\\b";
		if (Pattern.compile("(?i)\\b(FROM|INTO|UPDATE|JOIN|TABLE)\\s+" + name).matcher(sql).find()) {
			return -10093;
		}
		return Pattern.compile("(?i)\\bCALL\\s+" + name).matcher(sql).find() ? -15021 : -10094;
	}

	private static Map.Entry<Integer, String[]> err(int code, String state, String message) {
		return Map.entry(code, new String[] { state, message });
	}
}
