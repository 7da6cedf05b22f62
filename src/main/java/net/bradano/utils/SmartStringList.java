package net.bradano.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import net.bradano.io.IO;
import net.bradano.utils.filesystem.FileWatcher;

/**
 * List that can reload itself from a file and notify listeners after each reload.
 */
public class SmartStringList extends ArrayList<String> implements FileWatcher.FileChangedListener{

	ArrayList<SmartStringListChangeListener> listeners = new ArrayList<SmartStringListChangeListener>();

	protected boolean ignoreCase = true;
	protected Random rand = new Random();

	//Optionally Watch the File
	protected File file;
	protected FileWatcher fw;
	protected Timer timer;



	/**
	 * Loads the file once before the timer starts, so the list is filled when this returns.
	 */
	public void watchThisFilterFile(String filename) throws FileNotFoundException {
		file = new File(filename);
		if (!file.canRead())
		throw new FileNotFoundException(filename);
		fileChanged(file);
		startWatching();

	}

	/**
	 * Throws IllegalArgumentException on an empty list.
	 */
	public synchronized String getRandomString() {
		return get(rand.nextInt(size()));
	}

	public void stopWatching() {
		timer.cancel();
	}

	public void startWatching() {
		// Polls the file now and then every 1000 ms, on a new timer and watcher each time, since a
		// cancelled timer or a scheduled task cannot be scheduled again.
		if (timer != null) timer.cancel();
		fw = new FileWatcher(this, file);
		timer = new Timer();
		timer.schedule(fw, new Date(), 1000);
	}

	public ArrayList<String> getArrayList(){
		// Returns a copy; changing it does not touch this list.
		return new ArrayList<String>(Arrays.asList(getArray()));
	}


	public synchronized String[] getArray(){
		String[] array = new String[size()];
		return toArray(array);
	}

	public boolean addFromFile(String listFilename){
		return addAll(IO.loadStringsIntoArrayList(listFilename));
	}

	public boolean removeFromFile(String listFilename){
		return removeAll(IO.loadStringsIntoArrayList(listFilename));
	}

	public boolean writeToFile(String listFilename){
		return IO.writeToFile(this, listFilename);
	}

	/**
	 * Replaces the whole content, then notifies listeners. While watching, this runs on the timer
	 * thread, holding this list's lock as its readers do.
	 */
	public synchronized void fileChanged(File file){
		clear();
		addFromFile(file.getAbsolutePath());
		for(SmartStringListChangeListener l : listeners){

			l.smartStringSetChanged(this);
		}

	}

	public interface SmartStringListChangeListener{
		public void smartStringSetChanged(SmartStringList list);
	}

	public boolean getIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public synchronized boolean removeChangeListener(SmartStringListChangeListener listener){
		return listeners.remove(listener);

	}

	public synchronized boolean addChangeListener(SmartStringListChangeListener listener){
		return listeners.add(listener);

	}

	public File getFile() {
		return file;
	}


}
