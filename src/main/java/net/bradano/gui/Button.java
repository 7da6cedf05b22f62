package net.bradano.gui;

import processing.core.PApplet;

/**
 * A draggable rectangle. x is its horizontal centre and y its top edge. While it is locked it
 * follows the mouse. Call check() before display() on each frame.
 */
public class Button
{

    PApplet p;
    private float x, y, bwidth;
    float bheight;
    int basecolor, highlightcolor, activecolor;
    int currentcolor;

    boolean over = false;
    boolean pressed = false;
    private boolean locked = false;
    boolean released = false;
    boolean justReleased = false;

    private boolean excluded = false;

    public Button(PApplet p, float ix, float iy, float bwidth, float bheight, int icolor, int ihighlight, int iactivecolor)
    {
        this.p = p;

        setX(ix);
        setY(iy);
        setBwidth(bwidth);
        this.bheight = bheight;
        basecolor = icolor;
        activecolor = iactivecolor;
        highlightcolor = ihighlight;
        currentcolor = basecolor;
    }

    public void check() // Checks to see if the 'slider' is released or not... if its locked or not...
    {
        if (!isExcluded()) {
            justReleased = false;

            // released() must be read before the lock is cleared below, or a release would never
            // be seen. justReleased is true for exactly one check() call, the first after the
            // mouse goes up while locked.
            if (!released && released()) justReleased = true;

            released = released();

            over = over();

            if (p.mousePressed && over) {
                setLocked(true);
            }

            if (!p.mousePressed) {
                setLocked(false);
            }

            // Both coordinates snap to the cursor, so the button recentres horizontally and its
            // top edge jumps to mouseY.
            if (isLocked()) {
                setX(p.mouseX);
                setY(p.mouseY);
            }
        }

    }

    boolean released()
    {
        if (!p.mousePressed && isLocked()) {
            return true;
        } else {
            return false;
        }
    }

    void onLock()
    {
        p.println("button locked");
    }

    boolean over()
    { // checks to see if the mouse is over the slider
        // Inclusive hit box. Example: x=100, bwidth=20, y=50, bheight=10 covers mouseX 90..110 and
        // mouseY 50..60.
        if (p.mouseX >= (getX() - getBwidth() / 2) && p.mouseX <= (getX() + getBwidth() / 2) && p.mouseY >= getY() && p.mouseY <= getY()
                + bheight) {
            return true;
        } else {return false;}
    }

    public void display()
    {
        // An excluded button is still drawn, in whatever colour it last had.
        if (!isExcluded()) {
            update(); // updates the current color
        }
        p.noStroke(); // no border is drawn

        p.fill(currentcolor); // select the fill based on which mode the slider is in
        p.rect(getX() - getBwidth() / 2, getY(), getBwidth(), bheight); // draw a rectangular slider
        p.noFill(); // no fill is drawn
        p.stroke(255); // draw a border to the little slider tick in the center
        // The tick starts 3 px above the top edge so it shows outside the rectangle.
        p.line(getX(), getY() - 3, getX(), getY() + bheight); // ^^^^ those lines
    }

    void update()
    { // sets the current color based on the level of interaction with the mouse
        currentcolor = (over()) ? highlightcolor : basecolor;
        // Locked wins over hover.
        currentcolor = (isLocked()) ? activecolor : currentcolor;

    }

    public void setX(float x)
    {
        this.x = x;
    }

    public float getX()
    {
        return x;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setExcluded(boolean excluded)
    {
        this.excluded = excluded;
    }

    public boolean isExcluded()
    {
        return excluded;
    }

    public void setY(float y)
    {
        this.y = y;
    }

    public float getY()
    {
        return y;
    }

    public void setBwidth(float bwidth)
    {
        this.bwidth = bwidth;
    }

    public float getBwidth()
    {
        return bwidth;
    }

}
