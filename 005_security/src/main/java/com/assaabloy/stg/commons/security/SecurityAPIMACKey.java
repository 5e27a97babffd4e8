/*
 * Holds two byte arrays, k1 and k2, in mutable fields; each stays null until its setter is called.
 */
package com.assaabloy.stg.commons.security;

import com.assaabloy.stg.commons.security.util.ByteArray;

public final class SecurityAPIMACKey {
	private ByteArray k2;
	private ByteArray k1;
	
	public void setK1(ByteArray k1) {
		this.k1 = k1;
	}
	
	public ByteArray getK1() {
		return k1;
	}
	
	public void setK2(ByteArray k2) {
		this.k2 = k2;
	}
	
	public ByteArray getK2() {
		return k2;
	}
}
