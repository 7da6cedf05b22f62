package net.bradano.processing;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Defines a set of features to manage a reference to PApplet.
 * <br><br>
 * Useful for when using a class structure, such as MVC or
 * components of a system.
 * <br><br>
 * Example usage:<br>
 * 
 * <pre>
 * class Slider extends PAppletModule<MyPApplet>{
 * 
 *  public Slider(MyPApplet p){
 *    super(p);
 *  }
 *  
 *  public void mousePressed(){
 *    // the mouse press here
 *    //..
 *  }
 * 
 * }
 * 
 * class MyPApplet extends PApplet{
 * 
 *   Slider s;
 *   
 *   public void setup(){
 *     s = new Slider(this);
 *   }
 * }
 * </pre>
 *
 * Here, upon instantiation, Slider has a refererence to the PApplet
 * and can access PApplet variables and call PApplet methods.
 */
public abstract class PAppletModule<T extends PApplet> {

  /**
   * The protected applet.
   */
  protected T p;

  /**
   * A boolean specifying if the module is enabled.
   */
  protected boolean isEnabled = false;

  /**
   * Registers dispose with the applet and enables the module, so it receives mouse and key events
   * as soon as it is built.
   */
  public PAppletModule(T p) {
    this.p = p;
    p.registerMethod("dispose", this);
    enable();
  }

  /**
   * Enable this module.
   */
  public void enable() {
    // The guard keeps registration single; repeated enable() calls never register the handlers
    // twice.
    if (!isEnabled) {
      isEnabled = true;
      p.registerMethod("mouseEvent", this);
      p.registerMethod("keyEvent", this);
    }
  }

  /**
   * Disable this module.
   */
  public void disable() {
    // Repeated disable() calls are harmless; the handlers are unregistered only once.
    if (isEnabled) {
      isEnabled = false;
      p.unregisterMethod("mouseEvent", this);
      p.unregisterMethod("keyEvent", this);
    }
  }

  /**
   * Override this method if you want an update method.
   */
  public void update() {}

  /**
   * Override this method and call it from your draw method.
   *
   */
  public void draw() {}

  /**
   * Disposes this module.
   */
  public void dispose() {
    // This removes the mouse and key handlers; the dispose registration itself is left in place.
    disable();
  }

  /**
   * Mouse pressed.
   */
  public void mousePressed() {}

  /**
   * Mouse released.
   */
  public void mouseReleased() {}

  /**
   * Mouse clicked.
   */
  public void mouseClicked() {}

  /**
   * Mouse dragged
   */
  public void mouseDragged() {}

  /**
   * Mouse moved.
   */
  public void mouseMoved() {}

  /**
   * Mouse double clicked.
   */
  public void mouseDoubleClicked() {}

  /**
   * Gets the mouse x position.
   * 
   * @return the current x value
   */
  public float getMouseX() {
    return p.mouseX;
  }

  /**
   * Gets the mouse y position.
   * 
   * @return the current y value
   */
  public float getMouseY() {
    return p.mouseY;
  }

  /**
   * Gets the previous mouse x position.
   * 
   * @return the previous x value
   */
  public float getPMouseX() {
    return p.pmouseX;
  }

  /**
   * Gets the previous mouse y position.
   * 
   * @return the previous y value
   */
  public float getPMouseY() {
    return p.pmouseY;
  }

  /**
   * Mouse event.
   * 
   * @param event
   */
  public void mouseEvent(MouseEvent event) {
    // Mouse events that arrive while disabled are dropped.
    if (!isEnabled) return;
    // The click that ends a double click goes only to mouseDoubleClicked; its press and release
    // reach the switch below.
    if (event.getAction() == MouseEvent.CLICK && event.getClickCount() == 2) {
      mouseDoubleClicked();
      return;
    }

    switch (event.getAction()) {
    case MouseEvent.PRESS:
      mousePressed();
      break;
    case MouseEvent.RELEASE:
      mouseReleased();
      break;
    case MouseEvent.CLICK:
      mouseClicked();
      break;
    case MouseEvent.DRAG:
      mouseDragged();
      break;
    case MouseEvent.MOVE:
      mouseMoved();
      break;

    // Any other mouse action is ignored.
    default:
      break;
    }
  }

  /**
   * Key pressed.
   */
  public void keyPressed() {}

  /**
   * Key released.
   */
  public void keyReleased() {}

  /**
   * Key typed.
   */
  public void keyTyped() {}

  /**
   * Gets the last key that was pressed
   * 
   * @return
   */
  public char getKey() {
    return p.key;
  }

  /**
   * Gets the code of the last key that was pressed
   * 
   * @return
   */
  public int getKeyCode() {
    return p.keyCode;
  }

  /**
   * Key event.
   * 
   * @param event
   */
  public void keyEvent(KeyEvent event) {
    // Key events reach this method only while it is registered, which disable() removes.
    switch (event.getAction()) {
    case KeyEvent.PRESS:
      keyPressed();
      break;
    case KeyEvent.RELEASE:
      keyReleased();
      break;
    case KeyEvent.TYPE:
      keyTyped();
      break;
    default:
      break;
    }
  }
}
