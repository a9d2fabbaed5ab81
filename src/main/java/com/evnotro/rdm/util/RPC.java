/*
 * Carries a binary request and reply protocol, over a socket or over streams the caller supplies,
 * with numbers in big-endian order as DataInput and DataOutput define. A request starts with
 * sendFcnID, which clears the buffer and writes the function name and CR LF. The send methods then
 * append arguments to an in-memory buffer, so nothing reaches the peer until flush copies the
 * whole request to the target stream. The reply is read with the get methods in the order the peer
 * wrote it. Strings and byte strings travel as a 4-byte length followed by the bytes.
 */
package com.evnotro.rdm.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.UUID;

public class RPC
{
  /**
   * Largest first allocation in getByteArray, so a large announced length does not claim memory
   * before the data arrives.
   */
  private static final int READ_CHUNK_SIZE = 65536;

  Socket socket;
  DataInputStream in;
  DataOutputStream out;
  // The request being written; flush hands it whole to target.
  private final ByteArrayOutputStream request = new ByteArrayOutputStream();
  private OutputStream target;

  public RPC(RDMHostInfo hostinfo) throws UnknownHostException, IOException
  {
    socket = new Socket(hostinfo.host, hostinfo.port);
    in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    out = new DataOutputStream(request);
    target = socket.getOutputStream();
  }

  /**
   * Runs the protocol over the given streams instead of a socket.
   */
  public RPC(InputStream is, OutputStream os)
  {
    in = new DataInputStream(is);
    out = new DataOutputStream(request);
    target = os;
  }

  /**
   * Streams passed to the stream constructor are only dropped here, not closed; after close every
   * other method fails because its fields are null.
   */
  public void close()
  {
    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException e)
      {
        // ignored, the socket is discarded anyway
      }
      socket = null;
    }
    in = null;
    out = null;
    target = null;
  }

  public void flush() throws IOException
  {
    request.writeTo(target);
    request.reset();
    target.flush();
  }

  public byte getInt8() throws IOException
  {
    return in.readByte();

  }

  public short getInt16() throws IOException
  {
    return in.readShort();
  }

  public int getInt32() throws IOException
  {
    return in.readInt();
  }

  public long getInt64() throws IOException
  {
    return in.readLong();
  }

  public float getFloat() throws IOException
  {
    return in.readFloat();
  }

  public double getDouble() throws IOException
  {
    return in.readDouble();
  }

  public BigDecimal getDecimal() throws IOException
  {
    try
    {
      // A decimal is read as exactly 37 BCD bytes; a conversion failure is rethrown as an
      // IOException with the same message.
      return DecimalConverter.bcdToDecimal(getByteArray(37));
    }
    catch (RDMConversionException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  public UUID getGuid() throws IOException
  {
    byte[] barr = getByteArray(16);
    long hival = 0;
    long loval = 0;

    for (int ii = 0; ii < 8; ii++)
    {
      hival <<= 8;
      // Masking with 0xff stops sign extension: byte 0xFF would otherwise OR 64 one-bits into the
      // value. The first eight bytes build the high half, most significant byte first.
      hival |= barr[ii] & 0xff;
      loval <<= 8;
      loval |= barr[ii + 8] & 0xff;
    }

    return new UUID(hival, loval);
  }

  public byte[] getByteArray(int len) throws IOException
  {
    if (len < 0)
    {
      throw new IOException("Invalid data length");
    }

    // The buffer grows by doubling as data is read. For len 200000 the loop reads 65536 bytes,
    // grows to 131072 and reads 65536 more, then grows to 200000 and reads the last 68928. A len
    // of 0 returns an empty array.
    byte[] barr = new byte[Math.min(len, READ_CHUNK_SIZE)];
    int count = 0;

    try
    {
      while (count < len)
      {
        if (count == barr.length)
        {
          // The long arithmetic keeps 2 * length from overflowing before it is capped at len.
          barr = Arrays.copyOf(barr, (int) Math.min((long) len, 2L * barr.length));
        }
        int n = barr.length - count;
        in.readFully(barr, count, n);
        count += n;
      }
    }
    catch (EOFException e)
    {
      throw new IOException("Insufficient data available");
    }

    return barr;
  }

  public byte[] getBytes() throws IOException
  {
    // The 4-byte length prefix is read first, and getByteArray rejects a negative length.
    return getByteArray(in.readInt());
  }

  public int getBytes(byte[] barr) throws IOException
  {
    int len = in.readInt();

    if (len < 0)
    {
      throw new IOException("Invalid data length");
    }

    // A length larger than the caller's buffer is rejected before any payload byte is read.
    if (len > barr.length)
    {
      throw new IOException("Insufficient buffer supplied");
    }

    try
    {
      in.readFully(barr, 0, len);
    }
    catch (EOFException e)
    {
      throw new IOException("Insufficient data available");
    }

    return len;
  }

  public String getString() throws IOException
  {
    // A zero-length string arrives as null, because convertFromUTF8 returns null when it decodes
    // no characters.
    return UTF8.convertFromUTF8(getBytes());
  }

  public void sendInt8(byte value) throws IOException
  {
    out.writeByte(value);
  }

  public void sendInt16(short value) throws IOException
  {
    out.writeShort(value);
  }

  public void sendInt32(int value) throws IOException
  {
    out.writeInt(value);
  }

  public void sendInt64(long value) throws IOException
  {
    out.writeLong(value);
  }

  public void sendFloat(float value) throws IOException
  {
    out.writeFloat(value);
  }

  public void sendDouble(double value) throws IOException
  {
    out.writeDouble(value);
  }

  /**
   * Mirrors getBytes: a 4-byte big-endian length, then the raw bytes.
   */
  public void sendBytes(byte[] bytes) throws IOException
  {
    out.writeInt(bytes.length);
    out.write(bytes, 0, bytes.length);
  }

  public void sendDecimal(BigDecimal value) throws IOException
  {
    try
    {
      byte[] barr = DecimalConverter.decimalToBCD(value);
      // Unlike sendBytes, no length prefix is written; the bytes are whatever decimalToBCD
      // produced.
      out.write(barr, 0, barr.length);
    }
    catch (RDMConversionException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  public void sendGuid(UUID uuid) throws IOException
  {
    byte[] barr = new byte[16];
    long hival = uuid.getMostSignificantBits();
    long loval = uuid.getLeastSignificantBits();

    // Same layout getGuid reads: the most significant half first, each half most significant byte
    // first.
    barr[0] = (byte) (((hival >> 56) & 0xff));
    barr[1] = (byte) (((hival >> 48) & 0xff));
    barr[2] = (byte) (((hival >> 40) & 0xff));
    barr[3] = (byte) (((hival >> 32) & 0xff));
    barr[4] = (byte) (((hival >> 24) & 0xff));
    barr[5] = (byte) (((hival >> 16) & 0xff));
    barr[6] = (byte) (((hival >> 8) & 0xff));
    barr[7] = (byte) ((hival & 0xff));
    barr[8] = (byte) (((loval >> 56) & 0xff));
    barr[9] = (byte) (((loval >> 48) & 0xff));
    barr[10] = (byte) (((loval >> 40) & 0xff));
    barr[11] = (byte) (((loval >> 32) & 0xff));
    barr[12] = (byte) (((loval >> 24) & 0xff));
    barr[13] = (byte) (((loval >> 16) & 0xff));
    barr[14] = (byte) (((loval >> 8) & 0xff));
    barr[15] = (byte) ((loval & 0xff));

    out.write(barr, 0, barr.length);
  }

  public void sendFcnID(String name) throws IOException
  {
    // A new request drops what a request that failed while being written left unsent.
    request.reset();
    // writeBytes sends only the low byte of each char; CR LF then ends the name.
    out.writeBytes(name);
    out.writeByte('\r');
    out.writeByte('\n');
  }

  public void sendString(String value) throws IOException
  {
    sendBytes(UTF8.convertToUTF8(value));
  }
}
