/*
 * Reads InstallationSettings through the inherited reflection converter and then fills in any
 * missing values through withDefaults. Formatters follow an order of precedence: an explicit
 * online or offline formatter wins, then a copy of the single combined formatter, then a copy of
 * the matching formatter from InstallationSettings.DEFAULT. The radio channel mask falls back to
 * the default when it is absent or not accepted by RadioChannels. The result is always a newly
 * built object.
 */
package com.assaabloy.stg.aperio.pap.service.storage.converter;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class InstallationSettingsConverter extends ClassFilteredReflectionConverter {

    public InstallationSettingsConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
    }

    @Override
    public boolean supports(Class<?> aClass) {
        return aClass.equals(InstallationSettings.class);
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The reflection pass can leave fields null when they are absent from the stored XML;
        // withDefaults handles exactly that case.
        Object o = super.unmarshal(reader, context);
        InstallationSettings installationSettings = (InstallationSettings) o;
        return withDefaults(installationSettings);
    }

    /**
     * Example: the stored settings have only credentialFormatter F, so online becomes F.copy() and
     * offline becomes F.copy(). With no formatter at all, both are copied from DEFAULT.
     */
    public static InstallationSettings withDefaults(InstallationSettings installationSettings) {
        CredentialFormatter credentialFormatter = installationSettings.getCredentialFormatter();
        CredentialFormatter onlineCredentialFormatter = installationSettings.getOnlineCredentialFormatter();
        CredentialFormatter offlineCredentialFormatter = installationSettings.getOfflineCredentialFormatter();

        ApCmdChannelMask radioChannelMask = installationSettings.getRadioChannelMask();

        // A single stored formatter fills in whichever of the online/offline formatters is missing
        if (credentialFormatter != null) {
            if (installationSettings.getOnlineCredentialFormatter() == null) {
                onlineCredentialFormatter = credentialFormatter.copy();
            }
            if (installationSettings.getOfflineCredentialFormatter() == null) {
                offlineCredentialFormatter = credentialFormatter.copy();
            }
        }

        // Reached when neither an explicit online formatter nor a combined one was present.
        if (onlineCredentialFormatter == null) {
            onlineCredentialFormatter = InstallationSettings.DEFAULT.getOnlineCredentialFormatter().copy();
        }

        if (offlineCredentialFormatter == null) {
            offlineCredentialFormatter = InstallationSettings.DEFAULT.getOfflineCredentialFormatter().copy();
        }

        // The mask is replaced when it is null, or when RadioChannels.INSTANCE.containsChannels
        // rejects its channels.
        if (radioChannelMask == null || !RadioChannels.INSTANCE.containsChannels(radioChannelMask.getChannels())) {
            radioChannelMask = InstallationSettings.DEFAULT.getRadioChannelMask().copy();
        }

        // The combined credentialFormatter is not passed on, so the returned settings hold only
        // the separate online and offline formatters. DEFAULT values are copied rather than
        // shared.
        return new InstallationSettings(onlineCredentialFormatter, offlineCredentialFormatter,
                installationSettings.isUpdateDeviceTimeOnPair(), radioChannelMask);
    }
}
