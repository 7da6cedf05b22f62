package net.bradano.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Readers and line files for the listeners and word lists.
 */
public class IO {
	static final Logger logger = LoggerFactory.getLogger(IO.class.getName());

	/**
	 * Opens an http, https or file URL, or a local file path, as a buffered UTF-8 reader; null when
	 * it cannot be opened.
	 */
	public static Reader createReader(String urlOrFilename) {
		return createReader(urlOrFilename, "UTF-8");
	}

	public static Reader createReader(String urlOrFilename, String charset) {
		try {
			InputStream in = urlOrFilename.matches("(?i)(https?|file):.*")
					? new URL(urlOrFilename).openStream()
					: new FileInputStream(urlOrFilename);
			return new BufferedReader(new InputStreamReader(in, charset));
		} catch (IOException e) {
			logger.error("Unable to open {}: {}", urlOrFilename, e.toString());
			return null;
		}
	}

	/**
	 * The file's lines, trimmed, empty lines skipped; an empty list when the file cannot be read.
	 */
	public static ArrayList<String> loadStringsIntoArrayList(String filename) {
		ArrayList<String> lines = new ArrayList<String>();
		Reader r = createReader(filename);
		if (r == null) return lines;
		try (BufferedReader br = (BufferedReader) r) {
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) lines.add(line);
			}
		} catch (IOException e) {
			logger.error("Unable to read {}: {}", filename, e.toString());
		}
		return lines;
	}

	/**
	 * Writes one entry per line; false when the file cannot be written.
	 */
	public static boolean writeToFile(List<String> list, String filename) {
		try (PrintWriter pw = new PrintWriter(new File(filename), "UTF-8")) {
			for (String s : list) pw.println(s);
			return !pw.checkError();
		} catch (IOException e) {
			logger.error("Unable to write {}: {}", filename, e.toString());
			return false;
		}
	}
}
