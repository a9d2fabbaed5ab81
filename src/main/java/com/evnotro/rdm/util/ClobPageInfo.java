/*
 * Byte extent (start and length) of one stored page or free run in the cache file; merges and
 * splits change it in place.
 */
package com.evnotro.rdm.util;

class ClobPageInfo
{

	long offset;
	int size;

	public ClobPageInfo ( long offset, int size )
	{
		this.offset = offset;
		this.size = size;
	}

}
