/*
 * Presents a byte stream as a Reader: each source byte is turned into a string by
 * BinaryConverter.convertToString, and its characters are handed out one by one from str. The
 * array, CharBuffer and skip methods all loop over read(), so they share one queue and one
 * end-of-stream point. close does not close the source; it only clears is, and validateOpen then
 * makes further calls throw IOException.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.CharBuffer;

public class CharBLOBReader extends Reader
{

	InputStream is;
	/**
	 * Characters left from the last converted byte; read() refills it only once it is empty.
	 */
	String str;

	public CharBLOBReader ( InputStream is )
	{
		this.is = is;
		str = "";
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

		if ( str.length () > 0 )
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
	public int read ( char[] c ) throws IOException
	{
		return read ( c, 0, c.length );
	}

	@Override
	public int read ( char[] c, int off, int len ) throws IOException
	{
		validateOpen ();

		if ( c == null )
		{
			throw new NullPointerException ();
		}

		if ( ( off < 0 ) || ( len < 0 ) || ( len > ( c.length - off ) ) )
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

			// Unlike the InputStream variant, characters are stored whole, not cut down to a byte.
			c[ii + off] = ( char ) ch;
			ii++;
		}

		if ( ii == 0 )
		{
			return -1;
		}

		return ii;
	}

	@Override
	public int read ( CharBuffer target ) throws IOException
	{
		int ch;
		int count = 0;

		validateOpen ();

		if ( target == null )
		{
			throw new NullPointerException ();
		}

		// Stops when target is full; -1 when the end came before any char.
		while ( target.hasRemaining () && ( ch = read () ) != -1 )
		{
			target.put ( ( char ) ch );
			count++;
		}

		// A target with no room at the start yields 0, not -1.
		return ( count == 0 && target.hasRemaining () ) ? -1 : count;
	}

	@Override
	public boolean ready () throws IOException
	{
		validateOpen ();
		// Reports true whenever open, without asking the source.
		return true;
	}

	@Override
	public void reset () throws IOException
	{
		throw new IOException ( "reset() not supported" );
	}

	@Override
	public long skip ( long n ) throws IOException
	{
		// Non-positive n reads nothing; otherwise the result falls short of n only when the end is
		// reached.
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
