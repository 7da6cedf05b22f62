/*
 * Expires a message once its view count passes a set limit.
 */
package net.bradano.data.google.feeds;

import net.bradano.messages.AbstractMessage;
import net.bradano.messages.filters.AbstractExpirationRule;

public class ViewCountExpirationRule implements AbstractExpirationRule
{
  int maxViewCount = 10;

  public ViewCountExpirationRule(int maxViewCount)
  {
    this.maxViewCount = maxViewCount;
  }

  public boolean isExpired(AbstractMessage s)
  {
    // Strict comparison: with a limit of 10, a count of 10 stays live and 11 expires.
    if (s.getViewCount() > maxViewCount)
    {
      return true;
    }
    return false;
  }
}
