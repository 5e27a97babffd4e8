/*
 * Holds the wizard's feature items, the lock's current enabled-features parameter (if it was read)
 * and the PCB hardware version. It converts between three forms: the checkbox bit mask from the
 * page (itemsFor turns the mask into items, and getMask turns items back into a mask), the merged
 * parameter value sent to the lock (getMergedFeatures), and translated summary lines
 * (getValuePairs). Throughout, an item counts as enabled when its value equals its mask, and as
 * disabled when its value is 0.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.appfeature;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeaturesBitMask;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairFactory;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.gui.view.installation.lockbodytype.model.AppFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdEnabledApplicationFeatures;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.extended.PcbIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ApplicationFeatureGroup implements ValuePairProvider {

    private final Collection<WizardFeatureItem> items;
    private final Optional<ApCmdEnabledApplicationFeatures> enabledFeatures;
    private final PcbIdentity hwVersion;

    public ApplicationFeatureGroup(Collection<WizardFeatureItem> items, Optional<ApCmdEnabledApplicationFeatures> enabledFeatures, PcbIdentity hwVersion) {
        this.items = items;
        this.enabledFeatures = enabledFeatures;
        this.hwVersion = hwVersion;
    }

    public Optional<ApCmdEnabledApplicationFeatures> getMergedFeatures(){

        // Returns empty when the lock's parameter was never read or items is null, so no command
        // is built. An empty collection still proceeds, with both accumulators left at 0.
        if (!enabledFeatures.isPresent() || !hasItems()) {
            return Optional.empty();
        }

        int enabled = 0;
        int disabled = 0;

        // ORs every item's mask into enabled and every item's value into disabled, then passes
        // both to setValue on the lock parameter as (disabled, enabled). For example, items (mask
        // 0x1, value 0x1) and (mask 0x4, value 0) give enabled 0x5 and disabled 0x1.
        for (WizardFeatureItem item : getItems()) {
            enabled |= item.getEnabledBits();
            disabled |= item.getDisabledBits();
        }

        return Optional.of(enabledFeatures.get().setValue(disabled, enabled));
    }

    /**
     * Builds fresh items from the checkbox mask. Each item keeps its code, mask and key, and its
     * value becomes its mask if its feature is in newMask, or 0 otherwise. For example, items for
     * 0x1 and 0x4 with newMask 0x4 get values 0 and 0x4.
     */
    public Collection<WizardFeatureItem> itemsFor(ApCmdU32 newMask) {
        Collection<WizardFeatureItem> disabledItems = new ArrayList<>();

        // A zero mask marks every item off without parsing any bits.
        if (newMask.isZero()) {
            getItems().forEach(item ->
                    disabledItems.add(new WizardFeatureItem(new AppFeature(item.getCode(), item.getEnabledBits(), 0), item.getKey()))
            );
        } else {
            final Set<ApCmdEnabledApplicationFeaturesBitMask> features = ApCmdEnabledApplicationFeaturesBitMask.parseBits(newMask);

            getItems().forEach(item -> {
                // Checks only the item's first parsed feature against the set, so that single bit
                // decides the item's state.
                if (features.contains(item.getFeature())) {
                    disabledItems.add(new WizardFeatureItem(new AppFeature(item.getCode(), item.getEnabledBits(), item.getEnabledBits()), item.getKey()));
                } else {
                    disabledItems.add(new WizardFeatureItem(new AppFeature(item.getCode(), item.getEnabledBits(), 0), item.getKey()));
                }

            });

        }

        return disabledItems;
    }

    /**
     * Adds up the item values. With masks on distinct bits this equals their OR; for example,
     * values 0x1 and 0x4 sum to 0x5. The page passes the result to the checkboxes to tick the
     * enabled items.
     */
    public ApCmdU32 getMask() {
        return new ApCmdU32(items.stream()
                .mapToLong(WizardFeatureItem::getDisabledBits) //disabledBits
                .sum());
    }

    private boolean hasItems() {
        // Only null counts as having no items; an empty collection passes this check.
        return items != null;
    }

    @Override
    public List<ValuePair> getValuePairs() {
        ArrayList<ValuePair> messages = new ArrayList<>();

        // With no items, the summary is a single line for the no-features message key rather than
        // an empty list.
        if (items.isEmpty()) {
            addMessage(messages, ApCmdEnabledApplicationFeaturesBitMask.NO_APPLICATION_FEATURES_ENABLED.getMessageKey());

        } else {
            items.forEach(item -> {
                // A value equal to the mask is reported as enabled. Any other value, including a
                // value with only some bits set, is reported as disabled.
                if (item.getEnabledBits() == item.getDisabledBits()) {
                    addMessage(messages, item.getEnabledKey());
                } else {
                    addMessage(messages, item.getDisabledKey());
                }
            });
        }

        return messages;
    }

    private static void addMessage(List<ValuePair> messages, String messageKey) {
        messages.add(ValuePairFactory.createSingleValuePair(ResourceBundlePAP.TRANSLATOR.translate(messageKey)));
    }

    @Override
    public boolean isUnknown() {
        return false;
    }

    public Iterable<WizardFeatureItem> getItems() {
        return items;
    }

    public ApCmdEnabledApplicationFeaturesBitMask[] getFeatures() {
        // The order follows the items, and this fixes the checkbox order on the page.
        return items.stream().map(WizardFeatureItem::getFeature).toArray(ApCmdEnabledApplicationFeaturesBitMask[]::new);
    }

    public Optional<ApCmdEnabledApplicationFeatures> getEnabledFeatures() {
        return enabledFeatures;
    }

    public List<AppFeature> getAppFeatures() {
        return items.stream().map(WizardFeatureItem::getAppFeature).collect(Collectors.toList());
    }

    public PcbIdentity getHwVersion() {
        return hwVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApplicationFeatureGroup that = (ApplicationFeatureGroup) o;
        // Equality covers the items, the lock value and the hardware version. Two groups that
        // differ only in one item's value are therefore unequal.
        return new EqualsBuilder()
                .append(items, that.items)
                .append(enabledFeatures, that.enabledFeatures)
                .append(hwVersion, that.hwVersion)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(items)
                .append(enabledFeatures)
                .append(hwVersion)
                .toHashCode();
    }
}
