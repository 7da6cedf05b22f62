/*
 * Base state shared by message subclasses: id, source name, text and an optional filtered version,
 * timestamp, image, the owning AbstractMessageSource, and flags for newness and blacklisting.
 * Callers read and change these through plain accessors, and the copy constructor lets a subclass
 * be built from another message's data. A view counter records how often the visualization has
 * shown the message and can be reset, added to or set directly.
 */
package net.bradano.messages;

import java.util.Date;

import processing.core.PImage;

/**
 * this is the master message class which all messages extend from
 */
public abstract class AbstractMessage {

    protected AbstractMessageSource ams;

    protected PImage img;
    
    /**
     * Stays -1 until setId is called or the value is copied from another message.
     */
    protected long id = -1;
    
    boolean debug = false;

    /**
     * Messages start as new; markAsOld and markAsNew change this flag.
     */
    protected boolean isNew = true;
    protected Date timestamp = null;
    protected String source = null;
    protected String message = null;
    protected String filteredMessage = null;
    /**
     * Kept apart from filteredMessage; neither setter updates the other, so callers set both.
     */
    protected boolean hasFilteredMessage = false;

    protected boolean isBlacklisted = false;

    // Amount of times the message has been seen by the visualization
    protected long viewCount = 0;

    /**
     * Copies references, so both messages share the same timestamp Date, image and source object.
     * viewCount and debug are not copied, so the copy starts at 0 and false.
     */
    protected AbstractMessage(AbstractMessage am) {
        this.id = am.id;
        this.isNew = am.isNew;
        this.timestamp = am.timestamp;
        this.source = am.source;
        this.message = am.message;
        this.filteredMessage = am.filteredMessage;
        this.hasFilteredMessage = am.hasFilteredMessage;
        this.isBlacklisted = am.isBlacklisted;
        this.img = am.img;
        this.ams = am.ams;
    }
    
    public AbstractMessage() {

    }

    public void viewCountReset() {
        viewCount = 0;
    }

    /**
     * Nothing clamps the count: a count of 3 plus -5 gives -2, and decrementViewCount can also go
     * below zero.
     */
    public void viewCountAdd(long count) {
        viewCount += count;
    }

    public void incrementViewCount() {
        viewCount++;
    }

    public void decrementViewCount() {
        viewCount--;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public boolean hasFiltered() {
        return hasFilteredMessage;
    }

    public void setHasFilteredMessage(boolean hasFilteredMessage) {
        this.hasFilteredMessage = hasFilteredMessage;
    }

    public boolean isBlacklisted() {
        return isBlacklisted;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void markAsOld() {
        isNew = false;
    }

    public void markAsNew() {
        isNew = true;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFilteredMessage() {
        return filteredMessage;
    }

    public void setFilteredMessage(String filteredMessage) {
        this.filteredMessage = filteredMessage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the same flag as hasFiltered.
     */
    public boolean isHasFiltered() {
        return hasFilteredMessage;
    }

    public void setBlacklisted(boolean isBlacklisted) {
        this.isBlacklisted = isBlacklisted;
    }

    /**
     * Null unless it was set or copied from another message.
     */
    public AbstractMessageSource getAbstractMessageSource() {
        return ams;
    }

    public void setAbstractMessageSource(AbstractMessageSource ams) {
        this.ams = ams;
    }

    public void setPImage(PImage img) {
        this.img = img;
    }

    public PImage getPImage() {
        return img;
    }

    /**
     * @return the debug
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * @param debug the debug to set
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
