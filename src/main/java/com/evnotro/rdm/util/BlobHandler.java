/*
 * Keeps a growable byte sequence as fixed 4096-byte pages in a BlobCache so callers can read,
 * write and truncate at any long position. Every constructor calls _init first, and two of them
 * then fill the blob through write. Reads and writes turn a position into a page number and
 * offset, and copy at most up to the end of that page in each step. Later steps continue at offset
 * 0 of the next page. blobSize alone limits reads: writes past it raise it and truncate sets it.
 * After close, validate, size and truncate throw IOException because cache is null.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BlobHandler
{

	private static final int PAGESIZE = 4096;

	private BlobCache cache;
	/**
	 * Logical length in bytes; truncate can set it past any byte actually written.
	 */
	private long blobSize;

	public BlobHandler () throws IOException
	{
		_init ();
	}

	public BlobHandler ( byte[] data ) throws IOException
	{
		_init ();
		// A null array fails here on data.length with NullPointerException before validate runs.
		write ( 0, data, 0, data.length );
	}

	public BlobHandler ( InputStream is ) throws IOException
	{
		_init ();
		long pos = 0;
		int len;
		byte[] page = new byte[PAGESIZE];

		// Stops at end of stream (-1) and also on a zero-length read. A failed read closes the
		// cache, and with it any temporary file.
		try
		{
			while ( ( len = is.read ( page ) ) > 0 )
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
		cache = new BlobCache ( PAGESIZE );
		blobSize = 0;
	}

	public void close ()
	{
		cache.close ();
		cache = null;
	}

	private int read_bytes_from_page ( long pageno, int page_offset,
			byte[] data, int data_off, int data_len ) throws IOException
	{
		// Copies only up to this page's end, e.g. page_offset 4000 with 500 wanted copies 96 bytes
		// and the caller fetches the rest from the next page.
		int bytes = Math.min ( data_len, PAGESIZE - page_offset );
		byte[] page = cache.readPage ( pageno );
		System.arraycopy ( page, page_offset, data, data_off, bytes );
		return bytes;
	}

	private void validate ( long pos, byte[] b, int off, int len )
			throws IOException
	{
		if ( b == null )
		{
			throw new NullPointerException ();
		}

		// The off + len < 0 test catches int overflow when both are large, and a null cache
		// rejects every read and write after close.
		if ( ( pos < 0 ) || ( len < 0 ) || ( ( off + len ) < 0 )
				|| ( ( off + len ) > b.length ) || ( cache == null ) )
		{
			throw new IOException ();
		}
	}

	public int read ( long pos, byte[] b, int off, int len ) throws IOException
	{
		validate ( pos, b, off, len );

		// At or past the end the result is -1 even for len 0; a range running past the end is cut
		// back, e.g. size 100, pos 90, len 20 reads 10 bytes.
		if ( pos >= blobSize )
		{
			return -1;
		}
		else
		if ( ( pos + len ) > blobSize )
		{
			len = ( int ) ( blobSize - pos );
		}

		// pos 5000 gives page 1, offset 904.
		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		int ii = 0;

		while ( ii < len )
		{
			int bytes = read_bytes_from_page ( pageno, page_offset, b, off,
					len - ii );
			off += bytes;
			pageno += 1;
			page_offset = 0;
			ii += bytes;
		}

		// Returns the clipped count, so a result below the requested len means the end was
		// reached.
		return len;
	}

	public int read ( long pos, byte[] b ) throws IOException
	{
		return read ( pos, b, 0, b.length );
	}

	public int read ( long pos ) throws IOException
	{
		byte[] buff = new byte[1];
		int bytes = read ( pos, buff, 0, 1 );

		if ( bytes != 1 )
		{
			return -1;
		}

		// Masking to 0..255 makes byte 0xFF come back as 255, so -1 stays free as the end marker.
		return buff[0] & 0xFF;
	}

	public long size () throws IOException
	{
		if ( cache == null )
		{
			throw new IOException ();
		}

		return blobSize;
	}

	public void truncate ( long pos ) throws IOException
	{
		if ( ( pos < 0 ) || ( cache == null ) )
		{
			throw new IOException ();
		}

		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		// Zeroes the tail of a page the cut falls inside, so bytes past pos read as zero if the
		// length later grows again; skipped when cache.exists reports no such page.
		if ( ( page_offset > 0 ) && ( cache.exists ( pageno ) ) )
		{
			byte[] page = cache.readPage ( pageno );
			Arrays.fill ( page, page_offset, PAGESIZE, ( byte ) 0 );
			cache.writePage ( pageno, page );
		}

		// Passes the first page that lies wholly at or after pos; a cut inside a page keeps it.
		cache.truncate ( page_offset > 0 ? pageno + 1 : pageno );
		blobSize = pos;
	}

	private int write_chunk_to_page ( long pageno, int page_offset,
			byte[] data, int data_off, int data_len ) throws IOException
	{
		// The whole page is read first because only part of it changes, then handed back with
		// writePage.
		int bytes = Math.min ( data_len, PAGESIZE - page_offset );
		byte[] page = cache.readPage ( pageno );
		System.arraycopy ( data, data_off, page, page_offset, bytes );
		cache.writePage ( pageno, page );
		return bytes;
	}

	public void write ( long pos, byte[] data, int off, int len )
			throws IOException
	{
		validate ( pos, data, off, len );

		int page_offset = ( int ) ( pos % PAGESIZE );
		long pageno = pos / PAGESIZE;

		int ii = 0;

		// Example: pos 4090, len 10 writes six bytes to page 0 from offset 4090, then four to page
		// 1 from offset 0.
		while ( ii < len )
		{
			int bytes = write_chunk_to_page ( pageno, page_offset, data, off,
					len - ii );
			off += bytes;
			pageno += 1;
			page_offset = 0;
			ii += bytes;
		}

		// Writes inside the current length leave blobSize unchanged; only a write ending past it
		// raises it.
		if ( ( pos + len ) > blobSize )
		{
			blobSize = pos + len;
		}
	}

	public void write ( long pos, byte data ) throws IOException
	{
		byte[] barr = new byte[1];
		barr[0] = data;
		write ( pos, barr, 0, 1 );
	}

	public void write ( long pos, byte[] data ) throws IOException
	{
		write ( pos, data, 0, data.length );
	}

}
