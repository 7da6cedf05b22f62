/*
 * Receives a changed file and its kind of change from a DirWatcher.
 */
package net.bradano.utils.filesystem;

import java.io.File;

public interface DirWatcherListener {
	void onChange(File file, DirWatcher.WatcherAction eventType);
}
