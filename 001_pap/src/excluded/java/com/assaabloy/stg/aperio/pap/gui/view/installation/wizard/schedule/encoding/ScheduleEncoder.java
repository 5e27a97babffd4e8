package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.encoding;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.xmlparsing.model.ExceptionEntry;
import org.apache.commons.lang.Validate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleData;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleInterval;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.schedule.upload.xml.data.entry.ScheduleType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleEnd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleInit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.commons.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * <p>
 * Aperio ScheduleEncoder turns parsed schedule information into the byte commands sent to the lock, wrapped in a
 * ScheduleCommandWrapper.
 * </p>
 */
public class ScheduleEncoder {

	private static final String DESCRIPTION_TEXT = "information into corresponding byte representation.";
	private static final int BASE_YEAR = 1900;
	private static final int TYPE_OFFSET = 222;
	private static final int DAY_OFFSET = 96;
	public static final int MAX_SCHEDULE_COUNT = 15;

	/**
	 * Retrieves an object, parsed from an XML file, and sequentially transforms that data into lock-readable commands,
	 * which is to be sent into the Aperio lock.
	 *
	 * @param scheduleData
	 *            Parsed ScheduleData object
	 * @return A {@link ScheduleCommandWrapper} containing the commands for this lock.
	 * @throws IOException
	 *             is thrown if there is an error while creating the ScheduleCommandWrapper.
	 */
	public ScheduleCommandWrapper encodeSchedule(final ScheduleData scheduleData) throws IOException {
		try {
			final ScheduleModel model = buildModel(scheduleData);

			final Integer scheduleCount = model.getScheduleCount();
			// A model with no schedules or no commands is reported as an I/O failure rather than
			// producing empty commands.
			if (scheduleCount <= 0 || model.getScheduleCommands().isEmpty()) {
				throw new IOException("No data in the dataProcessingModel.");
			}

			// Data connected in a sequence is now formed as a ScheduleCommandWrapper.
			final ApCmdScheduleInit scheduleInit = new ApCmdScheduleInit(new ApCmdU16(scheduleCount),
					new ApCmdU8(61L));
			final ApCmdScheduleEnd scheduleEnd = new ApCmdScheduleEnd(new ApCmdU16(model.getScheduleEndValue()));

			return new ScheduleCommandWrapper(scheduleInit, scheduleEnd, model.getCommandData(),
					scheduleData.getSerialNumber());

		} catch (IOException e) {
			// Any IOException from building the model or the commands is rethrown with this
			// message, and the cause is kept.
			throw new IOException(
					"Error while creating Aperio commands from parsed schedule data.",
					e);
		}
	}

	private ScheduleModel buildModel(final ScheduleData scheduleData) throws IOException {
		final ScheduleModel model = new ScheduleModel();

		final Map<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedules = scheduleData.getSchedules();

		// Order here is the byte layout sent to the lock: header, exception years, weekdays,
		// schedules, then schedule keys. Reordering these calls changes the message.
		model.append(encodeHeader(scheduleData.getSerialNumber().longValue(), 0));
		model.append(encodeScheduleVersions(scheduleData.getExceptions()));
		model.append(encodeWeekdays(scheduleData.getWeekdays()));
		model.append(encodeSchedules(schedules));
		model.endSection();
		model.append(encodeScheduleKeys(schedules.keySet()));
		model.endSection();
		return model;
	}

	private static class ByteWriter {
		private final ByteArrayOutputStream buffer;
		private final DataOutputStream stream;

		ByteWriter() {
			buffer = new ByteArrayOutputStream();
			stream = new DataOutputStream(buffer);
		}

		void writeByte(final int value) throws IOException {
			stream.write(value);
		}

		void writeBytes(final byte[] value) throws IOException {
			stream.write(value);
		}

		byte[] toByteArray() {
			// The bytes are taken from the buffer before the stream is closed. Close failures are
			// ignored because the data is already held in memory.
			byte[] result = buffer.toByteArray();

			closeQuietly(stream);

			return result;
		}

		private void closeQuietly(Closeable toClose) {
			try {
				if (toClose != null) {
					toClose.close();
				}
			} catch (IOException ignored) {
				// Empty on purpose
			}
		}
	}

	/**
	 * The header is the serial as 4 bytes followed by the reserved value as 2 bytes, 6 bytes in
	 * total.
	 */
	byte[] encodeHeader(final long serialNumber, final int reserved) throws IOException {
		final ByteWriter writer = new ByteWriter();

		writer.writeBytes(ByteUtils.longTo4ByteArray(serialNumber));
		writer.writeBytes(ByteUtils.shortToByteArray(reserved));
		return writer.toByteArray();
	}

	/**
	 * Encodes the exception entries grouped by year.
	 *
	 * @return the encoded exceptions
	 * @throws IOException
	 *             if the writing fails.
	 */
	byte[] encodeScheduleVersions(final Map<Integer, Set<ExceptionEntry>> exceptions) throws IOException {
		try {
			return writeScheduleVersions(exceptions);
		} catch (IOException e) {
			throw new IOException(
					"Error while converting schedule number & schedule version into corresponding byte representation.",
					e);
		}
	}

	/**
	 * Writes the number of years and, for each year, its offset, its slot count and its exception entries.
	 *
	 * @return A byte array containing the exceptions
	 * @throws IOException
	 *             if the writing fails.
	 */
	private byte[] writeScheduleVersions(final Map<Integer, Set<ExceptionEntry>> exceptions) throws IOException {
		final ByteWriter writer = new ByteWriter();
		if (exceptions == null) {
			writer.writeByte(0);
		} else {
			// The year count is one byte, and only its low 8 bits are written.
			writer.writeByte(exceptions.size());
			for (Map.Entry<Integer, Set<ExceptionEntry>> exceptionsForYear : exceptions.entrySet()) {
				final Set<ExceptionEntry> exceptionsForYearSet = exceptionsForYear.getValue();

				writer.writeByte(toYearOffset(exceptionsForYear.getKey()));
				// The slot count comes before the entries and must match what
				// writeExceptionEntries emits: one short per entry, or two when the entry spans
				// several days.
				writer.writeByte(countExceptionSlots(exceptionsForYearSet));
				writeExceptionEntries(exceptionsForYearSet, writer);
			}
		}
		return writer.toByteArray();
	}

	/**
	 * Writes the id and the type of each schedule type into the byte array.
	 *
	 * @param scheduleTypes
	 *            Keys for all schedule types.
	 * @return A byte array.
	 * @throws IOException
	 *             is thrown if there is an error during the writing operation.
	 */
	private static byte[] writeScheduleKeys(final Iterable<ScheduleType> scheduleTypes) throws IOException {
		final ByteWriter writer = new ByteWriter();

		for (final ScheduleType scheduleType : scheduleTypes) {
			// The written byte is the id plus 222, and only its low 8 bits reach the stream.
			// Schedule numbers 2..15, as the parser accepts them, become 224..237.
			writer.writeByte(ByteUtils.intToByte(scheduleType.getId()) + TYPE_OFFSET);
			writer.writeByte(ByteUtils.intToByte(scheduleType.getType()));
		}

		return writer.toByteArray();
	}

	int toYearOffset(int year) {
		Validate.isTrue(year >= Calendar.getInstance().get(Calendar.YEAR),
				"Invalid year: " + year + ". Year should be greater or equal to current year.");
		// Stores the year as a one-byte offset from 1900, so 2025 becomes 125. Years before the
		// current one are rejected, and the byte only holds the offset up to 2155.
		return year - BASE_YEAR;
	}

	private void writeExceptionEntries(final Iterable<ExceptionEntry> exceptions, final ByteWriter writer)
			throws IOException {
		for (final ExceptionEntry entry : exceptions) {
			final byte[] encoded = encodeExceptionEntry(entry);

			// Null entries yield null from encodeExceptionEntry and are skipped here instead of
			// being written.
			if (encoded != null && encoded.length > 0) {
				writer.writeBytes(encoded);
			}
		}
	}

	byte[] encodeExceptionEntry(final ExceptionEntry exceptionEntry) throws IOException {
		if (Objects.isNull(exceptionEntry)) {
			return null;
		} else {
			try {
				final ByteWriter writer = new ByteWriter();

				int startDayHeader = 0;
				if (exceptionEntry.spansMultipleDays()) {
					// Sets bit 15 (1 << 15 = 0x8000) of the first short to flag an entry spanning
					// several days. Such an entry is followed by a second short for its end day,
					// which is why countExceptionSlots counts it twice.
					startDayHeader |= 1 << Short.SIZE - 1;
				}

				// Shifts the day type by 9 bits, so bits 0..8 hold the day of year (0..365) and
				// bits 9..14 hold the day type. For example, day type 3 and start day 10 give 3 <<
				// 9 = 1536, plus 10, which is 1546 (0x060A). A day type above 63 would reach bit
				// 15, the multi-day flag.
				final int dayType = exceptionEntry.getDayType() << Byte.SIZE + 1;
				int dayTypeHeader = dayType + exceptionEntry.getStartDay();

				writer.writeBytes(ByteUtils.shortToByteArray(startDayHeader + dayTypeHeader));
				if (exceptionEntry.spansMultipleDays()) {
					// The end-day short repeats the day type but never carries the multi-day flag,
					// which marks only the first short of the pair.
					dayTypeHeader = dayType + exceptionEntry.getEndDay();
					writer.writeBytes(ByteUtils.shortToByteArray(dayTypeHeader));
				}

				return writer.toByteArray();

			} catch (IOException e) {
				throw new IOException(
						"Error while converting ExceptionEntry " + ScheduleEncoder.DESCRIPTION_TEXT,
						e);
			}
		}
	}

	/**
	 * Encodes the day type of each weekday, ordered by day number.
	 *
	 * @param weekdays
	 *            day types by day number
	 * @return byte[] encoded weekdays
	 * @throws IOException
	 *             if the writing fails.
	 */
	byte[] encodeWeekdays(final Map<Integer, Integer> weekdays) throws IOException {
		if (weekdays == null || weekdays.isEmpty()) {
			return new byte[0];
		} else {
			try {
				final ByteWriter writer = new ByteWriter();
				// Keys are sorted so the bytes follow day number order (0..6) whatever order the
				// map iterates in. Each value is written as one byte.
				Integer[] keys = new Integer[weekdays.size()];
				weekdays.keySet().toArray(keys);
				Arrays.sort(keys);
				final Integer[] sortedKeys = keys;
				for (Integer key : sortedKeys) {
					writer.writeByte(weekdays.get(key));
				}
				return writer.toByteArray();
			} catch (IOException e) {
				throw new IOException(
						"Error while converting Week " + ScheduleEncoder.DESCRIPTION_TEXT,
						e);
			}
		}
	}

	/**
	 * Writes schedules into the schedule data model.
	 *
	 * @param schedules
	 *            Schedule Data.
	 * @return A byte array containing the schedule data.
	 * @throws IOException
	 *             is thrown if there is an error when writing the schedules.
	 */
	byte[] encodeSchedules(final Map<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedules) throws IOException {
		if (schedules == null || schedules.isEmpty()) {
			return new byte[0];
		} else {
			try {
				return writeSchedules(schedules);
			} catch (IOException e) {
				throw new IOException(
						"Error while converting Schedule data " + ScheduleEncoder.DESCRIPTION_TEXT,
						e);
			}
		}
	}

	/**
	 * Writes data from the Schedule objects into a byte array.
	 *
	 * @param schedules
	 *            Data to be written.
	 * @return A byte array containing schedule data.
	 * @throws IOException
	 *             is thrown if there is an error while writing the data.
	 */
	private static byte[] writeSchedules(final Map<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedules)
			throws IOException {
		final ByteWriter writer = new ByteWriter();

		for (final Map.Entry<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedule : schedules.entrySet()) {
			writeSchedule(writer, schedule);
		}

		return writer.toByteArray();
	}

	/**
	 * This method will not return/create anything but will continually operate on the same object.
	 * 
	 * @param writer
	 *            receiving the schedule data.
	 * @param schedule
	 *            data to be written.
	 * @throws IOException
	 *             if there is an error while writing the data to the ByteWriter.
	 */
	private static void writeSchedule(final ByteWriter writer,
			final Map.Entry<ScheduleType, Map<Integer, Set<ScheduleInterval>>> schedule) throws IOException {
		final Map<Integer, Set<ScheduleInterval>> dayTypes = schedule.getValue();

		// Uses the same id plus 222 byte as writeScheduleKeys, so a schedule's block starts with
		// the byte that identifies it in the key list.
		writer.writeByte(ByteUtils.intToByte(schedule.getKey().getId()) + TYPE_OFFSET);

		// A schedule with no day types still leaves its id byte in the output, just with nothing
		// after it.
		if (dayTypes == null || dayTypes.isEmpty()) {
			return;
		}

		for (final Map.Entry<Integer, Set<ScheduleInterval>> dayType : dayTypes.entrySet()) {
			// The day type plus 96 marks the start of each day-type block. Day types 0..63 map to
			// 96..159, so they cannot collide with the 224..237 schedule bytes.
			writer.writeByte(ByteUtils.intToByte(dayType.getKey()) + DAY_OFFSET);
			writeDayTypes(writer, dayType);
		}
	}

	private static void writeDayTypes(final ByteWriter writer, final Map.Entry<Integer, Set<ScheduleInterval>> dayType)
			throws IOException {
		// Each interval is a start byte and an end byte in quarter hours (0..95), written in the
		// set's iteration order.
		for (final ScheduleInterval interval : dayType.getValue()) {

			writer.writeByte(ByteUtils.intToByte(interval.getStart()));
			writer.writeByte(ByteUtils.intToByte(interval.getEnd()));
		}
	}

	/**
	 * Encodes the keys of all schedule types.
	 *
	 * @param scheduleTypes
	 *            Keys for all schedule types.
	 * @return Containing the scheduleType data.
	 * @throws IOException
	 *             An exception is thrown if an error occurs during the writing process.
	 */
	byte[] encodeScheduleKeys(final Set<ScheduleType> scheduleTypes) throws IOException {
		if (scheduleTypes == null || scheduleTypes.isEmpty()) {
			return new byte[0];
		} else {
			try {
				return writeScheduleKeys(scheduleTypes);
			} catch (IOException e) {
				throw new IOException(
						"Error while converting type data information into corresponding byte representation",
						e);
			}
		}
	}

	/**
	 * Counts the slots the exceptions take in the lock; an entry spanning several days takes two.
	 *
	 * @param exceptions
	 *            the exception entries
	 * @return the number of exceptions used for storage in the lock.
	 */
	int countExceptionSlots(final Iterable<ExceptionEntry> exceptions) {
		// A null collection counts as zero slots. Each multi-day entry adds a second slot for its
		// end-day short.
		int exceptionCount = 0;
		if (exceptions == null) {
			return exceptionCount;
		}

		for (final ExceptionEntry entry : exceptions) {
			exceptionCount++;
			if (entry.spansMultipleDays()) {
				exceptionCount++;
			}
		}
		return exceptionCount;
	}
}
