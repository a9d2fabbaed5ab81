package com.evnotro.rdm.sql;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/** Runs in its own JVM without the native library on the library path (see pom.xml). */
class RSQLJNINoLibraryTest {

    @Test
    void localConnectionWithoutTheLibraryIsAnSQLException() throws Exception {
        Class.forName("com.evnotro.rdm.jdbc.RDMDriver");
        SQLException e = assertThrows(SQLException.class,
                () -> DriverManager.getConnection("jdbc:evnotro:rdm://local/db"));
        assertTrue(e.getMessage().contains("engine library"), e.getMessage());
    }
}
