/*
 * Replaces the override credentials in a lock's command context with a fixed list, adapting that
 * list to the device's firmware first. On each run, a DESFire UID-length credential is converted
 * to a plain DESFire credential when the firmware lacks UID-length support. It is rejected if it
 * carries a UID. The context is then cleared and the adapted list added in order. For display,
 * getDependencies gives one line per credential, or a single remove-all line when the list is
 * empty.
 */
package com.assaabloy.stg.aperio.pap.service.command.credential;

import com.assaabloy.stg.aperio.pap.core.exception.CommandException;
import com.assaabloy.stg.aperio.pap.domain.desfire.DesfireCredential;
import com.assaabloy.stg.aperio.pap.domain.desfire.DesfireUidLengthCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.TypedCredential;
import com.assaabloy.stg.aperio.pap.domain.credential.CredentialFormatter;
import com.assaabloy.stg.aperio.pap.domain.credential.Credential;
import com.assaabloy.stg.aperio.pap.domain.credential.OverrideCredentialList;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.util.ConfigProperty;
import com.assaabloy.stg.aperio.pap.util.ConfigText;
import com.assaabloy.stg.aperio.pap.util.CommandParameter;
import com.assaabloy.stg.aperio.pap.util.DisplayEntryFactory;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;
import com.assaabloy.stg.aperio.pap.util.Messages;
import com.assaabloy.stg.aperio.pap.util.Checks;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.service.session.CommandContext;
import com.assaabloy.stg.aperio.pap.service.command.AbstractLockCommand;
import com.assaabloy.stg.aperio.pap.service.command.CommandType;
import com.assaabloy.stg.aperio.pap.service.storage.ConfigurationStorage;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tinylog.Logger;

@XStreamAlias("UpdateCredentialsCommand")
public final class UpdateCredentialsCommand extends AbstractLockCommand {
	private static final long serialVersionUID = -3734676724779570276L;
	private final OverrideCredentialList overrideCredentials;

	/**
	 * Null is rejected at construction. An empty list is allowed: running it clears the context's
	 * credentials and adds none.
	 */
	public UpdateCredentialsCommand(final OverrideCredentialList overrideCredentials) {
		Checks.notNull(overrideCredentials,
				() -> "The override credentials object may not be null.");

		this.overrideCredentials = overrideCredentials;
	}

	private static void addCredentials(final CommandContext<?> cc,
			final Iterable<Credential> credentials) {
		// The context is cleared before anything is added, so the result replaces what it held
		// rather than extending it.
		cc.clearCredentials();
		credentials.forEach(
				credential ->
						{
							Logger.debug(() -> "Adding credential " + credential.getClass().getSimpleName());

							cc.addCredential(credential);
						});
	}

	@Override
	public void runOnComHub(final CommandContext<?> cc) {
		// The conversion depends on the device's firmware, so the list is rebuilt on every run.
		// The stored list itself is never changed.
		addCredentials(cc, buildOverrideCredentials(cc.getDevice()));
	}

	private static boolean needsConversion(final Device device, final Credential credential) {
		// True only for a UID-length DESFire credential on firmware that does not support
		// APCMD_VERSION_24_DESFIRE_UID_LENGTH. Every other credential passes through unchanged.
		return credential instanceof DesfireUidLengthCredential
				&& !device.getFirmware().supports(FirmwareVersion.APCMD_VERSION_24_DESFIRE_UID_LENGTH);
	}

	private static boolean hasDesfireUid(final Credential credential) {
		// Only called after needsConversion returned true, which makes the cast succeed.
		return ((DesfireUidLengthCredential) credential).hasUid();
	}

	private static TypedCredential<?> toLegacyFormat(final Credential credential) {
		// The new credential is built from the data alone, so the UID part does not carry over.
		// This is why credentials with a UID are rejected before this point.
		return new DesfireCredential(((DesfireUidLengthCredential) credential).getData());
	}

	private OverrideCredentialList buildOverrideCredentials(final Device device) {
		final List<Credential> a311Credentials = new ArrayList<>();

		for (final Credential keyCredential : overrideCredentials) {
			Credential convertedKeyCredential = keyCredential;
			if (needsConversion(device, keyCredential)) {
				// This throws before addCredentials runs, because the whole list is built first.
				// The context is therefore neither cleared nor partly filled when a credential is
				// rejected.
				if (hasDesfireUid(keyCredential)) {
					throw new CommandException(
							"Lock does not support override credential with DESFire Uid",
							device);
				}

				Logger.debug(() -> "Desfire credential requires conversion to old format.");
				convertedKeyCredential = toLegacyFormat(keyCredential);
			}

			// The input order is kept, so the context receives the credentials in the same order
			// they were given.
			a311Credentials.add(convertedKeyCredential);
		}
		return new OverrideCredentialList(a311Credentials);
	}

	@Override
	public CommandType getCommandType() {
		return CommandType.OVERRIDE_CREDENTIALS;
	}

	@Override
	public String getName() {
		return "overrideCredential";
	}

	@Override
	public List<CommandParameter> getDependencies() {
		final ArrayList<ConfigProperty> details = new ArrayList<>();
		// An empty list is described by a single localized remove-all line instead of zero lines.
		if (overrideCredentials.isEmpty()) {
			addLine(details, Messages.LocaleHolder.getString("command.overrideCredentials.removeall"));
		} else {
			describeCredentials(details);
		}
		return ConfigText.toParameters(details);
	}

	private static void addLine(final Collection<ConfigProperty> configProperties,
			final String line) {
		configProperties.add(DisplayEntryFactory.create(line));
	}

	private void describeCredentials(final List<ConfigProperty> details) {
		// The formatter is read from the stored settings on every call, so the text follows the
		// current settings rather than those at construction.
		final CredentialFormatter formatter = ConfigurationStorage.getInstance().getSettings().getCredentialFormatter();

		for (final Credential credential : overrideCredentials) {
			describeCredential(details, credential, formatter);
		}
	}

	/**
	 * When a credential has a description, the quoted description prefixes the formatted
	 * credential, separated by a space; otherwise only the formatted credential is shown.
	 */
	private static void describeCredential(final List<ConfigProperty> details,
			final Credential credential, final CredentialFormatter formatter) {
		// An empty string marks a missing description here. A null description would throw at the
		// isEmpty check.
		final String description = credential.getDescription();
		final String formatedCredential = credential.format(formatter);
		if (description.isEmpty()) {
			addLine(details, formatedCredential);
		} else {
			addLine(details, GlobalFunctions.addQuotationMarks(description) + " " + formatedCredential);
		}
	}
}
