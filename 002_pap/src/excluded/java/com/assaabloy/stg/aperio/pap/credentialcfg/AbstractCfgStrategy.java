/*
 * Builds the ordered list of credential configuration entries that fill a lock's RFID slots. A
 * subclass gets the slot count for the firmware and its credential type, checks the supplied
 * configs with checkCfgCount, then calls buildCfgs with its own first slot id. buildCfgs walks
 * every slot and emits an active-index selector entry, followed by either the caller's config for
 * that slot or the subclass's defaultCfg.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig.RfidSlotPlanner;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamCategory;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractCfgStrategy implements CfgStrategy {

    /**
     * Key parts for the entries: the multi-RFID index selector is paired with the extended
     * category, and the RFID config itself with the legacy category.
     */
    static final int MULTI_RFID_PARAM_ID = ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX.getCode().toInt();
    static final int APPAR_EXT_CAT_ID = ParamCategory.APPAR_EXT_CAT_EXTENDED.getCode().toInt();
    static final int APPAR_LEGACY_CAT_ID = ParamCategory.APPAR_EXT_CAT_LEGACY.getCode().toInt();
    static final int CONF_RFID_PARAM_ID = ParamId.APCMD_PARAMID_CONF_RFID.getCode().toInt();

    /**
     * The element fetched at indexOf(cartId) is cartId itself, so this holds when cartId is in the
     * list and equals internalId + currentCartId. buildCfgs passes slot id startingCartId + i
     * against startingCartId and i, so with its arguments membership alone decides.
     */
    private static boolean isActiveIndex(final List<Integer> activeCfgList, final int cartId, final int currentCartId, final int internalId) {
        return activeCfgList.contains(cartId)
                && activeCfgList.get(activeCfgList.indexOf(cartId)) == internalId + currentCartId;
    }

    @Override
    public abstract List<CfgEntry> buildCfgList(final ApCmdRfIfcVersion rfIfcVersion, final List<Integer> activeIndexes, final List<CredentialConfig> cfgList, List<CfgEntry> cfgs34, List<CfgEntry> cfgFullAccess);

    /**
     * Throws ServiceException only when more configs are supplied than the firmware has slots.
     * Equal counts and an empty list pass.
     */
    void checkCfgCount(final ApCmdRfIfcVersion rfIfcVersion, final Collection<CredentialConfig> cfgList, final int cfgCount) {
        if (cfgList.size() > cfgCount) {
            throw new ServiceException("Rfif version " + rfIfcVersion + " does not support " + cfgList.size() + " " +
                    CredentialConfig.APCMD_MIFARE_DESFIRE_CFG + " configurations, max number is " + cfgCount);
        }
    }

    /**
     * Emits two to four entries per slot for cfgCount slots numbered from startingCartId, and an
     * empty list when cfgCount is 0. Example: startingCartId 3, cfgCount 3 and activeIndexes [4]
     * give a default for slot 3. Slot 4 gets cfgList[0] plus cfgs34[0] and cfgFullAccess[0] where
     * present. Slot 5 gets a default.
     */
    @Override
    public List<CfgEntry> buildCfgs(final int startingCartId, final List<Integer> activeIndexes, final int cfgCount, final List<CredentialConfig> cfgList, final List<CfgEntry> cfgs34, final List<CfgEntry> cfgFullAccess) {
        final List<CfgEntry> cfgEntries = new ArrayList<>();
        int noOfSlotsToWrite = activeIndexes.size();
        int currentCartId = startingCartId;
        for (int i = 0; i < cfgCount; i++, currentCartId++) {
            // Once every active index has been consumed, the lookup is skipped and the remaining
            // slots go straight to defaults.
            final boolean slotIsToBeWrittenTo = noOfSlotsToWrite > 0 && isActiveIndex(activeIndexes, currentCartId, startingCartId, i);
            if (slotIsToBeWrittenTo) {
                // The position in activeIndexes, not the slot id, indexes cfgList, cfgs34 and
                // cfgFullAccess, so those lists run parallel to activeIndexes. For duplicate ids,
                // indexOf returns the first position.
                final int internalId = activeIndexes.indexOf(currentCartId);
                addEntries(cfgList, cfgs34, cfgFullAccess, cfgEntries, currentCartId, internalId);
                noOfSlotsToWrite--;
            } else {
                addDefaultCfgs(cfgEntries, currentCartId);
            }
        }

        return cfgEntries;
    }

    /**
     * The selector entry is added before the slot's config, so each config sits directly after its
     * index. cfgList needs an element at internalId or get throws. An optional list is skipped
     * when empty; otherwise it must reach internalId, and a null at that position is skipped.
     */
    private void addEntries(List<CredentialConfig> cfgList, List<CfgEntry> cfgs34, List<CfgEntry> cfgFullAccess, Collection<CfgEntry> cfgEntries, int currentCardId, int internalId) {
        cfgEntries.add(new CfgEntry(new CfgEntryPair(MULTI_RFID_PARAM_ID, APPAR_EXT_CAT_ID), newActiveIndexCfg(currentCardId)));
        cfgEntries.add(new CfgEntry(new CfgEntryPair(CONF_RFID_PARAM_ID, APPAR_LEGACY_CAT_ID), cfgList.get(internalId)));
        if (!cfgs34.isEmpty() && cfgs34.get(internalId) != null) {
            cfgEntries.add(cfgs34.get(internalId));
        }
        if (!cfgFullAccess.isEmpty() && cfgFullAccess.get(internalId) != null) {
            cfgEntries.add(cfgFullAccess.get(internalId));
        }
    }

    @Override
    public void addDefaultCfgs(List<CfgEntry> cfgEntries, int currentCartId) {
        cfgEntries.add(new CfgEntry(new CfgEntryPair(MULTI_RFID_PARAM_ID, APPAR_EXT_CAT_ID), newActiveIndexCfg(currentCartId)));
        cfgEntries.add(new CfgEntry(new CfgEntryPair(CONF_RFID_PARAM_ID, APPAR_LEGACY_CAT_ID), defaultCfg()));
    }

    private ApCmdMultiRfidActiveIndex newActiveIndexCfg(final int cfgIndex) {
        return new ApCmdMultiRfidActiveIndex(new ApCmdU8(cfgIndex));
    }

    @Override
    public int cfgCountFor(ApCmdRfIfcVersion rfIfcVersion, CredentialConfig command) {
        return RfidSlotPlanner.cfgCountFor(rfIfcVersion, command);
    }

    @Override
    public abstract CredentialConfig defaultCfg();
}
