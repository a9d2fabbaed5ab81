/*
 * Keeps up to maxentries char pages in memory (16 by default) and spills the least recently used
 * one to a ClobCacheFile when room is needed. readPage and writePage both take the page out of the
 * LinkedHashMap and put it back at the end, so the first key is always the oldest. A page held
 * here is the very array callers change; it reaches the file only on eviction, and close discards
 * it.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ClobCache
{

	int pagesize;
	int maxentries;

	ClobCacheFile file;
	LinkedHashMap<Long, char[]> hash;

	public ClobCache ( int pagesize ) throws IOException
	{
		_init ( pagesize, 16 );
	}

	public ClobCache ( int pagesize, int maxentries ) throws IOException
	{
		_init ( pagesize, maxentries );
	}

	private void _init ( int pagesize, int maxentries ) throws IOException
	{
		this.pagesize = pagesize;
		this.maxentries = maxentries;

		hash = new LinkedHashMap<Long, char[]> ();
		file = new ClobCacheFile ( pagesize );
	}

	private char[] createNewPage ()
	{
		char[] page = new char[pagesize];
		Arrays.fill ( page, ' ' );
		return page;
	}

	private void makeRoom () throws IOException
	{
		// Evicts only when full; maxentries must be at least 1, since at 0 next() would run on an
		// empty key set and throw.
		if ( hash.size () == maxentries )
		{
			long pageno = hash.keySet ().iterator ().next ();
			char[] data = hash.remove ( pageno );
			file.write ( pageno, data );
		}
	}

	private void cachePage ( long pageno, char[] page ) throws IOException
	{
		makeRoom ();
		hash.put ( pageno, page );
	}

	public void close ()
	{
		file.close ();
		file = null;
		hash = null;
	}

	public char[] readPage ( long pageno ) throws IOException
	{
		char[] result;

		// Removing a held page before cachePage means rereading it never forces an eviction.
		if ( ( result = hash.get ( pageno ) ) != null )
		{
			hash.remove ( pageno );
		}
		else
		{
			result = file.read ( pageno );
		}

		cachePage ( pageno, result );

		return result;
	}

	public void writePage ( long pageno, char[] data ) throws IOException
	{
		if ( hash.get ( pageno ) != null )
		{
			hash.remove ( pageno );
		}

		cachePage ( pageno, data );
	}

	/**
	 * Drops pages at and past pageno from both the file and memory without writing them out.
	 */
	public void truncate ( long pageno ) throws IOException
	{
		file.truncate ( pageno );

		Iterator<Long> it = hash.keySet ().iterator ();

		while ( it.hasNext () )
		{
			long pno = it.next ();

			if ( pno >= pageno )
			{
				it.remove ();
			}
		}
	}

	public boolean exists ( long pageno )
	{
		if ( hash.containsKey ( pageno ) )
		{
			return true;
		}

		return file.exists ( pageno );
	}

}
