/*
 * Keeps an ordered, duplicate-allowing list of strings that can be loaded from a file and kept in
 * step with it. watchThisFilterFile reads the file at once, then startWatching polls it every
 * second through a FileWatcher on a Timer; each change calls fileChanged, which clears the list,
 * reloads it and notifies the registered listeners.
 */
package net.bradano.messages.filters;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import net.bradano.io.IO;
import net.bradano.utils.filesystem.FileWatcher;

public class SmartStringSet extends ArrayList<String> implements FileWatcher.FileChangedListener {
	ArrayList<SmartStringSetChangeListener> listeners = new ArrayList<SmartStringSetChangeListener>() ;

	protected boolean ignoreCase = true ;
	protected Random rand = new Random() ;
	protected File file ;
	protected FileWatcher fw ;
	protected Timer timer ;

	public void watchThisFilterFile(String filename) throws FileNotFoundException {
		file = new File(filename);
		// Fails before any loading or timer start, so an unreadable path leaves the list as it
		// was.
		if (!file.canRead()) throw new FileNotFoundException(filename);

		fileChanged(file);
		startWatching() ;
	}

	/**
	 * Throws IllegalArgumentException when the list is empty, since nextInt(0) rejects a zero
	 * bound.
	 */
	public synchronized String getRandomString() {
		return get(rand.nextInt(size())) ;
	}

	public void stopWatching() {
		timer.cancel();
	}

	public void startWatching()  {
		// Polls every 1000 ms starting now, on a new timer and watcher each time, since a cancelled
		// timer or a scheduled task cannot be scheduled again.
		if (timer != null) timer.cancel();
		fw = new FileWatcher(this, file) ;
		timer = new Timer();
		timer.schedule(fw, new Date(), 1000);				
	}

	public ArrayList<String> getArrayList() {
		// Returns a separate ArrayList, so changes to it do not touch this list.
		return new ArrayList<String>(Arrays.asList(this.getArray()));
	}

	public synchronized String[] getArray() {
		String[] array = new String[this.size()];
		return this.toArray(array) ;
	}

	public boolean addFromFile(String listFilename) {
		return this.addAll(IO.loadStringsIntoArrayList(listFilename)) ;
	}

	public boolean removeFromFile(String listFilename) {
		return this.removeAll(IO.loadStringsIntoArrayList(listFilename)) ;
	}

	public boolean writeToFile(String listFilename) {
		return IO.writeToFile(this, listFilename);
	}

	@Override
	public synchronized void fileChanged(File file) {
		// reload our filter set
		clear();
		// Clearing first means entries deleted from the file disappear; listeners run only after
		// the reload, while this object's lock is still held.
		addFromFile(file.getAbsolutePath());

		for(SmartStringSetChangeListener l : listeners) 
			l.smartStringSetChanged(this);
	}

	public boolean getIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public synchronized boolean removeChangeListener(SmartStringSetChangeListener listener) {
		return listeners.remove(listener);
	}

	public synchronized boolean addChangeListener(SmartStringSetChangeListener listener) {
		return listeners.add(listener);
	}

	public File getFile() {
		return file;
	}

	public interface SmartStringSetChangeListener {
		public void smartStringSetChanged(SmartStringSet set);
	}

}
