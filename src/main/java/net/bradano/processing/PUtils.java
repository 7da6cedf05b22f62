/*
 * Loads Processing fonts from a directory, one for each file matched by an EasyFilenameFilter
 * built from "vlw".
 */
package net.bradano.processing;

import java.io.File;

import net.bradano.utils.filesystem.EasyFilenameFilter;

import processing.core.PApplet;
import processing.core.PFont;

public class PUtils {
  
  
  public static PFont[] loadAllPFontsInDirectory(PApplet p, String fontDir){
    return loadAllPFontsInDirectory(p,new File(fontDir));
  }
  
  public static PFont[] loadAllPFontsInDirectory(PApplet p, File fontDir){
    File[] files = fontDir.listFiles(new EasyFilenameFilter("vlw"));
    PFont[] fonts = new PFont[files.length];
    for(int i = 0; i < files.length; i++){
      // The array keeps the order listFiles returns, which is not guaranteed to be sorted.
      fonts[i] = p.loadFont(files[i].toString());
    }
    return fonts;
  }

}
