/*
 * Lists the PIV CHUID data formats a reader can be set to, each pairing a translated display text
 * with the file-name stem of its firmware. The display text is resolved once, when the enum is
 * loaded, and serves as toString, so combo boxes show it directly. getFirmwarePath hands the stem
 * to SeProcessorType, which builds the full path.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.piv;

import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;


public enum PivChuidFormat {
	PIV_40BIT_BCD_LSB("rfid-configuration.piv.description1", "PIV_CHUID_40_bit_BCD_LSB"),
	PIV_40BIT_BCD_MSB("rfid-configuration.piv.description2", "PIV_CHUID_40_bit_BCD_MSB"),
	PIV_64BIT_BCD_LSB("rfid-configuration.piv.description3", "PIV_CHUID_64_bit_BCD_LSB"),
	PIV_64BIT_BCD_MSB("rfid-configuration.piv.description4", "PIV_CHUID_64_bit_BCD_MSB"),
	PIV_75BIT_GSA("rfid-configuration.piv.description5", "PIV_CHUID_75_bit_GSA"),
	PIV_128BIT_BCD_LSB("rfid-configuration.piv.description6", "PIV_CHUID_128_bit_BCD_LSB"),
	PIV_128BIT_BCD_MSB("rfid-configuration.piv.description7", "PIV_CHUID_128_bit_BCD_MSB"),
	PIV_128BIT_UUID("rfid-configuration.piv.description9", "PIV_CHUID_128_bit_UUID"),
	PIV_200BIT("rfid-configuration.piv.description8", "PIV_CHUID_200_bit"),
	/**
	 * Marks removal of the data model; the PIV panel leaves it out of its choices.
	 */
	DISABLED("boolean.field.description.disabled", "PIV_CHUID_remove_data_model");

	private final String description;
	private final String chuidName;

	PivChuidFormat(String displayNameResourceKey, String chuidResourceName) {
		description = ResourceBundlePAP.TRANSLATOR.translate(displayNameResourceKey);
		chuidName = chuidResourceName;
	}

	@Override
	public String toString() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	public String getFirmwarePath(SeProcessorType se) {
		return se.getFirmwarePath(chuidName);
	}
}
