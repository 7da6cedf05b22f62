/*
 * A SmartStringSet given its own type, adding no members.
 */
package net.bradano.messages.filters;

public class ReplacementWordList extends SmartStringSet {
}
