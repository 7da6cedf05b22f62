/*
 * Polls an SQLite statusevents table on a background thread and hands each new row to a Processing
 * sketch by reflection. The constructor starts the thread, registers dispose with the sketch,
 * looks up the sketch's newAdiumStatusEvent(AdiumStatusEvent) method and opens the JDBC
 * connection. Each pass fetches rows with rid above lastROWID, advances lastROWID and calls the
 * sketch once per row, then sleeps pollInterval milliseconds. Clearing runner ends the loop after
 * the current pass.
 */
package net.bradano.data.Adium;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import processing.core.PApplet;

/** 
 * 
 * @usage
 * 
 * 	asel = new AdiumStatusEventListener(this, "/Users/exampleuser/Library/Application Support/Adium 2.0/EventsLoggerPluginDatabase/EventsLoggerPluginDatabase.sqlite", 5000, 0);
 * 
 * 
 * public void newAdiumStatusEvent(AdiumStatusEvent e){
 *		println(e.toString());
 *	} 
 *
 * @depends org.sqlite.jar
 * 
 *
 *	Obviously, this works with Adium statusEvents but a similar method could be used to poll any sqlite database.
 */
public class AdiumStatusEventListener implements Runnable {
	PApplet					parent;
	Method					eventMethod;
	/**
	 * Volatile, so the polling thread sees the null written by stop; the loop runs only while this
	 * field still names the current thread.
	 */
	private volatile Thread runner;
	long					pollInterval = 1000;
	/**
	 * Highest rid delivered so far; a start value of -1 fetches every row with a non-negative rid.
	 */
	long					lastROWID = -1;
	String					sqliteFilename = null;

	Connection		  conn;

	public AdiumStatusEventListener(PApplet _parent, String _sqliteFilename, long _pollInterval, int _lastROWID) {
		parent         = _parent;
		pollInterval   = _pollInterval;
		lastROWID      = _lastROWID;
		sqliteFilename = _sqliteFilename;

		runner = new Thread(this);
		runner.start();
		// Processing calls dispose on this object when the sketch shuts down.
		parent.registerMethod("dispose", this);

		try {
			// If the sketch has no such public method, eventMethod stays null and rows are read
			// but delivered to nobody.
			eventMethod = parent.getClass().getMethod("newAdiumStatusEvent",new Class[] { AdiumStatusEvent.class });
		} catch (Exception e) {
			System.out.println("Hmmm, event method no go?");
		}

		loadSQLiteDrivers();
	}

	private void loadSQLiteDrivers() {
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:" + sqliteFilename);
		} catch( SQLException ex ){
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			ex.printStackTrace();
		} catch (java.lang.ClassNotFoundException e) {
			System.err.println("Unable to load sqlite drivers");
			e.printStackTrace();
		} 
	}

	public void run() {
		while (Thread.currentThread() == runner) {
			try 
			{
				querySQL();
				Thread.sleep(pollInterval);
			}  
			catch(SQLException ex) {
				System.out.println("SQLException: " + ex.getMessage());
				System.out.println("SQLState: " + ex.getSQLState());
				System.out.println("VendorError: " + ex.getErrorCode());
				ex.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}    
	}

	private void querySQL() throws Exception { //also throws SQLException
		// Without a connection the pass prints an error, and run sleeps and tries again.
		if(conn != null){
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery("select * from statusevents where rid > " + lastROWID);
			while (rs.next()) {
				long rid = rs.getLong("rid");
				if(rid > lastROWID){
					lastROWID = rid;
				}
				String tsString = rs.getString("ts");
				// ts must match this pattern; a ParseException ends the batch, and since the failing
				// row already moved lastROWID, the next poll resumes after it.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
				Date ts = sdf.parse(tsString);
				String uid = rs.getString("uid");
				String key = rs.getString("key");
				String value = rs.getString("value");
				AdiumStatusEvent ase = new AdiumStatusEvent(rid, ts, uid, key, value);
				if (eventMethod != null) {
					try {
						// The callback runs on the polling thread, so the sketch must guard any
						// state it shares with draw.
						eventMethod.invoke(parent, new Object[] { ase } );
					} catch (Exception e) {
						System.err.println("Massive callback fail.");
						e.printStackTrace();
						// After one failed call, delivery stops for the rest of this listener's
						// life.
						eventMethod = null;
					}
				}
			}
			rs.close();
			stat.close();
		} else {
			System.err.println("Error starting up");
		}
	}

	public void stop() {
		runner = null;
		System.out.println("Status Event Listener stopped.");
	}

	/**
	 * Stops the loop first, then closes the connection.
	 */
	public void dispose() {
		stop();
		try {
			conn.close();
		} catch( SQLException ex ) {
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
			ex.printStackTrace();
		}
		System.out.println("Status Event Listener disposed.");
	}
}
