package com.assaabloy.stg.commons.security.util;

public final class ByteArray {

	private final byte[] byteArray;

	public ByteArray(int size) {
		if (size <= 0) {
			throw new IllegalArgumentException("Illegal size: " + size);
		}
		this.byteArray = new byte[size];
	}
	
	public ByteArray(byte[] ba) {
		// Wraps the given array without copying, so later writes through either reference are seen
		// by both.
		this.byteArray = ba;
	}

	/**
	 * Allocate
	 * 
	 */
	public static ByteArray allocate(int size) {
		return new ByteArray(size);
	}

	/**
	 * Allocate from a hex string.
	 * 
	 */
	public static ByteArray allocate(String hexstring) {
		return new ByteArray(ByteTools.toByteArray(hexstring));
	}

	/**
	 * To array 
	 * 
	 */
	public byte[] toArray() {
		// Returns the backing array itself, not a copy.
		return byteArray;
	}

	/**
	 * Get size of byte array
	 * 
	 */
	public int size() {
		return byteArray.length;
	}
	
	/**
	 * Return capacity, static, i.e. size.
	 * 
	 */
	public int capacity() {
		return byteArray.length;
	}

	/**
	 * Get a single byte.
	 * 
	 */
	public byte get(int i) {
		if (i < 0 || i >= byteArray.length) {
			throw new IllegalArgumentException("Out of bounds: " + i);
		}
		return byteArray[i];
	}

	/**
	 * Get range
	 * 
	 */
	public ByteArray range(int first, int last) {
		// Out-of-range ends are clamped, not rejected: range(-3, 99) on 4 bytes returns all 4
		// bytes.
		if (first < 0) {
			first = 0;
		}
		if (last >= byteArray.length) {
			last = byteArray.length - 1;
		}
		// Both ends are inclusive, so range(1, 2) returns 2 bytes; first greater than last after
		// clamping throws.
		if (first > last) {
			throw new IllegalArgumentException("Invalid range [" + first + "] > " + last + "");
		}
		ByteArray result = new ByteArray(last - first + 1);
		for(int i = first ; i <= last ; i++) {
			result.byteArray[i-first] = this.byteArray[i];
		}
		return result;
	}

	/**
	 * Put another ByteArray within the ByteArray at specified position.
	 * 
	 */
	public int put(int position, ByteArray ba) {
		// Returns the index just past the written bytes, so puts can be chained, e.g. put(0, 4
		// bytes) returns 4.
		if ((position < 0) || !(position + ba.size() <= this.size())) {
			throw new IllegalArgumentException("Out of bounds: " + position);
		}
		System.arraycopy(ba.byteArray, 0, byteArray, position, ba.size());
		return position + ba.size();
	}

	/**
	 * Put array of bytes within ByteArray at specified position.
	 * 
	 */
	public int put(int position, byte[] ba) {
		if ((position < 0) || !(position + ba.length <= this.size())) {
			throw new IllegalArgumentException("Out of bounds: " + position);
		}
		System.arraycopy(ba, 0, byteArray, position, ba.length);
		return position + ba.length;
	}

	/**
	 * Set byte on specified position
	 * 
	 */
	public int put(int position, byte b) {
		if (position < 0 || position >= this.size()) {
			throw new IllegalArgumentException("Out of bounds: " + position);
		}
		byteArray[position] = b;
		return position;
	}

}
