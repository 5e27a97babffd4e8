/*
 * Supplies shared name rules for door configurations: a name is valid when not blank, and names
 * longer than the 21-character physical location limit are cut to fit.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import org.apache.commons.lang3.StringUtils;

public abstract class DoorConfigurationBase
{
    protected boolean isValidName()
    {
        return !StringUtils.isBlank( getName() );
    }

    public abstract String getName();

    protected static boolean isGroupValueCompatibleWithMaxAllowedValue( final long maxAllowedUserGroupValue,
                                                                        final ApCmdU16 group )
    {
        // A limit of zero or less means no limit. Example: limit 100 with group 100 passes, and
        // with group 101 fails.
        return maxAllowedUserGroupValue <= 0 || maxAllowedUserGroupValue >= group.getValue();
    }

    public String getTruncatedName()
    {
        if ( doesNameExceedsMaxCharacters() )
        {
            // 21 is the maximum physical location length
            return getName().substring( 0, 21 );
        }
        else
        {
            return getName();
        }
    }

    public boolean doesNameExceedsMaxCharacters()
    {
        return isValidName() && getName().trim().length() > 21;
    }
}
