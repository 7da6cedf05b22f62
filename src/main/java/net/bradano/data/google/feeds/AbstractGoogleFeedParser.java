/*
 * Abstract base with no members for Google feed parser classes.
 */
package net.bradano.data.google.feeds;

public abstract class AbstractGoogleFeedParser {

}
