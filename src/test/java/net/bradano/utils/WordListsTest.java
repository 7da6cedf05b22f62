/*
 * Tests SmartStringList and SmartStringSet loading words from a file, writing them out, and
 * reloading when the watched file changes. Listeners are counted down on a latch that covers the
 * first load plus one change. Words are written to temporary UTF-8 files, and the file watcher is
 * always stopped at the end of each test.
 */
package net.bradano.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.bradano.messages.filters.SmartStringSet;

import org.junit.Test;

public class WordListsTest {

	static File words(String text) throws Exception {
		File f = File.createTempFile("words", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** Rewrites the file and moves its modification time on, so the watcher sees a change. */
	static void change(File f, String text) throws Exception {
		long before = f.lastModified();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		f.setLastModified(before + 5000);
	}

	@Test
	public void smartStringListLoadsWritesAndReloads() throws Exception {
		// Lines are trimmed and blank ones skipped, so " spam ", "" and "ham" load as [spam, ham].
		File f = words(" spam \n\nham\n");
		SmartStringList list = new SmartStringList();
		final CountDownLatch changed = new CountDownLatch(2); // the first load tells the listeners too
		list.addChangeListener(l -> changed.countDown());
		list.watchThisFilterFile(f.getPath());
		assertEquals("[spam, ham]", list.toString());

		File copy = words("");
		assertTrue(list.writeToFile(copy.getPath()));
		SmartStringList reread = new SmartStringList();
		reread.addFromFile(copy.getPath());
		assertEquals(list, reread);
		// removeFromFile drops every word the file lists, leaving the copy empty.
		reread.removeFromFile(f.getPath());
		assertTrue(reread.isEmpty());

		change(f, "eggs\n");
		assertTrue(changed.await(4, TimeUnit.SECONDS));
		assertEquals("[eggs]", list.toString());
		list.stopWatching();
		// Starting twice after a stop must still pick up the next change; the loop polls up to
		// four seconds.
		list.startWatching();
		list.startWatching();
		change(f, "toast\n");
		for (int i = 0; i < 40 && !list.contains("toast"); i++)
			Thread.sleep(100);
		assertEquals("[toast]", list.toString());
		list.stopWatching();
		// A path that runs through a regular file cannot be written, and writeToFile reports this
		// by returning false.
		assertFalse(list.writeToFile(new File(copy, "no/such/dir").getPath()));
	}

	@Test
	public void smartStringSetLoadsWritesAndReloads() throws Exception {
		File f = words("one\ntwo\n");
		SmartStringSet set = new SmartStringSet();
		final CountDownLatch changed = new CountDownLatch(2); // the first load tells the listeners too
		set.addChangeListener(s -> changed.countDown());
		set.watchThisFilterFile(f.getPath());
		assertEquals("[one, two]", set.toString());

		File copy = words("");
		assertTrue(set.writeToFile(copy.getPath()));
		// One word per line; carriage returns are stripped so the check passes with either line
		// ending.
		assertEquals("one\ntwo\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8").replace("\r", ""));

		change(f, "three\n");
		assertTrue(changed.await(4, TimeUnit.SECONDS));
		assertEquals("[three]", set.toString());
		set.stopWatching();

		try {
			// Watching a file that does not exist throws FileNotFoundException.
			new SmartStringSet().watchThisFilterFile(new File(copy.getParentFile(), "missing-words.txt").getPath());
			assertTrue(false);
		} catch (FileNotFoundException expected) {
		}
	}
}
