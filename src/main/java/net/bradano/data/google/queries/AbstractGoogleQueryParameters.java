/*
 * Sets Google search query-string parameters on the inherited URIBuilder map; each setter calls
 * put with a parameter key and returns whatever put returns. setDefaults fills the common keys:
 * button label, c2coff, language, both encodings, result count and safe search. The constructor
 * here does not call it. Date filtering works in two ways: a relative window through an as_qdr
 * code, or an explicit day-month-year range. Both also record the time zone offset in ctz and set
 * as_drrb to q or b to match.
 */
package net.bradano.data.google.queries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.bradano.data.network.URIBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractGoogleQueryParameters extends URIBuilder {
	private static final long serialVersionUID = -4372133882033696200L;

	// as_qdr
	public enum Published {
		/**
		 * Each code is what setPublished writes into as_qdr. Anytime is also written whenever an
		 * explicit date range is set.
		 */
		Anytime("a"), LastHour("h"), Last24Hours("d"), Last12Hours("t"), LastWeek(
				"w"), LastMonth("m");

		private String abbreviation;

		private Published(String abbreviation) {
			this.abbreviation = abbreviation;
		}

		public String getAbbreviation() {
			return abbreviation;
		}
	}

	public enum Scoring {
		NORMAL(""), RELEVANCE("r"), DATE_WITH_DUPLICATES("d"), DATE_NO_DUPLICATES(
				"n");

		private final String abbreviation;

		Scoring(String abbreviation) {
			this.abbreviation = abbreviation;
		}

		public String getAbbreviation() {
			return abbreviation;
		}
	}

	final static Logger logger = LoggerFactory.getLogger(AbstractGoogleQueryParameters.class);

	/**
	 * These defaults are public, non-final statics read by setDefaults, so changing one affects
	 * every instance built afterwards.
	 */
	public static String DEFAULT_HOST_LANGUAGE = "en";

	public static int DEFAULT_NUM_RESULTS = 10;

	public static boolean DEFAULT_PWS = false;

	public static boolean DEFAULT_SAFE_SEARCH = true;

	public static int DEFAULT_START_RESULT = 0;

	/**
	 * The bounds setNumResults clamps to: 150 becomes 100, and -5 becomes 0.
	 */
	static final int NUM_RESULTS_MAX = 100;
	static final int NUM_RESULTS_MIN = 0;

	public AbstractGoogleQueryParameters(String baseURL) {
		super(baseURL);
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
	 * Subclass overrides call this first and then replace keys such as btnG.
	 */
	protected void setDefaults() {
		setBTNG("GO");
		setC2Coff(1);
		setHostLanguage(DEFAULT_HOST_LANGUAGE);
		setInputEncoding(DEFAULT_URL_ENCODING);
		setOutputEncoding(DEFAULT_URL_ENCODING);
		setNumResults(DEFAULT_NUM_RESULTS);
		setSafeSearch(DEFAULT_SAFE_SEARCH);
	}

	public String setBTNG(String btng) {
		return put("btnG", btng);
	}

	public String setCF(String cf) {
		return put("cf", cf);
	}

	public String setC2Coff(Integer c2coff) {
		return put("c2coff", c2coff);
	}

	public String setPersonalWebSearch(boolean pws) {
		return put("pws", pws, true);
	}

	public String setInputEncoding(String encoding) {
		return put("ie", encoding);
	}

	public String setOutputEncoding(String encoding) {
		return put("oe", encoding);
	}

	private String setDRRB(Boolean isSpecificDateRange) {
		// 'b' marks an explicit date range and 'q' a relative as_qdr window.
		return put("as_drrb", isSpecificDateRange ? 'b' : 'q');
	}

	/**
	 * Shared by the enum-based overloads: the relative code goes into as_qdr and as_drrb becomes
	 * q. A null time zone falls back to the JVM default.
	 */
	private String setPublished(String pub, TimeZone tz) {
		tz = (tz == null) ? TimeZone.getDefault() : tz;
		setTimeZone(tz);
		put("as_qdr", pub);
		return setDRRB(false);
	}

	public String setPublished(Published published) {
		return setPublished(published, null);
	}

	public String setPublished(Published published, TimeZone tz) {
		return setPublished(published.getAbbreviation(), tz);
	}

	public String setPublished(String startDateString, String endDateString) {
		return setPublished(startDateString, endDateString, null);
	}

	public String setPublished(String startDateString, String endDateString,
			TimeZone tz) {
		// Accepts input such as 3/7/2009. A parse failure puts the current date in for that end
		// only, so a bad end date with a good start gives a range ending today.
		SimpleDateFormat sdf = new SimpleDateFormat("M/d/y");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(startDateString);
		} catch (ParseException e) {
			logger.error("Start date parse error. Need format \"M/d/y\". Using default date.", e);
			startDate = new Date();
		}
		
		try {
			endDate = sdf.parse(endDateString);
		} catch (ParseException e) {
			logger.error("End date parse error. Need format \"M/d/y\". Using default date.", e);
			endDate = new Date();
		}

		return setPublished(startDate, endDate, tz);
	}

	public String setPublished(int startDayOfMonth, int startMonth,
			int startYear, int endDayOfMonth, int endMonth, int endYear) {
		Calendar startDate = Calendar.getInstance();
		// Calendar months are zero-based, so month 3 from the caller becomes 2, which is March.
		// The hour, minute and second stay those of the current time.
		startDate.set(startYear, startMonth - 1, startDayOfMonth);
		// The result is thrown away; the call only makes the calendar recompute its fields.
		startDate.getTime();

		Calendar endDate = Calendar.getInstance();
		endDate.set(endYear, endMonth - 1, endDayOfMonth);
		endDate.getTime();

		return setPublished(startDate.getTime(), endDate.getTime());
	}

	public String setPublished(Date dateStart, Date dateEnd) {
		return setPublished(dateStart, dateEnd, null);
	}

	/**
	 * Reads the day, month and year of each date in the chosen zone, so the same instant can fall
	 * on different days in different zones. MONTH is zero-based, hence the plus one: a March start
	 * puts as_minm 3. Writing Anytime into as_qdr replaces any earlier relative window code.
	 */
	public String setPublished(Date dateStart, Date dateEnd, TimeZone tz) {
		tz = (tz == null) ? TimeZone.getDefault() : tz;
		setTimeZone(tz);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(tz);

		calendar.setTime(dateStart);

		put("as_mind", calendar.get(Calendar.DAY_OF_MONTH));
		put("as_minm", calendar.get(Calendar.MONTH) + 1);
		put("as_miny", calendar.get(Calendar.YEAR));

		calendar.setTime(dateEnd);

		put("as_maxd", calendar.get(Calendar.DAY_OF_MONTH));
		put("as_maxm", calendar.get(Calendar.MONTH) + 1);
		put("as_maxy", calendar.get(Calendar.YEAR));

		put("as_qdr", Published.Anytime.getAbbreviation());

		return setDRRB(true);
	}

	private String setTimeZone(TimeZone tz) {
		// Only the raw offset is used, so daylight saving time does not change it. For example, a
		// zone at UTC-5 gives -18000000 / 1000 / 60 = -300 in winter and in summer alike.
		long timeZoneOffsetInMinutes = ((tz.getRawOffset() / 1000) / 60);
		return put("ctz", timeZoneOffsetInMinutes);
	}

	public String setSafeSearch(Boolean safeSearchActive) {
		// true sends active and false sends off. null goes to the three-argument put instead of
		// being unboxed.
		if (safeSearchActive != null) {
			return put("safe", safeSearchActive ? "active" : "off");
		} else {
			return put("safe", safeSearchActive, true);
		}
	}

	public String setHostLanguage(String hl) {
		return put("hl", hl);
	}

	public String setLanguageRestrict(String lr) {
		return put("lr", lr);
	}

	public String setRestrict(String restrict) {
		return put("restrict", restrict);
	}

	public String setNumResults(Integer num) {
		if (num > NUM_RESULTS_MAX) {
			return put("num", NUM_RESULTS_MAX);
		} else if (num < NUM_RESULTS_MIN) {
			return put("num", NUM_RESULTS_MIN);
		} else {
			return put("num", num);
		}
	}

	public String setStart(Integer start) {
		// A negative start becomes 0, so -3 puts start 0. Values of 0 and above are kept.
		if (start > -1) {
			return put("start", start);
		} else {
			return put("start", 0);
		}
	}

	public String setScoring(Scoring scoring) {
		return put("scoring", scoring.getAbbreviation());
	}

	public String setQuery(String query) {
		return put("q", query);
	}

	// AND/OR queries
	public String setORQuery(String query) {
		return put("as_oq", query);
	}

	public String setEQUALSQuery(String query) {
		// Wraps the whole query in double quotes as an exact phrase. This shares the q key with
		// setQuery, so whichever runs last wins.
		return put("q", "\"" + query + "\"");
	}

	public String setNOTQuery(String query) {
		return put("as_eq", query);
	}
}
