/*
 * Loads one image from a URL on its own thread and tracks its state through the ImageIO
 * read-progress callbacks, which it implements itself. load starts the thread once; run waits for
 * a free slot in a count shared by all loaders, picks an ImageIO reader by the URL's suffix, reads
 * the first image and frees the slot. After a successful read, subclasses get finishedLoading on
 * the loader thread; stopDownloading clears the thread reference so the next progress callback
 * aborts the read.
 */
package net.bradano.utils.images;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.stream.ImageInputStream;

public abstract class AsyncBufferedImageLoader implements Runnable, IIOReadProgressListener {
	//Internals
	static int loaderMax = 50;
	/**
	 * Loaders currently reading, shared across every instance and guarded by the class lock.
	 */
	static int loaderCount = 0;
	/**
	 * Set by load and cleared by stopDownloading from another thread; volatile so imageProgress on
	 * the loader thread sees the clear.
	 */
	private volatile Thread runner;

	private String name = "";
	private BufferedImage bufferedImage = null;
	private ImageReader reader;
	private URL url;

	//External
	private boolean isLoaded = false;
	private boolean isLoading = false;
	private boolean isCanceled = false;
	float percentLoaded = 0;


	public AsyncBufferedImageLoader(URL url){
		this.url = url;
		name = url.toString()+" loader";
	}

	public void load(){
		// A second call while a thread exists does nothing.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName(name);
			runner.start();
		}
	}

	public void run() {
		// wait while the maximum number of loaders is busy; the count is shared by every loader
		synchronized (AsyncBufferedImageLoader.class) {
			while(loaderCount == loaderMax) {
				try {
					// The timed wait releases the class lock, letting finishing loaders decrement
					// the count, and rechecks every 10 ms.
					AsyncBufferedImageLoader.class.wait(10);
				} catch(InterruptedException e) { }
			}
			loaderCount++;
		}

		System.out.println("------------------");
		reader = findImageReader(url);
		loadImage(reader,    this);
		System.out.println("------------------");

		synchronized (AsyncBufferedImageLoader.class) {
			loaderCount--;
		}
	}

	public void stopDownloading(){
		runner = null;
		if(reader != null){
			try {
				reader.abort();
			} catch(IllegalStateException e) { } // the JPEG reader refuses other threads; imageProgress aborts it
		}
	}

	/**
	 * Returns null when the stream cannot be opened or no reader matches the suffix; otherwise the
	 * first matching reader, bound to the stream.
	 */
	private ImageReader findImageReader(URL url){
		ImageInputStream input = null;
		try {
			input = ImageIO.createImageInputStream(url.openStream());
		} catch (IOException e) { }

		ImageReader reader = null;
		if(input != null) {
			Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(getSuffix(url.toString()));
			while(reader == null && readers != null && readers.hasNext()) {
				reader = readers.next();
			}
			if(reader != null) {
				reader.setInput(input);
			}
		}
		return reader;
	}

	private void loadImage(ImageReader reader, IIOReadProgressListener listener){
		if(reader == null) {
			return;
		}
		try {
			if(listener != null) {
				reader.addIIOReadProgressListener(listener);
			}
			// Reads only the first image the reader allows, not a whole sequence.
			int index = reader.getMinIndex();
			bufferedImage = reader.read(index);
			// Reached only after a successful read, on the loader thread. An IOException marks the
			// load canceled instead.
			finishedLoading();
		} catch(IOException e) {
			readAborted(reader);
			return;
		} finally {
			// Runs after the return in the catch as well, so the stream is closed and the reader
			// disposed on every path past the null check.
			ImageInputStream input = (ImageInputStream)reader.getInput();
			if(input != null) {
				try {
					input.close();
				} catch(IOException e) {}
			}
			reader.removeAllIIOReadProgressListeners();
			reader.dispose();
		}
	}

	//HELPERS
	public String getSuffix(String url) {
		int dot = url.lastIndexOf('.');
		return (dot == -1) ? "" : url.substring(dot+1);
	}

	//CALLBACKS
	public void finishedLoading() {}

	public void imageComplete(ImageReader source) {
		System.out.println("imageComplete="+name);
		isLoading = false;
		isLoaded = true;
		System.out.println("COMPLETE="+bufferedImage);
	}
	/**
	 * ImageIO reports percentageDone from 0 to 100.
	 */
	public void imageProgress(ImageReader source, float percentageDone) {
		percentLoaded = percentageDone;
		// runner no longer matches this thread once stopDownloading has cleared it, so the read is
		// aborted from inside its own thread.
		if(Thread.currentThread() != runner) source.abort();
		isLoading = true;
		isLoaded = false;
	}
	public void imageStarted(ImageReader source, int imageIndex) {
		System.out.println("imageStarted="+name+" "+imageIndex);
		isLoading = true;
		isLoaded = false;
	}
	public void readAborted(ImageReader source) {
		percentLoaded = 0;
		isLoading = false;
		isLoaded = false;
		isCanceled = true;
	}

	public void thumbnailComplete(ImageReader source) {	}
	public void thumbnailProgress(ImageReader source, float percentageDone) {}
	public void thumbnailStarted(ImageReader source, int imageIndex,int thumbnailIndex) {}
	public void sequenceComplete(ImageReader source) {}
	public void sequenceStarted(ImageReader source, int minIndex) {}


	//GETTERS
	public boolean isLoaded(){
		return isLoaded;
	}
	public boolean isLoading(){
		return isLoading;
	}
	public boolean isCanceled(){
		return isCanceled;
	}
	public float getPercentLoaded(){
		return percentLoaded;
	}

	/**
	 * Stays null until a read returns.
	 */
	public BufferedImage getBufferedImage(){
		return bufferedImage;
	}

}
