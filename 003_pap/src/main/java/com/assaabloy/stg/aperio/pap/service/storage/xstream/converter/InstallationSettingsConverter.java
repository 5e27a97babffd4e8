package com.assaabloy.stg.aperio.pap.service.storage.xstream.converter;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.domain.credentials.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class InstallationSettingsConverter extends PapXStreamReflectionConverter {

	public InstallationSettingsConverter(final Mapper mapper, final ReflectionProvider reflectionProvider) {
		super(mapper, reflectionProvider);
	}

	@Override
	public boolean canConvertType(final Class<?> type) {
		return type.equals(InstallationSettings.class);
	}

	@Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
		// The reflection converter restores the fields, then the defaults are applied, so files
		// with missing or invalid values still load.
		final InstallationSettings installationSettings = (InstallationSettings) super.unmarshal(reader, context);
		return setDefaultValuesForSavedConfigurationXml(installationSettings);
	}

	/**Replaces missing or unsupported values in settings read from a saved configuration with defaults.
	 * @param savedXmlConvertedData data after converting from XML
	 * @return {@link InstallationSettings} after all null values replaced by the default objects
	 */
	public static InstallationSettings setDefaultValuesForSavedConfigurationXml(InstallationSettings savedXmlConvertedData) {
		// The older single credentialFormatter is read only as a fallback; the returned settings
		// carry just the separate online and offline formatters.
		CredentialFormatter defaultCredentialFormatter = savedXmlConvertedData.getCredentialFormatter();
		CredentialFormatter onlineCredentialFormatter = savedXmlConvertedData.getOnlineCredentialFormatter();
		CredentialFormatter offlineCredentialFormatter = savedXmlConvertedData.getOfflineCredentialFormatter();
		ApCmdChannelMask apCmdChannelMask = savedXmlConvertedData.getRadioChannelMask();

		//if defaultCredentialFormatter exists then use it for missing online and offline formatters
		if (defaultCredentialFormatter != null) {
			if (savedXmlConvertedData.getOnlineCredentialFormatter() == null) {
				// Each fallback gets its own copy, so that changing the online formatter cannot
				// change the offline one through a shared instance.
				onlineCredentialFormatter = defaultCredentialFormatter.copy();
			}
			if (savedXmlConvertedData.getOfflineCredentialFormatter() == null) {
				offlineCredentialFormatter = defaultCredentialFormatter.copy();
			}
		}

		//missing online formatter, use defaults
		if (onlineCredentialFormatter == null) {
			// The defaults are copied so that changes to the loaded settings never change
			// InstallationSettings.DEFAULT.
			onlineCredentialFormatter = InstallationSettings.DEFAULT.getOnlineCredentialFormatter().copy();
		}

		//missing offline formatter, use defaults
		if (offlineCredentialFormatter == null) {
			offlineCredentialFormatter = InstallationSettings.DEFAULT.getOfflineCredentialFormatter().copy();
		}


		//channels missing or not allowed, use defaults
		if (apCmdChannelMask == null || !RadioChannels.ALLOWED_RADIO_CHANNELS.areChannelsAllowed(apCmdChannelMask.values())) {
			apCmdChannelMask = InstallationSettings.DEFAULT.getRadioChannelMask().copy();
		}

		return new InstallationSettings(
				onlineCredentialFormatter,
				offlineCredentialFormatter,
				savedXmlConvertedData.isUpdateDeviceTimeOnPair(),
				apCmdChannelMask
			);
	}
}
