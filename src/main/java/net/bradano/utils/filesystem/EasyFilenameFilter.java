package net.bradano.utils.filesystem;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that end in "." + extension, in any case.
 */
public class EasyFilenameFilter implements FilenameFilter {

	protected String suffix;

	public EasyFilenameFilter(String extension) {
		suffix = "." + extension.toLowerCase();
	}

	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(suffix);
	}
}
