/*
 * Records what to do with one MCU firmware image: the MCU identifier, the device's version, an
 * Action (REMOVE, BLOCK or REMAIN) and an optional binary name. Instances come only from the
 * static factories, and all of them reach the four-argument create. remove and block supply
 * ApCmdFwVersion.UNKNOWN as the device version. imageVersionIsSameAsDeviceVersion is the only
 * mutable field, and it takes part in equals and hashCode.
 */
package com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion;

import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class McuVersionContainer
{
    private final ApCmdFwMcuIdentifier firmwareType;
    private final Version deviceVersion;
    private final Action action;

    /**
     * Defaults to false. Only the remain overload taking imageFoundInCache, or the setter, changes
     * it.
     */
    private boolean imageVersionIsSameAsDeviceVersion;
    private final Optional<String> binaryName;

    private McuVersionContainer(ApCmdFwMcuIdentifier firmwareType, Action action, Version deviceVersion, final Optional<String> binaryName)
    {
        this.firmwareType = firmwareType;
        this.deviceVersion = deviceVersion;
        this.action = action;
        this.binaryName = binaryName;
    }

    public static McuVersionContainer remain(ApCmdFwMcuIdentifier firmwareType, Version deviceVersion, boolean imageFoundInCache)
    {
        // The flag is set after create because no create overload takes it.
        McuVersionContainer mcuContainer = create(firmwareType, Action.REMAIN, deviceVersion);
        mcuContainer.imageVersionIsSameAsDeviceVersion = imageFoundInCache;
        return mcuContainer;
    }

    public static McuVersionContainer remove(ApCmdFwMcuIdentifier firmwareType)
    {
        return withAction(firmwareType, Action.REMOVE);
    }

    public static McuVersionContainer block(ApCmdFwMcuIdentifier firmwareType)
    {
        return withAction(firmwareType, Action.BLOCK);
    }

    public static McuVersionContainer withAction(ApCmdFwMcuIdentifier firmwareType, Action action)
    {
        // Remove and block carry no real device version, so ApCmdFwVersion.UNKNOWN is used instead.
        return create(firmwareType, action, ApCmdFwVersion.UNKNOWN);
    }

    public static McuVersionContainer remain(ApCmdFwMcuIdentifier firmwareType, Version deviceVersion)
    {
        return create(firmwareType, Action.REMAIN, deviceVersion);
    }

    public static McuVersionContainer remain(ApCmdFwMcuIdentifier firmwareType, Version deviceVersion, Optional<String> binaryName)
    {
        return create(firmwareType, Action.REMAIN, deviceVersion, binaryName);
    }

    public static McuVersionContainer create(ApCmdFwMcuIdentifier firmwareType, Action action, Version deviceVersion)
    {
        return create(firmwareType, action, deviceVersion, Optional.empty());
    }

    public static McuVersionContainer create(ApCmdFwMcuIdentifier firmwareType, Action action, Version deviceVersion, final Optional<String> binaryName)
    {
        return new McuVersionContainer(firmwareType, action, deviceVersion, binaryName);
    }

    public ApCmdFwMcuIdentifier getFirmwareType()
    {
        return firmwareType;
    }

    public Version getDeviceVersion()
    {
        return deviceVersion;
    }

    /**
     * action holds one value, so at most one of shouldBeRemoved and shouldBeBlocked is true, and a
     * REMAIN container answers false to both.
     */
    public boolean shouldBeRemoved()
    {
        return action == Action.REMOVE;
    }

    public boolean shouldBeBlocked()
    {
        return action == Action.BLOCK;
    }

    public boolean isImageVersionSameAsDeviceVersion()
    {
        return imageVersionIsSameAsDeviceVersion;
    }

    public void setImageVersionSameAsDeviceVersion(boolean imageVersionIsSameAsDeviceVersion)
    {
        this.imageVersionIsSameAsDeviceVersion = imageVersionIsSameAsDeviceVersion;
    }

    public Optional<String> getBinaryName()
    {
        return binaryName;
    }

    public enum Action
    {
        REMOVE,
        BLOCK,
        REMAIN
    }

    @Override
    public boolean equals(Object o)
    {
        // Reflection-based equality compares every non-static, non-transient field, including the
        // mutable flag. The flag should therefore stay unchanged while an instance is a key in a
        // hash-based set or map, since hashCode follows it.
        return EqualsBuilder.reflectionEquals(this, o);
    }

    @Override
    public int hashCode()
    {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("McuVersionContainer{");
        sb.append("apCmdFwMcuIdentifier=").append(firmwareType);
        sb.append(", deviceVersion=").append(deviceVersion);
        // The Action constant is printed here, e.g. fwImageShouldBeRemoved=BLOCK.
        sb.append(", fwImageShouldBeRemoved=").append(action);
        sb.append(", imageVersionIsSameAsDeviceVersion=").append(imageVersionIsSameAsDeviceVersion);
        // Optional prints its own form inside the quotes, e.g. 'Optional[name]' or
        // 'Optional.empty'.
        sb.append(", binaryName='").append(binaryName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
