/*
 * Reads and writes lock and comhub parameters as serialized XML entries. Each public method picks
 * a lock service and resolves the target device through a registry keyed by PAN id, UHF MAC, BLE
 * MAC or BLE comhub address, or uses the held offline lock. It then hands off to a private worker
 * that runs inside the service's executeGuarded session. serializeCfgs reads parameters, applyCfgs
 * writes entries, updateMultiRfid loads credentials into keyIndex and writes the slot entries
 * derived from them, and updateRfid writes entries for one named config.
 */
package com.assaabloy.stg.aperio.pap.credentialcfg;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.uhfapi.Payload;

import com.assaabloy.stg.aperio.pap.webserver.StorageUtils;
import com.assaabloy.stg.aperio.pap.h.registry.BleMacComhubRegistry;
import com.assaabloy.stg.aperio.pap.h.registry.BleMacLockRegistry;
import com.assaabloy.stg.aperio.pap.h.registry.OfflineLockHolder;
import com.assaabloy.stg.aperio.pap.h.registry.PanIdComhubRegistry;
import com.assaabloy.stg.aperio.pap.h.registry.UhfMacLockRegistry;
import com.assaabloy.stg.aperio.pap.api.device.credentialcfg.defaults.DefaultCfgSource;
import com.assaabloy.stg.aperio.pap.common.exception.CommandException;
import com.assaabloy.stg.aperio.pap.domain.lock.ConfigurableDevice;
import com.assaabloy.stg.aperio.pap.integration.usbradio.CompositeRadioListener;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.WritableApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ReadAperioCommand;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamIdType;
import com.assaabloy.stg.aperio.pap.service.AbstractLockService;
import com.assaabloy.stg.aperio.pap.service.BleComHubService;
import com.assaabloy.stg.aperio.pap.service.UsbComHubService;
import com.assaabloy.stg.aperio.pap.service.UsbLockService;
import com.assaabloy.stg.aperio.pap.service.session.AbstractDeviceSession;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

class CfgCommandsImpl implements CfgCommands {

    /**
     * The static factory looked up on enum config classes, which cannot be built through a
     * constructor.
     */
    private static final String CREATE_METHOD_NAME = "create";

    /**
     * Instance-wide lookups: cfgCache maps a parameter id to the class its value is read into,
     * keyCache gives the allowed value types per parameter and all config names, and defaultSource
     * supplies fallback bytes per parameter.
     */
    private final CfgCache cfgCache = new CfgCache();
    private final CfgKeyCache keyCache = new CfgKeyCache();
    private final DefaultCfgSource defaultSource = new DefaultCfgSource();
    private final UsbComHubService usbComHub;
    private final UsbLockService usbLock;
    private final BleComHubService bleComHub;
    private final UhfMacLockRegistry uhfMacLocks;
    private final PanIdComhubRegistry panIdComhubs;
    private final OfflineLockHolder offlineLock;
    /**
     * Mutable state shared by calls on this instance. updateMultiRfid resets and refills it, and
     * updateRfid reads whatever it holds at that moment.
     */
    private final CfgKeyIndex keyIndex = new CfgKeyIndex();
    private final BleMacLockRegistry bleMacLocks;
    private final BleMacComhubRegistry bleMacComhubs;

    CfgCommandsImpl(UsbComHubService usbComHub, UsbLockService usbLock, BleComHubService bleComHub, UhfMacLockRegistry uhfMacLocks, PanIdComhubRegistry panIdComhubs, OfflineLockHolder offlineLock, BleMacLockRegistry bleMacLocks, BleMacComhubRegistry bleMacComhubs) {
        this.usbComHub = usbComHub;
        this.usbLock = usbLock;
        this.bleComHub = bleComHub;
        this.uhfMacLocks = uhfMacLocks;
        this.panIdComhubs = panIdComhubs;
        this.offlineLock = offlineLock;
        this.bleMacLocks = bleMacLocks;
        this.bleMacComhubs = bleMacComhubs;
    }

    @Override
    public String[] getNamesById(long panId, String... cfgs) {
        return serializeCfgs(usbComHub, panIdComhubs.getComhub(panId), cfgs);
    }

    /**
     * Returns one XML string per input name, in input order. Each name is a serialized
     * CfgEntryPair whose parameter is read from the device, decoded into the class cfgCache maps
     * to it, and serialized again together with the pair. An exception for any one name ends the
     * loop, so no array is returned for the batch.
     */
    private <S extends AbstractDeviceSession<?>> String[] serializeCfgs(AbstractLockService<?> lockService, ConfigurableDevice<?, S> device, String... cfgs) {
        return lockService.executeGuarded(device, CompositeRadioListener.EMPTY, (session, feedback) -> {
            final Collection<String> names = new ArrayList<>(cfgs.length);
            for (String name : cfgs) {
                final CfgEntryPair cfgEntryPair = StorageUtils.deserialize(name, CfgEntryPair.class);
                final ParamIdType paramId = cfgEntryPair.getParamIdType();
                final Class<?> cfgClass = cfgCache.getCfgClass(paramId);
                ReadAperioCommand command;
                try {
                    command = session.readParam(paramId);
                } catch (CommandException e) {
                    // Fall back to a built-in default when the device cannot read the parameter
                    final Optional<byte[]> data = defaultSource.findDefault(paramId);
                    if (data.isPresent()) {
                        command = toCommand(data.get());
                    } else {
                        throw e;
                    }
                }
                // Live replies and default bytes take the same reflective decoding path.
                final Object cfg = instantiateCmd(cfgClass, command);
                names.add(StorageUtils.serialize(new CfgEntry(cfgEntryPair, cfg), "Failed to create xml data for parameter."));
            }
            return names.toArray(new String[0]);
        });
    }

    /**
     * Unlike getNamesById, this targets the device found by findPairedDevice for the PAN id and
     * lock id, not the comhub itself.
     */
    @Override
    public String[] getCfgXmlById(long panId, String lockId, String... names) {
        return serializeCfgs(usbComHub, panIdComhubs.findPairedDevice(panId, lockId), names);
    }

    /**
     * With no address, this reads from the lock held by offlineLock.
     */
    @Override
    public String[] getNames(String... cfgs) {
        return serializeCfgs(usbComHub, offlineLock.getLock(), cfgs);
    }

    /**
     * Locks addressed by UHF MAC go through the USB lock service, not the comhub service.
     */
    @Override
    public String[] getNamesByUhfMac(String lockId, String... names) {
        return serializeCfgs(usbLock, uhfMacLocks.getLock(lockId), names);
    }

    /**
     * Answered from cfgCache without opening a device session.
     */
    @Override
    public String[] getAllNames() {
        return cfgCache.getAllNames();
    }

    @Override
    public String[] getNamesByBleMac(String lockAddress, String... names) {
        return serializeCfgs(bleComHub, bleMacLocks.getLock(lockAddress), names);
    }

    @Override
    public String[] getNamesByBleComhub(String comhubAddress, String... names) {
        return serializeCfgs(bleComHub, bleMacComhubs.getComhub(comhubAddress), names);
    }

    @Override
    public String[] getAllCfgNames() {
        return keyCache.getAllCfgNames();
    }

    /**
     * Writes each serialized CfgEntry to the comhub with this PAN id through applyCfgs. The other
     * remove methods do the same for their own targets.
     */
    @Override
    public void removeById(long panId, String... names) {
        applyCfgs(usbComHub, panIdComhubs.getComhub(panId), names);
    }

    /**
     * Entries are validated and written one at a time in input order, so a failure partway leaves
     * the earlier entries already written. A value that passes checkValueType but is not a
     * WritableApCmd fails at the cast with ClassCastException.
     */
    private <S extends AbstractDeviceSession<?>> void applyCfgs(AbstractLockService<?> lockService, ConfigurableDevice<?, S> device, String... names) {
        lockService.executeGuarded(device, CompositeRadioListener.EMPTY, (session, feedback) -> {
            for (String name : names) {
                final CfgEntry cfgEntry = StorageUtils.deserialize(name, CfgEntry.class);
                checkValueType(cfgEntry);
                session.setParam(cfgEntry.getParamIdType(), (WritableApCmd) cfgEntry.getValue());
            }
            return null;
        });
    }

    /**
     * Requires the value's exact runtime class to be in keyCache's allowed set for the parameter,
     * so a subclass of an allowed type is rejected. Validate.isTrue throws
     * IllegalArgumentException carrying the message built here.
     */
    private void checkValueType(CfgEntry cfgEntry) {
        final ParamIdType paramIdType = cfgEntry.getParamIdType();
        final Class<?> valueType = cfgEntry.getValue().getClass();
        final Set<Class<?>> allowedTypes = keyCache.getAllowedTypes(paramIdType);
        Validate.isTrue(allowedTypes.contains(valueType), "Received data type '" + valueType.getSimpleName() + "' is not compatible with parameter id " + paramIdType + ". Expected one of the following data types: " + describeTypes(allowedTypes) + ".");
    }

    /**
     * Joins simple class names with ", ", so types A and B give "A, B" and an empty set gives an
     * empty string. Order follows the set's iteration order.
     */
    private String describeTypes(Collection<Class<?>> allowedTypes) {
        return allowedTypes.stream()
                .map(Class::getSimpleName)
                .reduce((s1, s2) -> String.join(", ", s1, s2))
                .orElse("");
    }

    @Override
    public void removeByIdAndName(long panId, String lockId, String... names) {
        applyCfgs(usbComHub, panIdComhubs.findPairedDevice(panId, lockId), names);
    }

    @Override
    public void remove(String... names) {
        applyCfgs(usbComHub, offlineLock.getLock(), names);
    }

    @Override
    public void removeByUhfMac(String lockId, String... names) {
        applyCfgs(usbLock, uhfMacLocks.getLock(lockId), names);
    }

    @Override
    public void removeByBleMac(String lockAddress, String... names) {
        applyCfgs(bleComHub, bleMacLocks.getLock(lockAddress), names);
    }

    @Override
    public void removeByBleComhub(String comhubAddress, String... names) {
        applyCfgs(bleComHub, bleMacComhubs.getComhub(comhubAddress), names);
    }

    @Override
    public void updateMultiRfidByUhfMac(String lockId, String multiRfidIndexXml, String... entries) {
        updateMultiRfid(usbLock, uhfMacLocks.getLock(lockId), multiRfidIndexXml, entries);
    }

    @Override
    public void updateMultiRfidByBleMac(String lockAddress, String multiRfidIndexXml, String... entries) {
        updateMultiRfid(bleComHub, bleMacLocks.getLock(lockAddress), multiRfidIndexXml, entries);
    }

    @Override
    public void updateMultiRfidById(long panId, String lockId, String multiRfidIndexXml, String... entries) {
        updateMultiRfid(usbComHub, panIdComhubs.findPairedDevice(panId, lockId), multiRfidIndexXml, entries);
    }

    /**
     * Throws ServiceException before any write when the firmware lacks MULTIPLE_RFID. keyIndex is
     * reset before loading, then each entry is type-checked and passed to both put and add.
     * entriesFor then derives, from the firmware version and the key parsed from activeIndexXml,
     * the entries that are written in returned order.
     */
    private <S extends AbstractDeviceSession<?>> void updateMultiRfid(AbstractLockService<?> lockService, ConfigurableDevice<?, S> device, String activeIndexXml, String... entries) {
        lockService.executeGuarded(device, CompositeRadioListener.EMPTY, (session, feedback) -> {
            if (FirmwareFeature.MULTIPLE_RFID.isSupported(device.getRfIfcVersion())) {
                keyIndex.reset();
                for (String entry : entries) {
                    final CfgEntry credential = StorageUtils.deserialize(entry, CfgEntry.class);
                    checkValueType(credential);
                    keyIndex.put(credential);
                    keyIndex.add(credential);
                }
                final List<CfgEntry> cfgEntries = keyIndex.entriesFor(device.getRfIfcVersion(), keyIndex.keyFor(activeIndexXml));
                for (CfgEntry cfgEntry : cfgEntries) {
                    session.setParam(cfgEntry.getParamIdType(), (WritableApCmd) cfgEntry.getValue());
                }
                return null;
            } else {
                throw new ServiceException("Device " + device + " does not support MultipleRfid");
            }
        });
    }

    @Override
    public void updateRfidByUhfMac(String lockId, String cfgName, String cfgXml) {
        updateRfid(usbLock, uhfMacLocks.getLock(lockId), cfgName, cfgXml);
    }

    @Override
    public void updateRfidByBleMac(String lockAddress, String cfgName, String cfgXml) {
        updateRfid(bleComHub, bleMacLocks.getLock(lockAddress), cfgName, cfgXml);
    }

    @Override
    public void updateRfidById(long panId, String lockId, String cfgName, String cfgXml) {
        updateRfid(usbComHub, panIdComhubs.findPairedDevice(panId, lockId), cfgName, cfgXml);
    }

    /**
     * Also gated on MULTIPLE_RFID. It neither resets nor fills keyIndex, so the entries for
     * cfgName come from whatever earlier calls on this instance loaded.
     */
    private <S extends AbstractDeviceSession<?>> void updateRfid(AbstractLockService<?> lockService, ConfigurableDevice<?, S> device, String cfgName, String cfgXml) {
        lockService.executeGuarded(device, CompositeRadioListener.EMPTY, (session, feedback) -> {
            if (FirmwareFeature.MULTIPLE_RFID.isSupported(device.getRfIfcVersion())) {
                final List<CfgEntry> cfgEntries = keyIndex.entriesForName(cfgName, keyIndex.keyFor(cfgXml));
                for (CfgEntry cfgEntry : cfgEntries) {
                    session.setParam(cfgEntry.getParamIdType(), (WritableApCmd) cfgEntry.getValue());
                }
                return null;
            } else {
                throw new ServiceException("Device " + device + " does not support MultipleRfid");
            }
        });
    }

    /**
     * Wraps default bytes as a read reply so instantiateCmd treats both sources alike.
     */
    private static ReadAperioCommand toCommand(final byte[] data) {
        return new ReadAperioCommand(new Payload(data));
    }

    /**
     * Enum classes are built through their static create(ReadAperioCommand), invoked with a null
     * receiver; other classes through a public constructor taking ReadAperioCommand. A lookup
     * failure's ServiceException is wrapped again, so its cause is another ServiceException.
     * Exceptions thrown inside create or the constructor arrive wrapped in
     * InvocationTargetException.
     */
    private static Object instantiateCmd(final Class<?> cfgClass, final ReadAperioCommand command) {
        try {
            if (cfgClass.isEnum()) {
                return getCreateMethod(cfgClass).invoke(null, command);
            } else {
                return getCreateConstructor(cfgClass).newInstance(command);
            }
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | ServiceException e) {
            throw new ServiceException("Failed to create an ApCmd object.", e);
        }
    }

    /**
     * getConstructor matches public constructors only.
     */
    private static Constructor<?> getCreateConstructor(final Class<?> cfgClass) {
        try {
            return cfgClass.getConstructor(ReadAperioCommand.class);
        } catch (NoSuchMethodException e) {
            throw new ServiceException("Failed to find an appropriate constructor.", e);
        }
    }

    /**
     * getDeclaredMethod finds create only when cfgClass declares it itself, not when it is
     * inherited. Accessibility is not changed, so a non-public create fails at invoke with
     * IllegalAccessException.
     */
    private static Method getCreateMethod(final Class<?> cfgClass) {
        try {
            return cfgClass.getDeclaredMethod(CREATE_METHOD_NAME, ReadAperioCommand.class);
        } catch (NoSuchMethodException e) {
            throw new ServiceException("Failed to find an appropriate create method.", e);
        }
    }
}
