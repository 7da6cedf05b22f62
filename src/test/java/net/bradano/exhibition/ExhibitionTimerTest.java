/*
 * Checks when ExhibitionTimer reports itself enabled, given an English opening-period phrase and a
 * closed exception, how RepeaterDayPeriod parses such phrases, and that ExhibitionOpenPeriod
 * compares against the current hour.
 */
package net.bradano.exhibition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.junit.Test;

public class ExhibitionTimerTest {

	@Test
	public void openingPeriodWithAClosedException() {
		ExhibitionTimer timer = new ExhibitionTimer();
		// With no opening period set, any time counts as enabled.
		assertTrue(timer.isEnabledAt(new DateTime(2011, 1, 25, 3, 0)));
		timer.setOpeningPeriod("Open mondays from 8:00pm until 10pm");
		timer.addClosedException("Closed Monday Jan 24th from 9-10pm");

		// Jan 24 and Jan 31 2011 are Mondays, so 20:30 falls inside 8pm to 10pm. 21:30 on Jan 24
		// falls in the closed exception, 22:00 shows the end is excluded, 19:59 is before the
		// start, and Feb 1 is a Tuesday.
		assertTrue(timer.isEnabledAt(new DateTime(2011, 1, 31, 20, 30)));
		assertTrue(timer.isEnabledAt(new DateTime(2011, 1, 24, 20, 30)));
		assertFalse(timer.isEnabledAt(new DateTime(2011, 1, 24, 21, 30)));
		assertFalse(timer.isEnabledAt(new DateTime(2011, 1, 31, 22, 0)));
		assertFalse(timer.isEnabledAt(new DateTime(2011, 1, 31, 19, 59)));
		assertFalse(timer.isEnabledAt(new DateTime(2011, 2, 1, 20, 30)));
		// Empty text, a phrase with no day, and a day with no hours all give null.
		assertNull(RepeaterDayPeriod.parse(""));
		assertNull(RepeaterDayPeriod.parse("Open from 8 until 10pm"));
		assertNull(RepeaterDayPeriod.parse("Open fridays"));

		// The bare 9 and 11:30am cover 11:29 but not 21:00, so a bare start hour is read as
		// morning here.
		RepeaterDayPeriod morning = RepeaterDayPeriod.parse("friday from 9 until 11:30am");
		assertTrue(morning.covers(new DateTime(2011, 1, 28, 11, 29)));
		assertFalse(morning.covers(new DateTime(2011, 1, 28, 21, 0)));
	}

	@Test
	public void openPeriodGoesByTheHour() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertTrue(new ExhibitionOpenPeriod(1, 0, 24).isOpen());
		// From an hour to the same hour covers nothing, while 0 to 24 covers every hour.
		assertFalse(new ExhibitionOpenPeriod(1, hour, hour).isOpen());
	}
}
