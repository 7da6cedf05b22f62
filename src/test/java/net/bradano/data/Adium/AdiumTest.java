/*
 * Tests that AdiumStatusEventListener carries rows of a SQLite statusevents table into the
 * contacts of an AdiumEventViz, in rid order and once each, and that SQLiteExample prints the
 * table's column names and the rows after the first. eventsDatabase builds each test's temporary
 * database from the schema in stubs/adium-statusevents.sql.
 */
package net.bradano.data.Adium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import net.bradano.examples.db.SQLiteExample;

import org.junit.Test;

public class AdiumTest {

	/** An events database made from the stand-in schema, holding (rid, uid, key, value) rows. */
	static String eventsDatabase(Object[]... rows) throws Exception {
		File db = File.createTempFile("adium", ".sqlite");
		db.deleteOnExit();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getAbsolutePath())) {
			c.createStatement().executeUpdate(new String(Files.readAllBytes(Paths.get("stubs/adium-statusevents.sql")), "UTF-8"));
			PreparedStatement insert = c.prepareStatement("insert into statusevents (rid, ts, uid, key, value) values (?, ?, ?, ?, ?)");
			for (Object[] row : rows) {
				insert.setInt(1, (Integer) row[0]);
				// A fifth element replaces ts outright; otherwise the seconds digit is rid % 10,
				// so rid 3 gets second 3, which the timestamp check for ann expects.
				insert.setString(2, row.length > 4 ? (String) row[4] : "2011-03-22 15:00:0" + (Integer) row[0] % 10);
				insert.setString(3, (String) row[1]);
				insert.setString(4, (String) row[2]);
				insert.setString(5, (String) row[3]);
				insert.executeUpdate();
			}
		}
		return db.getAbsolutePath();
	}

	@Test
	public void rowsReachTheSketchInOrderOnce() throws Exception {
		String db = eventsDatabase(new Object[] { 1, "ann", "Online", "1" }, new Object[] { 2, "bob", "Online", "0" },
				new Object[] { 3, "ann", "Idle", "50" }, new Object[] { 4, "bob", "Idle", "0" },
				new Object[] { 5, "carol", "Online", "1", "last tuesday" }, new Object[] { 6, "carol", "Online", "1" });
		AdiumEventViz viz = new AdiumEventViz();
		AdiumStatusEventListener listener = new AdiumStatusEventListener(viz, db, 20, -1);
		// Polls every 20 ms for at most 250 turns (5 s) until the listener has read rid 6, the
		// last row inserted.
		for (int i = 0; i < 250 && listener.lastROWID < 6; i++)
			Thread.sleep(20);
		Thread.sleep(100);
		listener.dispose();

		AdiumContact ann = viz.contacts.get("ann"), bob = viz.contacts.get("bob");
		// the row whose time does not parse is skipped, and the one after it arrives
		assertEquals(3, viz.contacts.size());
		assertEquals(6, viz.contacts.get("carol").allEventsByContact.get(0).getRowID());
		assertEquals(2, ann.allEventsByContact.size());
		assertEquals(1, ann.allEventsByContact.get(0).getRowID());
		assertEquals(3, ann.allEventsByContact.get(1).getRowID());
		// The expected value is the UTC reading of row 3's ts minus the default zone's offset, so
		// the listener must read ts as local time.
		assertEquals(1300806003000L - java.util.TimeZone.getDefault().getOffset(1300806003000L),
				ann.allEventsByContact.get(1).getTimestamp().getTime());
		// ann's Online 1 and Idle 50 make her online and idle with 50 idle time; bob's 0 values
		// leave both flags false.
		assertTrue(ann.isOnline && ann.isIdle);
		assertEquals(50, ann.idleTime);
		assertFalse(bob.isOnline || bob.isIdle);
		assertEquals(2, bob.allEventsByContact.size());
	}

	@Test
	public void sqliteExamplePrintsColumnsAndLaterRows() throws Exception {
		String db = eventsDatabase(new Object[] { 100, "ann", "Online", "1" }, new Object[] { 101, "carol", "Idle", "7" });
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			// System.out is swapped for a buffer and restored in finally, so later tests print to
			// the console again even if main throws.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			SQLiteExample.main(new String[] { db });
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		assertTrue(printed, printed.startsWith("column name=rid table=statusevents\ncolumn name=ts table=statusevents\n"));
		assertTrue(printed.contains("rid = 101\n") && printed.contains("uid = carol\nkey = Idle\nvalue = 7\n"));
		// rid 100 (ann) is absent while rid 101 is printed, so only rows after the first one
		// appear.
		assertFalse(printed.contains("ann"));
	}
}
