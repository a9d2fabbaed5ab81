/*
 * Presents an in-memory array of settings rows as a read-only, forward-only JDBC result set with
 * four fixed columns, and serves as its own metadata object. A cursor index starts before the
 * first row, and only next() moves it. Each column getter first checks that the set is open, that
 * the cursor is on a row and that the column is in range, then picks a value by the 1-based
 * ordinal. Column 2 is the only integer column and the rest are text, so numeric getters work only
 * there. Writes, scrolling and most other types end in SQLException after the same checks.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnTypeException;
import com.evnotro.rdm.util.StringInputStream;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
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
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * Implements both interfaces so getMetaData can return this same object. As a result, the metadata
 * calls share the closed flag and the cursor checks with the data calls.
 */
class SettingsResultSet implements ResultSet, ResultSetMetaData {

   // -------------------------------------------------------------
   // FIELDS ____________________________________________________
   // -------------------------------------------------------------
   private boolean closed = false;
   /**
    * Cursor index into rows. It is -1 before the first row, 0 to rows.length-1 while on a row, and
    * rows.length once next() has run past the end.
    */
   private int row;
   /**
    * Only setFetchSize writes it and only getFetchSize reads it. All rows are already in memory,
    * so its value has no effect on how rows are returned.
    */
   private int fetchsize = 1;
   /**
    * The caller's array, kept as given rather than copied, so later changes to its elements show
    * through. Its length bounds the cursor.
    */
   private SettingsRow[] rows;
   /**
    * Column labels in ordinal order, where index 0 is column 1. Each private helper picks a value
    * by position, with ordinal 2 (MAX_LEN) as the integer column. Reordering this array would pair
    * names with the wrong values.
    */
   private final static String[] names = { "NAME", "MAX_LEN", "DEFAULT_VALUE", "DESCRIPTION" };

   //--------------------------------------------------------------
   // CONSTRUCTORS ______________________________________________
   //--------------------------------------------------------------
   protected SettingsResultSet(final SettingsRow[] rows) {
      // Starting at -1 places the cursor before the first row, so a caller must call next() once
      // before reading any column or most metadata.
      this.rows = rows;
      row = -1;
   }

   /**
    * Only next() moves the cursor. absolute, first, last, relative, previous, beforeFirst and
    * afterLast all throw, after checking that the set is open.
    */
   @Override
   public boolean absolute(final int row) throws SQLException {
      notSupported();
      return false;
   }

   @Override
   public void afterLast() throws SQLException {
      notSupported();
   }

   @Override
   public void beforeFirst() throws SQLException {
      notSupported();
   }

   @Override
   public void cancelRowUpdates() throws SQLException {
      notSupported();
   }

   /**
    * No warnings are ever kept, so this only throws if the set is closed.
    */
   @Override
   public void clearWarnings() throws SQLException {
      validate();
   }

   /**
    * Only sets the flag; the rows stay referenced and a second call changes nothing. Afterwards,
    * every method that runs validate() throws; isClosed, wasNull, isWrapperFor and unwrap do not.
    */
   @Override
   public void close() throws SQLException {
      closed = true;
   }

   @Override
   public void deleteRow() throws SQLException {
      notSupported();
   }

   /**
    * The match is exact and case-sensitive, so "name" is not found. Because validate(String) goes
    * through validateRow, calling this before the first next() or after the end throws "No current
    * row" even for a valid name.
    */
   @Override
   public int findColumn(final String columnName) throws SQLException {
      return validate(columnName);
   }

   @Override
   public boolean first() throws SQLException {
      notSupported();
      return false;
   }

   /**
    * notSupported(int) checks the column first, so a closed set, a missing row or a bad index
    * reports that error instead of "Operation not supported".
    */
   @Override
   public Array getArray(final int ordinal) throws SQLException {
      notSupported(ordinal);
      return null;
   }

   @Override
   public Array getArray(final String columnName) throws SQLException {
      notSupported(columnName);
      return null;
   }

   /**
    * Both overloads reduce to an ordinal and hand it to _getAsciiStream, which reads the text form
    * through getString.
    */
   @Override
   public InputStream getAsciiStream(final int ordinal) throws SQLException {
      return _getAsciiStream(validate(ordinal));
   }

   @Override
   public InputStream getAsciiStream(final String columnName) throws SQLException {
      return _getAsciiStream(validate(columnName));
   }

   /**
    * validate returns the ordinal unchanged and getInt checks it again. Only MAX_LEN converts: a
    * max length of 64 gives BigDecimal 64 with scale 0, and any other column throws from _getInt.
    */
   @Override
   public BigDecimal getBigDecimal(final int ordinal) throws SQLException {
      return new BigDecimal(getInt(validate(ordinal)));
   }

   @Override
   @Deprecated
   public BigDecimal getBigDecimal(final int ordinal, final int scale) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * validate(String) turns the name into its ordinal, for example "MAX_LEN" into 2, so this ends
    * in getInt(int).
    */
   @Override
   public BigDecimal getBigDecimal(final String columnName) throws SQLException {
      return new BigDecimal(getInt(validate(columnName)));
   }

   @Override
   @Deprecated
   public BigDecimal getBigDecimal(final String columnName, final int scale) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * The binary, blob, boolean, byte, clob, date, time and timestamp getters never return a value.
    * invalidType still runs the full column check first, so the caller sees a closed-set, no-row
    * or bad-index error before the type error.
    */
   @Override
   public InputStream getBinaryStream(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public InputStream getBinaryStream(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public Blob getBlob(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Blob getBlob(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public boolean getBoolean(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return false;
   }

   @Override
   public boolean getBoolean(final String columnName) throws SQLException {
      invalidType(columnName);
      return false;
   }

   @Override
   public byte getByte(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return 0;
   }

   @Override
   public byte getByte(final String columnName) throws SQLException {
      invalidType(columnName);
      return 0;
   }

   @Override
   public byte[] getBytes(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public byte[] getBytes(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   /**
    * Wraps the text from getString, so column 2 reads as its decimal digits, for example "64".
    */
   @Override
   public Reader getCharacterStream(final int ordinal) throws SQLException {
      return new StringReader(getString(ordinal));
   }

   @Override
   public Reader getCharacterStream(final String columnName) throws SQLException {
      return new StringReader(getString(columnName));
   }

   @Override
   public Clob getClob(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Clob getClob(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   /**
    * These fixed answers describe the cursor. Each one only checks that the set is open.
    */
   @Override
   public int getConcurrency() throws SQLException {
      validate();
      return ResultSet.CONCUR_READ_ONLY;
   }

   @Override
   public String getCursorName() throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public Date getDate(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Date getDate(final int ordinal, final Calendar cal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Date getDate(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public Date getDate(final String columnName, final Calendar cal) throws SQLException {
      invalidType(columnName);
      return null;
   }

   /**
    * Widens the int from getInt, so only column 2 works. Text columns throw even when their text
    * looks numeric.
    */
   @Override
   public double getDouble(final int ordinal) throws SQLException {
      return getInt(ordinal);
   }

   @Override
   public double getDouble(final String columnName) throws SQLException {
      return getInt(columnName);
   }

   @Override
   public int getFetchDirection() throws SQLException {
      validate();
      return ResultSet.FETCH_FORWARD;
   }

   /**
    * Returns 1 unless setFetchSize stored another value.
    */
   @Override
   public int getFetchSize() throws SQLException {
      validate();
      return fetchsize;
   }

   @Override
   public float getFloat(final int ordinal) throws SQLException {
      return getInt(ordinal);
   }

   @Override
   public float getFloat(final String columnName) throws SQLException {
      return getInt(columnName);
   }

   @Override
   public int getHoldability() throws SQLException {
      validate();
      return ResultSet.CLOSE_CURSORS_AT_COMMIT;
   }

   /**
    * The single path for every numeric getter: validate the ordinal, then let _getInt pick the
    * value or throw.
    */
   @Override
   public int getInt(final int ordinal) throws SQLException {
      return _getInt(validate(ordinal));
   }

   @Override
   public int getInt(final String columnName) throws SQLException {
      return _getInt(validate(columnName));
   }

   @Override
   public long getLong(final int ordinal) throws SQLException {
      return getInt(ordinal);
   }

   @Override
   public long getLong(final String columnName) throws SQLException {
      return getInt(columnName);
   }

   /**
    * Returns this object, so the metadata stops working once the set is closed, and its per-column
    * calls need a current row.
    */
   @Override
   public ResultSetMetaData getMetaData() throws SQLException {
      validate();
      return this;
   }

   @Override
   public Reader getNCharacterStream(final int ordinal) throws SQLException {
      return new StringReader(getString(ordinal));
   }

   @Override
   public Reader getNCharacterStream(final String columnName) throws SQLException {
      return new StringReader(getString(columnName));
   }

   @Override
   public NClob getNClob(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public NClob getNClob(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public String getNString(final int ordinal) throws SQLException {
      return getString(ordinal);
   }

   @Override
   public String getNString(final String columnName) throws SQLException {
      return getString(columnName);
   }

   /**
    * Column 2 comes back as a boxed Integer and the other columns as String, matching
    * getColumnClassName.
    */
   @Override
   public Object getObject(final int ordinal) throws SQLException {
      return _getObject(validate(ordinal));
   }

   @Override
   public <T> T getObject(final int ordinal, final Class<T> type) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * The type map is ignored, so this behaves exactly like getObject(int).
    */
   @Override
   public Object getObject(final int ordinal, final Map map) throws SQLException {
      return _getObject(validate(ordinal));
   }

   @Override
   public Object getObject(final String columnName) throws SQLException {
      return _getObject(validate(columnName));
   }

   @Override
   public Object getObject(final String columnName, final Map map) throws SQLException {
      return _getObject(validate(columnName));
   }

   @Override
   public <T> T getObject(final String columnName, final Class<T> type) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public Ref getRef(final int ordinal) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public Ref getRef(final String columnName) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * Turns the 0-based index into the 1-based row number. With 3 rows it reads 0 before the first
    * next(), 1 to 3 while on rows, and 4 once past the end.
    */
   @Override
   public int getRow() throws SQLException {
      validate();
      return row + 1;
   }

   @Override
   public RowId getRowId(final int ordinal) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public RowId getRowId(final String columnName) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * The cast keeps only the low 16 bits of the int, so a max length of 70000 reads as 4464.
    */
   @Override
   public short getShort(final int ordinal) throws SQLException {
      return (short)getInt(ordinal);
   }

   @Override
   public short getShort(final String columnName) throws SQLException {
      return (short)getInt(columnName);
   }

   @Override
   public SQLXML getSQLXML(final int ordinal) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public SQLXML getSQLXML(final String columnName) throws SQLException {
      notSupported();
      return null;
   }

   /**
    * No owning statement is held, so after the open check this returns null.
    */
   @Override
   public Statement getStatement() throws SQLException {
      validate();
      return null;
   }

   /**
    * Every column has a text form, so getString is the one getter that succeeds for all four
    * ordinals.
    */
   @Override
   public String getString(final int ordinal) throws SQLException {
      return _getString(validate(ordinal));
   }

   @Override
   public String getString(final String columnName) throws SQLException {
      return _getString(validate(columnName));
   }

   @Override
   public Time getTime(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Time getTime(final int ordinal, final Calendar cal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Time getTime(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public Time getTime(final String columnName, final Calendar cal) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public Timestamp getTimestamp(final int ordinal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Timestamp getTimestamp(final int ordinal, final Calendar cal) throws SQLException {
      invalidType(ordinal);
      return null;
   }

   @Override
   public Timestamp getTimestamp(final String columnName) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public Timestamp getTimestamp(final String columnName, final Calendar cal) throws SQLException {
      invalidType(columnName);
      return null;
   }

   @Override
   public int getType() throws SQLException {
      validate();
      return ResultSet.TYPE_FORWARD_ONLY;
   }

   @Override
   @Deprecated
   public InputStream getUnicodeStream(final int ordinal) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   @Deprecated
   public InputStream getUnicodeStream(final String columnName) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public URL getURL(final int ordinal) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public URL getURL(final String columnName) throws SQLException {
      notSupported();
      return null;
   }

   @Override
   public SQLWarning getWarnings() throws SQLException {
      validate();
      return null;
   }

   @Override
   public void insertRow() throws SQLException {
      notSupported();
   }

   /**
    * For an empty array, the first next() moves the cursor from -1 to 0, which equals rows.length,
    * so this turns true at once.
    */
   @Override
   public boolean isAfterLast() throws SQLException {
      validate();
      return row == rows.length;
   }

   @Override
   public boolean isBeforeFirst() throws SQLException {
      validate();
      return row == -1;
   }

   /**
    * Skips validate() so that it can still be asked after close.
    */
   @Override
   public boolean isClosed() throws SQLException {
      return closed;
   }

   @Override
   public boolean isFirst() throws SQLException {
      validate();
      return row == 0;
   }

   /**
    * The length test matters for an empty array. There rows.length - 1 is -1, which equals the
    * starting cursor, so without it this would report true before any next().
    */
   @Override
   public boolean isLast() throws SQLException {
      validate();
      return rows.length > 0 && row == rows.length - 1;
   }

   /**
    * Both wrapper methods test against this object itself, so SettingsResultSet, ResultSet and
    * ResultSetMetaData all match.
    */
   @Override
   public boolean isWrapperFor(final Class<?> iface) throws SQLException {
      return iface.isInstance(this);
   }

   @Override
   public boolean last() throws SQLException {
      notSupported();
      return false;
   }

   @Override
   public void moveToCurrentRow() throws SQLException {
      notSupported();
   }

   @Override
   public void moveToInsertRow() throws SQLException {
      notSupported();
   }

   /**
    * Advances at most to rows.length and stays there, so extra calls after the end keep returning
    * false without moving the index. With 2 rows: -1 to 0 returns true, 0 to 1 returns true, 1 to
    * 2 returns false, and further calls stay at 2.
    */
   @Override
   public boolean next() throws SQLException {
      validate();
      if (row < rows.length) {
         ++row;
      }
      return row < rows.length;
   }

   @Override
   public boolean previous() throws SQLException {
      notSupported();
      return false;
   }

   /**
    * The rows live in memory and there is nothing to reload, so this checks only the closed flag,
    * not the cursor.
    */
   @Override
   public void refreshRow() throws SQLException {
      validate();
   }

   @Override
   public boolean relative(final int rows) throws SQLException {
      notSupported();
      return false;
   }

   /**
    * These three need a current row and throw without one. They report false because rows are
    * never changed here.
    */
   @Override
   public boolean rowDeleted() throws SQLException {
      validateRow();
      return false;
   }

   @Override
   public boolean rowInserted() throws SQLException {
      validateRow();
      return false;
   }

   @Override
   public boolean rowUpdated() throws SQLException {
      validateRow();
      return false;
   }

   /**
    * FETCH_FORWARD is accepted silently and stores nothing, since forward is already the only
    * direction. Any other value throws.
    */
   @Override
   public void setFetchDirection(final int direction) throws SQLException {
      validate();
      if (direction != ResultSet.FETCH_FORWARD) {
         notSupported();
      }
   }

   /**
    * The value is stored unchecked, so zero or a negative count is kept as given.
    */
   @Override
   public void setFetchSize(final int rows) throws SQLException {
      validate();
      fetchsize = rows;
   }

   /**
    * Throws a SQLException when this object is not of the requested type. Otherwise it returns
    * itself, cast.
    */
   @Override
   public <T> T unwrap(final Class<T> iface) throws SQLException {
      if (!iface.isInstance(this))
         throw new SQLException("not an instance");
      return iface.cast(this);
   }

   /**
    * Every update method validates its column before throwing: open set, current row, and an index
    * from 1 to 4 or a known name. The error reported therefore depends on the cursor position.
    */
   @Override
   public void updateArray(final int ordinal, final Array x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateArray(final String columnName, final Array x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateAsciiStream(final int ordinal, final InputStream x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateAsciiStream(final int ordinal, final InputStream x, final int length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateAsciiStream(final int ordinal, final InputStream x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateAsciiStream(final String columnName, final InputStream x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateAsciiStream(final String columnName, final InputStream x, final int length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateAsciiStream(final String columnName, final InputStream x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBigDecimal(final int ordinal, final BigDecimal x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBigDecimal(final String columnName, final BigDecimal x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBinaryStream(final int ordinal, final InputStream x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBinaryStream(final int ordinal, final InputStream x, final int length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBinaryStream(final int ordinal, final InputStream x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBinaryStream(final String columnName, final InputStream x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBinaryStream(final String columnName, final InputStream x, final int length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBinaryStream(final String columnName, final InputStream x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBlob(final int ordinal, final Blob x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBlob(final int ordinal, final InputStream x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBlob(final int ordinal, final InputStream x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBlob(final String columnName, final Blob x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBlob(final String columnName, final InputStream x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBlob(final String columnName, final InputStream x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBoolean(final int ordinal, final boolean x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBoolean(final String columnName, final boolean x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateByte(final int ordinal, final byte x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateByte(final String columnName, final byte x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateBytes(final int ordinal, final byte[] x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateBytes(final String columnName, final byte[] x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateCharacterStream(final int ordinal, final Reader x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateCharacterStream(final int ordinal, final Reader x, final int length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateCharacterStream(final int ordinal, final Reader x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateCharacterStream(final String columnName, final Reader x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateCharacterStream(final String columnName, final Reader x, final int length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateCharacterStream(final String columnName, final Reader x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateClob(final int ordinal, final Clob x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateClob(final int ordinal, final Reader x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateClob(final int ordinal, final Reader x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateClob(final String columnName, final Clob x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateClob(final String columnName, final Reader x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateClob(final String columnName, final Reader x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateDate(final int ordinal, final Date x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateDate(final String columnName, final Date x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateDouble(final int ordinal, final double x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateDouble(final String columnName, final double x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateFloat(final int ordinal, final float x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateFloat(final String columnName, final float x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateInt(final int ordinal, final int x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateInt(final String columnName, final int x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateLong(final int ordinal, final long x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateLong(final String columnName, final long x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNCharacterStream(final int ordinal, final Reader x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNCharacterStream(final int ordinal, final Reader x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNCharacterStream(final String columnName, final Reader x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNCharacterStream(final String columnName, final Reader x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNClob(final int ordinal, final NClob x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNClob(final int ordinal, final Reader x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNClob(final int ordinal, final Reader x, final long length) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNClob(final String columnName, final NClob x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNClob(final String columnName, final Reader x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNClob(final String columnName, final Reader x, final long length) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNString(final int ordinal, final String x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNString(final String columnName, final String x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateNull(final int ordinal) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateNull(final String columnName) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateObject(final int ordinal, final Object x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateObject(final int ordinal, final Object x, final int scale) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateObject(final String columnName, final Object x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateObject(final String columnName, final Object x, final int scale) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateRef(final int ordinal, final Ref x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateRef(final String columnName, final Ref x) throws SQLException {
      notSupported(columnName);
   }

   /**
    * updateRow, insertRow, deleteRow and the insert-row moves check only the closed flag before
    * throwing, since they name no column.
    */
   @Override
   public void updateRow() throws SQLException {
      notSupported();
   }

   @Override
   public void updateRowId(final int ordinal, final RowId x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateRowId(final String columnName, final RowId x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateShort(final int ordinal, final short x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateShort(final String columnName, final short x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateSQLXML(final int ordinal, final SQLXML x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateSQLXML(final String columnName, final SQLXML x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateString(final int ordinal, final String x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateString(final String columnName, final String x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateTime(final int ordinal, final Time x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateTime(final String columnName, final Time x) throws SQLException {
      notSupported(columnName);
   }

   @Override
   public void updateTimestamp(final int ordinal, final Timestamp x) throws SQLException {
      notSupported(ordinal);
   }

   @Override
   public void updateTimestamp(final String columnName, final Timestamp x) throws SQLException {
      notSupported(columnName);
   }

   /**
    * No state stands behind this. It returns false whatever was read last, even after close.
    */
   @Override
   public boolean wasNull() throws SQLException {
      return false;
   }

   /**
    * Like the other per-column metadata calls, this goes through validate(int) and so through
    * validateRow. It throws before the first next() or after the end, while getColumnCount needs
    * only an open set.
    */
   @Override
   public String getCatalogName(final int ordinal) throws SQLException {
      validate(ordinal);
      return "";
   }

   @Override
   public String getColumnClassName(final int ordinal) throws SQLException {
      // Matches the runtime types from _getObject: Integer for MAX_LEN, String for the rest.
      return _getClassName(validate(ordinal));
   }

   @Override
   public int getColumnCount() throws SQLException {
      validate();
      // Always 4, taken from the names array rather than from any row.
      return names.length;
   }

   /**
    * Shares _getPrecision, so display size and precision are both 10 for MAX_LEN and 255 for the
    * text columns.
    */
   @Override
   public int getColumnDisplaySize(final int ordinal) throws SQLException {
      return _getPrecision(validate(ordinal));
   }

   @Override
   public String getColumnLabel(final int ordinal) throws SQLException {
      // Subtracts 1 to turn the 1-based ordinal into an array index, so ordinal 3 gives names[2],
      // "DEFAULT_VALUE". The label and the name are the same string.
      return names[validate(ordinal) - 1];
   }

   @Override
   public String getColumnName(final int ordinal) throws SQLException {
      return names[validate(ordinal) - 1];
   }

   @Override
   public int getColumnType(final int ordinal) throws SQLException {
      return _getType(validate(ordinal));
   }

   @Override
   public String getColumnTypeName(final int ordinal) throws SQLException {
      return _getTypeName(validate(ordinal));
   }

   @Override
   public int getPrecision(final int ordinal) throws SQLException {
      return _getPrecision(validate(ordinal));
   }

   @Override
   public int getScale(final int ordinal) throws SQLException {
      validate(ordinal);
      return 0;
   }

   @Override
   public String getSchemaName(final int ordinal) throws SQLException {
      validate(ordinal);
      return "";
   }

   @Override
   public String getTableName(final int ordinal) throws SQLException {
      validate(ordinal);
      return "";
   }

   /**
    * The flags below are constants for every column. Each method still validates the ordinal
    * first, so an index outside 1 to 4 throws.
    */
   @Override
   public boolean isAutoIncrement(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   @Override
   public boolean isCaseSensitive(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   @Override
   public boolean isCurrency(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   @Override
   public boolean isDefinitelyWritable(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   @Override
   public int isNullable(final int ordinal) throws SQLException {
      validate(ordinal);
      return ResultSetMetaData.columnNullable;
   }

   @Override
   public boolean isReadOnly(final int ordinal) throws SQLException {
      validate(ordinal);
      return true;
   }

   @Override
   public boolean isSearchable(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   /**
    * Reports false for every column, including the integer MAX_LEN column.
    */
   @Override
   public boolean isSigned(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   @Override
   public boolean isWritable(final int ordinal) throws SQLException {
      validate(ordinal);
      return false;
   }

   /**
    * Callers must already have checked the cursor, since rows[row] would go out of bounds at -1 or
    * rows.length. Any ordinal other than 2 throws the exception built by
    * RDMInvalidColumnTypeException.createSQLException(), not the plain "Invalid column type" one.
    */
   private int _getInt(final int ordinal) throws SQLException {
      if (ordinal == 2) {
         return rows[row].getMaxLength();
      }
      throw new RDMInvalidColumnTypeException().createSQLException();
   }

   /**
    * Once an ordinal has passed validate(int), the final fall-through can only mean 4, the
    * description. MAX_LEN is rendered as decimal text, so 64 becomes "64".
    */
   private String _getString(final int ordinal) {
      if (ordinal == 1) {
         return rows[row].getName();
      } else if (ordinal == 2) {
         return Integer.valueOf(rows[row].getMaxLength()).toString();
      } else if (ordinal == 3) {
         return rows[row].getDefault();
      }
      return rows[row].getDescription();
   }

   /**
    * Ordinal 2 boxes the int from _getInt. Every other ordinal returns the text from _getString.
    */
   private Object _getObject(final int ordinal) throws SQLException {
      if (ordinal == 2) {
         return _getInt(ordinal);
      }
      return _getString(ordinal);
   }

   /**
    * Calls the public getString, so the ordinal is validated a second time. An RDMException raised
    * while building the stream is turned into a SQLException, so callers see only SQLException.
    */
   public InputStream _getAsciiStream(final int ordinal) throws SQLException {
      try {
         return new StringInputStream(getString(ordinal));
      } catch (final RDMException ex) {
         throw ex.createSQLException();
      }
   }

   /**
    * This helper and the three after it each test ordinal == 2 on their own. Adding or moving an
    * integer column means changing all of them together with _getInt, _getString and _getObject.
    */
   private String _getClassName(final int ordinal) {
      if (ordinal == 2) {
         return "java.lang.Integer";
      }
      return "java.lang.String";
   }

   /**
    * MAX_LEN reports 10 and every text column reports 255, whatever the row values are.
    */
   private int _getPrecision(final int ordinal) {
      if (ordinal == 2) {
         return 10;
      }
      return 255;
   }

   /**
    * Types.INTEGER goes with the "INTEGER" name and Types.CHAR with "CHAR". This helper and
    * _getTypeName must stay paired.
    */
   private int _getType(final int ordinal) {
      if (ordinal == 2) {
         return Types.INTEGER;
      }
      return Types.CHAR;
   }

   private String _getTypeName(final int ordinal) {
      if (ordinal == 2) {
         return "INTEGER";
      }
      return "CHAR";
   }

   /**
    * Lowest of the three checks; validateRow and both column validators build on it, so each one
    * fails on a closed set first.
    */
   private void validate() throws SQLException {
      if (closed)
         throw new SQLException("ResultSet is closed");
   }

   /**
    * Adds the cursor check: a row exists only for an index from 0 to rows.length-1. Before the
    * first next(), after the end, or at any time on an empty array, it throws "No current row".
    */
   private void validateRow() throws SQLException {
      validate();
      if (row >= 0 && row < rows.length)
         return;
      throw new SQLException("No current row");
   }

   /**
    * Returns the ordinal unchanged so that callers can nest the check inside the call that uses
    * it, for example _getInt(validate(ordinal)). Only 1 to 4 pass.
    */
   private int validate(final int ordinal) throws SQLException {
      validateRow();
      if (ordinal >= 1 && ordinal <= names.length)
         return ordinal;
      throw new SQLException("column index out of range");
   }

   // Returns the 1-based ordinal of the named column
   private int validate(final String columnName) throws SQLException {
      validateRow();
      // Linear search with exact equals over the four names. A null columnName throws
      // NullPointerException from the equals call rather than a SQLException.
      for (int ii = 0; ii < names.length; ++ii) {
         if (columnName.equals(names[ii]))
            return ii + 1;
      }
      throw new SQLException("Column name not found");
   }

   /**
    * Checks the closed flag first, so a closed set reports "ResultSet is closed" rather than
    * "Operation not supported".
    */
   private void notSupported() throws SQLException {
      validate();
      throw new SQLException("Operation not supported");
   }

   private void notSupported(final int ordinal) throws SQLException {
      validate(ordinal);
      throw new SQLException("Operation not supported");
   }

   private void notSupported(final String columnName) throws SQLException {
      validate(columnName);
      throw new SQLException("Operation not supported");
   }

   /**
    * Runs the full column check before throwing a plain SQLException, so an invalid column or a
    * missing row wins over the type error.
    */
   private void invalidType(final int ordinal) throws SQLException {
      validate(ordinal);
      throw new SQLException("Invalid column type");
   }

   private void invalidType(final String columnName) throws SQLException {
      validate(columnName);
      throw new SQLException("Invalid column type");
   }

}
