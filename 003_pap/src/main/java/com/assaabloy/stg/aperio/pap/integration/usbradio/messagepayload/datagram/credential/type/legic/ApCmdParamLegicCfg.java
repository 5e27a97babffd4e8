/*
 * Describes a complete LEGIC reader configuration made of common, search and data parameter
 * objects plus one byte of special-mode flags. toApCmd writes the reader type first, then those
 * three parts, then the flag byte, in that order. The special-mode set is folded into that byte
 * once at construction, and isSpecialModeIncluded unfolds it again on each query. getValuePairs
 * builds display rows and leaves out the search and data sections when the common part is set to
 * UID only.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.type.legic;

import com.assaabloy.stg.aperio.pap.gui.util.Presentable;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ConvertToApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdCfgState;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdParamRfidCfg;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

@XStreamAlias("ApCmdParamLegicCfg")
public class ApCmdParamLegicCfg extends ApCmd implements ApCmdParamRfidCfg, Presentable
{
	/**
	 * Built from the placeholder instances of each part and an empty mode set. isUnknown detects
	 * it through equals, so it depends on how ApCmd compares instances.
	 */
	public static final ApCmdParamLegicCfg UNKNOWN = new ApCmdParamLegicCfg(ApCmdParamLegicCommon.UNKNOWN, ApCmdParamLegicSearch.UNDEFINED,
			ApCmdParamLegicData.UNDEFINED, Collections.<ApCmdParamLegicSpecialModes>emptySet());

	/**
	 * Per-instance constant that toApCmd writes ahead of the parameter parts.
	 */
	private final ApCmdReaderType readerType = ApCmdReaderType.APCMD_LEGIC_CFG;
	private final ApCmdParamLegicCommon commonParam;
	private final ApCmdParamLegicSearch searchParam;
	private final ApCmdParamLegicData dataParam;
	/**
	 * Kept as the encoded byte rather than as the set, so toApCmd can emit it directly.
	 */
	private final ApCmdU8 specialModesCode;

	public ApCmdParamLegicCfg(ApCmdParamLegicCommon commonParam, ApCmdParamLegicSearch searchParam, ApCmdParamLegicData dataParam,
			Set<ApCmdParamLegicSpecialModes> specialModes)
	{
		this.commonParam = commonParam;
		this.searchParam = searchParam;
		this.dataParam = dataParam;
		this.specialModesCode = ApCmdParamLegicSpecialModes.parseCode(specialModes);
	}

	public ApCmdReaderType getReaderType()
	{
		return this.readerType;
	}

	public ApCmdParamLegicCommon getCommonParam()
	{
		return this.commonParam;
	}

	public ApCmdParamLegicSearch getSearchParam()
	{
		return this.searchParam;
	}

	public ApCmdParamLegicData getDataParam()
	{
		return this.dataParam;
	}

	@Override
	public ConvertToApCmd toApCmd()
	{
		return ConvertToApCmd.create(this.readerType, this.commonParam, this.searchParam, this.dataParam, this.specialModesCode);
	}

	@Override
	public boolean isUnknown()
	{
		return UNKNOWN.equals(this);
	}

	@Override
	public ApCmdCfgState getApCmdCfgState()
	{
		return null;
	}

	@Override
	public String getTitleTranslationKey()
	{
		return "legic-configuration.title";
	}

	public boolean isInclSearchStrInData()
	{
		return isSpecialModeIncluded(ApCmdParamLegicSpecialModes.APCMD_LEGIC_ADVANT_INC_SEARCH_STR);
	}

	public boolean isLegacyPrimeUidUsed()
	{
		return isSpecialModeIncluded(ApCmdParamLegicSpecialModes.APCMD_LEGIC_PRIME_LEGACY_UID);
	}

	private boolean isSpecialModeIncluded(ApCmdParamLegicSpecialModes specialMode)
	{
		// Decodes the byte into a set on every call. A mode counts as included only if parseBits
		// reports it from the stored code.
		return ApCmdParamLegicSpecialModes.parseBits(this.specialModesCode).contains(specialMode);
	}

	@Override
	public List<ValuePair> getValuePairs()
	{
		// Copies into a new ArrayList because ApCmdParamLegicCommon returns an Arrays.asList list,
		// which is fixed-size. Adding to it directly would throw UnsupportedOperationException.
		List<ValuePair> valuePairs = new ArrayList<>(this.commonParam.getValuePairs());
		// The legacy Prime UID row is added regardless of the UID-only setting.
		valuePairs.add(new ValuePair(ApCmdParamLegicSpecialModes.APCMD_LEGIC_PRIME_LEGACY_UID.getDescriptionTranslationKey(),
				ResourceBundlePAP.TRANSLATOR.translate(isLegacyPrimeUidUsed() ? "text.yes" : "text.no")));

		// In UID-only mode the search rows, the include-search-string row and the data rows are
		// all omitted. Otherwise they follow in that order.
		if (!this.commonParam.isUidOnly())
		{
			valuePairs.addAll(this.searchParam.getValuePairs());
			valuePairs.add(new ValuePair(ApCmdParamLegicSpecialModes.APCMD_LEGIC_ADVANT_INC_SEARCH_STR.getDescriptionTranslationKey(),
					ResourceBundlePAP.TRANSLATOR.translate(isInclSearchStrInData() ? "text.yes" : "text.no")));
			valuePairs.addAll(this.dataParam.getValuePairs());
		}

		return valuePairs;
	}
}
