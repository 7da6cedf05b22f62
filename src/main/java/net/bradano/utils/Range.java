/*
 * Holds numeric intervals as nested Integer and Float classes, with Processing helpers that test
 * membership, interpolate, normalise, remap a value from one range onto another and draw random
 * values. Both classes parse a "min,max" string, and a string that does not split into two parts
 * gives the range 0 to 1 and prints a warning.
 */
package net.bradano.utils;

import processing.core.PApplet;

public abstract class Range{

	public static class Integer{
		int min = 0, max = 0;


		public Integer(int min, int max){
			this.min = min;
			this.max = max;
		}



		public boolean inRange(int  value){
			// min is included and max excluded: with 0 and 10, 0 is in range and 10 is not.
			if(value >= min && value < max){
				return true;
			}else
				return false;
		}

		public float lerp(int val){
			return PApplet.lerp(min, max, val);
		}

		public int getMax() {
			return max;
		}

		public void setMax(int max) {
			this.max = max;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public float norm(int val){
			// Gives 0 at min and 1 at max, so 5 in 0..10 gives 0.5; values outside the range give
			// results beyond 0..1.
			return PApplet.norm(val, min, max);
		}

		public float map(int val, Integer r){
			// Moves val's position in this range onto r: 5 in 0..10 mapped onto 100..200 gives
			// 150.
			return PApplet.map(val,  min,  max, r.min, r.max);
		}

		public float random(PApplet p){
			return p.random(min,max);
		}

		public static Integer parseRangeElement(String s){
			String minMax[] = s.split(",");
			// These defaults are kept when the split does not yield exactly two parts; "3,7" gives
			// 3 to 7.
			int min = 0, max = 1;
			if(minMax.length == 2){
				min = java.lang.Integer.parseInt(minMax[0]);
				max = java.lang.Integer.parseInt(minMax[1]);
			}else{
				System.out.println("WARNING!!");
			}
			return new Integer(min,max);
		}


		public String toString(){
			return getMin()+", "+ getMax();

		}

	}
	public static class Float{
		float min = 0, max = 0;


		public Float(float min, float max){
			this.min = min;
			this.max = max;
		}



		public boolean inRange(float  value){
			// Same closed-open test as the Integer version: 1.0 is outside 0.0..1.0.
			if(value >= min && value < max){
				return true;
			}else
				return false;
		}

		public float lerp(float val){
			return PApplet.lerp(min, max, val);
		}

		public float getMax() {
			return max;
		}

		public void setMax(float max) {
			this.max = max;
		}

		public float getMin() {
			return min;
		}

		public void setMin(float min) {
			this.min = min;
		}

		public float norm(float val){
			return PApplet.norm(val, min, max);
		}

		public float map(float val, Float r){
			return PApplet.map(val,  min,  max, r.min, r.max);
		}

		public float random(PApplet p){
			// Returns a float from min up to but not including max, drawn by the sketch's own
			// random generator.
			return p.random(min,max);
		}

		public static Float parseRangeElement(String s){
			String minMax[] = s.split(",");
			float min = 0, max = 1;
			if(minMax.length == 2){
				min = java.lang.Float.parseFloat(minMax[0]);
				max = java.lang.Float.parseFloat(minMax[1]);
			}else{
				System.out.println("WARNING!!");
			}
			return new Float(min,max);
		}


		public String toString(){
			return getMin()+", "+ getMax();

		}

	}


}
