package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.ClobHandler;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.StringInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Implementation of the Clob interface. The chars live in a ClobHandler; JDBC positions are
 * 1-based, the handler's 0-based. free() closes the handler and sets it to null, after which every
 * call throws.
 */
public class RDMClob implements Clob {
	private ClobHandler handler;
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");

	private static final String className = "RDMClob";
	private static final String invalidArgument = "invalid position or length";

	/**
	 * RDMClob constructor
	 * @throws SQLException
	 */
	public RDMClob() throws SQLException {
		try {
			handler = new ClobHandler();
		} catch (IOException e) {
			throw createSQLException("RDMClob", e);
		}
	} // RDMClob

	/**
	 * RDMClob constructor given a string
	 * @throws SQLException
	 */
	public RDMClob(String value) throws SQLException {
		try {
			handler = new ClobHandler(value.toCharArray());
		} catch (IOException e) {
			throw createSQLException("RDMClob", e);
		}
	} // RDMClob

	/**
	 * RDMClob constructor given a reader, which is read to its end
	 * @throws SQLException
	 */
	public RDMClob(Reader r) throws SQLException {
		try {
			handler = new ClobHandler(r);
		} catch (IOException e) {
			throw createSQLException("RDMClob", e);
		}
	} // RDMClob

	/**
	 * Reads the handler from pos up to end, a page at a time, without copying the whole value.
	 * It keeps the handler it was made with, so it fails once the Clob is freed.
	 */
	private static class ClobReader extends Reader {
		private final ClobHandler h;
		private final long end;
		private long pos;

		ClobReader(ClobHandler h, long pos, long end) {
			this.h = h;
			this.pos = pos;
			this.end = end;
		}

		@Override
		public int read(char[] c, int off, int len) throws IOException {
			if (pos >= end) return -1;
			int n = h.read(pos, c, off, (int) Math.min(len, end - pos));
			if (n > 0) pos += n;
			return n;
		}

		@Override
		public void close() {
		}
	}

	/**
	 * Writes each char straight into the handler at the writer's position.
	 */
	private static class ClobWriter extends Writer {
		private final ClobHandler h;
		private long pos;

		ClobWriter(ClobHandler h, long pos) {
			this.h = h;
			this.pos = pos;
		}

		@Override
		public void write(char[] c, int off, int len) throws IOException {
			h.write(pos, c, off, len);
			pos += len;
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	}

	public void free() throws SQLException {
		String methodName = "free";
		logger.entering(className, methodName);
		// A second call does nothing.
		if (handler != null) {
			handler.close();
			handler = null;
		}
		logger.exiting(className, methodName);
	}

	/**
	 * Built from the whole value, so a char outside ASCII fails with a conversion error.
	 */
	public InputStream getAsciiStream() throws SQLException {
		String methodName = "getAsciiStream";
		logger.entering(className, methodName);
		try {
			InputStream is = new StringInputStream(getSubString(1, (int) length()));
			logger.exiting(className, methodName, is);
			return is;
		} catch (RDMException e) {
			throw createSQLException(methodName, e);
		}
	}

	public Reader getCharacterStream() throws SQLException {
		String methodName = "getCharacterStream";
		logger.entering(className, methodName);
		Reader r = new ClobReader(validate(methodName), 0, Long.MAX_VALUE);
		logger.exiting(className, methodName, r);
		return r;
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException {
		String methodName = "getCharacterStream";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), Long.valueOf(length)});
		ClobHandler h = validate(methodName);
		try {
			if (pos < 1 || length < 0 || pos - 1 + length > h.size()) throw createSQLException(methodName, invalidArgument);
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		Reader r = new ClobReader(h, pos - 1, pos - 1 + length);
		logger.exiting(className, methodName, r);
		return r;
	}

	public String getSubString(long pos, int length) throws SQLException {
		String methodName = "getSubString";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), Integer.valueOf(length)});
		ClobHandler h = validate(methodName);
		if (pos < 1 || length < 0) throw createSQLException(methodName, invalidArgument);
		try {
			// Up to length chars: fewer when the value ends first, none when pos is past the end.
			char[] c = new char[(int) Math.max(0, Math.min(length, h.size() - pos + 1))];
			h.read(pos - 1, c);
			String str = new String(c);
			logger.exiting(className, methodName, str);
			return str;
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
	}

	public long length() throws SQLException {
		String methodName = "length";
		logger.entering(className, methodName);
		try {
			long len = validate(methodName).size();
			logger.exiting(className, methodName, Long.valueOf(len));
			return len;
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
	}

	public long position(String searchstr, long start) throws SQLException {
		String methodName = "position";
		logger.entering(className, methodName, new Object[]{searchstr, Long.valueOf(start)});
		ClobHandler h = validate(methodName);
		if (start < 1) throw createSQLException(methodName, invalidArgument);
		long found = -1;
		try {
			// Compares char by char from each candidate start.
			next: for (long ii = start - 1; ii + searchstr.length() <= h.size(); ii++) {
				for (int jj = 0; jj < searchstr.length(); jj++) {
					if (h.read(ii + jj) != searchstr.charAt(jj)) continue next;
				}
				found = ii + 1;
				break;
			}
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName, Long.valueOf(found));
		return found;
	}

	public long position(Clob searchstr, long start) throws SQLException {
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	/**
	 * Each byte written becomes one char.
	 */
	public OutputStream setAsciiStream(long pos) throws SQLException {
		String methodName = "setAsciiStream";
		logger.entering(className, methodName, Long.valueOf(pos));
		ClobHandler h = validate(methodName);
		if (pos < 1) throw createSQLException(methodName, invalidArgument);
		final Writer w = new ClobWriter(h, pos - 1);
		OutputStream os = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				w.write(b & 0xFF);
			}
		};
		logger.exiting(className, methodName, os);
		return os;
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		String methodName = "setCharacterStream";
		logger.entering(className, methodName, Long.valueOf(pos));
		ClobHandler h = validate(methodName);
		if (pos < 1) throw createSQLException(methodName, invalidArgument);
		Writer w = new ClobWriter(h, pos - 1);
		logger.exiting(className, methodName, w);
		return w;
	}

	public int setString(long pos, String str) throws SQLException {
		return setString(pos, str, 0, str.length());
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		String methodName = "setString";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), str, Integer.valueOf(offset), Integer.valueOf(len)});
		ClobHandler h = validate(methodName);
		if (pos < 1) throw createSQLException(methodName, invalidArgument);
		try {
			// Writing past the end grows the value.
			h.write(pos - 1, str.toCharArray(), offset, len);
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName, Integer.valueOf(len));
		return len;
	}

	public void truncate(long len) throws SQLException {
		String methodName = "truncate";
		logger.entering(className, methodName, Long.valueOf(len));
		try {
			// A negative len fails in the handler.
			validate(methodName).truncate(len);
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName);
	}

	private ClobHandler validate(String methodName) throws SQLException {
		if (handler == null) throw createSQLException(methodName, "Clob has been freed");
		return handler;
	}

	private SQLException createSQLException(String methodName, IOException e) throws SQLException {
		return createSQLException(methodName, new RDMUnexpectedException("I/O error", e));
	}

	private SQLException createSQLException(String methodName, RDMException e) throws SQLException {
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	private SQLException createSQLException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

} // RDMClob
