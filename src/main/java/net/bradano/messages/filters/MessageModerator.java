/*
 * Holds expiration rules, blacklists and filters in three sets and answers the checks
 * MessageManager.getNextMessage makes in turn: expired, then blacklisted, then the text rewritten
 * through the filters. Adding an object already held returns false and keeps one copy. With empty
 * sets nothing expires, nothing is blacklisted and text comes back unchanged.
 */
package net.bradano.messages.filters;

import java.util.HashSet;

import net.bradano.messages.AbstractMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageModerator<T extends AbstractMessage> {
	final static Logger logger = LoggerFactory.getLogger(MessageModerator.class);

	private HashSet<AbstractFilter> filters = new HashSet<AbstractFilter>();
	private HashSet<AbstractBlacklist> blacklists = new HashSet<AbstractBlacklist>();
	private HashSet<AbstractExpirationRule> expirationRules = new HashSet<AbstractExpirationRule>();

	/**
	 * Stops at the first rule reporting expiry; rules are visited in unspecified hash-set order.
	 */
	public boolean isExpired(T originalMessage) {
		for (AbstractExpirationRule expirationRule : expirationRules) {
			if (expirationRule.isExpired(originalMessage)) {
				logger.debug("EXPIRED {} : {}", expirationRule, originalMessage);
				return true;
			}
		}
		return false;
	}

	public boolean isBlacklisted(T originalMessage) {
		for (AbstractBlacklist amb : blacklists) {
			if (amb.isBlacklisted(originalMessage)) {
				logger.debug("BLACKLISTED {} : {}", amb, originalMessage);
				return true;
			}
		}
		return false;
	}

	public String filterMessageString(String message) {

		// Each filter gets the previous filter's output, and since HashSet order is unspecified,
		// filters whose results depend on order may combine differently.
		for (AbstractFilter f : filters)
			message = f.filter(message);

		return message;
	}

	public boolean removeFilter(AbstractFilter af) {
		return filters.remove(af) ;
	}

	public boolean addFilter(AbstractFilter af) {
		return filters.add(af) ;
	}

	public boolean removeBlacklist(AbstractBlacklist ab) {
		return blacklists.remove(ab) ;
	}

	public boolean addBlacklist(AbstractBlacklist ab) {
		return blacklists.add(ab) ;
	}

	public boolean removeExpirationRule(AbstractExpirationRule ab) {
		return expirationRules.remove(ab) ;
	}

	public boolean addExpirationRule(AbstractExpirationRule ab) {
		return expirationRules.add(ab) ;
	}
}
