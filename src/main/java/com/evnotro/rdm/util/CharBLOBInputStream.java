/*
 * Wraps a byte stream and returns, one at a time, the characters that
 * BinaryConverter.convertToString produces for each byte, queued in str. read() pulls a new source
 * byte only when str is empty, and the array read and skip just loop over read(). Closing only
 * clears the source reference, after which each method that calls validateOpen throws IOException.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.io.InputStream;

public class CharBLOBInputStream extends InputStream
{

	InputStream is;
	/**
	 * Characters still owed from the last converted byte; empty means the next read pulls a new
	 * byte.
	 */
	String str;

	public CharBLOBInputStream ( InputStream is )
	{
		this.is = is;
		str = "";
	}

	@Override
	public int available () throws IOException
	{
		validateOpen ();
		// Counts two characters for each byte the source reports as available, plus those still
		// queued.
		return 2 * is.available () + str.length ();
	}

	@Override
	public void close () throws IOException
	{
		if ( is != null )
		{
			is = null;
		}
	}

	@Override
	public void mark ( int readlimit )
	{

	}

	@Override
	public boolean markSupported ()
	{
		return false;
	}

	/**
	 * The caller must ensure str is not empty; each call builds a new, shorter string.
	 */
	private char nextChar ()
	{
		char ch = str.charAt ( 0 );
		str = str.substring ( 1 );

		return ch;
	}

	@Override
	public int read () throws IOException
	{
		validateOpen ();

		if ( str.length () != 0 )
		{
			return nextChar ();
		}

		int nextByte = is.read ();

		if ( nextByte == -1 )
		{
			return -1;
		}

		str = BinaryConverter.convertToString ( ( byte ) nextByte );
		return nextChar ();
	}

	@Override
	public int read ( byte[] b ) throws IOException
	{
		return read ( b, 0, b.length );
	}

	@Override
	public int read ( byte[] b, int off, int len ) throws IOException
	{
		validateOpen ();

		if ( b == null )
		{
			throw new NullPointerException ();
		}

		if ( ( off < 0 ) || ( len < 0 ) || ( len > ( b.length - off ) ) )
		{
			throw new IndexOutOfBoundsException ();
		}

		if ( len == 0 )
		{
			return 0;
		}

		int ii = 0;
		int ch;

		while ( ii < len )
		{
			ch = read ();

			if ( ch == -1 )
			{
				break;
			}

			// Each char is cast to byte, so only its low eight bits are kept.
			b[ii + off] = ( byte ) ch;
			ii++;
		}

		if ( ii == 0 )
		{
			return -1;
		}

		return ii;
	}

	@Override
	public void reset () throws IOException
	{
		throw new IOException ( "reset() not supported" );
	}

	@Override
	public long skip ( long n ) throws IOException
	{
		validateOpen ();

		if ( n <= 0 )
		{
			return 0;
		}

		long ii = 0;

		while ( ii < n )
		{
			if ( read () == -1 )
			{
				break;
			}
			ii++;
		}

		return ii;
	}

	private void validateOpen () throws IOException
	{
		if ( is == null )
		{
			throw new IOException ( "InputStream is closed" );
		}
	}

}
