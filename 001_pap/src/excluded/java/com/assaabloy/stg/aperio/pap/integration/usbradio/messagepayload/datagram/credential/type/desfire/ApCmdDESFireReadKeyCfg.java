/*
 * Holds a DESFire read-key configuration: the key type and number from ApCmdDESFireReadKeyInfo,
 * plus the key as U8 values parsed from a hex string. The public constructor validates the hex
 * length against the key type before it parses anything, using the length table in
 * ApCmdDESFireReadKeyInfo. toBytes writes the key info first and then the key through a
 * fixed-width padded append. EMPTY pairs the DEFAULT key info with a zero-length key.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.common.Messages;
import com.assaabloy.stg.aperio.pap.common.ConfigValue;
import com.assaabloy.stg.aperio.pap.common.Checks;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDatagram;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.Encodable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdPayload;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdValueUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.gui.util.ApCmdToStringStyle;
import com.assaabloy.stg.aperio.pap.service.storage.converter.ApCmdU8ArrayConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ApCmdDESFireReadKeyCfg extends ApCmdDatagram implements ConfigValue, Encodable {

	/**
	 * Built through the protected constructor, so it has ApCmdDESFireReadKeyInfo.DEFAULT and an
	 * empty key array.
	 */
	public static final ApCmdDESFireReadKeyCfg EMPTY = new ApCmdDESFireReadKeyCfg();
	/**
	 * A byte is written as two hex digits, so a key of N bytes needs a string of 2N characters.
	 */
	public static final int HEX_CHARS_PER_BYTE = 2;
	/**
	 * Matches TRIPLE_KEY_LENGTH, the largest length in ApCmdDESFireReadKeyInfo's key table, so
	 * every configurable key fits in the padded field.
	 */
	private static final int MAX_KEY_LENGTH_BYTES = 24;

	private static final long serialVersionUID = 5985343254437081964L;
	private final ApCmdDESFireReadKeyInfo desFireReadKeyInfo;
	private String mifareReadKey;
	@XStreamAlias("key")
	@XStreamConverter(ApCmdU8ArrayConverter.class)
	private final ApCmdU8[] keyU8;

	protected ApCmdDESFireReadKeyCfg() {
		desFireReadKeyInfo = ApCmdDESFireReadKeyInfo.DEFAULT;
		keyU8 = new ApCmdU8[0];
	}

	/**
	 * Validation runs before any field is set, so a key of the wrong length never reaches
	 * parseU8Hex. A FREE_ACCESS key type has length 0 and accepts only an empty string.
	 */
	public ApCmdDESFireReadKeyCfg(ApCmdDESFireReadKeyInfo desFireReadKeyInfo, String mifareReadKey) {
		validateKey(mifareReadKey, desFireReadKeyInfo.getKeyType());
		this.desFireReadKeyInfo = desFireReadKeyInfo;
		this.keyU8 = ApCmdValueUtils.parseU8Hex(mifareReadKey);
	}

	/**
	 * The failure message reports the byte count as the character count halved: a 30-character key
	 * checked against DES_3K reads "Wrong key length 15 should be 24".
	 */
	public static void validateKey(final CharSequence mifareReadKey, DesfireKeyType keyType) {
		Checks.requireNonNull((Object) mifareReadKey, () -> "mifareReadKey is null");
		Checks.requireCondition(isValidKey(mifareReadKey, keyType), () -> "Wrong key length "
				+ (mifareReadKey.length() / HEX_CHARS_PER_BYTE) + " should be "
				+ ApCmdDESFireReadKeyInfo.getKeyLength(keyType));
	}

	@Override
	public boolean isSatisfied() {
		return EMPTY.equals(this);
	}

	public ApCmdDESFireReadKeyInfo getKeyInfo() {
		return desFireReadKeyInfo;
	}

	public ApCmdU8[] getKeyBytes() {
		return keyU8.clone();
	}

	public String getKeyString() {
		return ApCmdValueUtils.joinToString(keyU8);
	}

	@Override
	public String toString() {
		ToStringBuilder sb = new ToStringBuilder(this, ApCmdToStringStyle.STYLE);
		sb.append(desFireReadKeyInfo);
		sb.append(Messages.INSTANCE.getMessage("rfid-configuration.desfire.key.value"), getKeyString());
		return sb.toString();
	}

	@Override
	public ApCmdPayload toBytes() {
		// Key info is encoded first, then the key bytes appended through appendU8Padded to
		// MAX_KEY_LENGTH_BYTES.
		return ApCmdPayload.fromEncodables(desFireReadKeyInfo).appendU8Padded(keyU8, MAX_KEY_LENGTH_BYTES);
	}

	/**
	 * Returns false for a null key or type. A non-null type outside the configurable set does not
	 * return false; it reaches getKeyLength's check instead. Example: DES_3K maps to 24 bytes, so
	 * only a 48-character string passes.
	 */
	public static boolean isValidKey(final CharSequence mifareReadKey, DesfireKeyType keyType) {

		if (mifareReadKey == null || keyType == null) {
			return false;
		}
		int expectedLength = ApCmdDESFireReadKeyInfo.getKeyLength(keyType);
		return mifareReadKey.length() == expectedLength * HEX_CHARS_PER_BYTE;
	}

}
