/*
 * Declares two notifications, each handed the MyTween concerned.
 */
package net.bradano.shapetween;

public interface MyTweenCallback {
	public void reachedStart(MyTween tweenedObject);
	public void reachedEnd(MyTween tweenedObject);
}
