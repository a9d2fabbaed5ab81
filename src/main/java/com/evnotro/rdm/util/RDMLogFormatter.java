/*
 * Formats each log record as one line: the current wall-clock time, the thread id, an indent for
 * call depth, source class and method, then the thrown exception or the message filled in with its
 * parameters. Depth lives in one counter shared by every record this formatter sees. It rises on
 * messages starting with ENTRY and falls on messages starting with RETURN or on records carrying
 * an exception.
 */
package com.evnotro.rdm.util;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class RDMLogFormatter extends Formatter
{
  private int level = 0;


  @Override
  public String format(LogRecord rec)
  {
    Object[] parms = rec.getParameters();
    Throwable thrown = rec.getThrown();
    String msg = rec.getMessage();

    StringBuffer buf = new StringBuffer();
    
    // The time is taken when format runs, not from the record's own timestamp.
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Date date = new Date();
    buf.append("[" + dateFormat.format(date) + "] ");
    buf.append("(" + rec.getThreadID() + ") ");

    // Determine level
    if (thrown == null && !msg.startsWith("RETURN"))
    {
      if (msg.startsWith("ENTRY"))
      {
        level++;
      }
    }
    else
    {
      level--;
    }
    
    // The indent is level minus one spaces: a top-level ENTRY gets none, and an ENTRY nested
    // inside it gets one.
    for (int ii = 1; ii < level; ii++)
    {
      buf.append(" ");
    }

    buf.append(rec.getSourceClassName() + " " + rec.getSourceMethodName() + " ");
    
    if (thrown != null)
    {
      buf.append(thrown.toString());
    }
    else
    {
      buf.append(MessageFormat.format(msg, parms));
    }
    buf.append("\n");

    return buf.toString();
  }
}
