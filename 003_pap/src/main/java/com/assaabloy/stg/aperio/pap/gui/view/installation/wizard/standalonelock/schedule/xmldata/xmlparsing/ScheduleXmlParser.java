/*
 * Turns a schedule XML stream for a standalone lock into a ScheduleData object. parseScheduleXml
 * checks the "scheduledata" root and its serial number, then hands each child to
 * populateScheduleData. That method routes the exceptions, weekdays and schedules sections to
 * builders that descend one level at a time: year to entry to date, day elements to a day map, and
 * schedule to daytype to intervals. Checks run as values are read and throw
 * IllegalArgumentException. A final pass requires seven weekdays and at least one schedule. Dates
 * become zero-based days of the year and times become quarter-hour indexes.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ExceptionEntry;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleHeader;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.Validate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instances keep no fields, so each call works only on the maps it builds for that one parse.
 */
public class ScheduleXmlParser {

    /**
     * Every tag and attribute name is compared with equalsIgnoreCase, so "WeekDays" matches as
     * well. Some names share a literal ("number", "daytype", "value"), but each is read from a
     * different element.
     */
    private static final String XML_TAG_SCHEDULE_DATA = "scheduledata";
    private static final String XML_TAG_SCHEDULE_DATA_NUMBER = "number";
    private static final String XML_TAG_EXCEPTIONS = "exceptions";
    private static final String XML_TAG_WEEKDAYS = "weekdays";
    private static final String XML_TAG_SCHEDULES = "schedules";
    private static final String XML_TAG_YEAR = "year";
    private static final String XML_TAG_YEAR_VALUE = "value";
    private static final String XML_TAG_EXCEPTIONS_ENTRY = "entry";
    private static final String XML_TAG_EXCEPTIONS_ENTRY_START_DATE = "startdate";
    private static final String XML_TAG_EXCEPTIONS_ENTRY_END_DATE = "enddate";
    private static final String XML_TAG_EXCEPTIONS_ENTRY_DATE_TYPE = "daytype";
    private static final String XML_TAG_WEEKDAYS_DAY = "day";
    private static final String XML_TAG_WEEKDAYS_DAY_NUMBER = "daynumber";
    private static final String XML_TAG_WEEKDAYS_DAY_TYPE = "daytype";
    private static final String XML_TAG_SCHEDULE = "schedule";
    private static final String XML_TAG_SCHEDULE_NUMBER = "number";
    private static final String XML_TAG_SCHEDULE_TYPE = "type";
    private static final String XML_TAG_SCHEDULE_DAY_TYPE = "daytype";
    private static final String XML_TAG_SCHEDULE_DAY_TYPE_VALUE = "value";
    private static final String XML_TAG_SCHEDULE_START_INTERVAL = "start-interval";
    private static final String XML_TAG_SCHEDULE_END_INTERVAL = "end-interval";
    /**
     * Marks an attribute or child that was not found. Valid days of the year (0..365), day types
     * (0..63) and quarters (0..95) are never negative, so -1 cannot clash with a real value.
     */
    private static final int NOT_SET = -1;

    /**
     * Throws IllegalArgumentException, including NumberFormatException, for bad content, and
     * SAXException for malformed XML. Child sections are handled in document order. If a section
     * appears twice, the later one replaces the earlier one through its setter.
     */
    public ScheduleData parseScheduleXml(InputStream inputStream) throws IOException,
                                                                         SAXException,
                                                                         ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Turns on the JAXP secure-processing feature, so the parser applies its built-in limits
        // while reading the stream.
        documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document = documentBuilder.parse(inputStream);
        Element xmlDocumentRoot = document.getDocumentElement();

        Validate.notNull(xmlDocumentRoot, "Invalid schedule data xml. xmlDocumentRoot is null");
        Validate.isTrue(XML_TAG_SCHEDULE_DATA.equalsIgnoreCase(xmlDocumentRoot.getNodeName()),
                "Invalid schedule data xml. xmlDocumentRoot is null");

        ScheduleData scheduleData = new ScheduleData();
        // DOM getAttribute returns an empty string when the attribute is absent, so a missing
        // "number" fails here in Long.parseLong with NumberFormatException.
        long scheduleSerialNumber = Long.parseLong(xmlDocumentRoot.getAttribute(XML_TAG_SCHEDULE_DATA_NUMBER));
        // A long argument picks the private long overload (range 0..4294967294), not the int
        // overload used for per-schedule numbers.
        validateScheduleNumber(scheduleSerialNumber);
        scheduleData.setScheduleSerialNumber(new ApCmdU32(scheduleSerialNumber));

        Validate.isTrue(xmlDocumentRoot.hasChildNodes(), "No nodes in schedule data xml.");
        NodeList nodeList = xmlDocumentRoot.getChildNodes();

        for (Node node : new IterableNodeList(nodeList)) {
            // Text, whitespace and comment nodes reach populateScheduleData too, but match none of
            // the three names and are ignored there.
            populateScheduleData(node, scheduleData);
        }
        validateParsedScheduleData(scheduleData);
        return scheduleData;
    }

    private void validateScheduleNumber(long scheduleSerialNumber) {
        final String errorMessage = "Invalid schedule serial number. It should be in the range 0-4294967294.";
        Validate.isTrue(scheduleSerialNumber >= 0 && scheduleSerialNumber <= 4294967294L, errorMessage);
    }

    /**
     * Each schedule element's own number must lie in 2..15. For example, 1 or 16 is rejected and
     * the message names the number.
     */
    void validateScheduleNumber(int scheduleNumber) {
        final String errorMessage = "Invalid schedule number : ";
        Validate.isTrue(scheduleNumber >= 2 && scheduleNumber <= 15, errorMessage + scheduleNumber);
    }

    private void validateParsedScheduleData(ScheduleData scheduleData) {
        final String errorMessage = "7 weekdays should be specified in the xml.";
        // Day numbers are limited to 0..6 and duplicates are refused while being added. So a size
        // of 7 means each day from 0 to 6 appears exactly once.
        Validate.isTrue(scheduleData.getWeekInfoMap().size() == 7, errorMessage);
        final String scheduleNotSpecified = "No schedules specified in the schedule xml file under schedules tag";
        Validate.notEmpty(scheduleData.getScheduleMap(), scheduleNotSpecified);
    }

    private void populateScheduleData(Node node, ScheduleData scheduleData) {
        if (node == null) {
            return;
        }
        String nodeName = node.getNodeName();
        if (XML_TAG_EXCEPTIONS.equalsIgnoreCase(nodeName)) {
            scheduleData.setExceptionInfoMap(getExceptionInfoMap(node));
        }
        else if (XML_TAG_WEEKDAYS.equalsIgnoreCase(nodeName)) {
            scheduleData.setWeekInfoMap(getWeekInfoMap(node));
        }
        else if (XML_TAG_SCHEDULES.equalsIgnoreCase(nodeName)) {
            scheduleData.setScheduleMap(getScheduleMap(node));
        }
    }

    /**
     * Builds a map from each year attribute to the set of entries under it. Entries whose dates
     * fall in another year fail the check in validateYear. A repeated year element replaces the
     * earlier set in the HashMap.
     */
    private Map<Integer, Set<ExceptionEntry>> getExceptionInfoMap(Node exceptionNode) {
        Map<Integer, Set<ExceptionEntry>> exceptionInfoMap = new HashMap<>();
        NodeList nl = exceptionNode.getChildNodes();
        for (Node node : new IterableNodeList(nl)) {
            if (node == null) {
                continue;
            }
            if (XML_TAG_YEAR.equalsIgnoreCase(node.getNodeName())) {
                int year = getAttributeValueAsInt(node, XML_TAG_YEAR_VALUE);
                exceptionInfoMap.put(year, getExceptionEntryList(node, year));
            }
        }
        return exceptionInfoMap;
    }

    /**
     * If the attribute is missing, getNamedItem returns null and this throws NullPointerException.
     * A non-numeric value throws NumberFormatException.
     */
    private int getAttributeValueAsInt(Node node, String attributeName) {
        return Integer.parseInt(node.getAttributes().getNamedItem(attributeName).getNodeValue());
    }

    private Set<ExceptionEntry> getExceptionEntryList(Node yearNode, int parentNodeYear) {
        Set<ExceptionEntry> exceptionEntries = new LinkedHashSet<>();
        NodeList nl = yearNode.getChildNodes();
        for (Node entryNode : new IterableNodeList(nl)) {
            if (entryNode == null) {
                continue;
            }
            // Entry elements with no children, such as <entry/>, are skipped instead of producing
            // an all-unset entry. The LinkedHashSet keeps entries in document order.
            if (XML_TAG_EXCEPTIONS_ENTRY.equalsIgnoreCase(entryNode.getNodeName()) && entryNode.hasChildNodes()) {
                exceptionEntries.add(getExceptionEntry(entryNode, parentNodeYear));
            }
        }
        return exceptionEntries;
    }

    /**
     * Any of the three values not found stays -1 and is passed to ExceptionEntry as it is. Child
     * elements with no content are skipped. If a tag is repeated, the last one wins.
     */
    private ExceptionEntry getExceptionEntry(Node entryNode, int parentNodeYear) {
        int startDayOfYear = NOT_SET;
        int dayType = NOT_SET;
        int endDayOfYear = NOT_SET;
        NodeList nl = entryNode.getChildNodes();
        for (Node entryDataNode : new IterableNodeList(nl)) {
            if (entryDataNode == null || !entryDataNode.hasChildNodes()) {
                continue;
            }
            String childNodeTextContent = getTextContentFromFirstChild(entryDataNode);
            String nodeName = entryDataNode.getNodeName();
            if (XML_TAG_EXCEPTIONS_ENTRY_START_DATE.equalsIgnoreCase(nodeName)) {
                startDayOfYear = getDayOfYear(childNodeTextContent, parentNodeYear);
            }
            else if (XML_TAG_EXCEPTIONS_ENTRY_DATE_TYPE.equalsIgnoreCase(nodeName)) {
                dayType = Integer.parseInt(childNodeTextContent);
            }
            else if (XML_TAG_EXCEPTIONS_ENTRY_END_DATE.equalsIgnoreCase(nodeName)) {
                endDayOfYear = getDayOfYear(childNodeTextContent, parentNodeYear);
            }
        }
        return new ExceptionEntry(startDayOfYear, endDayOfYear, dayType);
    }

    private String getTextContentFromFirstChild(Node node) {
        // Only the first child's text is used, with surrounding whitespace trimmed. An element
        // whose first child is a nested element yields that element's whole text.
        String textContent = node.getFirstChild().getTextContent();
        Validate.notNull(textContent, "Node content was null");
        return textContent.trim();
    }

    // date format yyyy-mm-dd
    // day of the year - range == 0..365 --> 0 - January 1st.
    int getDayOfYear(String date, int inputYear) {
        // The calendar starts from the translator's locale and then takes the parsed date. The
        // result is DAY_OF_YEAR minus one, so January 1st gives 0.
        GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance(ResourceBundlePAP.TRANSLATOR.getLocale());
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing rejects impossible dates such as "2023-02-30" instead of rolling them
            // into March. For example, "2024-03-01" is day 61 in a leap year, so this returns 60;
            // in 2023 it returns 59.
            dateFormat.setLenient(false);
            Date d = dateFormat.parse(date);
            calendar.setTime(d);
            validateYear(calendar.get(Calendar.YEAR), inputYear);
            // DAY_OF_YEAR begins from 1
            return (calendar.get(Calendar.DAY_OF_YEAR) - 1);
        }
        catch (ParseException e) {
            throw new IllegalArgumentException("Error while calculating day of the year. Invalid date: " + date, e);
        }
    }

    /**
     * Checks the year of the parsed date against the year attribute of the enclosing year element.
     * The year must be 1901 or later, and the two must be equal, so "2024-12-31" under year 2023
     * is rejected.
     */
    private void validateYear(int nodeYear, int parentNodeYear) {
        final String errorMessage = " is not valid. The first valid year is ";
        Validate.isTrue(nodeYear >= 1901,
                nodeYear + errorMessage + 1901 + ".");

        final String mismatchMessage = "The year in the year tag (" + parentNodeYear +
                                       ") does not match the year in the entry node (";
        Validate.isTrue(nodeYear == parentNodeYear, mismatchMessage + nodeYear + ").");
    }

    /**
     * Builds a map from day number (0..6) to day type (0..63). Entries that fail are rejected with
     * an exception rather than skipped.
     */
    private Map<Integer, Integer> getWeekInfoMap(Node node) {
        Map<Integer, Integer> weekInfoMap = new HashMap<>();
        NodeList nl = node.getChildNodes();
        for (Node _node : new IterableNodeList(nl)) {
            addDayNodeToWeekInfoMapIfValid(weekInfoMap, _node);
        }
        return weekInfoMap;
    }

    private void addDayNodeToWeekInfoMapIfValid(Map<Integer, Integer> weekInfoMap, Node dayNode) {
        if (!(dayNode instanceof Element) || !XML_TAG_WEEKDAYS_DAY.equalsIgnoreCase(dayNode.getNodeName())) {
            return; // XML text nodes and comments are skipped, not treated as errors
        }

        NamedNodeMap attributes = dayNode.getAttributes();
        // A day element with no attributes at all is ignored silently. If it has attributes but
        // lacks daynumber or daytype, the value is -1 and fails validation below.
        if (attributes.getLength() == 0) {
            return;
        }

        int dayNumber = getNamedItemValueAsInt(attributes, XML_TAG_WEEKDAYS_DAY_NUMBER);
        // The check runs before put, so the duplicate test sees only the days already added and
        // rejects a second entry for the same day.
        validateDayNumber(dayNumber, weekInfoMap);

        int dayType = getNamedItemValueAsInt(attributes, XML_TAG_WEEKDAYS_DAY_TYPE);
        validateDayType(dayType);
        weekInfoMap.put(dayNumber, dayType);
    }

    private int getNamedItemValueAsInt(NamedNodeMap namedNodeMap, String itemName) {
        // A missing attribute or null value maps to NOT_SET instead of throwing, which leaves the
        // range checks to reject it.
        final Node item = namedNodeMap.getNamedItem(itemName);
        if (item == null) {
            return NOT_SET;
        }
        final String value = item.getNodeValue();
        if (value == null) {
            return NOT_SET;
        }
        return Integer.parseInt(value);
    }

    void validateDayType(int dayType) {
        final String errorMessage = "Invalid day Type: ";
        Validate.isTrue(dayType >= 0 && dayType <= 63, errorMessage + dayType);
    }

    void validateDayNumber(int dayNumber, Map<Integer, Integer> weekInfoMap) {
        final String errorMessage = "Invalid day Number: ";
        // The range is checked first, then duplicates. For example, daynumber 3 given twice passes
        // the range check and then fails as "Duplicate daynumber: 3".
        Validate.isTrue(dayNumber >= 0 && dayNumber <= 6, errorMessage + dayNumber);
        final String duplicateErrorMessage = "Duplicate daynumber: ";
        Validate.isTrue(!weekInfoMap.containsKey(dayNumber), duplicateErrorMessage + dayNumber);
    }

    private Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> getScheduleMap(Node node) {
        // LinkedHashMap keeps schedules in document order. Number and type are both required
        // attributes; a missing one throws before the number's 2..15 range is checked.
        Map<ScheduleHeader, Map<Integer, Set<ScheduleInterval>>> scheduleMap = new LinkedHashMap<>();
        NodeList nl = node.getChildNodes();
        for (Node _node : new IterableNodeList(nl)) {
            if (_node instanceof Element && XML_TAG_SCHEDULE.equalsIgnoreCase(_node.getNodeName())) {
                int scheduleNumber = getAttributeValueAsInt(_node, XML_TAG_SCHEDULE_NUMBER);
                int scheduleType = getAttributeValueAsInt(_node, XML_TAG_SCHEDULE_TYPE);
                validateScheduleNumber(scheduleNumber);
                scheduleMap.put(new ScheduleHeader(scheduleNumber, scheduleType), getScheduleDetails(_node));
            }
        }
        // Runs once, after every schedule header has been collected.
        validateScheduleType(scheduleMap.keySet());
        return scheduleMap;
    }

    /**
     * Counts headers for which isScheduleOpen is true and fails if more than one is found. Zero is
     * allowed.
     */
    void validateScheduleType(Iterable<ScheduleHeader> headers) {
        int numberOfSchedulesWithOpenType = 0;
        for (ScheduleHeader scheduleHeader : headers) {
            if (scheduleHeader.isScheduleOpen()) {
                ++numberOfSchedulesWithOpenType;
            }
        }
        String errorMessage = "Only one Schedule open allowed in the XML. type=1";
        Validate.isTrue(numberOfSchedulesWithOpenType <= 1, errorMessage);
    }

    /**
     * Maps each daytype value (0..63) to its list of intervals. A repeated daytype replaces the
     * earlier intervals.
     */
    private Map<Integer, Set<ScheduleInterval>> getScheduleDetails(Node scheduleNode) {
        Map<Integer, Set<ScheduleInterval>> scheduleDetailsMap = new LinkedHashMap<>();
        NodeList nl = scheduleNode.getChildNodes();
        for (Node node : new IterableNodeList(nl)) {
            if (!(node instanceof Element) || !XML_TAG_SCHEDULE_DAY_TYPE.equalsIgnoreCase(node.getNodeName())) {
                continue;
            }
            int dayType = getAttributeValueAsInt(node, XML_TAG_SCHEDULE_DAY_TYPE_VALUE);
            validateDayType(dayType);
            scheduleDetailsMap.put(dayType, getScheduleIntervalList(node));
        }
        return scheduleDetailsMap;
    }

    /**
     * Pairs start and end elements in the order they appear; either may come first. For example,
     * start 08:00, end 12:00, start 13:00, end 17:00 gives (32,48) then (52,68). A start with no
     * matching end is dropped, and a second start before an end overwrites the first.
     */
    private Set<ScheduleInterval> getScheduleIntervalList(Node dayTypeNode) {
        Set<ScheduleInterval> scheduleIntervalList = new LinkedHashSet<>();
        int startQuarter = NOT_SET;
        int endQuarter = NOT_SET;
        NodeList nl = dayTypeNode.getChildNodes();
        for (Node node : new IterableNodeList(nl)) {
            if (!(node instanceof Element)) {
                continue;
            }
            String nodeName = node.getNodeName();
            // Every element child is parsed as a time before its name is checked, so any element
            // here must hold "HH:MM" text. An empty element has no first child and throws
            // NullPointerException.
            String timeString = getTextContentFromFirstChild(node);
            int quarterOfTheDay = calculateQuarterHourOfTheDay(timeString);
            if (XML_TAG_SCHEDULE_START_INTERVAL.equalsIgnoreCase(nodeName)) {
                startQuarter = quarterOfTheDay;
            }
            if (XML_TAG_SCHEDULE_END_INTERVAL.equalsIgnoreCase(nodeName)) {
                endQuarter = quarterOfTheDay;
            }
            if (startQuarter != NOT_SET && endQuarter != NOT_SET) {
                scheduleIntervalList.add(new ScheduleInterval(startQuarter, endQuarter));
                startQuarter = NOT_SET;
                endQuarter = NOT_SET;
            }
        }
        return scheduleIntervalList;
    }

    /**
     * Returns the quarter-hour index in 0..95: four per hour, plus whole quarters of the minute.
     * For example, "08:45" gives 32 + 3 = 35. "08:44" gives 32 + 2 = 34, because minute / 15
     * truncates.
     */
    int calculateQuarterHourOfTheDay(String time) {
        final String errorMessage = "Invalid schedule time. Error while calculating quarter of the day for time: " +
                                    time;
        final String colon = ":";
        Validate.isTrue(!time.isEmpty() && time.contains(colon), errorMessage);
        StringTokenizer stringTokenizer = new StringTokenizer(time, colon);
        // Exactly two tokens are required, so "08:00:00" is rejected. Non-numeric parts fail in
        // Integer.parseInt with NumberFormatException.
        Validate.isTrue(stringTokenizer.countTokens() == 2, errorMessage);
        int hour = Integer.parseInt(stringTokenizer.nextToken());
        int minute = Integer.parseInt(stringTokenizer.nextToken());
        // Hours must be 0..23 and minutes 0..59, so "24:00" is rejected.
        Validate.isTrue(isValidHour(hour) && isValidMinute(minute), errorMessage);
        return (4 * hour) + (minute / 15);
    }

    private boolean isValidHour(int hour) {
        return hour >= 0 && hour < 24;
    }

    private boolean isValidMinute(int minute) {
        return minute >= 0 && minute < 60;
    }
}
