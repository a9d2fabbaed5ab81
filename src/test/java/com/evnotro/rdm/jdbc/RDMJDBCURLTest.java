package com.evnotro.rdm.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Job 1, the URL part of connect: RDMJDBCURL as RDMDriver builds it. */
class RDMJDBCURLTest {

    @Test
    void parsesHostsDatabasesAndSettings() throws Exception {
        Properties props = new Properties();
        props.setProperty(RDMSettings.PROP_LOCKTIMEOUT, "30");
        props.setProperty(RDMSettings.PROP_CACHESIZE, "500");
        RDMJDBCURL url = new RDMJDBCURL(
                "jdbc:evnotro:rdm://alpha:4000,beta/sales,hr?lock timeout=7&auto commit=off", props);

        assertEquals(2, url.getHostList().size());
        assertEquals("alpha", url.getHostList().get(0).host);
        assertEquals(4000, url.getHostList().get(0).port);
        assertEquals("beta", url.getHostList().get(1).host);
        assertEquals(21553, url.getHostList().get(1).port);
        assertEquals(Arrays.asList("sales", "hr"), url.getDbList());
        // the URL wins over the Properties; what only the Properties give stays
        assertEquals(7, url.getLockTimeout());
        assertEquals(500, url.getCacheSize());
        assertFalse(url.getAutoCommit());
        assertTrue(url.getCurrentURL().startsWith("jdbc:evnotro:rdm://alpha:4000,beta:21553/sales,hr"));
    }

    @Test
    void localUrlHasNoHosts() throws Exception {
        RDMJDBCURL url = new RDMJDBCURL("jdbc:evnotro:rdm://local/db", null);
        assertTrue(url.getHostList().isEmpty());
        assertEquals(Arrays.asList("db"), url.getDbList());
    }

    @Test
    void refusesMalformedUrls() {
        for (String bad : new String[] {
                "jdbc:other:rdm://host/db",
                "jdbc:evnotro:rdm://a,,b/db",
                "jdbc:evnotro:rdm://host:abc/db",
                "jdbc:evnotro:rdm://host:70000/db",
                "jdbc:evnotro:rdm://host/a,,b",
                "jdbc:evnotro:rdm://host/db?a=b&&c=d",
                "jdbc:evnotro:rdm://host/db?a=b=c" }) {
            assertThrows(Exception.class, () -> new RDMJDBCURL(bad, null), bad);
        }
    }
}
