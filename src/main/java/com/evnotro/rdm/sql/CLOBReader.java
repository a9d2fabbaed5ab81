package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

/**
 * The CLOBReader class supplies <code>Reader</code> functionality 
 * that reads a CLOB column from an RSQLRowSet.
 * 
 */
public class CLOBReader extends Reader 
{
	/**
	 * Reads the CLOB as raw bytes with no character decoding; each byte becomes one char, and
	 * counts for max and skip are in bytes.
	 */
	RSQLRowSet rs;
	byte[] barr;
	boolean eof;
	int colno;
	int offset;
	int avail;
	int max;
	int bytesRead;
	
	public CLOBReader(RSQLRowSet rowset, int col, int maxlen) throws RDMException
	{
		rs = rowset;
		colno = col;
		max = maxlen;
		bytesRead = 0;
		eof = false;
		barr = new byte[1024];
		// The first chunk is fetched at construction, so fetch errors surface here as RDMException
		// rather than IOException.
		readNextInternal();
	}
	
	private void readNextInternal() throws RDMException
	{
		if (!eof)
		{
			avail = rs.getData(colno, barr);
			offset = 0;
			// Zero bytes ends the column; otherwise a zero byte ending the chunk is trimmed so it
			// is never returned.
			if (avail == 0)
				eof = true;
			else if (barr[avail-1] == 0)
				avail--;
			// A chunk that held only that zero byte ends the column too.
			if (avail == 0)
				eof = true;
		}
	}
	
	private void readNext() throws IOException
	{
		try
		{
			readNextInternal();
		}
		catch (RDMException e)
		{
			throw new IOException(e.getMessage());
		}
	}
	
	/**
	 * Close the reader. 
	 * 
	 */
	public void close() throws IOException
	{		
		if (rs != null)
		{
			barr = null;
			rs = null;
		}
	}
	
	
	
	/**
	 * Marks the current position in the input stream. This is not supported in the CLOBReader class.
	 * 
	 * @param readlimit
	 */
	public void mark(int readlimit)
	{
		// nothing to do
	}
	
	/**
	 * Tests whether mark() is supported, this will always return false for the CLOBReader.
	 * 
	 * @return
	 *		Returns false. The CLOBReader does not support the mark() interface behavior.
	 */
	public boolean markSupported() 
	{
		return false;
	}
	
	/**
	 * Reads one single byte from the CLOB. The details are not complicated - after validating that the
	 * reader is open this method will simply return the byte (if one is available) from
	 * the internal byte buffer. If no data is available calls readNext to
	 * get the next byte buffer.
	 * 
	 * @return
	 *		The byte read or -1 if there is no more data to be read.
	 * 
	 * @exception	IOException
	 */
	public int read() throws IOException
	{
		validateOpen();
		if (offset == avail)
			readNext();
		if (eof)
			return -1;
		if (max > 0 && bytesRead == max)
			return -1;
		bytesRead++;
		return barr[offset++] & 0xFF;
	}
	
	/** 
	 * Verifies that this Reader is open, throws IOException if it isn't
	*/
	 private void validateOpen() throws IOException
	 {			 
		if (rs == null) 
			throw new IOException("InputStream is closed");
	}
	
	/**
	 * Calls read(char[], int, int) to fill a char buffer from the CLOBReader.
	 * 
	 * @param c
	 *	The char[] buffer to be populated. 
	 * @return
	 * 	The number of characters read.
	 * @exception IOException
	 */
	public int read(char[] c) throws IOException
	{
		return read(c, 0, c.length);
	}
	
	/** 
	 * Copies each byte of the CLOB into one char of the buffer.
	 * 
	 */
	public int read(char[] c, int off, int len) throws IOException 
	{
		validateOpen();
		if (c == null) 
			throw new NullPointerException();
		if ((off < 0) || (len < 0) || (len > c.length - off)) 
			throw new IndexOutOfBoundsException();
		if (len == 0) 
			return 0;
			
		int ii, bytes, jj;
		for (ii = 0; ii < len; ii += bytes)
		{
			if (offset == avail)
				readNext();
			bytes = Math.min(avail - offset, len - ii);
			if (bytes == 0)
				break;
			if (max > 0)
			{
				bytes = Math.min(bytes, max - bytesRead);
				if (bytes == 0)
					break;
			}
			for (jj = 0; jj < bytes; jj++)
				c[ii+off+jj] = (char)(barr[offset++] & 0xFF);
			bytesRead += bytes;
		}

		// Returns -1 only when nothing was copied; a short count means end of data or the cap.
		return ii == 0 ? -1 : ii;
	}
	
	/** 
	 * Read characters from the reader into the provided CharBuffer object
	 * 
	 */
	public int read(CharBuffer target) throws IOException 
	{
		int tmp, count = 0;

		validateOpen();
		if (target == null) {
			throw new NullPointerException();
		}
		
		// Reads one char at a time through read(), so the cap and end rules match the other read
		// methods. Stops when target is full; -1 when the end came before any char.
		while (target.hasRemaining() && (tmp = read()) != -1) {
			target.put((char)tmp);
			count++;
		}

		return (count == 0 && target.hasRemaining()) ? -1 : count;
	}	
	
	/** 
	 * Always returns true while the reader is open.
	 * 
	 */
	public boolean ready() throws IOException
	{
		// Does not check whether a chunk is buffered, so a read after true may still fetch from
		// the row set.
		validateOpen();
		return true;
	}
	
	/** 
	 * Not Supported for the CLOBReader
	 * 
	 * @exception IOException
	 */
	public void reset() throws IOException
	{
		throw new IOException("reset() not supported");
	}	
	
	/**
	 * Skip bytes in the CLOBReader.
	 * 
	 * @param n
	 *		Number of bytes to skip in the CLOBReader.
	 * @return
	 *		Number of bytes skipped.
	 * @exception IOException
	 *		Thrown if CLOBReader is not open.
	 */
	public long skip(long n) throws IOException
	{
		validateOpen();
		
		if (n <= 0)
			return 0;
		
		int bytes;
		long ii;
		for (ii = 0; ii < n; ii += bytes)
		{
			if (offset == avail)
				readNext();
			// The cast cannot overflow since avail - offset is at most 1024.
			bytes = (int)Math.min(avail - offset, n - ii);
			if (bytes == 0)
				break;
			if (max > 0)
			{
				bytes = Math.min(bytes, max - bytesRead);
				if (bytes == 0)
					break;
			}
			offset += bytes;
			bytesRead += bytes;
		}

		return ii;
	}
}
