package com.assaabloy.stg.aperio.pap.paramregistry;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdReaderType;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdExtendedParameterCategory;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.configuration.RfidConfigurationLimits;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.ApCmdMultiRfidActiveIndex;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ApCmdParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ExtendedParamId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Abstract class for building commands for multiple RFID configurations.
 */
public abstract class MultiRfidCommandBuilder implements CommandBuilder {
    /**
     * The code of the extended parameter that selects which configuration slot the following RFID
     * configuration writes to.
     */
    static final int activeIndexParamId = ExtendedParamId.EXTENDED_MULTI_RFID_ACTIVE_INDEX.getCode().intValue();

    /**
     * The active index parameter lives in the extended category, while the configuration itself
     * uses the legacy category below, so the two must not be swapped.
     */
    static final int categoryId = ApCmdExtendedParameterCategory.APPAR_EXT_CAT_EXTENDED.getCategoryCode().intValue();

    static final int legacyCategoryId = ApCmdExtendedParameterCategory.APPAR_EXT_CAT_LEGACY.getCategoryCode().intValue();

    static final int confRfidParamId = ApCmdParamId.APCMD_PARAMID_CONF_RFID.getCode().intValue();


    /** {@inheritDoc} */
    @Override
    public abstract CredentialInfo defaultConfiguration();

    /** {@inheritDoc} */
    @Override
    public abstract List<ConfigMessage> buildCommandList(ApCmdRfIfcVersion rfidVersion,
                                                         List<Integer> indexes,
                                                         List<CredentialInfo> objects,
                                                         List<ConfigMessage> multiRfidConfigurations,
                                                         List<ConfigMessage> multiRfidConfigurationProtection);

    /**
     * Checks if the total number of configurations are less than the max allowed.
     *
     * @param rfidVersion the RFID version
     * @param objects the objects
     * @param maxConfigs the max number of configurations
     * @throws GenericException if the total number of configurations are more than the max allowed
     */
    void checkMaxConfigurations(ApCmdRfIfcVersion rfidVersion, Collection<CredentialInfo> objects, int maxConfigs) {
        if (objects.size() > maxConfigs) {
            // The message names the DESFire configuration type whatever type the objects hold, so
            // it reads the same for every subclass.
            throw new ServiceException("Rfif version " + rfidVersion + " does not support " + objects.size() +
                    " " + ApCmdReaderType.APCMD_MIFARE_DESFIRE_CFG + " configurations, max number is " +
                    maxConfigs);
        }
    }

    /**
     * Builds a command list with the configuration that is used. The configuration is spread over multiple command.
     * Commands are added sequentially, either by adding a custom configuration or by adding a default configuration.
     *
     * @param startIndex the index of the first configuration
     * @param desiredIndex the indexes that have a custom configuration
     * @param desired total number of configurations
     * @param objectsToConfigure desired configurations, if the configuration is included to override default
     *                           configuration
     * @param multiRfidConfigurations multiple RFID configurations
     * @param multiRfidConfigurationProtection multiple RFID configuration protections
     * @return the list of commands built
     */
    @Override
    public List<ConfigMessage> buildCommands(int startIndex, List<Integer> desiredIndex, int desired,
                                             List<CredentialInfo> objectsToConfigure,
                                             List<ConfigMessage> multiRfidConfigurations,
                                             List<ConfigMessage> multiRfidConfigurationProtection) {
        List<ConfigMessage> commands = new ArrayList<>();
        int i = 0;
        int maxCustom = desiredIndex.size();

        // Add commands for each configuration.
        // Either adding a custom configuration or add a default configuration
        for (int one = startIndex; i < desired; one++, i++) {
            // When maxCustom reaches zero, every remaining slot gets the default, and the list
            // lookups are skipped.
            if (maxCustom > 0 && isIndexActive(desiredIndex, one, startIndex, i)) {
                // The position of the slot number in desiredIndex selects the entry in the three
                // parallel lists, so those lists must be ordered the same way as desiredIndex. For
                // example, with desiredIndex [3, 5] slot 5 uses entry 1.
                addEntries(objectsToConfigure, multiRfidConfigurations, multiRfidConfigurationProtection, commands, one,
                        desiredIndex.indexOf(one));
                // This counts down once per custom slot written. With duplicate slot numbers in
                // desiredIndex, it can stay above zero after all custom slots are placed.
                maxCustom--;
            } else {
                // Every slot in the range is written, so slots without a custom entry are reset to
                // the default rather than left unchanged.
                appendConfig(commands, one);
            }
        }
        return commands;
    }

    /**
     * Checks if the index is active.
     *
     * @param desiredIndex the desired index
     * @param index the index
     * @param startIndex the start index
     * @param counter the counter
     * @return true if the index is active, false otherwise
     */
    private static boolean isIndexActive(List<Integer> desiredIndex, int index, int startIndex, int counter) {
        // The second test only re-checks what contains already proved, because "one" always equals
        // counter + startIndex in the caller's loop. Both values are unboxed before the ==
        // comparison.
        return desiredIndex.contains(index) && desiredIndex.get(desiredIndex.indexOf(index)) == counter + startIndex;
    }

    /**
     * Adds the entries to the command list.
     *
     * @param objectsToConfigure the objects to configure
     * @param multiRfidConfigurations the multiple RFID configurations
     * @param multiRfidConfigurationProtection the multiple RFID configuration protections
     * @param commands the command list
     * @param one the index
     * @param i the index of the entry
     */
    private void addEntries(List<CredentialInfo> objectsToConfigure,
                            List<ConfigMessage> multiRfidConfigurations,
                            List<ConfigMessage> multiRfidConfigurationProtection, List<ConfigMessage> commands,
                            int one, int i) {
        // The active index must come before the configuration, so that the device stores the
        // configuration in that slot. The optional messages follow in the same group.
        commands.add(new ConfigMessage(new ParameterPairCache(activeIndexParamId, categoryId),
                createActiveIndex(one)));
        commands.add(new ConfigMessage(new ParameterPairCache(confRfidParamId, legacyCategoryId),
                objectsToConfigure.get(i)));
        // Either extra list may be empty, which adds nothing. A non-empty list must hold at least
        // i + 1 entries, or get throws.
        addToList(multiRfidConfigurations, commands, i);
        addToList(multiRfidConfigurationProtection, commands, i);
    }

    /**
     * Adds a configuration to the list. If the configuration is not null, it is added to the list. If the configuration
     * is null, nothing is added.
     *
     * @param objectsToConfigure the objects to configure
     * @param configurations the configurations
     * @param i the index of the configuration
     */
    private void addToList(List<ConfigMessage> objectsToConfigure, List<ConfigMessage> configurations, int i) {
        if (!objectsToConfigure.isEmpty() && objectsToConfigure.get(i) != null) {
            configurations.add(objectsToConfigure.get(i));
        }
    }

    /**
     * Appends a default configuration to the list.
     *
     * @param conf the list to append to
     * @param counter the index of the configuration
     */
    @Override
    public void appendConfig(List<ConfigMessage> conf, int counter) {
        // The default block is the same index-then-configuration pair as a custom entry, just
        // without the optional configuration and protection messages.
        conf.add(new ConfigMessage(new ParameterPairCache(activeIndexParamId, categoryId), createActiveIndex(counter)));
        conf.add(new ConfigMessage(new ParameterPairCache(confRfidParamId, legacyCategoryId), defaultConfiguration()));
    }

    /**
     * Creates an active index.
     *
     * @param index the index
     * @return the active index
     */
    private ApCmdMultiRfidActiveIndex createActiveIndex(int index) {
        // The slot number is packed as an unsigned 8-bit value, so the index must fit that range.
        return new ApCmdMultiRfidActiveIndex(new ApCmdU8(index));
    }

    /**
     * Gets the maximum number of configurations for the given RFIF version, using the credential config.
     *
     * @param rfIfcVersion the RFIF version
     * @param credentialConfig the credential config
     * @return the maximum number of configurations
     */
    @Override
    public int maxConfigurations(ApCmdRfIfcVersion rfIfcVersion, ApCmdReaderType credentialConfig) {
        return RfidConfigurationLimits.getMaxConfigurations(rfIfcVersion, credentialConfig);
    }
}
