/*
 * Keeps a binary value in a BlobHandler and maps the JDBC Blob calls onto it. It turns 1-based
 * positions into the handler's 0-based offsets and turns IOExceptions into SQLExceptions through
 * RDMUnexpectedException. The public methods reach the handler through validate, which throws once
 * free has set it to null. The streams from getBinaryStream and setBinaryStream read and write the
 * handler directly rather than a copy. Bytes written through either path are therefore seen by the
 * other.
 */
package com.evnotro.rdm.jdbc;

import com.evnotro.rdm.util.BlobHandler;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMUnexpectedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Implementation of the Blob interface. The bytes live in a BlobHandler; JDBC positions are
 * 1-based, the handler's 0-based. free() closes the handler and sets it to null, after which every
 * call throws.
 */
public class RDMBlob implements Blob {
	/**
	 * Null once free has run; validate turns any later use into an SQLException.
	 */
	private BlobHandler handler;
	private Logger logger = Logger.getLogger("com.evnotro.rdm.jdbc.API");

	private static final String className = "RDMBlob";
	private static final String invalidArgument = "invalid position or length";

	/**
	 * RDMBlob constructor
	 * @throws SQLException
	 */
	public RDMBlob() throws SQLException {
		try {
			// Creating the handler can fail with an IOException, which is rethrown as an
			// SQLException.
			handler = new BlobHandler();
		} catch (IOException e) {
			throw createSQLException("RDMBlob", e);
		}
	} // RDMBlob

	/**
	 * Reads the handler from pos up to end, a page at a time, without copying the whole value.
	 * It keeps the handler it was made with, so it fails once the Blob is freed.
	 */
	private static class BlobStream extends InputStream {
		private final BlobHandler h;
		private final long end;
		private long pos;

		/**
		 * pos is the first 0-based offset to read and end is the exclusive limit;
		 * getBinaryStream() passes Long.MAX_VALUE so only the handler's own end stops it.
		 */
		BlobStream(BlobHandler h, long pos, long end) {
			this.h = h;
			this.pos = pos;
			this.end = end;
		}

		@Override
		public int read() throws IOException {
			// The handler's -1 is taken as the end of the value. Example: getBinaryStream(3, 2)
			// gives pos 2 and end 4, so offsets 2 and 3 are read, then -1.
			int b = pos < end ? h.read(pos) : -1;
			if (b != -1) pos++;
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (pos >= end) return -1;
			// The request is clamped to the bytes left before end. Example: pos 2, end 4 and len
			// 10 asks the handler for 2 bytes. The int cast holds because the minimum is never
			// above len.
			int n = h.read(pos, b, off, (int) Math.min(len, end - pos));
			// A result of 0 or -1 leaves pos where it was, and -1 is passed on as the end of the
			// stream.
			if (n > 0) pos += n;
			return n;
		}
	}

	public void free() throws SQLException {
		String methodName = "free";
		logger.entering(className, methodName);
		// A second call does nothing.
		if (handler != null) {
			// The handler is closed before the field is cleared, so a close that throws leaves the
			// Blob still usable.
			handler.close();
			handler = null;
		}
		logger.exiting(className, methodName);
	}

	public InputStream getBinaryStream() throws SQLException {
		String methodName = "getBinaryStream";
		logger.entering(className, methodName);
		// Each stream holds the handler itself, so reading it after free fails in the handler
		// rather than in validate.
		InputStream is = new BlobStream(validate(methodName), 0, Long.MAX_VALUE);
		logger.exiting(className, methodName, is);
		return is;
	}

	public InputStream getBinaryStream(long pos, long length) throws SQLException {
		String methodName = "getBinaryStream";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), Long.valueOf(length)});
		BlobHandler h = validate(methodName);
		try {
			// The range must fit inside the value. Example with 10 bytes: pos 8 and length 3 gives
			// 7 + 3 = 10 and is accepted; length 4 is rejected; pos 11 with length 0 is accepted
			// and gives an empty stream.
			if (pos < 1 || length < 0 || pos - 1 + length > h.size()) throw createSQLException(methodName, invalidArgument);
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		InputStream is = new BlobStream(h, pos - 1, pos - 1 + length);
		logger.exiting(className, methodName, is);
		return is;
	}

	public byte[] getBytes(long pos, int length) throws SQLException {
		String methodName = "getBytes";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), Integer.valueOf(length)});
		BlobHandler h = validate(methodName);
		if (pos < 1 || length < 0) throw createSQLException(methodName, invalidArgument);
		try {
			// Up to length bytes: fewer when the value ends first, none when pos is past the end.
			byte[] b = new byte[(int) Math.max(0, Math.min(length, h.size() - pos + 1))];
			h.read(pos - 1, b);
			logger.exiting(className, methodName, b);
			return b;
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

	public long position(byte[] pattern, long start) throws SQLException {
		String methodName = "position";
		logger.entering(className, methodName, new Object[]{pattern, Long.valueOf(start)});
		BlobHandler h = validate(methodName);
		if (start < 1) throw createSQLException(methodName, invalidArgument);
		// Stays -1 when no match is found, including when the pattern is longer than the bytes
		// left after start.
		long found = -1;
		try {
			// Compares byte by byte from each candidate start; the handler returns bytes as 0 to 255.
			next: for (long ii = start - 1; ii + pattern.length <= h.size(); ii++) {
				for (int jj = 0; jj < pattern.length; jj++) {
					// The mask turns the signed pattern byte into the handler's 0 to 255 range, so
					// byte -1 compares equal to 255.
					if (h.read(ii + jj) != (pattern[jj] & 0xFF)) continue next;
				}
				// Back to a 1-based JDBC position.
				found = ii + 1;
				break;
			}
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName, Long.valueOf(found));
		return found;
	}

	public long position(Blob pattern, long start) throws SQLException {
		// The whole pattern Blob is read into memory first. Its length is cast to int for
		// getBytes.
		return position(pattern.getBytes(1, (int) pattern.length()), start);
	}

	public OutputStream setBinaryStream(long pos) throws SQLException {
		String methodName = "setBinaryStream";
		logger.entering(className, methodName, Long.valueOf(pos));
		final BlobHandler h = validate(methodName);
		if (pos < 1) throw createSQLException(methodName, invalidArgument);
		// 0-based handler offset where the stream's first byte goes; each write advances it.
		final long start = pos - 1;
		// Each write goes straight into the handler at the stream's position.
		OutputStream os = new OutputStream() {
			private long p = start;

			@Override
			public void write(int b) throws IOException {
				// p advances after each byte, so successive writes lie end to end.
				h.write(p++, (byte) b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				h.write(p, b, off, len);
				// The position moves by the full len, as the handler is asked to write all of it.
				p += len;
			}
		};
		logger.exiting(className, methodName, os);
		return os;
	}

	public int setBytes(long pos, byte[] bytes) throws SQLException {
		// Writes the whole array from its first byte.
		return setBytes(pos, bytes, 0, bytes.length);
	}

	public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
		String methodName = "setBytes";
		logger.entering(className, methodName, new Object[]{Long.valueOf(pos), bytes, Integer.valueOf(offset), Integer.valueOf(len)});
		BlobHandler h = validate(methodName);
		if (pos < 1) throw createSQLException(methodName, invalidArgument);
		try {
			// Writing past the end grows the value.
			h.write(pos - 1, bytes, offset, len);
		} catch (IOException e) {
			throw createSQLException(methodName, e);
		}
		logger.exiting(className, methodName, Integer.valueOf(len));
		// The count returned is the len asked for; any handler failure has already thrown above.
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

	/**
	 * Every Blob operation starts here, so a freed Blob fails with a plain SQLException that names
	 * the calling method in the log.
	 */
	private BlobHandler validate(String methodName) throws SQLException {
		if (handler == null) throw createSQLException(methodName, "Blob has been freed");
		return handler;
	}

	private SQLException createSQLException(String methodName, IOException e) throws SQLException {
		// I/O failures are wrapped so they share the RDMException path and its conversion to
		// SQLException.
		return createSQLException(methodName, new RDMUnexpectedException("I/O error", e));
	}

	private SQLException createSQLException(String methodName, RDMException e) throws SQLException {
		// The exception is returned rather than thrown, so callers write "throw
		// createSQLException(...)" and the compiler sees that the method ends there.
		SQLException sqlex = e.createSQLException();
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

	private SQLException createSQLException(String methodName, String error) throws SQLException {
		SQLException sqlex = new SQLException(error);
		logger.throwing(className, methodName, sqlex);
		return sqlex;
	}

} // RDMBlob
