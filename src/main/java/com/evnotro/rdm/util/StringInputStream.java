/*
 * An in-memory InputStream over the bytes of an ASCII-only string; the constructor refuses any
 * other text with an RDMConversionException. Reads advance one offset through the byte array, and
 * mark and reset save and restore that offset regardless of the read limit. Closing drops the
 * array, after which available, read, reset and skip throw IOException. An empty string gives a
 * stream that is at its end from the start.
 */
package com.evnotro.rdm.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class StringInputStream extends InputStream
{
  byte[] data;
  int offset;
  int mark = 0;

  private static CharsetEncoder asciiEncoder = Charset.forName("US-ASCII")
      .newEncoder();

  // Synchronized, since the one encoder may not be used by two threads at once.
  private static synchronized boolean isPureAscii(String v)
  {
    return asciiEncoder.canEncode(v);
  }

  public StringInputStream(String text) throws RDMException
  {
    if (!isPureAscii(text))
    {
      throw new RDMConversionException("Unable to convert data into ASCII stream");
    }

    char[] chars = text.toCharArray();

    data = new byte[chars.length];

    // After the ASCII check each char is below 128, so casting to byte keeps its value.
    for (int ii = 0; ii < chars.length; ii++)
    {
      data[ii] = (byte) chars[ii];
    }
    offset = 0;
    mark = 0;
  }

  @Override
  public int available() throws IOException
  {
    if (data == null)
    {
      throw new IOException("Stream is closed");
    }
    return data.length - offset;
  }

  @Override
  public void close() throws IOException
  {
    // Closing twice does nothing more; data stays null.
    if (data != null)
    {
      data = null;
    }
  }

  @Override
  public void mark(int readlimit)
  {
    // The read limit is ignored: the whole array stays in memory, so a reset is valid however far
    // the stream has read.
    mark = offset;
  }

  @Override
  public boolean markSupported()
  {
    return true;
  }

  @Override
  public int read() throws IOException
  {
    if (data == null)
    {
      throw new IOException("Stream is closed");
    }

    if (offset < data.length)
    {
      // ASCII bytes are never negative, so a byte is never mistaken for the -1 end marker.
      return data[offset++];
    }

    return -1;
  }

  @Override
  public int read(byte[] b) throws IOException
  {
    return read(b, 0, b.length);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException
  {
    if (data == null)
    {
      throw new IOException("Stream is closed");
    }

    if (b == null)
    {
      throw new NullPointerException();
    }
    if ((off < 0) || (len < 0) || (len > b.length - off))
    {
      throw new IndexOutOfBoundsException();
    }
    if (offset >= data.length)
    {
      return -1;
    }

    int bytes = Math.min(len, data.length - offset);
    System.arraycopy(data, offset, b, off, bytes);
    offset += bytes;

    return bytes;
  }

  @Override
  public void reset() throws IOException
  {
    if (data == null)
    {
      throw new IOException("Stream is closed");
    }
    offset = mark;
  }

  @Override
  public long skip(long n) throws IOException
  {
    if (data == null)
    {
      throw new IOException("Stream is closed");
    }

    if (n <= 0)
    {
      return 0;
    }

    // Skipping is capped at the bytes left: with 3 left, skip(10) moves to the end and returns 3.
    long count = Math.min(n, data.length - offset);
    offset += count;
    return count;
  }

}
