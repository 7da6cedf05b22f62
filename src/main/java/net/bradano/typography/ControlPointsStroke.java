/*
 * Stroke that outlines a shape with a one-unit BasicStroke and adds a small square around each
 * point of the shape's path, making the control points visible.
 */
package net.bradano.typography;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

class ControlPointsStroke implements Stroke
{
	float radius;

	public ControlPointsStroke(float radius) {
		this.radius = radius;
	}

	public Shape createStrokedShape( Shape shape ){
		GeneralPath strokedShape = new GeneralPath( new BasicStroke( 1f ).createStrokedShape( shape ) );
		float[ ] coords = new float[ 6 ];
		// A null transform walks the path in its own coordinates.
		PathIterator i = shape.getPathIterator( null );
		while( !i.isDone( ) ){
			int type = i.currentSegment( coords );
			// each segment type falls through to mark all of its points
			switch ( type )
			{	
			// A cubic marks its end point (4,5) and then both control points; a quad marks its end
			// and its control point; SEG_CLOSE carries no points and goes to default.
			case PathIterator.SEG_CUBICTO:
				markPoint( strokedShape, coords[ 4 ], coords[ 5 ] );
			case PathIterator.SEG_QUADTO:
				markPoint( strokedShape, coords[ 2 ], coords[ 3 ] );
			case PathIterator.SEG_MOVETO:                       
			case PathIterator.SEG_LINETO:
				markPoint( strokedShape, coords[ 0 ], coords[ 1 ] );
				break;
			default:
				break;
			}

			i.next( );
		}
		return strokedShape;
	}
	/**
	 * Appends a closed square of side 2*radius centred on (x,y) as a separate subpath.
	 */
	void markPoint( GeneralPath path, float x, float y ){
		path.moveTo( x-radius, y-radius );
		path.lineTo( x+radius, y-radius );
		path.lineTo( x+radius, y+radius );
		path.lineTo( x-radius, y+radius );
		path.closePath( );
	}
}
