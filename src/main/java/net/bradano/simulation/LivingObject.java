package net.bradano.simulation;

public abstract class LivingObject {

	/**
	 *  The object's birth time. The default time is -1.
	 */
	protected long birthTime = -1;
	
	/**
	 * The object's death time. The default time is -1.
	 */
	protected long deathTime = -1;
	
	public LivingObject() {}

	/**
	 * Returns true if the object has not expired.
	 *
	 */
	public boolean isAlive() {
		// Alive only while deathTime is strictly in the future; with the default -1 it never is.
		if(lifeRemaining() > 0) return true;
		return false;
	}
	
	/**
	 * Returns the object's remaining life in milliseconds.
	 * 
	 * @return long the object's remaining life in milliseconds.
	 */
	public long lifeRemaining() {
		// deathTime must be in epoch milliseconds; the result turns negative once that time has
		// passed.
		return deathTime - System.currentTimeMillis();
	}

	/**
	 * @return the birthTime
	 */
	public long getBirthTime() {
		return birthTime;
	}

	/**
	 * @param birthTime the birthTime to set
	 */
	public void setBirthTime(long birthTime) {
		this.birthTime = birthTime;
	}

	/**
	 * @return the deathTime
	 */
	public long getDeathTime() {
		return deathTime;
	}

	/**
	 * @param deathTime the deathTime to set
	 */
	public void setDeathTime(long deathTime) {
		this.deathTime = deathTime;
	}

	/**
	 * Returns the length of the object's life in milliseconds.
	 */
	public long lengthOfLife() {
		return deathTime - birthTime;
	}
	
	/**
	 * Returns a normalized life scale value for the object.
	 */
	public double getLifeScale() {
		// 1 at birth, 0 at death, negative after. Example: a 10000 ms life with 2500 ms left gives
		// 0.25. A zero length, as with both defaults, gives infinity or NaN rather than an
		// exception.
		return (1.0 * lifeRemaining())/lengthOfLife();
	}
	
}
