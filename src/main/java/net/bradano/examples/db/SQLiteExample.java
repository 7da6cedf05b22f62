/*
 * Opens an SQLite database through JDBC, named by the first argument or else a default file path.
 * It selects the statusevents rows whose rid exceeds 100, prints each column's name and table from
 * the result metadata, and then prints each row's rid, ts, uid, key and value. The connection,
 * statement and result set are created in that order and closed in reverse at the end.
 */
package net.bradano.examples.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

public class SQLiteExample
{
    public static void main(String[] args) throws Exception {
        // Loading the driver class by name registers it with DriverManager, so the jdbc:sqlite:
        // URL below can be resolved.
        Class.forName("org.sqlite.JDBC");
        String db = (args.length > 0) ? args[0] : "/Users/sampleuser/Library/Application Support/Adium 2.0/EventsLoggerPluginDatabase/EventsLoggerPluginDatabase.sqlite";
        Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db);
        Statement stat = conn.createStatement();
        ResultSet rs = stat.executeQuery("select * from statusevents where rid > 100");
        ResultSetMetaData rsMetaData = rs.getMetaData();

        int numberOfColumns = rsMetaData.getColumnCount();
        // get the column names; column indexes start from 1
        for (int i = 1; i < numberOfColumns + 1; i++) {
            String columnName = rsMetaData.getColumnName(i);
            String tableName = rsMetaData.getTableName(i);
            // Get the name of the column's table name
            System.out.println("column name="+columnName+" table="+tableName);
        }


        while (rs.next()) { // read the result set
            System.out.println("rid = " + rs.getString("rid"));
            System.out.println("rs = " + rs);
            System.out.println("ts = " + rs.getString("ts"));
            System.out.println("uid = " + rs.getString("uid"));            
            System.out.println("key = " + rs.getString("key"));            
            System.out.println("value = " + rs.getString("value"));           

        }
        rs.close();
        stat.close();
        conn.close();

    }
}
