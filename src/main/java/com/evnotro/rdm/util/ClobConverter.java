/*
 * Encodes a char page to UTF-8 bytes and decodes such bytes back into a new page of a given
 * length, which lets ClobCacheFile store pages of varying byte size.
 */
package com.evnotro.rdm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

class ClobConverter
{

	Charset charset;

	public ClobConverter ()
	{
		charset = Charset.forName ( "UTF-8" );
	}

	byte[] convert ( char[] carr ) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		OutputStreamWriter osw = new OutputStreamWriter ( baos, charset );
		osw.write ( carr );
		// flush pushes the writer's buffered bytes into baos before they are copied out.
		osw.flush ();
		return baos.toByteArray ();
	}

	char[] convert ( byte[] barr, int pagesize ) throws IOException
	{
		char[] carr = new char[pagesize];
		InputStreamReader isr = new InputStreamReader (
				new ByteArrayInputStream ( barr ), charset );

		// Decoding must fill all pagesize chars in a single read, otherwise IOException.
		if ( isr.read ( carr ) != pagesize )
		{
			throw new IOException ();
		}

		return carr;
	}

}
