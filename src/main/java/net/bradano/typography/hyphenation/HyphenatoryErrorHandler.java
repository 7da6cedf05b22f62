/*
 * Forwards the hyphenation library's diagnostic callbacks to an SLF4J logger at the matching
 * level. Exceptions are logged at error level together with their stack trace.
 */
package net.bradano.typography.hyphenation;

import net.davidashen.util.ErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HyphenatoryErrorHandler implements ErrorHandler
{
    static final Logger logger = LoggerFactory.getLogger(HyphenatoryErrorHandler.class);

    public void debug(String guard,
                      String s)
    {
        logger.debug("guard={}, string={}", guard, s);
    }

    public void info(String s)
    {
        logger.info(s);
    }

    public void warning(String s)
    {
        logger.warn(s);
    }

    public  void error(String s)
    {
        logger.error(s);
    }

    public void exception(String s,
                          Exception e)
    {
        logger.error(s, e);
    }

    /**
     * Answering false for every guard tells the library that no guard has debugging switched on.
     */
    public boolean isDebugged(String guard)
    {
        return false;
    }
}
