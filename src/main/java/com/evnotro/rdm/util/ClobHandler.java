/*
 * Gives random access to a growable char sequence split into 4096-char pages in a ClobCache, which
 * spills pages to a UTF-8 temporary file as needed. Constructors call _init and can then load from
 * an array or a Reader through write. read and write turn a position into a page number and
 * offset, and move at most one page tail per step before continuing at offset 0 of the next page.
 * clobSize alone bounds reads: write extends it, and truncate resets it and blanks the cut page
 * with spaces.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

public class ClobHandler
{

	static private final int PAGESIZE = 4096;

	private ClobCache cache;
	/**
	 * Length in chars; it can exceed what was written, and such gaps read back as spaces.
	 */
	private long clobSize;

	public ClobHandler () throws IOException
	{
		_init ();
	}

	public ClobHandler ( char[] data ) throws IOException
	{
		_init ();
		write ( 0, data, 0, data.length );
	}

	public ClobHandler ( Reader reader ) throws IOException
	{
		_init ();
		long pos = 0;
		int len;
		char[] page = new char[PAGESIZE];

		// Stops at end of stream (-1) and also on a zero-length read. A failed read closes the
		// cache, and with it any temporary file.
		try
		{
			while ( ( len = reader.read ( page ) ) > 0 )
			{
				write ( pos, page, 0, len );
				pos += len;
			}
		}
		catch ( IOException e )
		{
			close ();
			throw e;
		}
	}

	private void _init () throws IOException
	{
		cache = new ClobCache ( PAGESIZE );
		clobSize = 0;
	}

	public void close ()
	{
		cache.close ();
		cache = null;
	}

	private int read_chars_from_page ( long pageno, int page_offset,
			char[] data, int data_off, int data_len ) throws IOException
	{
		int chars = Math.min ( data_len, PAGESIZE - page_offset );
		char[] page = cache.readPage ( pageno );
		System.arraycopy ( page, page_offset, data, data_off, chars );
		return chars;
	}

	private void validate ( long pos, char[] b, int off, int len )
			throws IOException
	{
		if ( b == null )
		{
			throw new NullPointerException ();
		}

		// off + len < 0 catches int overflow, and a null cache rejects every call after close.
		if ( ( pos < 0 ) || ( len < 0 ) || ( ( off + len ) < 0 )
				|| ( ( off + len ) > b.length ) || ( cache == null ) )
		{
			throw new IOException ();
		}
	}

	public int read ( long pos, char[] b, int off, int len ) throws IOException
	{
		validate ( pos, b, off, len );

		// Example: size 100, pos 90, len 20 reads 10 chars; pos 100 returns -1.
		if ( pos >= clobSize )
		{
			return -1;
		}
		else
		if ( ( pos + len ) > clobSize )
		{
			len = ( int ) ( clobSize - pos );
		}

		// pos 9000 gives page 2, offset 808.
		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		int ii = 0;

		while ( ii < len )
		{
			int chars = read_chars_from_page ( pageno, page_offset, b, off, len
					- ii );
			off += chars;
			pageno += 1;
			page_offset = 0;
			ii += chars;
		}

		return len;
	}

	public int read ( long pos, char[] b ) throws IOException
	{
		return read ( pos, b, 0, b.length );
	}

	public int read ( long pos ) throws IOException
	{
		char[] buff = new char[1];
		int chars = read ( pos, buff, 0, 1 );

		if ( chars != 1 )
		{
			return -1;
		}

		// A char comes back as 0..65535 with no masking, so -1 stays free as the end marker.
		return buff[0];
	}

	public long size () throws IOException
	{
		if ( cache == null )
		{
			throw new IOException ();
		}

		return clobSize;
	}

	public void truncate ( long pos ) throws IOException
	{
		if ( ( pos < 0 ) || ( cache == null ) )
		{
			throw new IOException ();
		}

		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		// Example: pos 5000 fills chars 904..4095 of page 1 with spaces and drops page 2 onward;
		// pos 8192 fills nothing and drops page 2 onward.
		if ( ( page_offset > 0 ) && ( cache.exists ( pageno ) ) )
		{
			char[] page = cache.readPage ( pageno );
			Arrays.fill ( page, page_offset, PAGESIZE, ' ' );
			cache.writePage ( pageno, page );
		}

		// Drops every page that lies wholly at or after pos; a cut inside a page keeps that page.
		cache.truncate ( page_offset > 0 ? pageno + 1 : pageno );
		clobSize = pos;
	}

	private int write_chunk_to_page ( long pageno, int page_offset,
			char[] data, int data_off, int data_len ) throws IOException
	{
		int chars = Math.min ( data_len, PAGESIZE - page_offset );
		// The page is the cache's own array, changed in place and then put back with writePage so
		// it counts as recently used.
		char[] page = cache.readPage ( pageno );
		System.arraycopy ( data, data_off, page, page_offset, chars );
		cache.writePage ( pageno, page );
		return chars;
	}

	public void write ( long pos, char[] data, int off, int len )
			throws IOException
	{
		validate ( pos, data, off, len );

		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		int ii = 0;

		// Example: pos 4090, len 10 puts six chars on page 0 from offset 4090 and four on page 1
		// from offset 0.
		while ( ii < len )
		{
			int chars = write_chunk_to_page ( pageno, page_offset, data, off,
					len - ii );
			off += chars;
			pageno += 1;
			page_offset = 0;
			ii += chars;
		}

		// The length only grows here; shrinking is left to truncate.
		if ( ( pos + len ) > clobSize )
		{
			clobSize = pos + len;
		}
	}

	public void write ( long pos, char data ) throws IOException
	{
		char[] carr = new char[1];
		carr[0] = data;
		write ( pos, carr, 0, 1 );
	}

	public void write ( long pos, char[] data ) throws IOException
	{
		write ( pos, data, 0, data.length );
	}

}
