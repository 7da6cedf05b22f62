/*
 * Holds a title and a progress value that only the class itself can change.
 */
package net.bradano.utils.images;

public class Task {
	String title = null;
	float progress = 0f;
	

	public Task(String title){
		this.title = title;

	}

	private void setProgress(float progress) {
		this.progress = progress;
	}

}
