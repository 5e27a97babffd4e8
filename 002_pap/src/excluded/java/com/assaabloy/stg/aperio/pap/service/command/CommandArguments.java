/*
 * Holds three optional values for a command: a result set, a log export request and an integer
 * index. Each getter wraps its field in an Optional, which stays empty until the field is set.
 * Equality and hash code compare all fields by reflection.
 */
package com.assaabloy.stg.aperio.pap.service.command;

import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import com.assaabloy.stg.aperio.pap.domain.logs.zip.LogExportRequest;

public class CommandArguments {
	private CommandResultSet primary;
	private LogExportRequest logEntry;
	private Integer index;

	public CommandArguments() {
	}

	/**
	 * This constructor and setIndex are the only ways to fill the index. The no-argument
	 * constructor leaves it null, so getIndex then returns empty.
	 */
	public CommandArguments(final int nextId) {
		index = nextId;
	}

	public Optional<CommandResultSet> getPrimary() {
		return Optional.ofNullable(primary);
	}

	public void setPrimary(final CommandResultSet primary) {
		this.primary = primary;
	}

	public Optional<LogExportRequest> getLogEntry() {
		return Optional.ofNullable(logEntry);
	}

	public void setLogEntry(final LogExportRequest logEntry) {
		this.logEntry = logEntry;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public Optional<Integer> getIndex() {
		return Optional.ofNullable(index);
	}

	@Override
	public boolean equals(final Object obj) {
		// Reflection compares every field. Two instances with the same primary, log entry and
		// index are equal, even when no field is set.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}
}
