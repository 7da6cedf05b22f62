package net.bradano.animation;

/**
 * Basic one-pole Smoother class
 *
 */
public class Smoother implements Tickable
{
	float feedback;
	float gain;
	float lastOutput;
	float input;
	float tol;
	boolean isSmoothing = false;

	/**
	 * Constructs a new Smoother
	 * @param smoothness The degree of smoothness, such that 0 is instantaneous
	 * 					 and 1 is the slowest
	 * @param tolerance  The tolerance.  The smoother stops smoothing
	 * 					 when within the tolerance of the target.
	 */
	public Smoother(float smoothness, float tolerance) {
		this(smoothness, tolerance, 0);
	}
	
	/**
	 * Constructs a new Smoother with a starting value
	 * @param smoothness The degree of smoothness, such that 0 is instantaneous
	 * 					 and 1 is the slowest
	 * @param tolerance  The tolerance.  The smoother stops smoothing
	 * 					 when within the tolerance of the target.
	 * @param start		The starting (and default) value
	 */
	public Smoother(float smoothness, float tolerance, float start) {
		setSmoothness(smoothness);
		setTolerance(tolerance);
		setValue(start);
	}
	
	/**
	 * Checks the state of the smoother
	 * @return False if the smoother reached the target value
	 */
	public final boolean isSmoothing() {
		return isSmoothing;
	}
	
	/**
	 * Sets the tolerance
	 * @param tolerance The distance to the target at which smoothing stops
	 */
	public final void setTolerance(float tolerance) {
		this.tol = tolerance;
	}
	
	/**
	 * Sets the smoothness to deal with
	 */
	public final void setSmoothness(float smoothness) {
		feedback = - smoothness;
		// Gain is 1 minus smoothness, so the two weights sum to 1; smoothness 0 jumps to the
		// target in one tick.
		this.gain =  1 + feedback;
	}
	
	/**
	 * Sets the target value to seek towards
	 * @param target The value to aim for
	 */
	public final void setTarget(float target) {
		this.input = target;
		isSmoothing = true;
	}
	
	/**
	 * Sets the value such that it is present in both the last and current iteration
	 */
	public void setValue(float value) {
		this.input = value;
		// Setting both makes the jump immediate; isSmoothing is left unchanged.
		this.lastOutput = value;
	}
	
	/**
	 * Returns the target value
	 */
	public final float getTarget() {
		return this.input;
	}
	
	/**
	 * Tick the smoother towards a target.  If isSmoothing is false, will return immediately
	 */
	public final void tick()	{		
		if (!isSmoothing) {
			return;
		}
		
		// Stops once closer than the tolerance, leaving the output within tolerance rather than
		// set to the target. A tolerance of zero or less never stops it.
		if (Math.abs(input - lastOutput) < tol) {
			isSmoothing = false;
		}
		else {
			// Weighted average of target and previous output: with smoothness 0.5, target 10 and
			// output 0, ticks give 5, then 7.5, then 8.75.
			lastOutput = (gain * input) - (feedback * lastOutput);
		}	
	}
	
	/**
	 * Gets the current value of the smoother
	 * @return The current value
	 */
	public final float getValue()	{
		return lastOutput;
	}
	
	/**
	 * Returns a description of the smoother state
	 */
	@Override
	public String toString(){
		return ("[SMOOTHER: VALUE=" +  feedback + " GAIN=" + gain + " LASTOUTPUT=" + lastOutput 
					+ " INPUT=" + input + " TOL=" + tol + " " + "ISSMOOTHING=" + isSmoothing + "]");
	}

}
