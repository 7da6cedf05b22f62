/*
 * Extends the shapetween Tween with a list of MyTweenCallback listeners and with accessors that
 * set or read the inherited inReverse flag. It also exposes the inherited duration as a float. The
 * shorter constructors fill in defaults down the chain: durationType false, easing null, mode 0.
 */
package net.bradano.shapetween;

import java.util.ArrayList;

import megamu.shapetween.Tween;

import processing.core.PApplet;

public class MyTween extends Tween {	
	
	public MyTween(PApplet parent, float duration, boolean durationType, Object easing, int mode) {
		super(parent, duration, durationType, easing, mode);	
	}
	
	public MyTween(PApplet parent, float duration, boolean durationType, Object easing) {
		this(parent,duration,durationType,easing,0);
	}
	
	public MyTween(PApplet parent, float duration, boolean durationType) {
		this(parent,duration,durationType,null);
	}
	
	public MyTween(PApplet parent, float duration) {
		this(parent,duration,false);
	}
	
	/**
	 * Holds the listeners registered here. addCallback always appends and returns true, so the
	 * same callback can appear twice; removeCallback drops only the first equal entry and reports
	 * whether one was found.
	 */
	ArrayList<MyTweenCallback> callbacks = new ArrayList<MyTweenCallback>();
		
	public boolean removeCallback(MyTweenCallback callback) {
		return callbacks.remove(callback);
	}
	
	public boolean addCallback(MyTweenCallback callback) {
		return callbacks.add(callback);
	}
	
	public void setTowardZero() {
		inReverse = true;
	}
	
	public void setTowardOne() {
		inReverse = false;
	}
	
	public float duration() {
		return (float)duration;
	}
	
	public boolean isGoingTowardOne() {
		return !inReverse;
	}
	
	public boolean isGoingTowardZero() {
		return inReverse;
	}
}
