/*
 * Loads the driver and connects to the server given as the first argument. It creates a database
 * and a fruit table, inserts three rows through one reused prepared statement, prints them in id
 * order and drops the database again. The try-with-resources blocks close the result set, the
 * prepared statement, the statement and the connection in reverse order of opening.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Connects to the server named on the command line (default localhost:21553), creates a table,
 * inserts rows with a PreparedStatement, queries them and prints them.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Class.forName("com.evnotro.rdm.jdbc.RDMDriver");
        // With no arguments the default server is used, so only the first argument is ever read.
        String host = args.length > 0 ? args[0] : "localhost:21553";
        try (Connection conn = DriverManager.getConnection("jdbc:evnotro:rdm://" + host + "?allow no database=on");
             Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("CREATE DATABASE example");
            stmt.executeUpdate("CREATE TABLE example.fruit (id INTEGER PRIMARY KEY, name VARCHAR(20), price DECIMAL(6,2))");
            try (PreparedStatement ins = conn.prepareStatement("INSERT INTO example.fruit VALUES (?, ?, ?)")) {
                String[] names = { "apple", "pear", "plum" };
                // The same prepared statement is reused for each row: the three parameters are set
                // again before each executeUpdate.
                for (int i = 0; i < names.length; i++) {
                    ins.setInt(1, i + 1);
                    ins.setString(2, names[i]);
                    // The price is 1.25 times the row's id, so apple is 1.25, pear 2.50 and plum
                    // 3.75.
                    ins.setBigDecimal(3, new java.math.BigDecimal("1.25").multiply(java.math.BigDecimal.valueOf(i + 1)));
                    ins.executeUpdate();
                }
            }
            try (ResultSet rs = stmt.executeQuery("SELECT id, name, price FROM example.fruit ORDER BY id")) {
                while (rs.next()) {
                    // Columns are read both by position and by label; "name" and column 2 are the
                    // same value.
                    System.out.println(rs.getInt(1) + " " + rs.getString("name") + " " + rs.getBigDecimal(3));
                }
            }
            // CASCADE drops the table along with the database, so the example can be run again
            // from a clean start.
            stmt.executeUpdate("DROP DATABASE example CASCADE");
        }
    }
}
