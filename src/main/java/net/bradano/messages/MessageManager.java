package net.bradano.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.messages.filters.AbstractExpirationRule;
import net.bradano.messages.filters.AbstractFilter;
import net.bradano.messages.filters.MessageModerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every message lives in this Vector and also in one of two queues: unseen messages are served
 * first, then outgoing ones. When both are empty, the outgoing queue is rebuilt from all messages.
 */
public class MessageManager<T extends AbstractMessage> extends Vector<T> implements MessageSource<T> {
	private static final long serialVersionUID = -1;
	final static Logger logger = LoggerFactory.getLogger(MessageManager.class.toString());

	private Random r = new Random() ;
	boolean hasRecycled = false ;
	private Vector<T> outgoingMessages = new Vector<T>() ;
	private Vector<T> unseenMessages   = new Vector<T>() ;

	private MessageModerator<T> messageModerator = new MessageModerator<T>();


	public int getMessagesCount() {
		return size();
	}

	public void clearAll() {
		this.clear();
		outgoingMessages.clear();
		unseenMessages.clear();
	}

	public int getOutgoingMessagesCount() {
		return outgoingMessages.size() ;
	}

	public int getUnseenMessagesCount() {
		return unseenMessages.size() ;
	}

	public boolean addBlacklist(AbstractBlacklist amb) {
		return messageModerator.addBlacklist(amb);
	}

	public boolean addFilter(AbstractFilter af) {
		return messageModerator.addFilter(af);
	}

	public boolean addExpirationRule(AbstractExpirationRule aer) {
		return messageModerator.addExpirationRule(aer);
	}

	/**
	 * Adds the messages, queueing each one as unseen if it is new, otherwise as outgoing.
	 */
	@SuppressWarnings("unchecked")
	public boolean addAll(ArrayList<T> m) {
		// Each message joins exactly one queue, chosen by isNew at the time it is added. The
		// queues hold the same objects as this Vector.
		for (T t : m)
			if (t.isNew())
				unseenMessages.add(t) ;
			else
				outgoingMessages.add(t) ;

		return super.addAll(m) ;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean add(T m) {
		if (m.isNew()) {
			unseenMessages.add(m) ;
		} else {
			outgoingMessages.add(m) ;
		}
		return super.add(m) ;
	}

	public boolean addMessages(ArrayList<T> m) {
		return addAll(m) ;
	}

	public boolean addMessage(T m) {
		return add(m) ;
	}

	/**
	 * Returns a random message object from the Vector
	 * This is the structure Messages are stored in.
	 * @return the random AbstractMessage returned
	 */
	public T getRandomMessage() {
		// Requires at least one message, because nextInt(0) throws IllegalArgumentException on an
		// empty manager.
		T t = get(r.nextInt(size())) ;
		logger.debug("Returning random message from among ALL messages: {}", t);
		return t ;
	}

	/**
	 * Marks all Messages as old and clears the unseenMessages Vector.
	 */
	public void markAllMessagesAsOld() {
		logger.debug("Marking all messages as old.");
		// Only the unseen queue is cleared; outgoingMessages keeps its entries.
		unseenMessages.clear();
		for (T m : this) {
			m.markAsOld() ;
		}
	}

	/**
	 * Marks all messages as new, refilling the unseenMessages and process starts over as the messages are all new.
	 */
	public void markAllMessagesAsNew() {
		logger.debug("Marking all messages as new.");
		// clear all the messages from both queues, so each is dealt once as unseen
		unseenMessages.clear();
		outgoingMessages.clear();

		// mark all the messages as New, and add to unseenMessage Vector
		for (T m : this) {
			// The unseen queue is refilled in the order of this Vector.
			m.markAsNew();
			unseenMessages.add(m);

		}
	}

	/**
	 * Cascading remove, removes expired messages from everywhere.
	 * @param expiredMessage
	 * @return true if successfully removed.
	 */
	public boolean removeExpiredMessage(T expiredMessage) {
		// Drop the message from both queues before the main list so no queue can serve it again.
		outgoingMessages.remove(expiredMessage);
		unseenMessages.remove(expiredMessage);
		return remove(expiredMessage);
	}

	/**
	 * Returns the AbstractMessage to display. This method is what applies the filters and blacklists.
	 * Uses {@link #getNextRawMessage()} to get messages to be moderated. 
	 * This method returns a null if no message can be found, and the client code must handle this condition.
	 * @return the message after filtering has occured, returns a null if no message can be found.
	 */
	public T getNextMessage() {
		// get the next message
		T message = getNextRawMessage();

		// handle a null condition
		if (message == null) {
			logger.debug("There are no next messages, returning null.");
			return null;
		}

		// is this message expired?
		if (messageModerator.isExpired(message)) {
			// Each expired message is removed, so the list shrinks with every recursive call until
			// a message passes or the list is empty.
			removeExpiredMessage(message);  // these methods must be done cascading-ly
			return getNextMessage();
		}

		// is this message blacklisted?
		if (messageModerator.isBlacklisted(message)) {
			// The blacklisted message has already left its queue but stays in the manager, and it
			// is checked again when it is dealt out again. Once every message is flagged, null is
			// returned.
			message.setBlacklisted(true);
			for (T m : this)
				if (!m.isBlacklisted())
					return getNextMessage();
			return null;
		}

		// set up and filter the message
		String filteredString = message.getMessage();
		// The filtered text is stored separately and getMessage keeps the original text, so the
		// filters run again on every delivery.
		message.setFilteredMessage(messageModerator.filterMessageString(filteredString));

		message.setHasFilteredMessage(true);
		message.setBlacklisted(false);

		// Only messages that passed the expiry and blacklist checks reach here and have their view
		// count incremented.
		logger.debug("Getting Approved Message: {}", message);

		// this message has been viewed
		message.incrementViewCount();
		return message;
	}

	/**
	 * Even though {@link #getNextMessage()} is used typically,  message can be returned from this method without moderation. Using is not recommended.
	 * @return the raw next message, if there is one, otherwise returns null.
	 */
	private T getNextRawMessage() {	
		logger.debug("Getting next message.");

		if (this.isEmpty()) {
			logger.debug("Messages list is empty, returning null.");
			return null;
		}
		if (!unseenMessages.isEmpty()) {
			// Taking index 0 makes both queues first-in, first-out.
			T t = unseenMessages.remove(0) ;
			logger.debug("Unseen messages list !isEmpty(),offering the 0th message: {}", t);
			return t;
		}
		if (!outgoingMessages.isEmpty()) {
			T t = outgoingMessages.remove(0) ;
			logger.debug("No unseen messages so offering the 0th outgoing message: {}", t);
			return t;
		} else { // check if we need a new stack of outgoing messages (this list is empty)


			// fill out the outgoingMessages list

			logger.debug("There were no outgoing messages ready, so creating a new outgoing stack.");
			// The list was checked non-empty above, so the rebuilt stack is non-empty and the
			// recursive call returns from the outgoing branch.
			makeNewOutgoingStack();

			T out = getNextRawMessage();
			logger.debug("Returning Next Message: {}", out);
			return out;
		}
	}

	public void shuffleUnseenMessages() {
		Collections.shuffle(unseenMessages, r);
	}

	public void shuffleOutgoingMessages() {
		Collections.shuffle(outgoingMessages, r);
	}

	/**
	 * Sets up the outgoing stack, and shuffles it.
	 */
	private void makeNewOutgoingStack() {
		logger.debug("Creating new outgoing stack.");
		// A fresh Vector replaces the old queue instead of clearing it.
		outgoingMessages = new Vector<T>();
		outgoingMessages.addAll(this);
		logger.debug("Shuffling new outgoing stack.");
		shuffleOutgoingMessages();
		// Once set, hasRecycled stays true; clearAll does not reset it.
		hasRecycled = true ;
	}

	public boolean isUsingRecycled() {
		return hasRecycled ;
	}

	@Override
	public String toString() {
		return "MM: #=" + size() + " unseen=" + unseenMessages.size() + " OGM=" + outgoingMessages.size() + " isUsingRecycled=" + this.isUsingRecycled();
	}
}
