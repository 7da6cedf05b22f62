/*
 * Extends PApplet with window placement, frame rate, a debug flag and directory paths read from
 * the setup and directories elements of preferences.xml. A subclass calls loadPreferencesXML,
 * which also registers pre. The first pre call then moves and resizes the frame, and every pre
 * call runs the update hook. The directory fields are static, so values loaded by one instance are
 * shared by all.
 */
package net.bradano.processing;

import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

import processing.core.PApplet;
import processing.data.XML;

/**
 * Extra functionality for PApplet
 *
 */
public class PAppletExtended extends PApplet {

  private static final long serialVersionUID = 7508462813382262507L;

  static final Logger logger = LoggerFactory.getLogger(PAppletExtended.class);

  public boolean isFirstRun = true;

  public boolean debug = false;

  /**
   * Directories
   */

  public static String dataDir = "";
  public static String privateDir = "private/";
  public static String graphicsDir = "graphics/";
  public static String fontsDir = "fonts/";
  public static String databaseDir = "db/";
  public static String shapesDir = "shapes/";
  public static String filtersDir = "filters/";

  /**
   * Preferences
   */
  int x = -1;
  int y = -1;
  /**
   * -1 marks a value as unset; relocateAndResize only acts when both width and height were given
   * as positive numbers.
   */
  int w = -1;
  int h = -1;
  
  /**
   * Stays null when preferences.xml could not be loaded.
   */
  private XML preferencesXML;

  public void pre() {
    if(isFirstRun) {
      relocateAndResize();
      isFirstRun = false;
    }
    // update runs on every pre call, including the first, after the one-time resize.
    update();
  }

  public void update(){}

  protected void loadPreferencesXML() {
    registerMethod("pre", this);
    try{
      preferencesXML= new XML(new FileInputStream(dataPath("preferences.xml")));

      // SETUP
      debug = preferencesXML.getChild("setup").getInt("debug", 0) == 1;
      w  = preferencesXML.getChild("setup").getInt("width",-1);
      h = preferencesXML.getChild("setup").getInt("height",-1);
      x  = preferencesXML.getChild("setup").getInt("x",-1);
      y = preferencesXML.getChild("setup").getInt("y",-1);
      // The frame rate defaults to 30 when the attribute is absent.
      float fr = preferencesXML.getChild("setup").getFloat("framerate",30);
      frameRate(fr);
      
      // DIRECTORIES
      dataDir = preferencesXML.getChild("directories/data").
          getString("name", "");
      // Each directory is the data name with its own name appended; with data set to data/ and no
      // private name, this yields data/private/.
      privateDir = dataDir + preferencesXML.getChild("directories/private").
          getString("name", "private/");
      graphicsDir = dataDir + 
          preferencesXML.getChild("directories/graphics").
          getString("name", "graphics/");
      fontsDir = dataDir + 
          preferencesXML.getChild("directories/fonts").
          getString("name", "fonts/");
      databaseDir = dataDir + 
          preferencesXML.getChild("directories/database").
          getString("name", "db/");
      shapesDir = dataDir + 
          preferencesXML.getChild("directories/shapes").
          getString("name", "shapes/");
      filtersDir = dataDir + 
          preferencesXML.getChild("directories/filters").
          getString("name", "filters/");

      logger.debug("Basic Preferences Loaded: Debug[{}] Size[{},{},{},{}] frameRate[{}]",
          new Object[] { debug, x, y, w, h, fr });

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

  public void relocateAndResize() {
    if(w > 0 && h > 0) {
      frame.setLocation(x, y);
      frame.setSize(w, h);
      super.resize(w, h);
    }
  }

  @Override
  public void init() {
    // The frame must be non-displayable for setUndecorated, so its peer is removed and rebuilt
    // before PApplet's own init runs.
    frame.removeNotify();
    frame.setUndecorated(true);
    frame.addNotify();
    frame.setResizable(true);

    super.init();
  }

  public void rect(Rectangle2D.Float frame) {
    // Switches rectMode to CORNER, which stays in effect for later rect calls; the parameter
    // shadows the inherited frame field.
    rectMode(CORNER);
    rect(frame.x,frame.y,frame.width,frame.height);
  }

  public XML getPreferencesXML() {
    return preferencesXML;
  }


}
