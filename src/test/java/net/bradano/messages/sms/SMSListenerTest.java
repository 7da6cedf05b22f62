/*
 * Checks that SMSListener reads messages from a SQLite database or from an XML page, and that one
 * polling round fires its callbacks and then clears the list. smsDatabase writes the given rows
 * into a fresh temporary SQLite file built from stubs/sms.sql and returns its JDBC URL. The tests
 * here and InteractiveTextInputManagerTest pass that URL to their listeners.
 */
package net.bradano.messages.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.bradano.LocalWeb;
import net.bradano.data.feeds.ItemListener.PollingState;

import org.junit.Test;

public class SMSListenerTest {

	/** A database made from the stand-in schema, holding the given (time, text, originator) rows. */
	public static String smsDatabase(Object[]... rows) throws Exception {
		// A new temporary file per call keeps tests from sharing rows, and it is deleted when the
		// JVM exits.
		File db = File.createTempFile("sms", ".db");
		db.deleteOnExit();
		String url = "jdbc:sqlite:" + db.getAbsolutePath();
		try (Connection c = DriverManager.getConnection(url)) {
			// The schema file is read relative to the working directory and run in a single
			// executeUpdate before any insert.
			c.createStatement().executeUpdate(new String(Files.readAllBytes(Paths.get("stubs/sms.sql")), "UTF-8"));
			PreparedStatement insert = c.prepareStatement("insert into sms (time, text, originator) values (?, ?, ?)");
			for (Object[] row : rows) {
				// Each row must hold a Long time followed by the text and originator strings;
				// other types fail the casts.
				insert.setLong(1, (Long) row[0]);
				insert.setString(2, (String) row[1]);
				insert.setString(3, (String) row[2]);
				insert.executeUpdate();
			}
		}
		return url;
	}

	@Test
	public void sqliteRowsNewerThanTheLastIndexBecomeSMS() throws Exception {
		SMSListener listener = new SMSListener(smsDatabase(new Object[] { 1000L, "early", "+111" },
				new Object[] { 2000L, "late", "+222" }), true);
		// With last index 1000, only the row with time 2000 is newer, so one SMS comes back; its
		// id 2 matches it being the second row inserted.
		listener.setLastLongIndex(1000);
		listener.retrieveNewItemsFromSource();

		assertEquals(1, listener.size());
		SMS sms = listener.get(0);
		assertEquals("late", sms.getMessage());
		assertEquals("+222", sms.getSender());
		// The SQLite time is kept as milliseconds as it stands, unlike the seconds in the XML
		// source below.
		assertEquals(2000L, sms.getTimestamp().getTime());
		assertEquals(2, sms.getId());
		assertTrue(sms.isNew());
		listener.dispose();
	}

	@Test
	public void xmlSourceGivesSMSWithSecondTimestamps() throws Exception {
		// Entries come newest first, with timestamps in seconds and non-ASCII text in an
		// ISO-8859-1 document.
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><messages>"
				+ "<sms><id>8</id><timestamp>1300806000</timestamp><message>Hyv\u00e4\u00e4 p\u00e4iv\u00e4\u00e4</message><sender>+358</sender></sms>"
				+ "<sms><id>7</id><timestamp>1300805000</timestamp><message>older</message><sender>+359</sender></sms></messages>";
		try (LocalWeb web = new LocalWeb(uri -> xml)) {
			SMSListener listener = new SMSListener(web.url() + "sms.php");
			listener.retrieveNewItemsFromSource();

			assertEquals(2, listener.size());
			// Items come oldest first, the reverse of the page order.
			assertEquals("older", listener.get(0).getMessage());
			SMS newest = listener.get(1);
			assertEquals(8, newest.getId());
			// 1300806000 s times 1000 gives the millisecond timestamp.
			assertEquals(1300806000000L, newest.getTimestamp().getTime());
			assertEquals("+358", newest.getSender());
			// The first request sends ts=-1 and the next sends the newest timestamp seen,
			// 1300806000.
			assertEquals("ts=-1", web.requests.get(0).getQuery());
			listener.retrieveNewItemsFromSource();
			assertEquals("ts=1300806000", web.requests.get(1).getQuery());
		}
	}

	@Test
	public void oneRoundFiresCallbacksThenClears() throws Exception {
		final SMSListener listener = new SMSListener(smsDatabase(new Object[] { 5L, "hi", "+1" }), true);
		final List<PollingState> states = new CopyOnWriteArrayList<PollingState>();
		final List<Integer> alerted = new ArrayList<Integer>();
		final CountDownLatch alert = new CountDownLatch(1);
		listener.addCallback(new SMSListenerCallback() {
			public void newMessagesAlert(SMSListener sl) {
				alerted.add(sl.size());
				alert.countDown();
			}

			public void messageListenerStateAlert(SMSListener sl) {
				states.add(sl.getPollingState());
			}
		});
		// Run once, so the listener does a single round and then stops itself.
		listener.setRunOnce(true);
		listener.startListener();

		assertTrue(alert.await(5, TimeUnit.SECONDS));
		// Waits up to about two seconds for the list to be cleared after the alert.
		for (int i = 0; i < 100 && !listener.isEmpty(); i++)
			Thread.sleep(20);
		// The alert saw one message, and the state callback fired once for checking and once for
		// waiting; afterwards the list is empty, the listener has stopped and run-once is reset to
		// false.
		assertEquals("[1]", alerted.toString());
		assertEquals("[STATE_CHECKING, STATE_WAITING]", states.toString());
		assertTrue(listener.isEmpty());
		assertTrue(!listener.isRunning() && !listener.getRunOnce());
		listener.dispose();
	}
}
