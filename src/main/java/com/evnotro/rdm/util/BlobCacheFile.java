/*
 * Provides page storage on disk for BlobCache. Each page sits at byte offset pageno times pagesize
 * in a temporary random-access file, which is created on the first write. filesize tracks the end
 * of the furthest write. read and exists answer from filesize, so pages past it read as zeros and
 * count as absent. truncate cuts both the file and filesize. close releases the file and deletes
 * it.
 */
package com.evnotro.rdm.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

class BlobCacheFile
{
	int pagesize;
	/**
	 * The byte end of the furthest write; a page whose start offset is at or beyond this value
	 * reads as all zeros.
	 */
	long filesize;
	File tmpfile;
	RandomAccessFile rfile = null;
	
	BlobCacheFile(final int pagesize) throws IOException
	{
		this.tmpfile = null;
		this.filesize = 0;
		this.pagesize = pagesize;
	}
	
	void close()
	{
		try
		{
			if (this.rfile != null)
			{
				this.rfile.close();
				this.rfile = null;
			}
			if (this.tmpfile != null)
			{
				if (!this.tmpfile.delete())
				{
					System.err.println("Failed to delete temporary file: " + this.tmpfile.getName());
					this.tmpfile = null;
				}
			}
		}
		catch (IOException ex)
		{
			
		}
	}
	
	void openFile() throws IOException
	{
		try
		{
			tmpfile = File.createTempFile("rcch", null);
			tmpfile.deleteOnExit();
			rfile = new RandomAccessFile(tmpfile, "rw");
		}
		catch (SecurityException ex)
		{
			throw new IOException(ex);
		}
	}
	
	void write(final long pageno, final byte[] data) throws IOException
	{
		long offset = pageno * this.pagesize;
		
		// The file is opened lazily. Until then filesize stays 0, so read returns zero pages
		// without touching rfile.
		if (this.rfile == null)
		{
			openFile();
		}
		
		this.rfile.seek(offset);
		this.rfile.write(data);
		// Example: with pagesize 100, writing 100 bytes at page 3 starts at offset 300, which
		// raises filesize to 400 unless it is already larger.
		offset += data.length;
		if (this.filesize < offset)
		{
			this.filesize = offset;
		}
	}
	
	byte[] read(final long pageno) throws IOException
	{
		long offset = pageno * this.pagesize;
		byte[] barr = new byte[this.pagesize];
		int len;
		if (offset >= this.filesize)
		{
			Arrays.fill(barr, 0, this.pagesize, (byte)0);
		}
		else
		{
			this.rfile.seek(offset);
			len = this.rfile.read(barr);
			// A partial read means the page only partly lies within the file, and it is rejected.
			// A read returning -1 at end of file leaves the page zeroed.
			if (len > 0 && len < this.pagesize)
			{
				throw new IOException();
			}
		}
		
		return barr;
	}
	
	void truncate(final long pageno) throws IOException
	{
		if (this.rfile != null)
		{
			// With no file open, nothing was ever written, so there is nothing to cut.
			this.rfile.setLength(pageno * this.pagesize);
			// Pages cut off no longer exist.
			this.filesize = Math.min(this.filesize, pageno * this.pagesize);
		}
	}
	
	boolean exists(final long pageno)
	{
		long offset = pageno * this.pagesize;
		
		// Example: with pagesize 4096 and filesize 8192, pages 0 and 1 exist, while page 2 starts
		// at 8192 and does not.
		if (!(offset < this.filesize))
		{
			return false;
		}
		
		return true;
	}
}
