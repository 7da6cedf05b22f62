/*
 * Substring check of a message's source against each entry, lowercasing both when ignoreCase is
 * set; the source and any hit are printed to standard output.
 */
package net.bradano.messages.filters;

import net.bradano.messages.AbstractMessage;

public class MessageSourceBlacklist extends SmartStringSet implements AbstractMessageBlacklist {
	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		String workingSource = (ignoreCase) ? message.getSource().toLowerCase() : message.getSource() ;

		System.out.println("SOURCE: " + workingSource);

		for (String bw : this) {
			bw = (ignoreCase) ? bw.toLowerCase() : bw ;
			if (workingSource.indexOf(bw) > -1) {
				System.out.println("BLACKLISTED!");
				return true;
			}
		}
		return false;
	}
}
