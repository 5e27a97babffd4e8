/*
 * Shared name and group-limit rules for door models: a name counts as valid when it is present,
 * and names longer than 21 characters are cut when sent to a lock.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import static java.util.Objects.nonNull;

public abstract class BaseDoorModel {

    public abstract String getName();

    protected boolean isValidName() {
        return nonNull(getName());
    }
    
    protected static boolean isGroupValueCompatibleWithMaxAllowedValue(long lowestMaxAllowedGroupValue, ApCmdU16 group) {
        // A limit of 0 or below means no limit. The group must be non-null here.
        return lowestMaxAllowedGroupValue <= 0 || lowestMaxAllowedGroupValue >= group.getValue();
    }

    // Names longer than 21 characters are cut to their first 21 characters
    public String getTruncatedName() {
        if (doesNameExceedsMaxCharacters()) {
            return getName().substring(0, 21);
        }
        return getName();
    }

    public boolean doesNameExceedsMaxCharacters() {
        // Length is tested after trimming, but getTruncatedName cuts the untrimmed name. So "  "
        // plus 22 letters gives the two spaces and 19 letters, while 21 letters followed by spaces
        // is returned whole.
        return isValidName() && getName().trim().length() > 21;
    }
}
