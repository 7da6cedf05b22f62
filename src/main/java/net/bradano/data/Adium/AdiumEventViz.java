/*
 * Processing sketch that draws each known contact as a coloured row with its uid. The listener's
 * polling thread calls newAdiumStatusEvent, which finds or creates the contact under the map's
 * lock. draw copies the map's values under the same lock, so rendering never iterates the map
 * while it changes.
 */
package net.bradano.data.Adium;

import java.util.Collection;
import java.util.HashMap;

import processing.core.PApplet;
import processing.core.PFont;

public class AdiumEventViz extends PApplet {
	AdiumStatusEventListener   asel;
	HashMap<String, AdiumContact> contacts = new HashMap<String, AdiumContact>();
	
	PFont font;
	
	public void setup() {
		size(300, 700);
		smooth();
		
		// The first program argument, when given, is the database path.
		String db = (args != null && args.length > 0) ? args[0] : "/Users/exampleuser/Library/Application Support/Adium 2.0/EventsLoggerPluginDatabase/EventsLoggerPluginDatabase.sqlite";
		asel = new AdiumStatusEventListener(this, db, 1000, -1);
		font = loadFont("Silkscreen-8.vlw");
		textFont(font);
	}
	
	public void draw() {
		background(0);
		int yPosition = 0;
		AdiumContact[] localContacts;
		
		synchronized (contacts) {
			Collection<AdiumContact> c = contacts.values();
			localContacts = new AdiumContact[c.size()];
			localContacts = c.toArray(localContacts);
		}
		
		// run through contacts;
		for (int i = 0; i < localContacts.length; i++) {
			AdiumContact ac = localContacts[i];
			noStroke();
			int lineHeight = 7;
			yPosition   = (i+1)*lineHeight;
			
			// Maps idleTime 0..100 to alpha 40..255 without clamping, so -1 (never idle) gives 40
			// - 2.15 = 37.85 and 100 gives full opacity.
			float idleTimeScale = map(ac.idleTime, 0, 100.0f, 40, 255);
			if(ac.isOnline) 	fill(0, 255, 0, idleTimeScale);
			else 				fill(255, 0, 0, idleTimeScale);
			
			// Row i spans y = i*7 to (i+1)*7, and the text baseline sits on its bottom edge.
			rect(0, yPosition-lineHeight, width, lineHeight);
			fill(255);
			text(ac.uid, 2, yPosition);
		}
	}
	
	public void newAdiumStatusEvent(AdiumStatusEvent ase) {
		String uid = ase.getUid();
		AdiumContact ac = null;
		
		synchronized (contacts) {
			if(contacts.containsKey(uid)){
				ac = contacts.get(uid);
			} else {
				ac = new AdiumContact(uid);
				contacts.put(uid, ac);
			}
			ac.addEvent(ase);
		}
	}
}
