/*
 * Public entry point for UTF-8 conversion, delegating all encoding to UTF16State and all decoding
 * to UTF8State. Encoding collects the bytes one by one into a growing byte stream. Decoding
 * appends chars to a builder created only when there is at least one char. So a zero-length input,
 * or len 0, decodes to null rather than an empty string.
 */
package com.evnotro.rdm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UTF8
{
  private static byte[] convertToUTF8(UTF16State state) throws IOException
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    
    while (state.more())
    {
      // ByteArrayOutputStream.write keeps only the low 8 bits, so negative byte values are written
      // unchanged.
      stream.write(state.nextByte());
    }
    
    return stream.toByteArray();
  }
  
  public static byte[] convertToUTF8(char ch) throws IOException
  {
    return convertToUTF8(new UTF16State(ch));
  }
  
  public static byte[] convertToUTF8(String str) throws IOException
  {
    return convertToUTF8(new UTF16State(str.toCharArray()));
  }

  public static String convertFromUTF8(byte[] barr, int len) throws IOException
  {
    StringBuilder builder = null;
    UTF8State state = new UTF8State(barr, len);
    
    while(state.more())
    {
      if(builder == null)
      {
        builder = new StringBuilder();
      }
      
      builder.append(state.nextChar());
    }
    
    return (builder == null ? null : builder.toString());
  }
  
  public static String convertFromUTF8(byte[] barr) throws IOException
  {
    return convertFromUTF8(barr, barr.length);
  }
}
