/*
 * Lists the DESFire key diversification types. Each type has a one-byte code, which is the value
 * sent as command data, and a translated label for display. toApCmd wraps that single code.
 * getValuePairs and toString expose the label. The label is translated once, in the constructor,
 * when the enum class is initialised, so it reflects the translator's state at that moment.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.desfire;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdDataType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.Collections;
import java.util.List;

public enum ApCmdDesfireKeyDiversificationType implements ApCmdDataType, ApCmdEnumHelper.BaseEnum, Presentable {
	
	NONE(0, "rfid-configuration.desfire.key.diversification-type.none"),
	KTDES1(1, "rfid-configuration.desfire.key.diversification-type.1ktdes"),
	KTDES2(2, "rfid-configuration.desfire.key.diversification-type.2ktdes"),
	KTDES3(3, "rfid-configuration.desfire.key.diversification-type.3ktdes"),
	AES128(4, "rfid-configuration.desfire.key.diversification-type.aes128"),
	CMAC(5, "rfid-configuration.desfire.key.diversification-type.cmac");
	
	private final ApCmdU8 code;
	private final String description;

	private ApCmdDesfireKeyDiversificationType(final int code, final String descriptionTranslationKey) {
		this.code = new ApCmdU8(code);
		// Translation happens here and not on each display call, so the stored label does not
		// follow a language switch made after the class has loaded.
		this.description = ResourceBundlePAP.TRANSLATOR.translate(descriptionTranslationKey);
	}
	
	/**
	 * Returns a new array on each call, so a caller may change it without touching the enum. NONE
	 * (code 0) and CMAC (code 5) are left out, so the GUI offers only KTDES1 to AES128, codes 1 to
	 * 4.
	 */
	public static ApCmdDesfireKeyDiversificationType[] getOptionsForGui() {
		return new ApCmdDesfireKeyDiversificationType[] {
				KTDES1, KTDES2, KTDES3, AES128};
	}

	@Override
	public ConvertToApCmd toApCmd() {
		// Only the one-byte code goes into the command data. The label is never sent.
		return ConvertToApCmd.create(new ApCmdUBaseValue[] {code});
	}
	
	@Override
	public ApCmdU8 getCode() {
		return code;
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.desfire.key.diversification-type";
	}

	@Override
	public List<ValuePair> getValuePairs() {
		// Gives one row, titled by the shared diversification-type key, with this constant's label
		// as its value. ApCmdDesfireKeyDiversification appends this row after the algorithm row.
		return Collections.singletonList(new ValuePair(getTitleTranslationKey(), description));
	}

	@Override
	public boolean isUnknown() {
		return false;
	}

	@Override
	public String toString() {
		return description;
	}
}
