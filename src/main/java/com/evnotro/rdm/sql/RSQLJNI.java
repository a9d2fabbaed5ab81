package com.evnotro.rdm.sql;

import com.evnotro.rdm.jdbc.RDMJDBCURL;
import com.evnotro.rdm.util.RDMException;
import com.evnotro.rdm.util.RDMUnexpectedException;
import com.evnotro.rdm.util.RPC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Connection to the engine running in this process, reached through its native library (rdmjni)
 * instead of a socket. The engine takes the same calls as the server: each request, once flushed,
 * is handed to the library in one native call, and the reply is read from the bytes it returns.
 * Statements are RSQLTCPStatement objects over the same channel.
 */
public class RSQLJNI extends RSQLTCP {
    private static boolean loaded;

    /**
     * Makes one engine call: the request as RPC writes it in, the whole reply out.
     */
    private static native byte[] rdmCall(byte[] request);

    public RSQLJNI(RDMJDBCURL url) throws RDMException {
        super(url, open());
        // The local-only settings reach the engine as options.
        try {
            if (url.getDocroot() != null) {
                setOption("docroot", url.getDocroot());
            }
            if (url.getTfsType() != null) {
                setOption("tfstype", url.getTfsType());
            }
            setOption("inmemory", url.getInMemory());
        } catch (RDMException e) {
            free();
            throw e;
        }
    }

    /**
     * Loads the library on first use; a missing library is an RDMException, so connecting fails
     * with an SQLException.
     */
    private static synchronized RPC open() throws RDMException {
        if (!loaded) {
            try {
                System.loadLibrary("rdmjni");
            } catch (UnsatisfiedLinkError e) {
                throw new RDMUnexpectedException("cannot load the engine library: " + e.getMessage());
            }
            loaded = true;
        }
        final Channel channel = new Channel();
        return new RPC(new InputStream() {
            @Override
            public int read() {
                return channel.reply.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return channel.reply.read(b, off, len);
            }
        }, channel);
    }

    /**
     * Collects a request; flush hands it to the engine and makes its reply the bytes to read.
     */
    private static class Channel extends ByteArrayOutputStream {
        ByteArrayInputStream reply = new ByteArrayInputStream(new byte[0]);

        @Override
        public void flush() throws IOException {
            byte[] bytes = rdmCall(toByteArray());
            reset();
            if (bytes == null) {
                throw new IOException("engine call failed");
            }
            reply = new ByteArrayInputStream(bytes);
        }
    }
}
