/*
 * Describes a MIFARE Plus SL3 card-reading configuration: reader type, SL3 read key, sector, data
 * start, data length and state, with storage inherited from ApCmdParamMifareCfg. Its overrides
 * give the SL3 UID and sector reader types and no SE type. They also give a fresh SL3 key and the
 * display and translation strings.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.plus;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.AbstractApCmdMifareReadKey;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.mifare.ApCmdParamMifareCfg;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Optional;

@XStreamAlias("ApCmdParamMifareClassicCfg")
public class ApCmdParamMifarePlusSL3Cfg extends ApCmdParamMifareCfg {
	public ApCmdParamMifarePlusSL3Cfg(final ApCmdReaderType mifareReaderType,
			final ApCmdMifarePlusSL3ReadKey mifareReadKey, ApCmdU8 mifareSector, ApCmdU8 mifareDataStart,
			ApCmdU8 mifareDataLength, ApCmdCfgState cfgState) {
		super(mifareReaderType, mifareReadKey, mifareSector, mifareDataStart, mifareDataLength, cfgState);
	}

	public String getName() {
		return "MIFARE plus";
	}

	public ApCmdReaderType getUIDReaderType() {
		return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG_UID;
	}

	public ApCmdReaderType getSectorReaderType() {
		return ApCmdReaderType.APCMD_MIFARE_PLUS_SL3_CFG;
	}

	public Optional<ApCmdReaderType> getSEReaderType() {
		// No SE reader type exists for this family, so callers must handle the empty Optional.
		return Optional.empty();
	}

	/**
	 * Each call returns a new, empty SL3 key rather than the key this configuration holds.
	 */
	public AbstractApCmdMifareReadKey createAbstractApCmdMifareReadKey() {
		return new ApCmdMifarePlusSL3ReadKey();
	}

	/**
	 * The cast relies on the base class holding an SL3 key, which is what the constructor takes.
	 */
	public ApCmdMifarePlusSL3ReadKey getMifareReadKey() {
		return (ApCmdMifarePlusSL3ReadKey) getAbstractApCmdMifareReadKey();
	}

	public String getDisabledTranslationKey() {
		return "command.rfid-configuration.disable.mifareplus";
	}

	public String toString() {
		return "MIFARE Plus configuration";
	}

	@Override
	public String getTitleTranslationKey() {
		return "rfid-configuration.mifare.plus.title";
	}

	@Override
	public boolean isUnknown() {
		// A Plus configuration is never reported as unknown; unlike the classic variant, it has no
		// UNKNOWN sentinel.
		return false;
	}
}
