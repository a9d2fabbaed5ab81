/*
 * Stores evicted char pages in a temporary file as UTF-8 bytes, so a page's stored length varies
 * with its content. pages maps each page number to its extent in the file, freelist holds extents
 * freed by rewrites and truncation, and fileend marks the end of the used region. write reuses a
 * page's extent when the new encoding has the same length, otherwise frees it and allocates
 * first-fit from freelist or at fileend. The file is created only on the first write.
 */
package com.evnotro.rdm.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

class ClobCacheFile
{

	int pagesize;

	File tmpfile;
	RandomAccessFile rfile;
	ClobConverter converter;
	/**
	 * Next append offset; it moves back when the last extent is freed, but the file itself is
	 * never shortened.
	 */
	long fileend = 0;
	Hashtable<Long, ClobPageInfo> pages;
	LinkedList<ClobPageInfo> freelist;

	public ClobCacheFile ( int pagesize ) throws IOException
	{
		this.pagesize = pagesize;
		converter = new ClobConverter ();
		pages = new Hashtable<Long, ClobPageInfo> ();
		freelist = new LinkedList<ClobPageInfo> ();
	}

	public void close ()
	{
		try
		{
			if ( rfile != null )
			{
				rfile.close ();
				rfile = null;
			}

			if ( tmpfile != null )
			{
				// The deleteOnExit set in openFile remains as a backstop when this delete fails.
				if ( tmpfile.delete () == false )
				{
					System.err.println ( "Failed to delete temporary file: "
							+ tmpfile.getName () );

					// release the tmpfile reference
					tmpfile = null;
				}
			}

		}
		catch ( IOException e )
		{
			// ignore error upon close
		}

		converter = null;
		pages = null;
		freelist = null;
	}

	private void openFile () throws IOException
	{
		try
		{
			// A null suffix makes createTempFile use .tmp.
			tmpfile = File.createTempFile ( "rcch", null );
			tmpfile.deleteOnExit ();
			rfile = new RandomAccessFile ( tmpfile, "rw" );
		}
		catch ( SecurityException e )
		{
			throw new IOException ( e );
		}
	}

	private void releasePageLocation ( ClobPageInfo pageinfo )
	{
		Iterator<ClobPageInfo> it = freelist.listIterator ( 0 );

		while ( it.hasNext () )
		{
			ClobPageInfo listpageinfo = it.next ();

			// One pass merges adjacent free extents, e.g. free [0,100) plus a released [100,150)
			// becomes [0,150); the released info is widened in place and the neighbour leaves the
			// list.
			if ( ( listpageinfo.offset + listpageinfo.size ) == pageinfo.offset )
			{
				it.remove ();
				pageinfo.offset = listpageinfo.offset;
				pageinfo.size = pageinfo.size + listpageinfo.size;
			}
			else
			if ( ( pageinfo.offset + pageinfo.size ) == listpageinfo.offset )
			{
				it.remove ();
				pageinfo.size = pageinfo.size + listpageinfo.size;
			}
		}

		// A free run that reaches fileend is not listed; fileend moves back to its start instead.
		if ( ( pageinfo.offset + pageinfo.size ) == fileend )
		{
			fileend = pageinfo.offset;
		}
		else
		{
			freelist.add ( pageinfo );
		}
	}

	private ClobPageInfo allocatePageLocation ( int size )
	{
		ClobPageInfo pageinfo = null;

		for ( Iterator<ClobPageInfo> it = freelist.listIterator ( 0 ); it
				.hasNext (); )
		{
			ClobPageInfo listpageinfo = it.next ();

			// First fit: an exact size is taken whole, and a larger extent gives up its front,
			// e.g. 4096 from [0,5000) returns [0,4096) and leaves [4096,5000) free.
			if ( listpageinfo.size == size )
			{
				pageinfo = listpageinfo;
				it.remove ();
				break;
			}

			if ( listpageinfo.size > size )
			{
				pageinfo = new ClobPageInfo ( listpageinfo.offset, size );
				listpageinfo.offset += size;
				listpageinfo.size -= size;
				break;
			}
		}

		if ( pageinfo == null )
		{
			pageinfo = new ClobPageInfo ( fileend, size );
			fileend += size;
		}

		return pageinfo;
	}

	void write ( long pageno, char[] carr ) throws IOException
	{
		ClobPageInfo newpageinfo = null;

		byte[] barr = converter.convert ( carr );
		ClobPageInfo currpageinfo = pages.get ( pageno );

		if ( currpageinfo != null )
		{
			// A page of 4096 spaces encodes to 4096 bytes; one 'é' makes it 4097, which no longer
			// fits, so the page moves.
			if ( barr.length == currpageinfo.size )
			{
				newpageinfo = currpageinfo;
			}
			else
			{
				releasePageLocation ( currpageinfo );
				pages.remove ( pageno );
			}
		}

		if ( newpageinfo == null )
		{
			newpageinfo = allocatePageLocation ( barr.length );
			pages.put ( pageno, newpageinfo );
		}

		if ( rfile == null )
		  openFile ();

		rfile.seek ( newpageinfo.offset );
		rfile.write ( barr );
	}

	char[] read ( long pageno ) throws IOException
	{
		ClobPageInfo pageinfo = pages.get ( pageno );

		if ( pageinfo == null )
		{
			// A page never written reads as all spaces, matching ClobCache.createNewPage.
			char[] carr = new char[pagesize];
			Arrays.fill ( carr, ' ' );
			return carr;
		}

		byte[] barr = new byte[pageinfo.size];

		rfile.seek ( pageinfo.offset );

		// A read shorter than the extent fails with IOException; no retry is made.
		if ( rfile.read ( barr ) != pageinfo.size )
		{
			throw new IOException ();
		}

		return converter.convert ( barr, pagesize );
	}

	void truncate ( long pageno )
	{
		Iterator<Long> it = pages.keySet ().iterator ();

		while ( it.hasNext () )
		{
			long pno = it.next ();

			// Each dropped page's extent goes through the same merging path used on rewrite.
			if ( pno >= pageno )
			{
				ClobPageInfo pageinfo = pages.get ( pno );
				releasePageLocation ( pageinfo );
				it.remove ();
			}
		}
	}

	boolean exists ( long pageno )
	{
		return pages.containsKey ( pageno );
	}

}
