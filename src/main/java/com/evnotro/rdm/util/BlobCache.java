package com.evnotro.rdm.util;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

/*
A BlobCache maintains a cache of pages for a single blob.

Pages are kept in memory up to maxentries. When a new page is added and the
cache is full, the least recently used page is written out to a temporary
file. LinkedHashMap keeps insertion order; pages are re-inserted on access so
the first entry is always the least recently used.

maxentries    max number of cached entries
file          overflow storage
hash          map from page number to page data
*/
public class BlobCache
{
	int maxentries;
	BlobCacheFile file;
	LinkedHashMap<Long, byte[]> hash;
	
	/**
	 * Constructs a BlobCache object
	 * @param  pagesize size of pages for underlying file
	 * @throws IOException on error
	 */
	public BlobCache(final int pagesize) throws IOException
	{
		// By default, 16 pages are kept in memory before eviction.
		_init(pagesize, 16);
	}
	
	/**
	 * Constructs a BlobCache object
	 * @param  pagesize size of pages for underlying file
	 * @param  maxentries max number of entries before overflow
	 * @throws IOException if maxentries is less than 1
	 */
	public BlobCache(final int pagesize, final int maxentries) throws IOException
	{
		_init(pagesize, maxentries);
	}
	
	private void _init(final int pagesize, final int maxentries) throws IOException
	{
		// With 0, the size check in makeRoom would never match after the first insert, and memory
		// would grow without bound.
		if (maxentries < 1)
		{
			throw new IOException();
		}
		this.maxentries = maxentries;
		this.file = new BlobCacheFile(pagesize);
		this.hash = new LinkedHashMap<Long, byte[]>();
	}
	
	private void makeRoom() throws IOException
	{
		long pageno;
		byte[] page;
		
		// Runs before every put, so the map never exceeds maxentries. The first key is the least
		// recently used because readPage and writePage remove and then re-insert entries.
		if (this.hash.size() == this.maxentries)
		{
			pageno = this.hash.keySet().iterator().next();
			page = this.hash.remove(pageno);
			// The evicted page is kept in the file so a later readPage can still find it.
			this.file.write(pageno, page);
		}
	}
	
	private void cachePage(final long pageno, final byte[] page) throws IOException
	{
		makeRoom();
		
		this.hash.put(pageno, page);
	}
	
	/**
	 * Closes cache
	 */
	public void close()
	{
		this.file.close();
		this.file = null;
		this.hash = null;
	}
	
	/**
	 * Reads the page for this blob
	 * @param  pageno page
	 * @return page data
	 * @throws IOException on I/O error
	 */
	public byte[] readPage(final long pageno) throws IOException
	{
		byte[] result;
		
		// Removing and re-caching moves the page to the end of insertion order. A page found
		// nowhere reads as zeros from the file and is cached too.
		if ((result = this.hash.get(pageno)) != null)
		{
			this.hash.remove(pageno);
		}
		else
		{
			result = this.file.read(pageno);
		}
		cachePage(pageno, result);
		
		return result;
	}
	
	/**
	 * Writes the page for this blob
	 * @param  pageno page
	 * @param  data page data
	 * @throws IOException on I/O error
	 */
	public void writePage(final long pageno, final byte[] data) throws IOException
	{
		if (this.hash.get(pageno) != null)
		{
			this.hash.remove(pageno);
		}
		cachePage(pageno, data);
	}
	
	/**
	 * Truncates this blob
	 * @param  pageno page
	 * @throws IOException on I/O error
	 */
	public void truncate(final long pageno) throws IOException
	{
		// The file is cut first. Then cached pages at or above pageno are dropped, and lower pages
		// stay.
		this.file.truncate(pageno);
		Iterator<Long> it = this.hash.keySet().iterator();
		while (it.hasNext())
		{
			long pno = it.next();
			if (pno >= pageno)
			{
				it.remove();
			}
		}
	}
	
	/**
	 * Determines if a page exists in this blob
	 * @param  pageno page
	 * @return true if the page exists
	 */
	public boolean exists(final long pageno)
	{
		// Memory is checked first, since a cached page may never have been written to the file.
		if (this.hash.containsKey(pageno))
		{
			return true;
		}
		else
		{
			return this.file.exists(pageno);
		}
	}
}
