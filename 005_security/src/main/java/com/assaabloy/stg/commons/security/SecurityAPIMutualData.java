/*
 * Holds ByteArray values for a mutual exchange in mutable fields with plain getters and setters,
 * storing the references passed in. ivTx is updated in two steps: setIvTxNext stages a value, and
 * getIvTx only returns it after storeIvTxNext runs.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.util.ByteArray;

public final class SecurityAPIMutualData {

	private ByteArray ra;
	private ByteArray challenge;
	private ByteArray pidA;
	private ByteArray plainTokenAB;
	
	private ByteArray rb;
	private ByteArray ivTx;
	private ByteArray IvTxNext;
	private ByteArray ivRx;
	
	public void setRa(ByteArray ra) {
		this.ra = ra;
	}

	public ByteArray getRa() {
		return ra;
	}

	public ByteArray getRb() {
		return rb;
	}

	public void setRb(ByteArray rb) {
		this.rb = rb;
	}
	
	public ByteArray getIvTx() {
		return ivTx;
	}

	public void setIvTx(ByteArray ivTx) {
		this.ivTx = ivTx;
	}
	
	/**
	 * Copies the staged IvTxNext reference into ivTx. If nothing was staged before this call, ivTx
	 * becomes null.
	 */
	public void storeIvTxNext() {
		this.ivTx = IvTxNext;
	}

	/**
	 * The parameter is named ivTx, but it is stored only in IvTxNext, so getIvTx is unchanged.
	 */
	public void setIvTxNext(ByteArray ivTx) {
		this.IvTxNext = ivTx;
	}

	public ByteArray getIvRx() {
		return ivRx;
	}
	public void setIvRx(ByteArray ivRx) {
		this.ivRx = ivRx;
	}

	public void setChallenge(ByteArray challenge) {
		this.challenge = challenge;
	}

	public void setPlainTokenAB(ByteArray plainTokenAB) {
		this.plainTokenAB = plainTokenAB;
	}

	public void setPidA(ByteArray pidA) {
		this.pidA = pidA;
	}

	public ByteArray getChallenge() {
		return challenge;
	}
	public ByteArray getPlainTokenAB() {
		return plainTokenAB;
	}

	public ByteArray getPidA() {
		return pidA;
	}	
}
