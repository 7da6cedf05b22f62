/*
 * Recycles letter particles. getLetter takes a pooled letter with the wanted character out of the
 * sorted list, or builds one on a new physics particle spawned above the view. returnLetter bakes
 * a letter's tweened pose into its particle, rewinds its tweens, renews its lifespan and adds it
 * back. draw runs tick, which advances each letter, respawns those that fell out of bounds and
 * discards the dead ones among them, then draws all letters in the message font.
 */
package net.bradano.graphics.letterpool;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Iterator;

import net.bradano.Collections.SortedVector;
import net.bradano.utils.Range;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import processing.core.PApplet;
import processing.core.PStyle;

import traer.physics.Attraction;
import traer.physics.Particle;
import traer.physics.ParticleSystem;

public class ComplexLetterPool extends SortedVector<ComplexLetter>
{
    private static final long serialVersionUID = -2001923343220877014L;
    static final Logger logger = LoggerFactory.getLogger(ComplexLetterPool.class);
    public Range.Float startXRange;
    public Range.Float startYRange;
    public Range.Float startZRange;
    public Range.Float particleMassRange = new Range.Float(0.1f,5);
    
    /**
     * Lifetime in milliseconds given to each returned letter; 600000 is ten minutes.
     */
    private long maximumLetterLife = 600000;
    private long maximumLetters = 250;
    
    private PApplet p;
    private ParticleSystem physics;
    private PStyle messageFontProperties;
    int bufferZone = 500;
    public Rectangle bounds;      

    
    public ComplexLetterPool(PApplet p, ParticleSystem physics, PStyle messageFontProperties) { 
        this.p = p;
        this.physics = physics;
        this.messageFontProperties = messageFontProperties;
        
        // Spawn points lie 1000 to 100 pixels above the top edge, up to 100 pixels past each side,
        // and within 150 of the screen plane.
        startXRange = new Range.Float(-100, p.width+100);
        startYRange = new Range.Float(-1000, -100);
        startZRange = new Range.Float(-150, 150);

        // For an 800x600 sketch this covers x from -500 to 800 and y from 0 to 2200.
        bounds = new Rectangle(-bufferZone, 0, p.width+bufferZone, 2*p.height + 2*bufferZone);

    }    
    
    public boolean returnLetter(ComplexLetter cl) { 
        cl.free();
        cl.merge();
        // merge must come before reset: once reset seeks the tweens to 0, x(), y() and z() return
        // the raw particle position, so baking first keeps the letter where it was drawn.
        cl.reset();
        long now = System.currentTimeMillis();
        cl.setBirthTime(now);
        cl.setDeathTime(now + getMaximumLetterLife());
        return add(cl);
        
    }
    
    public Particle getNewParticle() {
        Particle particle = physics.makeParticle(particleMassRange.random(p),  startXRange.random(p), startYRange.random(p), startZRange.random(p));
        return particle;
    }    
    
    public ComplexLetter getLetter(char c) { 
        logger.trace("getLetter : {}", c);
        // Only the character of this probe matters for the search. If nothing is pooled, the probe
        // itself gets a particle and random rotations and is handed out without joining the pool.
        ComplexLetter cl = new ComplexLetter(p, null, c);
        ComplexLetter existingCL = removeComplexLetter(cl);
        if(existingCL == null) {
            cl.setParticle(getNewParticle());
            cl.setThetaXYZ(new float[] { 
                p.random(PApplet.TWO_PI), 
                p.random(PApplet.TWO_PI), 
                p.random(PApplet.TWO_PI) 
                });
            return cl;
        } else { 
            return existingCL;
        }
    }
    
    public ComplexLetter removeComplexLetter(ComplexLetter cl) { 
        logger.trace("removeComplexLetter {}", cl);
        // Binary search needs the list kept sorted by character. Any pooled letter with that
        // character may be found, and a negative index means none is pooled.
        int index = Collections.binarySearch(this, cl);
        if(index < 0) {
            return null;
        } else {
            ComplexLetter targetCL = remove(index);
            return targetCL;
        }
    }

    
    public void tick() {
        logger.trace("[tick] numParticlesIn System={} numAttractionsInPhysicsSystem={}", physics.numberOfParticles(), physics.numberOfAttractions());
        logger.trace("[tick] size()={} elementCount={} capacityIncrement={} capacity={}", size(), elementCount, capacityIncrement, capacity());

        Iterator<ComplexLetter> iter = iterator();
        while(iter.hasNext()) {
            ComplexLetter cl = iter.next();
            cl.tick();
            // Out-of-bounds letters, alive or not, go back to a random spawn point with a new
            // mass.
            if(isOutOfBounds(cl)) {
                float x = startXRange.random(p);
                float y = startYRange.random(p);
                float z = startZRange.random(p);
                float mass =particleMassRange.random(p);
                cl.getParticle().position().set(x, y, z);
                cl.getParticle().setMass(mass);                
                // Only dead letters that also left the bounds are discarded, after their
                // attractions and particle are taken out of the physics system. iter.remove
                // deletes mid-iteration without a ConcurrentModificationException.
                if(!cl.isAlive()) { 
                    logger.trace("Removing dead particle {}", cl);
                    for(Attraction a : cl.getAttractions()) {
                        physics.removeAttraction(a);
                    }
                    cl.getAttractions().clear();
                    physics.removeParticle(cl.getParticle());
                    iter.remove();
                }
            }
        }
    }
    
    public boolean isOutOfBounds(ComplexLetter cl) {
        if(cl.y() > bounds.height) {
            // When y exceeds bounds.height the point lies below the rectangle, so contains is
            // false and the test reduces to y > bounds.height.
            if(!bounds.contains(cl.x(), cl.y())) {
                return true;
            }
        }
        return false;
    }
    
    
    public void draw() {
        tick();
        p.pushStyle();
        p.style(messageFontProperties);
        for(ComplexLetter cl : this) { 
            cl.draw();
        }
        p.popStyle();
    }
    
    public void setMaximumLetterLife(long maximumLetterLife) {
        this.maximumLetterLife = maximumLetterLife;
    }

    public long getMaximumLetterLife() {
        return maximumLetterLife;
    }
    
    public void setMaximumLetters(long _numberOfLetters) {
        maximumLetters = _numberOfLetters;
    }
    
    public long getMaximumLetters() {
        return maximumLetters;
    }    
 
}
