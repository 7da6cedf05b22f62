package net.bradano.utils;

/**
 * Allows a class instance to be destroyed.
 *
 */
public interface Disposable
{
    /** Destroy this instance. */
    public abstract void dispose();
}
