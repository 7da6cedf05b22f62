/*
 * Flags a message whose source contains any list entry as a substring, lowercasing both when
 * ignoreCase is set, and prints the source and any hit to standard output.
 */
package net.bradano.messages.blacklists;

import net.bradano.messages.AbstractMessage;
import net.bradano.messages.filters.AbstractBlacklist;
import net.bradano.utils.SmartStringList;

public class MessageSourceBlacklist extends SmartStringList implements AbstractBlacklist {
	@Override
	public synchronized boolean isBlacklisted(AbstractMessage message) {
		String workingSource = (ignoreCase) ? message.getSource().toLowerCase() : message.getSource() ;

		System.out.println("SOURCE: " + workingSource);

		for (String bw : this) {
			bw = (ignoreCase) ? bw.toLowerCase() : bw ;
			// Example: entry "bot" matches source "NewsBot".
			if (workingSource.indexOf(bw) > -1) {
				System.out.println("BLACKLISTED!");
				return true;
			}
		}
		return false;
	}
}
