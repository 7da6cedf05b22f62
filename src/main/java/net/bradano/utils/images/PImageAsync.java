/*
 * Draws a loading image in a Processing sketch: a progress bar until the load completes, then the
 * image. finishedLoading turns the read BufferedImage into an AWT Image and wraps it in the PImage
 * that draw uses.
 */
package net.bradano.utils.images;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PImage;

public class PImageAsync extends AsyncBufferedImageLoader{
	PApplet p;

	PImage img;

	public PImageAsync(PApplet p, URL url){
		super(url);
		this.p = p;
		// An empty placeholder so img is never null before loading ends.
		img = p.createImage(0, 0, PConstants.ARGB);

	}

	public void draw(float x, float y, float w, float h){
		if(isLoaded()){

			p.image(img, x,y,w,h);
		}else{
			drawProgress(x,y, w, h);
		}

	}

	public void drawProgress(float x, float y, float w, float h){
		// At 40 percent with w 200 the filled bar is 80 wide; an unfilled outline of full size
		// follows.
		p.rect(x,y,w* getPercentLoaded()/100,h);
		p.pushStyle();
		p.noFill();
		p.rect(x,y,w,h);
		p.popStyle();
	}


	public static Image toImage(BufferedImage bufferedImage) {
		Toolkit tk = Toolkit.getDefaultToolkit();

		System.out.println("TOOLKIT=="+tk);

		return tk.createImage(bufferedImage.getSource());
	}


	@Override
	public void finishedLoading() {
		super.finishedLoading();
		Image awtImage = toImage(getBufferedImage());
		System.out.println(">>>"+awtImage);
		img = new PImage(awtImage);
		System.out.println(">>><<<<"+awtImage);
	}

}
