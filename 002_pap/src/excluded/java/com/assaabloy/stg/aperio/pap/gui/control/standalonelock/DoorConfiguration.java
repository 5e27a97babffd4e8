/*
 * Describes one door to be programmed onto a lock through a communication hub: its identity and
 * groups, the hub commands that write them, and the MAC binding recorded after those commands run.
 * Implementations are checked with validateModel, asked for commands, then given the result set in
 * postExecute.
 */
package com.assaabloy.stg.aperio.pap.gui.control.standalonelock;

import com.assaabloy.stg.aperio.pap.domain.lock.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.service.command.CommandResultSet;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface DoorConfiguration
{
    boolean hasNoMacAddress();

    boolean isCompatibleWithMaxAllowedGroupValueAndMaxAllowedDoorGroups( long maxAllowedGroupValue, int maxAllowedUserGroups );

    Iterable<UpdateCommand> getUpdateCommandsToBeExecuted( ComHub comHub );

    boolean doesNameExceedsMaxCharacters();

    String getName();

    String getTruncatedName();

    boolean isMultipleDoorGroupsSupported();

    Set<ApCmdU16> getGroupList();

    void setMacAddress(String macAddress);

    String getMacAddress();

    void validateModel();

    long getNumber();

    String getDescription();

    boolean postExecute( ComHub comHub, CommandResultSet commandResultSet );

    /**
     * Returns an empty string unless an implementation overrides it.
     */
    default String getSite()
    {
        return "";
    }

    /**
     * No extra parameters unless an implementation overrides this.
     */
    default Optional<Map<String, String>> getParameters()
    {
        return Optional.empty();
    }

    List<String> getWarnings();
}
