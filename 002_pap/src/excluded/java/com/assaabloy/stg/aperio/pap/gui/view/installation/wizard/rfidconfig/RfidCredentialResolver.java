/*
 * Decides, for each credential type, which credential commands a selection dialog is offered. It
 * uses the planner registered for that type, or a fallback when there is none. A planner receives
 * the current per-command row counts together with the total slots required by all registered
 * planners.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfidconfig;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.credential.CredentialConfig;

import com.assaabloy.stg.aperio.pap.gui.view.component.credentialhandling.CredentialType;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

class RfidCredentialResolver {

	/**
	 * Keyed by each planner's credential type, so a later planner with the same type replaces an
	 * earlier one.
	 */
	private final Map<CredentialType, CredentialSlotPlanner> handlersByCredential = new ConcurrentHashMap<>();

	RfidCredentialResolver(final CredentialSlotPlanner... handlers) {
		for (final CredentialSlotPlanner h : handlers) {
			registerHandler(h);
		}
	}

	Set<CredentialConfig> resolveKeys(final CredentialType relaxedCredential,
			final Map<CredentialConfig, Integer> credentialCounts) {

		if (handlersByCredential.containsKey(relaxedCredential)) {
			return handlersByCredential.get(relaxedCredential).selectForSlots(
					credentialCounts,
					sumCounts(credentialCounts)
			);
		}

		// Types without a planner fall back to defaultKeys.
		return defaultKeys(relaxedCredential, credentialCounts);
	}

	Set<CredentialConfig> resolveAffected(final CredentialType relaxedCredential,
			final Map<CredentialConfig, Integer> credentialCounts) {

		if (handlersByCredential.containsKey(relaxedCredential)) {
			return handlersByCredential.get(relaxedCredential).selectExtraSlots(
					credentialCounts,
					sumCounts(credentialCounts)
			);
		}

		// Without a planner for the type, nothing counts as affected.
		return Collections.emptySet();
	}

	// all commands of the type once any of them is in use, otherwise none
	private Set<CredentialConfig> defaultKeys(final CredentialType relaxedCredential,
			final Map<CredentialConfig, Integer> credentialCounts) {

		// Example: if any row uses a command of this type, the whole set comes back, which
		// RfidConfigPage reads as all keys taken and so disables Add.
		final Set<CredentialConfig> all = CredentialConfig.valueSetFor(relaxedCredential);
		final Set<CredentialConfig> filtered = all.stream()
				.filter(credentialCounts::containsKey)
				.collect(Collectors.toSet());

		return filtered.isEmpty() ? Collections.emptySet() : all;
	}

	/**
	 * Adds countRequired from every registered planner, not only the one for the requested type;
	 * with no planners the total is 0.
	 */
	private Integer sumCounts(final Map<CredentialConfig, Integer> credentialCounts) {
		int sum = 0;
		for (final Map.Entry<CredentialType, CredentialSlotPlanner> e : handlersByCredential.entrySet()) {
			sum += e.getValue().countRequired(credentialCounts);
		}
		return sum;
	}

	private void registerHandler(final CredentialSlotPlanner handler) {
		handlersByCredential.put(handler.getCredentialType(), handler);
	}
}
