package net.bradano.data.google.feeds;

import net.bradano.messages.AbstractMessage;
import net.bradano.utils.Disposable;

/**
 * Implementations hand out messages one at a time and must also satisfy Disposable.
 */
public interface AbstractMessageDataSource extends Disposable
{

  /**
   * Returns the title of the data source.
   */
  String getTitle();

  /**
   * Returns the description of the data source.
   */
  String getDescription();

  /**
   * Returns the number of remaining messages.
   */
  int getRemainingMessages();

  /**
   * Retrieves the next message.
   */
  AbstractMessage getMessage();

}
