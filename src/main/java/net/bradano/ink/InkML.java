/*
 * Declares InkML, an empty class with no fields or methods.
 */
package net.bradano.ink;

public class InkML
{
}
