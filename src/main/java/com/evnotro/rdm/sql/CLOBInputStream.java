/*
 * Streams a CLOB column of an RSQLRowSet as bytes, pulling it in chunks of up to 1024 bytes from
 * getData into barr. The constructor fetches the first chunk; read, available and skip fetch the
 * next one once offset reaches avail, and a getData result of 0 sets eof so no later fetch
 * happens. A chunk ending in a zero byte has that byte left out of avail. When max is positive,
 * bytesRead caps the total handed out across all read and skip calls, and after close the read,
 * available and skip calls throw IOException.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;

import java.io.IOException;
import java.io.InputStream;

/**
 * The CLOBInputStream class provides support for column objects of CLOBs (Character Large OBjects).
 * 
 */
public class CLOBInputStream extends InputStream 
{
	RSQLRowSet rs;
	byte[] barr;
	boolean eof;
	int colno;
	int offset;
	/**
	 * avail is the count of usable bytes in barr and offset the next one to hand out, so offset ==
	 * avail means the chunk is used up.
	 */
	int avail;
	/**
	 * A max of 0 or less means no cap; bytesRead counts every byte returned or skipped and is
	 * checked against it.
	 */
	int max;
	int bytesRead;
	
	public CLOBInputStream(RSQLRowSet rowset, int col, int maxlen) throws RDMException
	{
		rs = rowset;
		colno = col;
		max = maxlen;
		bytesRead = 0;
		eof = false;
		barr = new byte[1024];
		readNextInternal();
	}
	
	private void readNextInternal() throws RDMException
	{
		if (!eof)
		{
			avail = rs.getData(colno, barr);
			offset = 0;
			// A 0 result marks the end of the column; otherwise a trailing zero byte is dropped,
			// so a chunk of 10 bytes ending in 0 leaves avail at 9 and the terminator is never
			// returned.
			if (avail == 0)
				eof = true;
			else if (barr[avail-1] == 0)
				avail--;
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
			// The row set's failure becomes an IOException with the same message, since the
			// InputStream methods may only throw IOException.
			throw new IOException(e.getMessage());
		}
	}
	
	public int available() throws IOException
	{
		validateOpen();
		if (offset == avail)
			readNext();
		if (eof)
			return 0;
		int left = avail - offset;
		if (max > 0)
			return Math.min(left, max - bytesRead);
		return left;
	}

	public void close() throws IOException
	{		
		if (rs != null)
		{
			barr = null;
			rs = null;
		}
	}
	
	public void mark(int readlimit)
	{
		// nothing to do
	}
	
	public boolean markSupported() 
	{
		return false;
	}
	
	public int read() throws IOException
	{
		validateOpen();
		if (offset == avail)
			readNext();
		if (eof)
			return -1;
		// Once bytesRead reaches a positive max, -1 is returned even though the column may hold
		// more data.
		if (max > 0 && bytesRead == max)
			return -1;
		bytesRead++;
		// The mask gives 0 to 255, so a byte of 0xFF is not mistaken for the -1 end marker.
		return barr[offset++] & 0xFF;
	}
	
	// Verifies that this stream is open, throws IOException if it isn't
	 private void validateOpen() throws IOException
	 {			 
		if (rs == null) 
			throw new IOException("InputStream is closed");
	}
	
	public void reset() throws IOException
	{
		throw new IOException("reset() not supported");
	}	
	
	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}
	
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
		// Each pass copies what is left of the current chunk up to len - ii and the cap, fetching
		// a new chunk first when the last is used up; e.g. len 1500 against 1024-byte chunks
		// copies 1024, then 476.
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

		// -1 comes only when nothing was copied; a count below len means the end or the cap was
		// reached during this call.
		return ii == 0 ? -1 : ii;
	}
	
	/**
	 * Skip bytes in the CLOBInputStream.
	 * 
	 * @param n
	 *		Number of bytes to skip in the CLOBInputStream.
	 * @return
	 *		Number of bytes skipped.
	 * @exception IOException
	 *		Thrown if CLOBInputStream is not open.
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
