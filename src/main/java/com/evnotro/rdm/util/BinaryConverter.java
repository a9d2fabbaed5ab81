package com.evnotro.rdm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Helper class that converts a binary array to individual native values and vice versa
 */
public class BinaryConverter
{
	// hexadecimal characters
	static final char[] HEXES = "0123456789ABCDEF".toCharArray();
	
	// to string
	
	/**
	 * Converts a binary value to string
	 * @param  value value
	 * @return resulting string as hexadecimal
	 */
	public static String convertToString(final byte value)
	{
		final StringBuilder hex = new StringBuilder();
		// The shift sign-extends negative bytes, so the 0x0F mask is needed to keep the index in
		// 0..15. For example, -85 (0xAB) >> 4 is -6, and -6 & 0x0F is 10, giving 'A'. Output is
		// always two uppercase characters.
		hex.append(HEXES[(value >> 4) & 0x0F]).append(HEXES[value & 0x0F]);
		return hex.toString();
	}
	
	/**
	 * Converts a binary array to string
	 * @param  barr binary array
	 * @return resulting string as hexadecimal
	 */
	public static String convertToString(final byte[] barr)
	{
		// Yields exactly two characters per byte, so an empty array gives an empty string.
		final StringBuilder hex = new StringBuilder();
		for (byte element : barr)
		{
			hex.append(HEXES[(element >> 4) & 0x0F]).append(HEXES[element & 0x0F]);
		}
		return hex.toString();
	}
	
	// to primitives
	
	/**
	 * Converts a binary value to boolean
	 * @param  value value
	 * @return resulting boolean value
	 * @throws RDMConversionException if not possible
	 */
	public static boolean convertToBoolean(final byte value) throws RDMConversionException
	{
		// Wraps the byte in a one-element array so it goes through the same length check and read
		// path as the array overload.
		final byte[] barr = new byte[1];
		barr[0]= value;
		return convertToBoolean(barr);
	}
	
	/**
	 * Converts a binary array to boolean
	 * @param  barr binary array
	 * @return resulting boolean value
	 * @throws RDMConversionException if not possible
	 */
	public static boolean convertToBoolean(final byte[] barr) throws RDMConversionException
	{
		try
		{
			// readBoolean yields true for any nonzero byte, not only 1.
			return checkedStream(barr, 1).readBoolean();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to byte
	 * @param  barr binary array
	 * @return resulting byte value
	 * @throws RDMConversionException if not possible
	 */
	public static byte convertToByte(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 1).readByte();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to short
	 * @param  barr binary array
	 * @return resulting short value
	 * @throws RDMConversionException if not possible
	 */
	public static short convertToShort(final byte[] barr) throws RDMConversionException
	{
		try
		{
			// DataInputStream reads big-endian, so {0x01, 0x02} gives 258. Every reader here uses
			// this byte order, matching the DataOutputStream writers below.
			return checkedStream(barr, 2).readShort();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to int
	 * @param  barr binary array
	 * @return resulting int value
	 * @throws RDMConversionException if not possible
	 */
	public static int convertToInt(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 4).readInt();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to long
	 * @param  barr binary array
	 * @return resulting long value
	 * @throws RDMConversionException if not possible
	 */
	public static long convertToLong(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 8).readLong();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to float
	 * @param  barr binary array
	 * @return resulting float value
	 * @throws RDMConversionException if not possible
	 */
	public static float convertToFloat(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 4).readFloat();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to double
	 * @param  barr binary array
	 * @return resulting double value
	 * @throws RDMConversionException if not possible
	 */
	public static double convertToDouble(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 8).readDouble();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to Date
	 * @param  barr binary array
	 * @return resulting Date value as read
	 * @throws RDMConversionException if not possible
	 */
	public static int convertToDate(final byte[] barr) throws RDMConversionException
	{
		// Returns the raw 32-bit integer with no calendar conversion. It round-trips with
		// convertFromDate.
		try
		{
			return checkedStream(barr, 4).readInt();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to Time
	 * @param  barr binary array
	 * @return resulting Time value as read
	 * @throws RDMConversionException if not possible
	 */
	public static int convertToTime(final byte[] barr) throws RDMConversionException
	{
		try
		{
			return checkedStream(barr, 4).readInt();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to Timestamp
	 * @param  barr binary array
	 * @return resulting Timestamp value as read
	 * @throws RDMConversionException if not possible
	 */
	public static int[] convertToTimestamp(final byte[] barr) throws RDMConversionException
	{
		try
		{
			// The first four bytes go to ts[0] and the next four to ts[1]. This is the same order
			// convertFromTimestamp writes.
			final int[] ts = new int[2];
			final DataInputStream is = checkedStream(barr, 8);
			ts[0] = is.readInt();
			ts[1] = is.readInt();
			return ts;
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary array to GUID
	 * @param  barr binary array
	 * @return resulting GUID value
	 * @throws RDMConversionException if not possible
	 */
	public static UUID convertToGuid(final byte[] barr) throws RDMConversionException
	{
		try
		{
			// The first 8 bytes are the most significant bits, mirroring convertFromGuid.
			final DataInputStream is = checkedStream(barr, 16);
			final long hi = is.readLong();
			final long lo = is.readLong();
			return new UUID(hi, lo);
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	// to char array
	
	/**
	 * Converts a binary value to a char array
	 * @param  value value
	 * @return resulting char array
	 */
	public static char[] convertToChar(final byte value)
	{
		// Uses the same masked nibble split as convertToString(byte), so it has no sign-extension
		// issue.
		final char[] carr = new char[2];
		carr[0] = HEXES[(value >> 4) & 0x0F];
		carr[1] = HEXES[value & 0x0F];
		return carr;
	}
	
	// from string
	
	/**
	 * Converts a string to binary array
	 * @param  text string to convert (hexadecimal)
	 * @return resulting binary array
	 * @throws RDMConversionException if not a valid binary array string value
	 */
	public static byte[] convertFromString(final String text) throws RDMConversionException
	{
		// The flag alternates per character. The first digit of each pair is held in tmp as the
		// high nibble, and the byte is emitted only on the second digit.
		boolean first = true;
		byte tmp = 0;
		final char[] carr = text.toCharArray();
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// parse the string, so that every 2 hex characters indicate a byte
		for (char ch : carr)
		{
			// check hex is valid already
			int digit;
			// Character.digit accepts both upper and lower case, so "ab" and "AB" both give 0xAB.
			// A bad character is reported before any length check.
			if ((digit = Character.digit(ch, 16)) == -1)
			{
				throw new RDMConversionException("Invalid binary array: invalid hexadecimal character '" + ch + "'");
			}
			if (first)
			{
				tmp = (byte)(digit << 4);
			}
			else
			{
				// The byte tmp sign-extends when ORed. This is harmless because write keeps only
				// the low 8 bits. For example, "A0" gives (byte)160 = -96, and -96 | 0 is written
				// as 0xA0.
				baos.write(tmp | (byte)digit);
			}
			first = !first;
		}
		
		// A trailing unpaired digit is rejected rather than dropped. An empty string passes and
		// yields an empty array.
		if (!first)
		{
			throw new RDMConversionException("Invalid binary array: odd number of characters");
		}
		
		return baos.toByteArray();
	}
	
	// from primitives
	
	/**
	 * Converts a boolean value to a binary array of 1 byte
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromBoolean(final boolean value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			// writeBoolean writes a single byte, 1 or 0.
			dos.writeBoolean(value);
			// Flushed before toByteArray so the result holds every written byte. The same pattern
			// is used in each writer below.
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 1 byte
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromByte(final byte value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeByte(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 2 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromShort(final short value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeShort(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 4 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromInt(final int value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeInt(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 8 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromLong(final long value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeLong(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 4 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromFloat(final float value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeFloat(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 8 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromDouble(final double value) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			dos.writeDouble(value);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 4 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromDate(final int value) throws RDMConversionException
	{
		// Uses the same 4-byte big-endian encoding as an int, so it round-trips with
		// convertToDate.
		return convertFromInt(value);
	}
	
	/**
	 * Converts a binary value to a binary array of 4 bytes
	 * @param  value value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromTime(final int value) throws RDMConversionException
	{
		return convertFromInt(value);
	}
	
	/**
	 * Converts a binary value to a binary array of 8 bytes
	 * @param  ts value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromTimestamp(final int[] ts) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			// ts needs at least two elements. A shorter array or null fails with an unchecked
			// exception, not RDMConversionException.
			dos.writeInt(ts[0]);
			dos.writeInt(ts[1]);
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	/**
	 * Converts a binary value to a binary array of 16 bytes
	 * @param  uuid value to convert
	 * @return resulting binary array
	 * @throws RDMConversionException on error
	 */
	public static byte[] convertFromGuid(final UUID uuid) throws RDMConversionException
	{
		try
		{
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			final DataOutputStream dos = new DataOutputStream(os);
			// Most significant half first, so convertToGuid restores the same UUID.
			dos.writeLong(uuid.getMostSignificantBits());
			dos.writeLong(uuid.getLeastSignificantBits());
			dos.flush();
			return os.toByteArray();
		}
		catch (IOException e)
		{
			throw new RDMConversionException(e.getMessage());
		}
	}
	
	private static void validate(final byte[] barr, final int len) throws RDMConversionException
	{
		// Length must match exactly. Longer arrays are rejected, never truncated, and a null array
		// throws NullPointerException here.
		if (barr.length > len)
		{
			throw lengthTooLong();
		}
		else if (barr.length < len)
		{
			throw lengthTooShort();
		}
	}
	
	private static DataInputStream checkedStream(final byte[] barr, final int len) throws IOException, RDMConversionException
	{
		// Validation runs before any read, so a wrong size surfaces as RDMConversionException
		// rather than an EOFException.
		validate(barr, len);
		return new DataInputStream(new ByteArrayInputStream(barr));
	}
	
	private static RDMConversionException lengthTooLong()
	{
		return new RDMConversionException("Invalid binary array: length too long");
	}
	
	private static RDMConversionException lengthTooShort()
	{
		return new RDMConversionException("Invalid binary array: length too short");
	}
}
