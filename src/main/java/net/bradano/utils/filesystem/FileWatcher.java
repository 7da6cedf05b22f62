package net.bradano.utils.filesystem;

import java.io.File;
import java.util.TimerTask;

/**
 * Tells its listener when the watched file's last-modified time changes; schedule it on a Timer.
 */
public class FileWatcher extends TimerTask {

	public interface FileChangedListener {
		void fileChanged(File file);
	}

	protected FileChangedListener listener;
	protected File file;
	protected long lastModified;

	public FileWatcher(FileChangedListener listener, File file) {
		this.listener = listener;
		this.file = file;
		this.lastModified = file.lastModified();
	}

	@Override
	public void run() {
		long modified = file.lastModified();
		if (modified != lastModified) {
			lastModified = modified;
			listener.fileChanged(file);
		}
	}
}
