/*
 * Couples a physics particle with six position and rotation tweens and a color tween, so an object
 * can ease between where physics puts it and a target pose. Tweens 0 to 2 blend the particle's x,
 * y and z toward the destination's position, and tweens 3 to 5 blend the stored rotations toward
 * the destination's theta. A tween position of 0 therefore shows the physics pose and 1 shows the
 * destination. tick advances all tweens and, while the particle is free and no tween runs, spins
 * the stored rotations by velocity. merge bakes the blended pose back into the particle and
 * rotations, so reset can rewind the tweens without a visible jump.
 */
package net.bradano.graphics.letterpool;

import java.util.ArrayList;

import megamu.shapetween.BackShaper;
import megamu.shapetween.BezierShaper;
import megamu.shapetween.BounceShaper;
import megamu.shapetween.CircularShaper;
import megamu.shapetween.CosineShaper;
import megamu.shapetween.LinearShaper;
import megamu.shapetween.QuadraticShaper;

import net.bradano.shapetween.MyTween;
import net.bradano.simulation.LivingObject;
import net.bradano.utils.Range;

import processing.core.PApplet;

import traer.physics.Attraction;
import traer.physics.Particle;
import traer.physics.Vector4D;

public class TweenableParticle extends LivingObject {
    
    /**
     * These shapers are static and shared by every instance.
     */
    public static BackShaper backShaper = new BackShaper();
    public static BezierShaper bezierShaper = new BezierShaper();
    public static BounceShaper bounceShaper = new BounceShaper();
    public static CircularShaper circularShaper = new CircularShaper();
    public static CosineShaper cosineShaper = new CosineShaper();
    public static LinearShaper linearShaper = new LinearShaper();
    public static QuadraticShaper quadraticShaper = new QuadraticShaper();      

    protected PApplet parent;
    private Particle particle;
    ArrayList<Attraction> attractions = new ArrayList<Attraction>();
    long startTime = -1;
    boolean rotateCCW = true;
    
    private float [] thetaXYZ = new float[3];
    MyTween[] tweens = new MyTween[6];
    MyTween colorTween;
    Vector4D destination = new Vector4D();
    /**
     * Each tween draws its duration at random from 2 to 4 when it is built.
     */
    Range.Float tweenRange = new Range.Float(2f,4f);
    int theColor;
    int destinationColor;

    
    public TweenableParticle(PApplet parent, Particle p) {
        this.parent = parent;
        setParticle(p);

        for(int i = 0; i < tweens.length; i++) {
            tweens[i] = new MyTween(null, tweenRange.random(parent), false, quadraticShaper);
        }
        // The color tween is rewound to 0, pointed toward one and paused, so color() stays
        // theColor until setColorToDesination or setColorToBase resumes it.
        colorTween = new MyTween(null, tweenRange.random(parent), false, bounceShaper);
        colorTween.seek(0.0f);
        colorTween.setTowardOne();
        colorTween.pause();

        for(int i = 0; i < getThetaXYZ().length; i++) {
            getThetaXYZ()[i] = 0;
        }
        // About half the particles spin one way and half the other.
        rotateCCW = parent.random(10) > 5;
        // The base color is white at alpha 50, and the destination is opaque white.
        theColor = parent.color(255,50);
        destinationColor = parent.color(255);
        
    }

    /**
     * Returns the live list, so callers can clear it in place.
     */
    public ArrayList<Attraction> getAttractions() {
        return attractions;
    }

    public boolean removeAttraction(Attraction a) { 
        return attractions.remove(a);
    }

    public boolean addAttraction(Attraction a) {
        return attractions.add(a);
    }
    public Particle getParticle() {
        return particle;
    }

    public void setParticle(Particle p) {
        particle = p;
    }
    
    /**
     * free and fix dereference the particle, so a particle must be set first.
     */
    public void free() { 
        particle.makeFree();
    }
    public void fix() { 
        particle.makeFixed();
    }
    
    /**
     * Rewinds every position and rotation tween to 0 and pauses it, leaving the color tween alone.
     */
    public void reset() {
        seek(0.0f);
        pause();
    }
    
    public void merge() { 
        // bake the current tweened position and rotation into the particle
        particle.position().set(x(), y(), z());
        getThetaXYZ()[0] = thetaX();
        getThetaXYZ()[1] = thetaY();
        getThetaXYZ()[2] = thetaZ();     
              
    }
    
    public void tick() { 
        
        for (MyTween t : tweens) {
            t.tick(); 
        }
        colorTween.tick();
        calculateRotation();
    }
    
    private void calculateRotation() { 
        
        // Rotation follows velocity only while the particle moves freely and no tween drives the
        // pose.
        if(!particle.isFree() || isTweening()) return;
        
        for(int i = 0; i < getThetaXYZ().length; i++) {
            // For each axis, a velocity from 0 to 100 maps to a step from -0.005 to 0.005 radians.
            // A velocity of 50 gives 0, 100 gives 0.005, and 0 or a negative value gives -0.005.
            // The step is reversed for clockwise spin, and % keeps the angle within one turn while
            // keeping its sign.
            float length = PApplet.constrain(particle.velocity().getTripletArray()[i],0,100);
            float scaledLength = PApplet.map(length,0,100,0,1);
            float bit = PApplet.lerp(-0.005f,0.005f,scaledLength);
            getThetaXYZ()[i] = (getThetaXYZ()[i] + (rotateCCW ? bit : -bit)) % PApplet.TWO_PI;
        }
        
    }
    
    public float getMaximumDuration() {
        // Float.MIN_VALUE is the smallest positive float, so the result is never below it, even
        // when every duration is zero.
        float out = Float.MIN_VALUE;
        for (MyTween t : tweens) {
            out = PApplet.max(out, t.duration()); 
        }
        return out; 
    }    
    
    public void end() { 
        for (MyTween t : tweens) {
            t.end();
        }
    }
    
    public boolean isTweening() {
        for (MyTween t : tweens) {
            if(t.isTweening())
                return true;
        }
        return false;
    }
    
    public void setDestination(Vector4D destination) {
        this.destination = destination;
    }
    
    public void setColorToBase() { 
        colorTween.setTowardZero();
        colorTween.resume();
    }
    
    public void setColorToDesination() { 
        colorTween.setTowardOne();
        colorTween.resume();
    }    
    
    public void setDestinationColor(int color) {
        destinationColor = color;
    }
    
    public void setColor(int color) { 
        theColor = color;
    }
    
    public void start() { 
        for (MyTween t : tweens) {
            t.start();
        }
    }
    
    public void setEasingMode(int mode) { 
        for (MyTween t : tweens) {
            t.setEasingMode(mode);
        }        
    }
    
    public void setEasing(Object shape) { 
        for (MyTween t : tweens) {
            t.setEasing(shape);
        }        
    }
    
    /**
     * Each tween draws its own duration, so the axes usually finish at different times.
     */
    public void setDuration(PApplet p, Range.Integer range, boolean durationType) { 
        for (MyTween t : tweens) {
            t.setDuration(range.random(p), durationType);
        }
    }
    /**
     * Sum of the six tween positions, for example 6 when all of them sit at 1.
     */
    public float getTweenSum() {
        float f = 0.0f;
        for (MyTween t : tweens) {
            f += t.position();
        }
        return f;
    }
    public void pause() { 
        for (MyTween t : tweens) {
            t.pause();
        }
    }
    
    public void seek(float f) { 
        for (MyTween t : tweens) {
            t.seek(f);
        }

    }
    
    /**
     * Lerps by the tween's position: 0 gives the particle's x, 1 the destination's x, and 0.5 the
     * midpoint.
     */
    public float x() {
        return PApplet.lerp(particle.position().x(), destination.position().x(), tweens[0].position());
    }

    public float y() {
        return PApplet.lerp(particle.position().y(), destination.position().y(), tweens[1].position());
    }

    public float z() {
        return PApplet.lerp(particle.position().z(), destination.position().z(), tweens[2].position());
    }
    /**
     * All three angles blend toward the same destination theta, each starting from its own stored
     * rotation.
     */
    public float thetaX() {
        return PApplet.lerp(getThetaXYZ()[0], destination.theta(), tweens[3].position());
    }
    public float thetaY() {
        return PApplet.lerp(getThetaXYZ()[1],destination.theta(),  tweens[4].position());
    }
    public float thetaZ() {
        return PApplet.lerp(getThetaXYZ()[2],destination.theta(),  tweens[5].position());
    }  
    /**
     * Blends the base color toward the destination color by the color tween's position.
     */
    public int color() {
        return parent.lerpColor(theColor, destinationColor, colorTween.position());
    }
    
    /**
     * The force and time accessors follow the same index order: 0 to 2 for position, 3 to 5 for
     * rotation.
     */
    public float xForce() {
        return tweens[0].force();
    }

    public float yForce() {
        return tweens[1].force();
    }

    public float zForce() {
        return tweens[2].force();
    }
    public float thetaXForce() {
        return tweens[3].force();
    }
    public float thetaYForce() {
        return tweens[4].force();
    }
    public float thetaZForce() {
        return tweens[5].force();
    }  
    public float colorForce() {
        return colorTween.force();
    }    
    
    public float xTime() {
        return tweens[0].time();
    }

    public float yTime() {
        return tweens[1].time();
    }

    public float zTime() {
        return tweens[2].time();
    }
    public float thetaXTime() {
        return tweens[3].time();
    }
    public float thetaYTime() {
        return tweens[4].time();
    }
    public float thetaZTime() {
        return tweens[5].time();
    }  
    public float colorTime() {
        return colorTween.time();
    } 
    /**
     * Stores the given array itself, so later changes by the caller show up in the rotations.
     */
    public void setThetaXYZ(float[] thetaXYZ) {
        this.thetaXYZ = thetaXYZ;
    }
    public float[] getThetaXYZ() {
        return thetaXYZ;
    }  
}
