/*
 * A pooled physics particle drawn as a single character, whose on-screen pose and color come from
 * its tweens. Its natural order is by character, which lets the pool binary-search its letters.
 */
package net.bradano.graphics.letterpool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import processing.core.PApplet;

import traer.physics.Particle;

public class ComplexLetter extends TweenableParticle implements Comparable<ComplexLetter> {
    
    static Logger logger = LoggerFactory.getLogger(ComplexLetter.class.toString());
    
    boolean inUse = false;
    
    public void setInUse(boolean _inUse) {
        inUse = _inUse;
    }
    
    public boolean isInUse() {
        return inUse;
    }

    
    private char c;
    
    public ComplexLetter(PApplet parent, Particle p, char c) {
        super(parent, p);
        this.c = c;
    }
    
    public Character getLetter() {
        return c;
    }
    
    /**
     * The tweens are advanced first so that position, rotation and color are read for this frame.
     * Pushing and popping style and matrix keep the translate, rotations and fills from leaking
     * into later drawing.
     */
    public void draw() { 
        tick();
        parent.pushStyle();
        parent.fill(255);
        parent.noStroke();
        parent.pushMatrix();
        
        parent.translate(x(), y(), z());        
        parent.fill(color());
        parent.rotateX(thetaX());
        parent.rotateY(thetaY());
        parent.rotateZ(thetaZ());
        parent.text(c,0,0,0); 
        parent.fill(255,20);
        parent.noStroke();
        parent.popMatrix();

        parent.popStyle();

    }

    @Override
    public int compareTo(ComplexLetter o) {
        return getLetter().compareTo(o.getLetter());
    }
    
}
