package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The BLOBInputStream class supplies <code>InputStream</code> functionality 
 * that is an input reader on a BLOB of data.
 * 
 */
public class BLOBInputStream extends InputStream
{
	/**
	 * barr holds the latest chunk and offset..avail is its unread part; a null rs marks the stream
	 * closed.
	 */
	RSQLRowSet rs;
	byte[] barr;
	boolean eof;
	int colno;
	int offset;
	int avail;
	/**
	 * Zero or less means no cap; otherwise max limits the total bytes read and skipped, tracked in
	 * bytesRead.
	 */
	int max;
	int bytesRead;
	
	public BLOBInputStream(RSQLRowSet rowset, int col, int maxlen) throws RDMException
	{
		rs = rowset;
		colno = col;
		max = maxlen;
		bytesRead = 0;
		eof = false;
		barr = new byte[1024];
		// Fetching the first chunk here makes an empty column report end at once.
		readNextInternal();
	}
	
	private void readNextInternal() throws RDMException
	{
		if (!eof)
		{
			// getData's result is taken as the byte count placed in barr; zero ends the column for
			// good.
			avail = rs.getData(colno, barr);
			offset = 0;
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
	 * Gets the number of bytes that can be read without stalling.
	 * 
	 * @return
	 *		The number of bytes available.
	 */
	public int available() throws IOException
	{
		validateOpen();
		// Refill first so a spent chunk does not report 0 while more data remains.
		if (offset == avail)
			readNext();
		if (eof)
			return 0;
		int left = avail - offset;
		if (max > 0)
			return Math.min(left, max - bytesRead);
		return left;
	}

	
	/**
	 * Close the BLOBInputStream. 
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
	 * Marks the current position in the input stream. This is not supported in the BLOBInputStream class.
	 * 
	 * @param readlimit
	 */
	public void mark(int readlimit)
	{
		// nothing to do
	}
	
	/**
	 * Tests whether mark() is supported, this will always return false for the BLOBInputStream.
	 * 
	 * @return
	 *		Returns false. The BLOBInputStream does not support the mark() interface behavior.
	 */	
	public boolean markSupported()
	{
		return false;
	}
	
	/**
	 * Reads one single byte from the BLOB. The details are not complicated - after validating that the
	 * stream is open this method will simply return the byte (if one is available) from
	 * the internal byte buffer. If no data is available calls readNext to
	 * get the next byte buffer.
	 * 
	 * @return
	 *		The byte read or -1 if there is no more data to be read.
	 * 
	 * @exception	IOException
	 *		Thrown if the stream is closed or the row set reports an error.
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
		// Masking gives 0 to 255, so a 0xFF byte is not mistaken for the -1 end marker.
		return barr[offset++] & 0xFF;
	}
	
	/**
	 * Verifies that this BLOBInputStream is open, if it isn't this method will throw an IOException.
	 * 
	 *	@exception 	IOException
	 *		Thrown if the stream has been closed.
	 */
	private void validateOpen() throws IOException
	{			
		if (rs == null)
			throw new IOException("InputStream is closed");
	}
	
	public void reset() throws IOException
	{
		throw new IOException("reset() not supported");
	}	
	
	/**
	 * Calls read(byte[], int, int) to get a byte buffer from the BLOBInputStream.
	 * 
	 * @param b
	 *	The byte[] buffer to be populated. 
	 * @return
	 * 	The number of bytes read.
	 * @exception IOException
	 */
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	
	/**
	 * Reads a buffer of bytes from the BLOBInputStream.
	 * 
	 * Called from read(byte[])
	 * 
	 * @param b
	 *		Buffer passed to this method to be changed with contents of the BLOB.
	 * @param off
	 *		The offset into the input buffer.
	 * @param len
	 *		The maximum number of bytes to read.
	 * @return
	 *		Number of bytes read into the input buffer, or -1 if there is no more data.
	 * @exception IOException
	 *		Thrown if BLOBInputStream is not open.
	 */	
	public int read(byte[] b, int off, int len) throws IOException 
	{
		validateOpen();
		if (b == null) 
			throw new NullPointerException();
		if ((off < 0) || (len < 0) || (len > b.length - off)) 
			throw new IndexOutOfBoundsException();
		if (len == 0) 
			return 0;
		
		int ii, bytes;
		// Copies across chunks until len is met, e.g. len 3000 over full chunks copies 1024, 1024,
		// then 952.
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
			System.arraycopy(barr, offset, b, ii + off, bytes);
			offset += bytes;
			bytesRead += bytes;
		}

		// Returns -1 only when nothing was copied.
		return ii == 0 ? -1 : ii;
	}
	
	/**
	 * Skip bytes in the BLOBInputStream.
	 * 
	 * @param n
	 *		Number of bytes to skip in the BLOBInputStream.
	 * @return
	 *		Number of bytes skipped.
	 * @exception IOException
	 *		Thrown if BLOBInputStream is not open.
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
