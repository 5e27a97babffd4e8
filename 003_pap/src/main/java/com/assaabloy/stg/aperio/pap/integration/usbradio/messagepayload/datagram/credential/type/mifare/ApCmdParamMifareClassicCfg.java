/*
 * Describes a MIFARE Classic card-reading configuration: reader type, classic read key, sector,
 * data start, data length and state, with the storage and behaviour inherited from
 * ApCmdParamMifareCfg. The overrides supply what is specific to Classic: its UID, sector and SE
 * reader types, a fresh classic key, and the display and translation strings.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Optional;

@XStreamAlias("ApCmdParamMifareClassicCfg")
public class ApCmdParamMifareClassicCfg extends ApCmdParamMifareCfg {
	/**
	 * Sentinel for an unconfigured reader: UID reader type, an empty classic key, unknown byte
	 * fields and a not-active state; isUnknown compares against it.
	 */
	public static final ApCmdParamMifareClassicCfg UNKNOWN = new ApCmdParamMifareClassicCfg(
			ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID, new ApCmdMifareClassicReadKey(), ApCmdU8.UNKNOWN,
			ApCmdU8.UNKNOWN, ApCmdU8.UNKNOWN, ApCmdCfgState.APCMD_CFG_NO_ACTIVE);

	public ApCmdParamMifareClassicCfg(final ApCmdReaderType mifareReaderType, final ApCmdMifareClassicReadKey mifareReadKey,
			ApCmdU8 mifareSector, ApCmdU8 mifareDataStart, ApCmdU8 mifareDataLength, ApCmdCfgState cfgState) {
		super(mifareReaderType, mifareReadKey, mifareSector, mifareDataStart, mifareDataLength, cfgState);
	}

	public String getName() {
		return "MIFARE Classic";
	}

	public ApCmdReaderType getUIDReaderType() {
		return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_UID;
	}

	public ApCmdReaderType getSectorReaderType() {
		return ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SECTOR;
	}

	public Optional<ApCmdReaderType> getSEReaderType() {
		return Optional.of(ApCmdReaderType.APCMD_MIFARE_CLASSIC_CFG_SE);
	}

	/**
	 * Each call returns a new, empty classic key rather than the key this configuration holds.
	 */
	public AbstractApCmdMifareReadKey createAbstractApCmdMifareReadKey() {
		return new ApCmdMifareClassicReadKey();
	}

	/**
	 * The cast relies on the base class holding a classic key, which is what the constructor
	 * takes.
	 */
	public ApCmdMifareClassicReadKey getMifareReadKey() {
		return (ApCmdMifareClassicReadKey) getAbstractApCmdMifareReadKey();
	}

	public String getDisabledTranslationKey() {
		return "command.rfid-configuration.disable.mifareclassic";
	}

	public String toString() {
		return "MIFARE Classic configuration";
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.mifare.classic.title";
	}

	@Override
	public boolean isUnknown() {
		// The result depends on the equals inherited from the base class, not on identity alone.
		return UNKNOWN.equals(this);
	}

}
