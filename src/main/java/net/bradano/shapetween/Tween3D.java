/*
 * Interpolates a 3D point between fixed start and end vectors, with each axis driven by its own
 * MyTween so the axes can ease and time independently. The point is busy while any one axis tween
 * still runs.
 */
package net.bradano.shapetween;

import processing.core.PApplet;

import traer.physics.Vector3D;

public class Tween3D {
	
	Vector3D start;
	Vector3D end;
	
	MyTween xTween;
	MyTween yTween;
	MyTween zTween;
	
	Vector3D position;
	
	public Tween3D(Vector3D start, Vector3D end, 
								MyTween xTween, MyTween yTween,MyTween zTween) {
		this.start = start;
		this.end   = end;
		
		this.xTween = xTween;
		this.yTween = yTween;
		this.zTween = zTween;
		
		// A fresh copy, so the setters in position() never write into start.
		this.position = new Vector3D(start.x(), start.y(), start.z());
	}
		
	public boolean isTweening() {
		if(xTween.isTweening() || yTween.isTweening() || zTween.isTweening()) {
			return true;
		} else {
			return false;
		}
	}
	
	private float x() {
		return PApplet.lerp(start.x(), end.x(), xTween.position());
	}
	
	private float y() {
		return PApplet.lerp(start.y(), end.y(), yTween.position());
	}
	
	private float z() {
		return PApplet.lerp(start.z(), end.z(), zTween.position());
	}
	
	
	/**
	 * Lerps each axis by its tween's position, e.g. x from 0 to 10 at 0.3 gives 3. The same
	 * instance is returned on every call, so held references change with it.
	 */
	public Vector3D position() {
		
		position.setX(x());
		position.setY(y());
		position.setZ(z());
		
		return position;
	}
	
}
