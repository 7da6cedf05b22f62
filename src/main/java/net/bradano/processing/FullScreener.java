/*
 * Sizes and places a Processing sketch's window from the screen element of preferences.xml. In
 * fullscreen mode it fills the default screen; otherwise it uses the stored position and size. The
 * constructor loads the preferences and registers pre with the applet, and the first pre call
 * applies them and then unregisters itself, so the resize happens once. init strips the frame
 * decorations and, in fullscreen mode, hands the frame to the screen device.
 */
package net.bradano.processing;

import java.awt.DisplayMode;
import java.awt.GraphicsEnvironment;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.core.PApplet;
import processing.data.XML;

public class FullScreener {

  static final Logger logger = LoggerFactory.getLogger(FullScreener.class);

  PApplet parent;

  int x = 0;
  int y = 0;
  int width = 1024;
  int height = 768;

  boolean isFirstRun = true;

  boolean fullscreen = true;

  public FullScreener(PApplet applet) {
    parent = applet;
    loadPreferences();
    parent.registerPre(this);
  }

  private void loadPreferences() { 
    logger.debug("loading fullscreenprefs");
    try {
      // If preferences.xml can't be read, the fields keep their defaults and fullscreen stays
      // true; a readable file without the fullscreen attribute turns it off.
      XML xml = new XML(new FileInputStream(parent.dataPath("preferences.xml")));

      XML screen = xml.getChild("screen");
      fullscreen = Boolean.parseBoolean(screen.getString("fullscreen",
          "false"));
      logger.debug("fullscreen={}",fullscreen);

      // Position and size are read only for windowed mode; otherwise the default of 0,0 stays and
      // the size is the screen's.
      if(!fullscreen) {
        XML position = screen.getChild("position");
        x = position.getInt("x", x);
        y = position.getInt("y", y);
        logger.debug("x/y={}/{}",x,y);

        XML size = screen.getChild("size");
        width = size.getInt("width", width);
        height = size.getInt("height", height);
        logger.debug("w/h={}/{}",width,height);
      }

    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
  }

  public void pre() {
    if(isFirstRun) {
      relocateAndResize();
      isFirstRun = false;
      // Unregistering keeps later frames from calling pre again.
      parent.unregisterPre(this);
    }
  }

  private void relocateAndResize() {
    if(fullscreen) {
      DisplayMode mode = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
      width = mode.getWidth();
      height = mode.getHeight();
    }
    parent.frame.setLocation(x, y);
    parent.frame.setSize(width, height);
    parent.resize(width, height);
  }

  public void init() {
    // AWT only accepts setUndecorated on a frame that is not displayable, so the peer is removed
    // first and recreated afterwards.
    parent.frame.removeNotify();
    parent.frame.setUndecorated(true);
    parent.frame.addNotify();
    parent.frame.setResizable(true);
    
    if(fullscreen) {
      logger.debug("going into full screen mode.");
      GraphicsEnvironment.getLocalGraphicsEnvironment().
          getDefaultScreenDevice().
          setFullScreenWindow(parent.frame);
    }
  }
}
