/*
 * Stroke that hands back the given shape unchanged, adding no outline.
 */
package net.bradano.typography;

import java.awt.Shape;
import java.awt.Stroke;

class NullStroke implements Stroke{
	public Shape createStrokedShape( Shape s ) { return s; }
}
