package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.UTF8;

import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;
import java.util.Arrays;

/**
 * The NCLOBReader class supplies <code>Reader</code> functionality 
 * that reads a UTF-8 encoded CLOB column from an RSQLRowSet.
 * 
 */
public class NCLOBReader extends Reader 
{
	/**
	 * Unlike CLOBReader, each chunk is decoded from UTF-8 into carr, so offset, avail, max and
	 * charsRead all count chars, not bytes.
	 */
	RSQLRowSet rs;
	char[] carr;
	boolean eof;
	int colno;
	int offset;
	int avail;
	int max;
	int charsRead;
	// The start of a character that the last chunk cut off; the next chunk completes it.
	byte[] pending = new byte[0];
	
	public NCLOBReader(RSQLRowSet rowset, int col, int maxlen) throws RDMException
	{
		rs = rowset;
		colno = col;
		max = maxlen;
		charsRead = 0;
		eof = false;
		carr = new char[1024];
		readNextInternal();
	}
	
	private void readNextInternal() throws RDMException
	{
		if (!eof)
		{
			// A fresh byte buffer is used per chunk; only the decoded chars are kept.
			byte[] barr = new byte[1024];
			avail = rs.getData(colno, barr);
			offset = 0;
			if (avail == 0)
				eof = true;
			else
			{	
				// The chunk is decoded after the bytes held back from the last one, and a
				// character that it cuts off at its end is held back in turn.
				byte[] bytes = Arrays.copyOf(pending, pending.length + avail);
				System.arraycopy(barr, 0, bytes, pending.length, avail);
				int cut = cutOff(bytes);
				pending = Arrays.copyOfRange(bytes, bytes.length - cut, bytes.length);
				try
				{
					// carr is replaced, so the array made in the constructor is only a placeholder.
					carr = UTF8.convertFromUTF8(bytes, bytes.length - cut).toCharArray();
					avail = carr.length;
					// A trailing NUL char is dropped so it is never returned.
					if (carr[avail-1] == '\0')
						avail--;
					// A chunk that held only that NUL ends the column.
					if (avail == 0)
						eof = true;
				}
				catch (IOException e)
				{
					// Decoding failures become RDMUnexpectedException here and IOException again
					// in readNext; only the message is carried.
					throw new RDMUnexpectedException(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * The number of bytes at the end of bytes that start a UTF-8 character without finishing it.
	 */
	private static int cutOff(byte[] bytes)
	{
		for (int back = 1; back <= 3 && back <= bytes.length; back++)
		{
			int b = bytes[bytes.length - back] & 0xFF;
			if (b < 0x80)
				return 0;
			// A lead byte: 110xxxxx starts 2 bytes, 1110xxxx 3 and 11110xxx 4.
			if (b >= 0xC0)
				return (b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : 2) > back ? back : 0;
		}
		return 0;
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

	public void close() throws IOException
	{		
		if (rs != null)
		{
			carr = null;
			rs = null;
		}
	}
	
	public void mark(int readlimit)
	{
		// noop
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
		if (max > 0 && charsRead == max)
			return -1;
		
		charsRead++;
		return carr[offset++];
	}
	
	// Verifies that this Reader is open, throws IOException if it isn't
	 private void validateOpen() throws IOException
	 {			 
		if (rs == null) 
			throw new IOException("InputStream is closed");
	}
	 
	public int read(char[] c) throws IOException
	{
		return read(c, 0, c.length);
	}
	
	// Copies the decoded characters into the caller's buffer
	public int read(char[] c, int off, int len) throws IOException 
	{
		validateOpen();
		if (c == null) 
			throw new NullPointerException();
		if ((off < 0) || (len < 0) || (len > c.length - off)) 
			throw new IndexOutOfBoundsException();
		if (len == 0) 
			return 0;
		
		int ii, chars, jj;
		for (ii = 0; ii < len; ii += chars)
		{
			if (offset == avail)
				readNext();
			chars = Math.min(avail - offset, len - ii);
			if (chars == 0)
				break;
			if (max > 0)
			{
				chars = Math.min(chars, max - charsRead);
				if (chars == 0)
					break;
			}
			for (jj = 0; jj < chars; jj++)
				c[ii+off+jj] = carr[offset++];
			charsRead += chars;
		}

		// Returns -1 only when nothing was copied.
		return ii == 0 ? -1 : ii;
	}
		
	public int read(CharBuffer target) throws IOException 
	{
		int tmp, count = 0;

		validateOpen();
		if (target == null) {
			throw new NullPointerException();
		}
		
		// Stops when target is full; -1 when the end came before any char.
		while (target.hasRemaining() && (tmp = read()) != -1) {
			target.put((char)tmp);
			count++;
		}

		return (count == 0 && target.hasRemaining()) ? -1 : count;
	}	
	
	public boolean ready() throws IOException
	{
		// Always true while open, even when the next read must fetch a chunk.
		validateOpen();
		return true;
	}
	
	public void reset() throws IOException
	{
		throw new IOException("reset() not supported");
	}
	
	public long skip(long n) throws IOException
	{
		validateOpen();
		
		if (n <= 0)
			return 0;
		
		int chars;
		long ii;
		for (ii = 0; ii < n; ii += chars)
		{
			if (offset == avail)
				readNext();
			chars = (int)Math.min(avail - offset, n - ii);
			if (chars == 0)
				break;
			if (max > 0)
			{
				chars = Math.min(chars, max - charsRead);
				if (chars == 0)
					break;
			}
			offset += chars;
			charsRead += chars;
		}

		return ii;
	}
}
