package com.assaabloy.stg.aperio.pap.domain.firmware;

/**
 * Field size, field count and value limit of an ApCmdValueFactory.
 */
public class ValueFactoryConfiguration {

	private final int size;

	private final int count;

	private final int limit;

	/**
	 * The fields are final with no setters, so a configuration cannot change after it is built.
	 */
	public ValueFactoryConfiguration(int size, int count, int limit) {
		this.size = size;
		this.count = count;
		this.limit = limit;
	}

	public int getSize() {
		return size;
	}

	public int getCount() {
		return count;
	}

	public int getLimit() {
		return limit;
	}
}
