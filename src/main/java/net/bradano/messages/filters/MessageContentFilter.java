package net.bradano.messages.filters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bradano.utils.SmartStringList;

public class MessageContentFilter extends SmartStringList implements AbstractFilter {
	SmartStringList replacementWordSet = null; // list that can be used to replace curse words

	/**
	 * Filters the incoming String, replacing offending words with a random replacement word,
	 * or removing them when there are no replacement words.
	 * Each offending word is located by its first hit, and every occurrence of it is replaced,
	 * in any letter case when case is ignored.
	 */
	@Override
	public synchronized String filter(String message) {		
		if (message == null || message.length() ==0) return message ;

		String workingString ;
		// Positions are found in this search copy and then cut from the original message.
		workingString = (ignoreCase) ? message.toLowerCase() : message ;

		for (String bw : this) {
			bw = (ignoreCase) ? bw.toLowerCase() : bw ;

			int beginIndex = workingString.indexOf(bw);
			int endIndex = beginIndex + bw.length();


			if (beginIndex > -1) {
				String target = message.substring(beginIndex, endIndex);				

				String replacement = null ;

				if ((replacementWordSet != null) && (!replacementWordSet.isEmpty())) {

					// One random word is picked per offending word, so all its replaced
					// occurrences get the same word.
					replacement = replacementWordSet.getRandomString() ;
				} else {

					replacement = "";
				}

				// perform the replacement
				int flags = (ignoreCase) ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
				message = Pattern.compile(Pattern.quote(target), flags).matcher(message)
						.replaceAll(Matcher.quoteReplacement(replacement));

				// Rebuild the search copy so later words are searched in the already replaced
				// text.
				workingString = (ignoreCase) ? message.toLowerCase() : message;

			}
		}
		return message;		
	}

	public SmartStringList getReplacementWordSet() {
		return replacementWordSet;
	}

	public void setReplacementWordSet(SmartStringList replacementWordSet) {
		this.replacementWordSet = replacementWordSet;
	}
}
