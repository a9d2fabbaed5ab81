/*
 * Decodes the first len bytes of a UTF-8 array into UTF-16 chars, one per nextChar call. A lead
 * byte selects the sequence length, and the continuation bytes are checked and shifted in six bits
 * at a time. The result is then checked against that length. A code point above U+FFFF is returned
 * as a high surrogate, and the next call returns the matching low one.
 */
package com.evnotro.rdm.util;

import java.io.IOException;

class UTF8State
{
  int current = 0;
  int len;
  byte[] barr;
  /**
   * When set, more stays true and the next nextChar returns second_surrogate without reading a
   * byte.
   */
  boolean surrogate_pair = false;
  char second_surrogate;

  UTF8State(byte[] barr, int len)
  {
    this.barr = barr; 
    this.len = len;
  }

  boolean more()
  {
    return ((current < len) || (surrogate_pair));
  }

  
  private int nextByte() throws IOException
  {
    if (current < len)
    {
      return barr[current++] & 0xff;
    }

    throw new IOException("invalid UTF8");
  }

  /**
   * Rejects overlong forms by requiring the shortest length for the value; for example E0 80 80
   * decodes to 0 with count 3 and fails. Surrogate values, U+FFFE, U+FFFF and values past U+10FFFF
   * fail too.
   */
  private char validate(int count, int value) throws IOException
  {
    if (value < 0x800)
    {
      if (count != 2)
      {
        throw new IOException("Invalid UTF8");
      }
    }
    else if (value < 0x10000)
    {
      if ((value >= 0xd800) && (value < 0xe000))
      {
        throw new IOException("Invalid UTF8");
      }
      if ((value == 0xfffe) || (value == 0xffff))
      {
        throw new IOException("Invalid UTF8");
      }
      if (count != 3)
      {
        throw new IOException("Invalid UTF8");
      }
    }
    else if (value < 0x110000)
    {
      if (count != 4)
      {
        throw new IOException("Invalid UTF8");
      }
    }
    else
    {
      throw new IOException("Invalid UTF8");
    }

    // For F0 9F 98 80 the value is 0x1F600. Subtracting 0x10000 leaves 0xF600, which returns D83D
    // now and stores DE00 for the next call.
    if (value > 0xffff)
    {
      value -= 0x10000;
      surrogate_pair = true;
      second_surrogate = (char)(0xdc00 | ((value & 0x3ff)));
      return (char)(0xd800 | ((value >> 10) & 0x3ff));
    }

    return (char)value;
  }

  private char nByteChar(int count, int value) throws IOException
  {
    for (int ii = 1; ii < count; ii++)
    {
      int b = nextByte();
      if ((b >= 0x80) && (b <= 0xbf))
      {
        value <<= 6;
        value |= (b & 0x3f);
      }
      else
      {
        throw new IOException("Invalid UTF8");
      }
    }

    return validate(count, value);
  }

  char nextChar() throws IOException
  {
    if (surrogate_pair)
    {
      surrogate_pair = false;
      return second_surrogate;
    }

    int b = nextByte();

    if (b < 0x80)
    {
      return (char)b;
    }
    else if ((b >= 0x80) && (b <= 0xc1))
    {
      throw new IOException("Invalid UTF8");
    }
    else if (b < 0xe0)
    {
      return nByteChar(2, b & 0x1f);
    }
    else if (b < 0xf0)
    {
      return nByteChar(3, b & 0x0f);
    }
    else if (b < 0xf5)
    {
      return nByteChar(4, b & 0x07);
    }
    else
    {
      throw new IOException("Invalid UTF8");
    }
  }
}
