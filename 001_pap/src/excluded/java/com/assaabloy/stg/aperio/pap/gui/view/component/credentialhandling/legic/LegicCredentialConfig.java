/*
 * Holds one LEGIC credential setup as an ApCmdParamLegicCfg, assembled in a constructor and never
 * replaced, together with an update command built around that same object. Two factory methods
 * choose its shape. The short one makes a UID-only setup with default search and data parts, and
 * the long one makes a UID-and-data setup from every value the editor collects. Both turn their
 * two flags into a set of special modes through buildTypes. The getters read back through the
 * config's common, search and data parts, and the CredentialConfig overrides expose the same
 * object under the base-class names.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.legic;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSegmentType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSpecialModes;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCrcType;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.common.MessageStrings;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialConfig;
import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialSetup;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCommon;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicCommon.LegicUidMode;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicData;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic.ApCmdParamLegicSearch;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.credential.UpdateLegicConfigurationCommand;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class LegicCredentialConfig extends CredentialConfig {
	
	private static final long serialVersionUID = 2L;
	
	/**
	 * Both fields are final and set together in each constructor, so updateCommand always wraps
	 * exactly this config for the life of the instance.
	 */
	private final ApCmdParamLegicCfg          config;
	private final UpdateLegicConfigurationCommand updateCommand;
	
	private LegicCredentialConfig(ApCmdU8 uid, boolean legacyPrimeUid) {
		// UID-only shape: the allowed card types go into the common part with UID_ONLY mode, and
		// search and data take their DEFAULT constants. The advantIncSearch flag is fixed at
		// false, so this shape never carries APCMD_LEGIC_ADVANT_INC_SEARCH_STR.
		config = new ApCmdParamLegicCfg(ApCmdParamLegicCommon.create(uid, LegicUidMode.UID_ONLY),
		                                ApCmdParamLegicSearch.DEFAULT,
		                                ApCmdParamLegicData.DEFAULT,
		                                buildTypes(false, legacyPrimeUid));
		// Built after config because it wraps the finished parameter object.
		updateCommand = new UpdateLegicConfigurationCommand(config);
	}
	
	private LegicCredentialConfig(
		ApCmdU8 uid, ApCmdU8[] searchStr, ApCmdParamLegicSegmentType segmentType, ApCmdU8 startSegmentImplTran,
		ApCmdU8 dataStartAddress, ApCmdU8 dataLength, ApCmdParamLegicCrcType checksumType,
		ApCmdU8 checksumDataStart,
		ApCmdU8 checksumDataLength, ApCmdU8 checksumAddress,
		boolean advantIncSearch, boolean legacyPrimeUid) {
		
		// The UID_AND_DATA mode is what LegicCredentialEditor.setConfig later checks to decide
		// whether to fill the data panel.
		ApCmdParamLegicCommon common = ApCmdParamLegicCommon.create(uid, LegicUidMode.UID_AND_DATA);
		// The order of the arguments differs from the parameter order here: start segment first,
		// then segment type, then the search bytes.
		ApCmdParamLegicSearch search = new ApCmdParamLegicSearch(startSegmentImplTran, segmentType, searchStr);
		// The checksum start, length and address are stored as given even when checksumType means
		// no checksum.
		ApCmdParamLegicData data = new ApCmdParamLegicData(dataStartAddress, dataLength, checksumType, checksumDataStart, checksumDataLength, checksumAddress);
		Set<ApCmdParamLegicSpecialModes> types = buildTypes(advantIncSearch, legacyPrimeUid);
		
		config = new ApCmdParamLegicCfg(common, search, data, types);
		updateCommand = new UpdateLegicConfigurationCommand(config);
	}
	
	/**
	 * Starts from an empty EnumSet and adds at most one constant per flag. For example, (true,
	 * true) yields both APCMD_LEGIC_PRIME_LEGACY_UID and APCMD_LEGIC_ADVANT_INC_SEARCH_STR, and
	 * (false, false) yields an empty set.
	 */
	private static Set<ApCmdParamLegicSpecialModes> buildTypes(boolean advantIncSearch, boolean legacyPrimeUid) {
		EnumSet<ApCmdParamLegicSpecialModes> types = EnumSet.noneOf(ApCmdParamLegicSpecialModes.class);
		addLegacyUidType(types, legacyPrimeUid);
		addAdvantIncSearchType(types, advantIncSearch);
		return types;
	}
	
	private static void addLegacyUidType(Collection<ApCmdParamLegicSpecialModes> types, boolean legacyModeForPrimeUid) {
		if (legacyModeForPrimeUid) {
			types.add(ApCmdParamLegicSpecialModes.APCMD_LEGIC_PRIME_LEGACY_UID);
		}
	}
	
	private static void addAdvantIncSearchType(Collection<ApCmdParamLegicSpecialModes> types, boolean advantIncSearch) {
		if (advantIncSearch) {
			types.add(ApCmdParamLegicSpecialModes.APCMD_LEGIC_ADVANT_INC_SEARCH_STR);
		}
	}
	
	public static LegicCredentialConfig create(ApCmdU8 uid, boolean legacyModeForPrimeUid) {
		return new LegicCredentialConfig(uid, legacyModeForPrimeUid);
	}
	
	/**
	 * Takes all twelve values in the order LegicCredentialEditor.createConfig reads them from its
	 * controls.
	 */
	public static LegicCredentialConfig create(
		ApCmdU8 uid, ApCmdU8[] searchStr, ApCmdParamLegicSegmentType segmentType, ApCmdU8 startSegmentImplTran,
		ApCmdU8 dataStartAddress, ApCmdU8 dataLength, ApCmdParamLegicCrcType checksumType,
		ApCmdU8 checksumDataStart,
		ApCmdU8 checksumDataLength, ApCmdU8 checksumAddress,
		boolean advantIncSearch, boolean legacyModeForPrimeUid) {
		
		return new LegicCredentialConfig(uid, searchStr, segmentType, startSegmentImplTran, dataStartAddress, dataLength, checksumType, checksumDataStart, checksumDataLength, checksumAddress, advantIncSearch, legacyModeForPrimeUid);
	}
	
	/**
	 * Returns the allowed card types from the common part; the editor passes its table selection
	 * in as uid and puts this value back into the table in setConfig.
	 */
	public ApCmdU8 getUid() {
		return config.getCommonParam().getAllowedCardTypes();
	}
	
	public LegicUidMode getMode() {
		return config.getCommonParam().getUidMode();
	}
	
	public ApCmdU8[] getSearchStrings() {
		return config.getSearchParam().getSearchString();
	}
	
	public ApCmdParamLegicSegmentType getSegmentType() {
		return config.getSearchParam().getSegmentType();
	}
	
	/**
	 * Returns the start segment from the search part; LegicConfigPanel.populate feeds it to the
	 * start segment field.
	 */
	public ApCmdU8 getSearchString() {
		return config.getSearchParam().getStartSegment();
	}
	
	public ApCmdU8 getDataStartAddress() {
		return config.getDataParam().getDataStartAddress();
	}
	
	public ApCmdU8 getDataLength() {
		return config.getDataParam().getDataNumberOfBytes();
	}
	
	public ApCmdParamLegicCrcType getChecksumType() {
		return config.getDataParam().getChecksumType();
	}
	
	public ApCmdU8 getChecksumDataStart() {
		return config.getDataParam().getChecksumDataStart();
	}
	
	public ApCmdU8 getChecksumDataLength() {
		return config.getDataParam().getChecksumDataLength();
	}
	
	public ApCmdU8 getChecksumAddress() {
		return config.getDataParam().getChecksumAddress();
	}
	
	/**
	 * Read back from the config object rather than from a stored flag; the editor shows it in the
	 * inclusion checkbox.
	 */
	public boolean isInclSearchStr() {
		return config.isAdvantIncSearch();
	}
	
	public boolean isLegacyPrimeUid() {
		return config.isPrimeLegacyUid();
	}
	
	/**
	 * Returns the held object itself, so callers share it with updateCommand.
	 */
	public ApCmdParamLegicCfg getParams2() {
		return config;
	}
	
	public UpdateLegicConfigurationCommand getLegicUpdateCommand() {
		return updateCommand;
	}
	
	@Override
	public CredentialType getCredentialType() {
		return CredentialType.LEGIC;
	}
	
	@Override
	public CredentialSetup getSetup() {
		return config.getConfig();
	}
	
	@Override
	public String getModeName() {
		// Returns the String that the mode's isUnknown() gives; the editor uses the same call on
		// each LegicUidMode as its CardLayout card name.
		return getMode().isUnknown();
	}
	
	@Override
	public List<String> getSearchStringList() {
		return MessageStrings.messagesToStrings(config.getMessages2());
	}
	
	@Override
	public List<ValuePair> getValidationMessages() {
		return config.getValuePairs();
	}
	
	/**
	 * Routes the base-class accessor to the typed one, so both return the same command instance.
	 */
	@Override
	public UpdateCommand getUpdateCommand() {
		return getLegicUpdateCommand();
	}
	
	@Override
	public Object getParams() {
		return getParams2();
	}
}
