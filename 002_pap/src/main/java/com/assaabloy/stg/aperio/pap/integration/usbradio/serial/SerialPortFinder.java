package com.assaabloy.stg.aperio.pap.integration.usbradio.serial;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

/**
 * Locates and lists all available serial ports over USB.
 *
 * The ports reported by rxtx are matched against the devices found by a
 * {@link RegistryPortScanner}. Only devices whose port number is among the
 * ports enumerated by {@link PortIdentifierSource#enumerate()} are returned
 * from {@link #getPorts(ComPortNumber)}.
 */
public class SerialPortFinder {

    private final RegistryPortScanner registryScanner = new RegistryPortScanner(new WindowsRegistry());
    private final PortIdentifierSource portSource = new PortIdentifierSource();

    private Iterable<SerialDevice> ports = new ArrayList<>(); //Holds all the port identifiers retrieved from registry
    private Iterable<SerialDevice> filteredPorts = new ArrayList<>(); //Holds the port identifiers retrieved from registry and CommPortIdentifier
    private Iterable<ComPortNumber> lastNames = new ArrayList<>(); //Keeps track if any changes of ports from CommPortIdentifier
    private boolean loaded = false;

    /**
     * Moves the ports matching the suggested port name to the top.
     *
     * @param ports An Iterable of available ports
     * @param suggestion A suggested port name
     * @return the ports with the suggested port at front
     */
    private static Iterable<SerialDevice> prioritize(Iterable<SerialDevice> ports, ComPortNumber suggestion) {
        if (suggestion.isUnknown()) {
            return ports;
        }
        List<SerialDevice> prioritized = new ArrayList<>();
        for (SerialDevice device : ports) {
            if (device.matchesPort(suggestion)) {
                // Each matching device is inserted at index 0, so several matches end up in
                // reverse order ahead of the rest.
                prioritized.add(0, device);
            } else {
                prioritized.add(device);
            }
        }
        return prioritized;
    }

    /**
     * Checks whether every given name is the port number of one of the devices.
     *
     * @param devicesSet An Iterable of serial ports
     * @param namesSet An Iterable of port names
     * @return true if every name in namesSet is the port number of a device in
     * devicesSet, false otherwise
     */
    private static boolean allMatch(Iterable<SerialDevice> devicesSet, Iterable<ComPortNumber> namesSet) {
        Collection<ComPortNumber> known = new ArrayList<>();
        for (SerialDevice device : devicesSet) {
            known.add(device.getPortNumber());
        }
        return !difference(known, namesSet).iterator().hasNext();
    }

    /**
     * Returns the difference between two Iterable lists. The first is subtracted from the second,
     * which determines the order of the returned Iterable.
     *
     * @param first The list of items to subtract.
     * @param second The list the items are subtracted from.
     * @return Elements which are in the second list, but not in the first.
     */
    private static <Item> Iterable<Item> difference(Iterable<Item> first, Iterable<Item> second) {
        Collection<Item> difference = new ArrayList<>();
        // The loop runs over the second list, so the result keeps its order; duplicates in it are
        // kept.
        for (Item item : second) {
            if (!contains(item, first)) {
                difference.add(item);
            }
        }
        return difference;
    }

    /**
     * Returns true if an Iterable list contains a particular object.
     *
     * @param object The object to search for.
     * @param collection The list to search through.
     * @return True if the object is found, otherwise false.
     */
    private static <T> boolean contains(T object, Iterable<T> collection) {
        for (T element : collection) {
            // Equality is tested with element.equals, so a null element in the collection throws.
            if (element.equals(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieves all available ports from registry, and does some filtering
     * based on the current ports available on rxtx
     *
     * @param connectionHint port name
     * @return a list of all available ports for serial communications
     */
    public Iterable<SerialDevice> getPorts(ComPortNumber connectionHint) throws ServiceException {
        // The enumeration is compared with the previous one, so a registry scan is skipped while
        // the rxtx port list stays unchanged.
        Iterable<ComPortNumber> names = portSource.enumerate();
        if (!lastNames.equals(names)) {
            // The rescan is avoided only when every port that is new since the last call already
            // belongs to a known device; a port with no known device forces a full registry scan.
            if (loaded && allMatch(ports, difference(lastNames, names))) {
                //No need to refresh. Changes are no mismatches
            } else {
                refresh(RefreshPolicy.ALWAYS);
            }
            // The new names are stored only after the possible refresh, so a later call sees this
            // enumeration as the baseline.
            lastNames = names;
            filteredPorts = matching(ports, names);
        }

        // The suggestion is applied on every call, even when the cached filtered list is reused.
        return prioritize(filteredPorts, connectionHint);
    }

    /**
     * Filters the first serial devices Iterable list by the second (names)
     * Iterable and keeps all first list devices that are contained in the
     * second list.
     *
     * @param devices the devices to filter
     * @param names the port names to keep
     */
    private Iterable<SerialDevice> matching(Iterable<SerialDevice> devices, Iterable<ComPortNumber> names) {
        Collection<SerialDevice> matching = new ArrayList<>();
        for (SerialDevice device : devices) {
            if (contains(device.getPortNumber(), names)) {
                matching.add(device);
            }
        }
        return matching;
    }

    /**
     * Fetches all valid devices
     *
     * @return an Iterable of all available devices
     */
    public Iterable<SerialDevice> listPorts() throws ServiceException {
        return refresh(RefreshPolicy.ONLY_FIRST_TIME);
    }

    /**
     * Performs a registry scan to refresh the list of serial device ports,
     * if not yet loaded or if the policy demands it
     *
     * @param policy when to perform the scan
     */
    private Iterable<SerialDevice> refresh(RefreshPolicy policy) throws ServiceException {
        // The first call always scans, whatever the policy; after that only ALWAYS rescans.
        if (!loaded || policy.isAlways()) {
            ports = registryScanner.getDevices();
            loaded = true;
        }
        return ports;
    }

    static class PortIdentifierSource {

        Iterable<ComPortNumber> enumerate() {
            Collection<ComPortNumber> ports = new ArrayList<>();
            for (Enumeration e = CommPortIdentifier.getPortIdentifiers(); e.hasMoreElements(); ) {
                CommPortIdentifier port = (CommPortIdentifier) e.nextElement();
                if (port.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    // Names that parse to an unknown port number are dropped, so non-COM serial
                    // names never reach the comparison.
                    ComPortNumber number = ComPortNumber.parseStrict(port.getName());
                    if (!number.isUnknown()) {
                        ports.add(number);
                    }
                }
            }
            return ports;
        }

    }

    private enum RefreshPolicy {
        ALWAYS, ONLY_FIRST_TIME;

        public boolean isAlways() {
            return this == ALWAYS;
        }
    }

}
