package net.bradano.animation;

/**
 * A tickable interface
 *
 */
public interface Tickable { 
	/**
	 * Updates the model in an appropriate way
	 */
	public void tick();
		
	/**
	 * Sets the smoothness of the smoother
	 * @param s The degree of smoothness
	 */
	public void setSmoothness(float s);
}
