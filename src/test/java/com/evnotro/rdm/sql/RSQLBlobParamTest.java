package com.evnotro.rdm.sql;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.evnotro.rdm.util.RPC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** The output form of a BLOB parameter keeps all the bytes read back for it. */
class RSQLBlobParamTest {

    @Test
    void outputBlobKeepsTheBytesItWasSet() throws Exception {
        byte[] value = {1, (byte) 0xFF, 0, 3};
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        new RPC(null, reply).sendBytes(value);
        RSQLBlobParam out = new RSQLBlobParam();
        out.set(new RPC(new ByteArrayInputStream(reply.toByteArray()), null));
        assertArrayEquals(value, out.getBytes());
    }
}
