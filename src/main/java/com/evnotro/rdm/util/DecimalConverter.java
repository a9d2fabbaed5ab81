/*
 * Converts between BigDecimal and a 37-byte array of decimal digits: byte 0 holds the digit count,
 * byte 1 the digits before the point, byte 3 the sign, and digits sit one per byte from index 5.
 */
package com.evnotro.rdm.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DecimalConverter
{

	public static byte[] decimalToBCD ( BigDecimal bd )
			throws RDMConversionException
	{
		int sign = bd.signum ();
		// Zero is all zero bytes except a sign byte of 1; decoding sees digit count 0 and returns
		// BigDecimal.ZERO.
		if ( sign == 0 )
		{
			byte[] barr = new byte[37];
			barr[3] = 1;
			return barr;
		}
		else
		if ( sign == -1 )
		{
			bd = bd.negate ();
		}

		if ( bd.scale () > 32 )
		{
			bd = bd.setScale ( 32, BigDecimal.ROUND_HALF_UP );
		}

		int scale = bd.scale ();
		BigInteger bi = bd.unscaledValue ();

		// A negative scale is folded into the digits: 1.2E+3 has unscaled 12 and scale -2, and
		// becomes 1200 with scale 0.
		while ( scale < 0 )
		{
			bi = bi.multiply ( BigInteger.TEN );
			scale += 1;
		}

		char[] chars = bi.toString ().toCharArray ();

		if ( chars.length > 32 )
		{
			throw new RDMConversionException (
					"Invalid BCD value: Precision too large" );
		}

		if ( scale > 32 )
		{
			throw new RDMConversionException (
					"Invalid BCD value: Scale too large" );
		}

		byte[] barr = new byte[37];

		barr[0] = ( byte ) chars.length;
		// Example: 12.5 gives byte 0 = 3, byte 1 = 2 and digits 1, 2, 5 in bytes 5..7; 0.005 gives
		// byte 0 = 1 and byte 1 = -2.
		barr[1] = ( byte ) ( chars.length - scale );
		barr[3] = ( byte ) sign;

		for ( int ii = 0; ii < chars.length; ++ii )
		{
			barr[5 + ii] = ( byte ) ( chars[ii] - '0' );
		}

		return barr;
	}

	public static BigDecimal bcdToDecimal ( byte[] barr )
			throws RDMConversionException
	{
		if ( barr.length != 37 )
		{
			throw new RDMConversionException (
					"Invalid BCD value: invalid length" );
		}

		int prec = barr[0];
		if ( prec == 0 )
		{
			return BigDecimal.ZERO;
		}
		int exp = barr[1];
		StringBuilder sb = new StringBuilder ();

		if ( barr[3] == -1 )
		{
			sb.append ( '-' );
		}
		// A negative point position adds leading zeros: byte 1 = -2 with digit 5 builds 0.00 and
		// then 5.
		if ( exp < 0 )
		{
			sb.append ( "0." );
			for ( int ii = exp; ii < 0; ++ii )
			{
				sb.append ( '0' );
			}
		}
		boolean nonzero = false;
		// Scans from byte 4, one before the first digit, skipping leading zeros and placing the
		// point after index exp; 12.5 yields 1, 2, '.', 5.
		for ( int ii = 0; ii <= prec; ++ii )
		{
			if ( nonzero || barr[ii + 4] != 0 )
			{
				sb.append ( ( char ) ( '0' + barr[ii + 4] ) );
				nonzero = true;
			}
			if ( ii == exp && ii < prec )
			{
				if ( !nonzero )
				{
					sb.append ( '0' );
					nonzero = true;
				}
				sb.append ( '.' );
			}
		}

		return new BigDecimal ( sb.toString () );
	}
}
