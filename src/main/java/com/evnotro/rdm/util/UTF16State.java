/*
 * Encodes a UTF-16 char array to UTF-8 one byte per nextByte call, while more reports whether any
 * bytes are left. Each call takes the next code point, joining a surrogate pair, and returns its
 * lead byte. The continuation bytes are stashed in pending and handed out by the following calls.
 * A lone or reversed surrogate raises IOException.
 */
package com.evnotro.rdm.util;

import java.io.IOException;

class UTF16State
{
  int current = 0;
  int left = 0;
  /**
   * Holds up to three continuation bytes, the most a 4-byte sequence needs; left counts how many
   * are still waiting.
   */
  byte[] pending = new byte[3];
  char[] carr;

  UTF16State(char[] carr)
  {
    this.carr = carr;
  }

  
  UTF16State(char c)
  {
    carr = new char[1];
    carr[0] = c;
  }

  boolean more()
  {
    return ((current < carr.length) || (left > 0));
  }

  private char nextChar() throws IOException
  {
    if (current < carr.length)
    {
      return carr[current++];
    }

    throw new IOException("invalid UTF16");
  }

  private int nextUTF32Char() throws IOException
  {
    char sp1 = nextChar();

    if ((sp1 >= 0xd800) && (sp1 < 0xe000))
    {
      if (sp1 >= 0xdc00)
      {
        throw new IOException(
            "invalid surrogate pair value, first missing");
      }
      char sp2 = nextChar();
      if ((sp2 >= 0xdc00) && (sp2 < 0xe000))
      {
        // For example, D83D DE00 gives 0x10000 + (0x3D << 10) + 0x200 = 0x1F600.
        return 0x10000 + ((sp1 & 0x3ff) << 10) + (sp2 & 0x3ff);
      }

      throw new IOException(
          "invalid surrogate pair value, second missing");
    }

    return sp1;
  }

  /**
   * Continuation bytes are stored lowest six bits first, and nextByte pops from the top. For
   * U+20AC, push(2) stores AC then 82 and returns 0x02, so the output is E2, 82, AC.
   */
  private byte push(int count, int value)
  {
    for (int ii = 0; ii < count; ii++)
    {
      pending[left++] = (byte) (0x80 | (value & 0x3f));
      value >>= 6;
    }

    return (byte) value;
  }

  byte nextByte() throws IOException
  {
    if (left > 0)
    {
      return pending[--left];
    }

    int codePoint = nextUTF32Char();

    if (codePoint < 0x80)
    {
      return (byte) codePoint;
    }

    if (codePoint < 0x800)
    {
      return (byte) (0xc0 | push(1, codePoint));
    }

    if (codePoint < 0x10000)
    {
      return (byte) (0xe0 | push(2, codePoint));
    }

    if (codePoint < 0x110000)
    {
      return (byte) (0xf0 | push(3, codePoint));
    }

    throw new IOException("invalid character");
  }
}
