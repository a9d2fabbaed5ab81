/*
 * Reads one result row from the RPC stream and serves typed values from it, column by column. The
 * main constructor pulls every column off the connection in order, each as a null flag, then a
 * type code, then a value, and stores one column object per position. The typed getters check the
 * 1-based column number and hand off to that object. Large-object columns get this row set and
 * their column number instead of an inline value, and getData later fetches bytes from the server
 * in chunks, keeping the open chunk between calls. A second constructor wraps a single generated
 * key and reads nothing from the stream.
 */
package com.evnotro.rdm.sql;

import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMInvalidColumnException;
import com.evnotro.rdm.util.RDMType;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

public class RSQLTCPRowSet implements RSQLRowSet {
    private int numcols;        // Number of columns in the result set
    private long handle;        // Statement connection handle
    private RSQLColumn[] columns;    // Array of columns
    private RPC rpc;        // RPC object wrapped by connection
    private ByteArrayInputStream chunk;  // Data chunk returned using GetData
    private int currCol;        // Current column being accessed
    private short is_null;       // Null flag of the column last read

    /**
     * Passed as context when a GetData reply carries an error.
     */
    private RSQLStatement stmt;

    private int row;
    /**
     * Sent with each GetData request to name the row; the generated-key constructor leaves it, and
     * row, at the default zero.
     */
    private long rowid;

    /**
     * The RPC stream must be positioned at the start of this row's column data, since columns are
     * read strictly in sequence and a misread field shifts every later one.
     */
    public RSQLTCPRowSet(RSQLTCPStatement stmt, int row, long rowid, int maxFieldSize) throws RDMException {
        this.stmt = stmt;
        this.row = row;
        this.rowid = rowid;
        if (stmt == null) {
            throw new RDMSQLException();
        }

        rpc = stmt.getRPC();
        handle = stmt.getStmtHandle();
        numcols = stmt.getNumCols();
        columns = new RSQLColumn[numcols];
        chunk = null;
        currCol = -1;

        // Read the value of each column
        try {
            // Columns are counted from zero here; createColumn adds one for large-object columns,
            // matching the 1-based numbers that validateCol accepts.
            for (short i = 0; i < numcols; i++) {
                columns[i] = createColumn(i, maxFieldSize);
            }
        } catch (IOException e) {
            throw new RDMUnexpectedException("I/O Error: " + e.getMessage());
        }
    }

    /**
     * Builds a one-column row set whose only column is a long holding generatedKey; no RPC reads
     * take place.
     */
    public RSQLTCPRowSet(RSQLTCPStatement stmt, long generatedKey, int maxFieldSize) throws RDMException {
        this.stmt = stmt;
        if (stmt == null) {
            throw new RDMSQLException();
        }

        rpc = stmt.getRPC();
        handle = stmt.getStmtHandle();
        numcols = 1;
        columns = new RSQLColumn[numcols];
        chunk = null;
        currCol = -1;
        columns[0] = new RSQLLongColumn(generatedKey);
    }

    /**
     * Reads two 32-bit ints in stream order, the date part into index 0 and the time part into
     * index 1, the layout RSQLTimestampColumn uses.
     */
    private int[] readTimestamp() throws IOException {
        int[] ts = new int[2];
        ts[0] = rpc.getInt32();
        ts[1] = rpc.getInt32();
        return ts;
    }

    /**
     * Reads one field: a 16-bit null flag, then, unless the flag is 1, a 32-bit type code and a
     * value whose encoding depends on that code. A flag of 1 consumes only the flag, so the next
     * column starts right after it. is_null is overwritten on each call.
     */
    private RSQLColumn createColumn(short col, int maxFieldSize) throws IOException, RDMException {
        is_null = rpc.getInt16();
        // If column's value is NULL, then its type
        // doesn't appear in the field returned.
        // So just return the object
        if (is_null == 1) {
            return new RSQLNullColumn();
        }

        // Read the type of the field and then
        // read the value based on the type
        switch (rpc.getInt32()) {
            case RDMType.tBINARY: // Binary
            case RDMType.tVARBINARY: // Variable-length binary
                return new RSQLBinaryColumn(rpc.getBytes(), maxFieldSize);
            case RDMType.tBOOL: // Boolean
                return new RSQLBoolColumn((rpc.getInt8() != 0));
            case RDMType.tINT8:// Byte
                return new RSQLByteColumn(rpc.getInt8());
            case RDMType.tDATE: // Date
                return new RSQLDateColumn(rpc.getInt32());
            case RDMType.tBCD: // Decimal
                return new RSQLDecimalColumn(rpc.getDecimal());
            case RDMType.tDOUBLE: // Double
                return new RSQLDoubleColumn(rpc.getDouble());

            case RDMType.tFLOAT: // Float
                return new RSQLFloatColumn(rpc.getFloat());

            case RDMType.tUINT16: // UShort
                return new RSQLUShortColumn(rpc.getInt16());

            case RDMType.tINT32: // Int
                return new RSQLIntColumn(rpc.getInt32());

            // All three 64-bit kinds arrive through getInt64 and share RSQLLongColumn.
            case RDMType.tINT64: // Long
            case RDMType.tROWID:
            case RDMType.tUINT64:
                return new RSQLLongColumn(rpc.getInt64());

            case RDMType.tUINT32: // UInt
                return new RSQLUIntColumn(rpc.getInt32());

            case RDMType.tCHAR: // String
            case RDMType.tWCHAR:
            case RDMType.tVARCHAR:
            case RDMType.tWVARCHAR:
                return new RSQLStringColumn(rpc.getString(), maxFieldSize);

            case RDMType.tTIME: // Time
                return new RSQLTimeColumn(rpc.getInt32());

            // No value is read for the large-object types; the column object gets this row set and
            // the 1-based column number.
            case RDMType.tBLOB: // JDBC Blob
                return new RSQLBlobColumn(this, col + 1, maxFieldSize);

            case RDMType.tCLOB: // JDBC Clob
                return new RSQLClobColumn(this, col + 1, maxFieldSize);

            case RDMType.tWCLOB: // JDBC NClob
                return new RSQLNClobColumn(this, col + 1, maxFieldSize);

            case RDMType.tUINT8: // UByte
                return new RSQLUByteColumn(rpc.getInt8());

            case RDMType.tUUID: // GUID
                return new RSQLGuidColumn(rpc.getGuid());
            case RDMType.tINT16: // Short
                return new RSQLShortColumn(rpc.getInt16());

            case RDMType.tTIMESTAMP: // Timestamp
                return new RSQLTimestampColumn(readTimestamp());
            default:
                return null;
        }
    }

    /**
     * Sends one GetData request (statement handle, column number, rowid, and 1024 as the byte
     * count) and reads the reply: an error code, then on success a type code and a length-prefixed
     * byte array. The exchange is synchronized on rpc so another thread sharing the connection
     * cannot interleave its own request between send and reply. On success currCol records the
     * column; on 10009 null is returned and currCol is left unchanged; any other code raises
     * RDMSQLException.
     */
    private ByteArrayInputStream getDataChunk(int colno) throws RDMException {
        int err = 0;       // RDM error
        int type = 0;       // Data type
        byte[] data = null;    // Data chunk
        try {
            synchronized (rpc) {
                rpc.sendFcnID("SQL GetData");
                rpc.sendInt64(handle);    // Handle
                rpc.sendInt16((short) colno); // Clm
                rpc.sendInt64(rowid);    // Row
                rpc.sendInt64(1024L);    // Nbytes
                rpc.flush();
                err = rpc.getInt32();   // Get error
                if (err == 0) {
                    type = rpc.getInt32();  // Get type
                    // The length arrives as a 64-bit value and is cast to int before that many
                    // bytes are read.
                    data = rpc.getByteArray((int) rpc.getInt64());
                }
            }
            if (err == 0) {
                currCol = colno;
                return new ByteArrayInputStream(data);
            }
        } catch (IOException e) {
            throw new RDMUnexpectedException("I/O Error: " + e.getMessage());
        }

        // 10009 means no more data for the column
        if (err != 10009) {
            throw new RDMSQLException(stmt, "rdmStmtGetData()");
        }

        return null;
    }

    @Override
    public int getData(int colno, byte[] bytes) throws RDMException {
        int numbytes = 0;       // Num bytes read so far
        int bytesread;
        if (currCol != colno) {    // Are we indexing the same column
            chunk = null; // as last call?
        }

        if (chunk == null) {    // Get data chunk
            chunk = getDataChunk(colno);
        }

        while (numbytes < bytes.length && chunk != null) {
            bytesread = chunk.read(bytes, numbytes, bytes.length - numbytes);
            // A drained ByteArrayInputStream returns -1; a zero count is treated the same, and the
            // next chunk is requested, a null ending the loop.
            if (bytesread == 0 || bytesread == -1) {
                chunk = getDataChunk(colno);
            } else {
                numbytes += bytesread;
            }
        }
        return numbytes;
    }

    @Override
    public int getNumCols() {
        return numcols;
    }

    @Override
    public int getNumRows() {
        // Holds exactly one row.
        return 1;
    }

    @Override
    public boolean isNull(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].isNull();
    }

    /**
     * Rejects column 0 and anything above numcols before the array is indexed.
     */
    private void validateCol(int col) throws RDMException {
        if (col < 1 || col > numcols) {
            throw new RDMInvalidColumnException();
        }
    }

    @Override
    public InputStream getAsciiStream(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getAsciiStream();
    }

    @Override
    public InputStream getBinaryStream(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getBinaryStream();
    }

    @Override
    public boolean getBoolean(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getBoolean();
    }

    @Override
    public byte getByte(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getByte();
    }

    @Override
    public byte[] getBytes(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getBytes();
    }

    @Override
    public Reader getCharacterStream(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getCharacterStream();
    }

    @Override
    public short getShort(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getShort();
    }

    @Override
    public int getInt(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getInt();
    }

    @Override
    public long getLong(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getLong();
    }

    @Override
    public float getFloat(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getFloat();
    }

    @Override
    public double getDouble(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getDouble();
    }

    @Override
    public BigDecimal getBigDecimal(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getBigDecimal();
    }

    @Override
    public Date getDate(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getDate();
    }

    @Override
    public Date getDate(int col, Calendar cal) throws RDMException {
        validateCol(col);
        return columns[col - 1].getDate(cal);
    }

    @Override
    public Time getTime(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getTime();
    }

    @Override
    public Time getTime(int col, Calendar cal) throws RDMException {
        validateCol(col);
        return columns[col - 1].getTime(cal);
    }

    @Override
    public Timestamp getTimestamp(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getTimestamp();
    }

    @Override
    public Timestamp getTimestamp(int col, Calendar cal) throws RDMException {
        validateCol(col);
        return columns[col - 1].getTimestamp(cal);
    }

    @Override
    public UUID getUUID(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getUUID();
    }

    @Override
    public String getString(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getString();
    }

    @Override
    public Object getObject(int col) throws RDMException {
        validateCol(col);
        return columns[col - 1].getObject();
    }
}
