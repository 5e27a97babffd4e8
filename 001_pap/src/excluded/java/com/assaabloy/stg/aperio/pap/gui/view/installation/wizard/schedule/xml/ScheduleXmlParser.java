/*
 * Reads a schedule XML stream into a ScheduleData object that ScheduleEncoder then turns into lock
 * commands. parse checks the root element and its serial number attribute, then hands each root
 * child to parseSection, which picks the parser for the exceptions, weekdays or schedules section
 * by tag name, ignoring case. Each section parser walks DOM children through NodeListIterable and
 * checks values as it reads them. Checks that span sections, such as the weekday count, run only
 * in validateSchedule once every child is read. Parser and configuration errors become a
 * ServiceException; rule breaks surface as the IllegalArgumentException from Validate.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.xml;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.common.Preconditions;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.ErrorFactory;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * <p>
 * Parser for examining the XML file contents and saving the data into a data model.
 * </p>
 *
 */
public class ScheduleXmlParser {

	// String definitions as they appear in the xml
	private static final String ROOT_ELEMENT = "scheduledata";

	/**
	 * The root element attribute whose value parse reads as the 32 bit serial number.
	 */
	private static final String NUMBER_ATTR = "number";
	
	/**
	 * Section tag names are compared with equalsIgnoreCase, so any letter case in the XML is
	 * accepted.
	 */
	private static final String EXCEPTIONS_TAG = "exceptions";
	private static final String WEEKDAYS_TAG = "weekdays";
	private static final String SCHEDULES_TAG = "schedules";

	private static final String YEAR_TAG = "year";
	private static final String VALUE_ATTR = "value";
	private static final String ENTRY_TAG = "entry";
	private static final String START_DATE_TAG = "startdate";
	private static final String END_DATE_TAG = "enddate";
	private static final String DAY_TYPE_TAG = "daytype";

	private static final String DAY_TAG = "day";
	private static final String DAY_NUMBER_ATTR = "daynumber";
	private static final String DAY_TYPE_ATTR = "daytype";

	private static final String SCHEDULE_TAG = "schedule";
	private static final String SCHEDULE_NUMBER_ATTR = "number";
	private static final String TYPE_ATTR = "type";

	/**
	 * Same text as DAY_TYPE_TAG, but inside a schedule element the day type comes from its value
	 * attribute, not from the element's text.
	 */
	private static final String SCHEDULE_DAY_TYPE_TAG = "daytype";
	private static final String SCHEDULE_VALUE_ATTR = "value";

	private static final String START_INTERVAL_TAG = "start-interval";
	private static final String END_INTERVAL_TAG = "end-interval";

	private static final String TIME_SEPARATOR = ":";

	/**
	 * Marks a value that was absent. A missing day number or day type stays -1 and then fails the
	 * range checks, while exception entries keep -1 for any date or day type they lack.
	 */
	private static final int UNSET = -1;

	/**
	 * Runs before the value is wrapped in ApCmdU32, so a negative number or one too large for 32
	 * bits is rejected here with a translated message.
	 */
	private static void validateSerialNumber(final long serialNumber) {
		// Accepted range ends one below the unsigned 32 bit maximum.
		Validate.isTrue(
				serialNumber >= 0L && serialNumber <= 4294967294L,
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.schedule.serialnumber",
						0L, 4294967294L));
	}

	/**
	 * Runs only after all sections are parsed. The size check of 7, together with
	 * validateDayNumber allowing only 0 to 6 and no repeats, means each weekday must appear
	 * exactly once.
	 */
	private static void validateSchedule(final ScheduleData scheduleData) {
		Validate.isTrue(scheduleData.getWeekdays().size() == 7,
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.number.of.weekdays", 7));
		Preconditions.requireNotEmpty(scheduleData.getSchedules(),
			() -> ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.number.of.schedules"));

		ScheduleXmlParser.validateExceptions(scheduleData);
	}

	/**
	 * A year element with no usable entry children gives an empty set, which is rejected here; an
	 * empty exceptions map passes.
	 */
	private static void validateExceptions(final ScheduleData scheduleData) {
		final Map<Integer, Set<ExceptionEntry>> exceptions = scheduleData.getExceptions();

		if (!exceptions.keySet().isEmpty()) {
			exceptions.forEach((year, entries) -> Validate.isTrue(!entries.isEmpty(), ResourceBundlePAP.TRANSLATOR
					.getMessage("schedule.data.file.upload.exception.no.entry.nodes")));
		}
	}

	/**
	 * Reads only the first child's text and trims it, so "  08:00 " becomes "08:00". Callers check
	 * hasChildNodes or rely on the element holding text.
	 */
	private static String getNodeText(Node node) {
		final String text = node.getFirstChild().getTextContent();

		Validate.notNull(
			text, ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.node.content",
				node.getNodeName()));

		return text.trim();
	}

	/**
	 * The year is the one parsed from a date, and controlYear is the enclosing year tag's value,
	 * so a date outside its year element is rejected. ScheduleEncoder later stores the year as its
	 * offset from 1900.
	 */
	private static void validateYears(int year, int controlYear) {
		Validate.isTrue(year >= 1901,
				ResourceBundlePAP.TRANSLATOR
						.getMessage("schedule.data.file.upload.exception.invalid.first.year", year, 1901));
		Validate.isTrue(year == controlYear, ResourceBundlePAP.TRANSLATOR
				.getMessage("schedule.data.file.upload.exception.invalid.year.tag.mismatch", controlYear, year));
	}

	/**
	 * Always throws, so parse reaches its return only on success. The new exception carries the
	 * translated header, a blank line and the caught message, and takes the caught exception's
	 * cause rather than the exception itself.
	 */
	private void throwParseError(final Exception e) {
		final PapStringBuilder sb = new PapStringBuilder();
		sb.append(ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.parse.error"));
		sb.addBlankLine();
		sb.append(e.getMessage());
		throw new ServiceException(sb.toString(), e.getCause());
	}

	/**
	 * 
	 * Parses the file content into scheduleData and builds an in memory reflection of the XML file.<br>
	 * <p>
	 * serialNumber is read as a long and stored as a 32 bit value.
	 * </p>
	 * 
	 * <b>Parser description</b>
	 * <dl>
	 * <dt>Root node</dt>
	 * <dd>Verify required root node exists.</dd>
	 * <dt>Required child nodes</dt>
	 * <dd>The XML structure should be like this:<br>
	 * {@code <scheduledata number="">}<br>
	 * {@code	<exceptions>}<br>
	 * {@code		...}<br>
	 * {@code	</exceptions>}<br>
	 * {@code	<weekdays>}<br>
	 * {@code		<day daynumber="XX" daytype="XX"/>} {@literal <-- XX = number in int}<br>
	 * {@code	</weekdays>}<br>
	 * {@code 	<schedules>}<br>
	 * {@code 		...}<br>
	 * {@code	</schedules>}<br>
	 * {@code	</scheduledata>}<br>
	 * </dd>
	 * </dl>
	 * 
	 * <p><b>Saved into a scheduleData object.</b>
	 * <ul>
	 * <li>exceptions is a map of sets of entries per year.</li>
	 * <li>weekdays is a map of day types per day number.</li>
	 * <li>schedules is a map of maps of sets of intervals.</li>
	 * </ul>
	 * </p>
	 * 
	 * @param stream
	 *            the XML content
	 * @return {@link ScheduleData} - The file content as an object.
	 * 
	 */
	public ScheduleData parse(final InputStream stream) {
		final ScheduleData scheduleData = new ScheduleData();

		try {
			// A new factory per call; the two attributes must be set before newDocumentBuilder so
			// the builder inherits them.
			final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Block access to external DTDs and schemas
			documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			documentBuilderFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");

			final DocumentBuilder db = documentBuilderFactory.newDocumentBuilder();
			final Document document = db.parse(stream);
			final Element rootElement = document.getDocumentElement();
			Validate.notNull(rootElement,
					ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.xmldocumentroot"));
			// Only the element name is compared, ignoring case; a wrong root stops parsing before
			// any section is read.
			Validate.isTrue(ROOT_ELEMENT.equalsIgnoreCase(rootElement.getNodeName()),
					ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.xmldocumentroot"));

			// serialNumber
			final long serialNumber = Long.parseLong(rootElement.getAttribute(NUMBER_ATTR));
			// A non-numeric value throws NumberFormatException from parseLong, which the catch
			// below does not convert.
			validateSerialNumber(serialNumber);
			scheduleData.setSerialNumber(new ApCmdU32(serialNumber));

			// Controls
			Validate.isTrue(rootElement.hasChildNodes(),
					ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.no.nodes.in.schedule.data"));

			// Every child node is passed on, text and comment nodes included; parseSection ignores
			// names it does not know. A second section with the same name is parsed again and
			// handed to the same setter.
			final NodeListIterable nodeIterator = new NodeListIterable(rootElement.getChildNodes());

			for (final Node node : nodeIterator) {
				parseSection(node, scheduleData);
			}

			validateSchedule(scheduleData);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throwParseError(e);
		}

		return scheduleData;
	}
	
	// ***** Exceptions parser *****

	private Map<Integer, Set<ExceptionEntry>> parseExceptions(final Node node) {
		// HashMap keys give no order, and ScheduleEncoder writes the years in this map's iteration
		// order. A repeated year value puts its entries in place of the earlier ones.
		final Map<Integer, Set<ExceptionEntry>> exceptions = new HashMap<>();
		final NodeListIterable nodeIterator = new NodeListIterable(node.getChildNodes());

		for (final Node year : nodeIterator) {
			if (year != null && YEAR_TAG.equalsIgnoreCase(year.getNodeName())) {
				final int yearValue = getIntAttribute(year, VALUE_ATTR);
				final Set<ExceptionEntry> entries = parseEntries(year, yearValue);

				exceptions.put(yearValue, entries);
			}
		}
		return exceptions;
	}

	private static int getIntAttribute(final Node node, final String attrName) {
		// getNamedItem returns null for a missing attribute, so a missing one ends in a
		// NullPointerException, and a non-numeric one in a NumberFormatException.
		return Integer.parseInt(node.getAttributes().getNamedItem(attrName).getNodeValue());
	}

	private Set<ExceptionEntry> parseEntries(final Node node, final int year) {
		// LinkedHashSet keeps entries in document order, the order in which the encoder writes
		// them.
		final Set<ExceptionEntry> entries = new LinkedHashSet<>();
		final NodeListIterable entryIterator = new NodeListIterable(node.getChildNodes());

		for (final Node entry : entryIterator) {
			if (entry != null && ENTRY_TAG.equalsIgnoreCase(entry.getNodeName()) && entry.hasChildNodes()) {
				entries.add(parseExceptionEntry(entry, year));
			}
		}

		return entries;
	}

	private ExceptionEntry parseExceptionEntry(final Node node, final int year) {
		final NodeListIterable nodeIterator = new NodeListIterable(node.getChildNodes());
		// Each field stays UNSET unless its tag appears. Tags match ignoring case, and a repeated
		// tag keeps the last value.
		int startDate = UNSET;
		int dayType = UNSET;
		int endDate = UNSET;

		for (final Node entryChild : nodeIterator) {
			if (entryChild != null && entryChild.hasChildNodes()) {
				final String nodeText = getNodeText(entryChild);

				final String nodeName = entryChild.getNodeName();

				if (START_DATE_TAG.equalsIgnoreCase(nodeName)) {
					startDate = parseDate(nodeText, year);
				} else if (DAY_TYPE_TAG.equalsIgnoreCase(nodeName)) {
					dayType = Integer.parseInt(nodeText);
				} else if (END_DATE_TAG.equalsIgnoreCase(nodeName)) {
					endDate = parseDate(nodeText, year);
				}
			}
		}

		return new ExceptionEntry(startDate, endDate, dayType);
	}

	void validateScheduleNumber(int scheduleNr) {
		Validate.isTrue((scheduleNr >= 2) && (scheduleNr <= 15),
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.schedule.number", scheduleNr));
	}

	/**
	 * Strict parsing rejects dates such as "2025-02-30". Result is the zero-based day of the year:
	 * "2025-03-01" has DAY_OF_YEAR 60 (31 + 28 + 1) and returns 59.
	 */
	int parseDate(final String text, final int year) {
		final GregorianCalendar calendar = (GregorianCalendar) Calendar
				.getInstance(ResourceBundlePAP.TRANSLATOR.getLocale());
		
		try {
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setLenient(false);
			calendar.setTime(dateFormat.parse(text));
			validateYears(calendar.get(Calendar.YEAR), year);
		} catch (ParseException e) {
			throw ErrorFactory.create(
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.date", text), e);
		}
		return calendar.get(Calendar.DAY_OF_YEAR) - 1; // Starting at 0, not 1.
	}

	// ***** Schedule data parser ******
	/**
	 * Simply checks for all node children in the root node and determines which parser methods to invoke.
	 *
	 * @param node
	 *            - DOM Node object
	 * @param scheduleData
	 *            - ScheduleData container object used to hold schedule data.
	 */
	private void parseSection(final Node node, final ScheduleData scheduleData) {
		if (Objects.nonNull(node)) {
			final String nodeName = node.getNodeName();

			if (EXCEPTIONS_TAG.equalsIgnoreCase(nodeName)) {
				scheduleData.setExceptions(parseExceptions(node));
			} else if (WEEKDAYS_TAG.equalsIgnoreCase(nodeName)) {
				scheduleData.setWeekdays(parseWeekdays(node));
			} else if (SCHEDULES_TAG.equalsIgnoreCase(nodeName)) {
				scheduleData.setSchedules(parseSchedules(node));
			}
		}
	}

	/**
	 * HashMap order does not matter here, because ScheduleEncoder sorts the day numbers before
	 * writing the day types.
	 */
	private Map<Integer, Integer> parseWeekdays(final Node node) {
		final Map<Integer, Integer> weekdays = new HashMap<>();
		final NodeListIterable weekdaysIterator = new NodeListIterable(node.getChildNodes());

		for (final Node day : weekdaysIterator) {
			parseWeekday(weekdays, day);
		}
		return weekdays;
	}

	private void parseWeekday(final Map<Integer, Integer> weekdays, final Node day) {
		if (day instanceof Element && DAY_TAG.equalsIgnoreCase(day.getNodeName())) {
			final NamedNodeMap attributes = day.getAttributes();

			// A day element with no attributes at all is skipped rather than rejected, though the
			// seven day check in validateSchedule can still fail.
			if (attributes.getLength() == 0) {
				return;
			}

			// Day number attr
			final int dayNumberValue = getOptionalIntAttribute(attributes, DAY_NUMBER_ATTR);
			// Must run before the put below, or the duplicate check would find the current day
			// already present.
			validateDayNumber(dayNumberValue, weekdays);

			// Day type attr
			final int dayTypeValue = getOptionalIntAttribute(attributes, DAY_TYPE_ATTR);
			validateDayType(dayTypeValue);

			weekdays.put(dayNumberValue, dayTypeValue);
		}
	}

	/**
	 * Returns UNSET when the attribute is absent so the range validators can reject it; a
	 * non-numeric value still throws NumberFormatException.
	 */
	private static int getOptionalIntAttribute(final NamedNodeMap attributes, final String attributeName) {
		final Node parameter = attributes.getNamedItem(attributeName);

		if (parameter == null) {
			return UNSET;
		}

		final String value = parameter.getNodeValue();

		if (value == null) {
			return UNSET;
		}

		return Integer.parseInt(value);
	}

	/**
	 * Day types must lie in 0 to 63. The same check covers weekday elements and schedule day type
	 * elements.
	 */
	void validateDayType(int dayTypeValue) {
		Validate.isTrue(dayTypeValue >= 0 && dayTypeValue <= 63,
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.daytype", dayTypeValue));
	}

	void validateDayNumber(int dayNumberValue, Map<Integer, Integer> weekDays) {
		Validate.isTrue(dayNumberValue >= 0 && dayNumberValue <= 6,
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.daynumber", dayNumberValue));
		Validate.isTrue(!weekDays.containsKey(dayNumberValue),
				ResourceBundlePAP.TRANSLATOR.translate("schedule.data.file.upload.exception.invalid.duplicate.daynumber", dayNumberValue));
	}

	private Map<ScheduleType, Map<Integer, Set<ScheduleInterval>>> parseSchedules(final Node node) {
		// LinkedHashMap keeps schedules in document order, and ScheduleEncoder writes both
		// schedules and schedule keys in this order.
		final Map<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedules = new LinkedHashMap<>();
		final NodeListIterable schedulesIterator = new NodeListIterable(node.getChildNodes());

		for (final Node schedule : schedulesIterator) {
			if (schedule instanceof Element && SCHEDULE_TAG.equalsIgnoreCase(schedule.getNodeName())) {
				final int scheduleNumberValue = getIntAttribute(schedule, SCHEDULE_NUMBER_ATTR);
				final int scheduleTypeValue = getIntAttribute(schedule, TYPE_ATTR);
				validateScheduleNumber(scheduleNumberValue);
				final ScheduleType scheduleType = new ScheduleType(scheduleNumberValue, scheduleTypeValue);
				schedules.put(scheduleType, parseDayTypes(schedule));
			}
		}

		// Runs once over all parsed types, so the limit of at most one special type holds across
		// the whole section.
		validateScheduleTypes(schedules.keySet());

		return schedules;
	}

	void validateScheduleTypes(final Iterable<ScheduleType> scheduleTypes) {
		int specialCount = 0;
		for (final ScheduleType type : scheduleTypes) {
			if (type.isSpecialType()) {
				specialCount++;
			}
		}
		Validate.isTrue(specialCount <= 1, ResourceBundlePAP.TRANSLATOR
				.getMessage("schedule.data.file.upload.exception.invalid.number.of.schedule.type"));
	}

	private Map<Integer, Set<ScheduleInterval>> parseDayTypes(final Node schedule) {
		final Map<Integer, Set<ScheduleInterval>> dayTypes = new LinkedHashMap<>();
		final NodeListIterable dayTypeIterator = new NodeListIterable(schedule.getChildNodes());

		for (final Node dayType : dayTypeIterator) {
			if (dayType instanceof Element && SCHEDULE_DAY_TYPE_TAG.equalsIgnoreCase(dayType.getNodeName())) {
				final int dayTypeValue = getIntAttribute(dayType, SCHEDULE_VALUE_ATTR);
				validateDayType(dayTypeValue);
				dayTypes.put(dayTypeValue, parseIntervals(dayType));
			}
		}

		return dayTypes;
	}

	/**
	 * Start and end elements pair up in either order. Once both are set an interval is added and
	 * both are reset, so start 08:00 then end 17:00 adds (32, 68). A start left unpaired at the
	 * end is dropped, and a second start before any end replaces the first.
	 */
	private Set<ScheduleInterval> parseIntervals(final Node dayType) {
		final Set<ScheduleInterval> intervals = new LinkedHashSet<>();
		int start = -1;
		int end = -1;

		final NodeListIterable daysIterator = new NodeListIterable(dayType.getChildNodes());

		for (final Node interval : daysIterator) {
			if (!(interval instanceof Element)) {
				continue;
			}
			final String nodeName = interval.getNodeName();
			// Runs before the name checks, so any element child, not only start and end intervals,
			// must hold valid time text.
			final int timeValue = parseTime(getNodeText(interval));

			if (START_INTERVAL_TAG.equalsIgnoreCase(nodeName)) {
				start = timeValue;
			}

			if (END_INTERVAL_TAG.equalsIgnoreCase(nodeName)) {
				end = timeValue;
			}

			if (start != -1 && end != -1) {
				intervals.add(new ScheduleInterval(start, end));
				start = -1;
				end = -1;
			}
		}

		return intervals;
	}

	/**
	 * Needs exactly "H:M" with hours 0 to 23 and minutes 0 to 59. Minutes are cut down to whole
	 * quarters: "08:44" gives 8 * 4 + 2 = 34, and the largest result, for "23:59", is 95.
	 */
	int parseTime(final String time) {
		final String errorMsg = ResourceBundlePAP.TRANSLATOR.translate(
				"schedule.data.file.upload.exception.invalid.schedule.time", time);

		Validate.isTrue(time.contains(TIME_SEPARATOR), errorMsg);

		final int count = 2;
		final StringTokenizer tokenizer = new StringTokenizer(time, TIME_SEPARATOR);
		Validate.isTrue(tokenizer.countTokens() == count, errorMsg);

		final int hours = Integer.parseInt(tokenizer.nextToken());
		final int minutes = Integer.parseInt(tokenizer.nextToken());

		Validate.isTrue(isValidHour(hours) && isValidMinute(minutes), errorMsg);

		// Quarter hours since midnight.
		return hours * 4 + minutes / 15;
	}

	private static boolean isValidHour(final int value) {
		return value >= 0 && value < 24;
	}

	private static boolean isValidMinute(final int value) {
		return value >= 0 && value < 60;
	}
}
