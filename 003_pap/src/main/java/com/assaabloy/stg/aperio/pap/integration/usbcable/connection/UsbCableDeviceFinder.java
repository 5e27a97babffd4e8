/*
 * Scans the USB tree from the root hub for devices whose vendor and product ids match the two
 * constants, and returns each as an identifier holding the device and its serial number. Hubs are
 * searched recursively, depth first. A matching device that is not configured first gets
 * configuration 1 set through reflection; if the platform refuses, the device is logged and
 * skipped rather than failing the scan. Each added device and the USB services object get
 * listeners that only log attach, detach and error events.
 */
package com.assaabloy.stg.aperio.pap.integration.usbcable.connection;

import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbPlatformException;
import javax.usb.UsbServices;
import javax.usb.event.UsbDeviceErrorEvent;
import javax.usb.event.UsbDeviceEvent;
import javax.usb.event.UsbDeviceListener;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.usb4java.javax.adapter.UsbDeviceAdapter;

public class UsbCableDeviceFinder {

    private static final Log LOGGER = LogFactory.getLog(UsbCableDeviceFinder.class);
    /**
     * One shared listener instance is added to every device found.
     */
    private static final UsbDeviceListener LOGGING_USB_DEVICE_LISTENER = new LoggingUsbDeviceListener();
    private static final short ASSA_ABLOY_VENDOR_ID = (short) 0x2554;
    private static final short APERIO_PRODUCT_ID = (short) 0x0D00;

    private final RootUsbHubFinder rootUsbHubFinder = new RootUsbHubFinder();

    /**
     * @return a list of USB devices
     * @throws ServiceException upon failure to find devices
     */
    public List<UsbDeviceIdentifier> findDevices() throws ServiceException {
        List<UsbDeviceIdentifier> foundDevices = new ArrayList<>();
        // Each scan calls RootUsbHubFinder.find, which adds the services listener again before
        // returning the root hub.
        findDevices(rootUsbHubFinder.find(), foundDevices);

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("Found " + foundDevices.size() + " Aperio USB devices");
        }

        return foundDevices;
    }

    private void findDevices(UsbHub hub, List<UsbDeviceIdentifier> foundDevices) throws ServiceException {
        // The javax.usb API returns a raw List, so the cast to List<UsbDevice> is unchecked.
        @SuppressWarnings("unchecked")
        List<UsbDevice> attachedUsbDevices = hub.getAttachedUsbDevices();

        for (UsbDevice device : attachedUsbDevices) {
            // A hub is never added itself; only the devices below it are examined.
            if (device.isUsbHub()) {
                findDevices((UsbHub) device, foundDevices);
            }
            else if (isAperioDevice(device.getUsbDeviceDescriptor())) {
                if (device.isConfigured()) {
                    addDevice(device, foundDevices);
                }
                else {
                    tryToSetActiveConfigurationAndAddDevice(device, foundDevices);
                }
            }
        }
    }

    private boolean isAperioDevice(UsbDeviceDescriptor descriptor) {
        return descriptor.idVendor() == ASSA_ABLOY_VENDOR_ID && descriptor.idProduct() == APERIO_PRODUCT_ID;
    }

    private void addDevice(UsbDevice device, Collection<UsbDeviceIdentifier> foundDevices) throws ServiceException {
        device.addUsbDeviceListener(LOGGING_USB_DEVICE_LISTENER);
        // If the serial number cannot be read, the whole scan fails with a ServiceException and
        // this device is not added.
        foundDevices.add(new UsbDeviceIdentifier(device, retrieveSerialNumber(device)));
    }

    private String retrieveSerialNumber(UsbDevice usbDevice) throws ServiceException {
        try {
            return usbDevice.getSerialNumberString();
        } catch (UsbException | UnsupportedEncodingException e) {
            throw new ServiceException("Failed to retrieve serial number from " + usbDevice, e);
        }
    }

    private void tryToSetActiveConfigurationAndAddDevice(UsbDevice device, Collection<UsbDeviceIdentifier> foundDevices) throws ServiceException {
        try {
            setActiveConfiguration(device);
            addDevice(device, foundDevices);
        }
        catch (InvocationTargetException ite) {
            // Only a platform-level cause is tolerated: it is logged and the device left out,
            // while any other cause thrown by the invoked setter fails the scan.
            if (!(ite.getCause() instanceof UsbPlatformException)) {
                throw new ServiceException("Unexpected exception when setting active configuration", ite);
            }
            LOGGER.warn("Failed to set active configuration, the device driver is probably not installed yet", ite);
        }
        catch (NoSuchMethodException | IllegalAccessException e) {
            // These arise only if the setter cannot be found or called through reflection.
            throw new ServiceException("Couldn't do reflection, the interface may have changed", e);
        }
    }

    // Invokes the non-public configuration setter of the device implementation's superclass via reflection
    private void setActiveConfiguration(UsbDevice device) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The configuration number passed is UsbCableConnection.CONFIGURATION_INDEX, so it matches
        // the configuration that open later asks the device for.
        Method method = device.getClass().getSuperclass().getDeclaredMethod("setActiveUsbConfigurationNumber", byte.class);
        method.setAccessible(true);
        method.invoke(device, UsbCableConnection.CONFIGURATION_INDEX);
    }

    static class RootUsbHubFinder {

        /**
         * One static listener is shared by all finders and added to the services object on every
         * find call.
         */
        private static final UsbServicesListener USB_SERVICES_LISTENER = new LoggingUsbServicesListener();

        /**
         * Gets the root USB hub.
         *
         * @return the root USB hub
         * @throws ServiceException if some sort of error occurred while finding the hub
         */
        public UsbHub find() throws ServiceException {
            try {
                UsbServices usbServices = UsbHostManager.getUsbServices();
                usbServices.addUsbServicesListener(USB_SERVICES_LISTENER);
                return usbServices.getRootUsbHub();
            } catch (UsbException e) {
                throw new ServiceException("Failed to find the root USB hub", e);
            }
        }
    }

    private static class LoggingUsbServicesListener implements UsbServicesListener {

        @Override
        public void usbDeviceAttached(UsbServicesEvent event) {
            LOGGER.debug("A USB device was attached: " + event.getUsbDevice());
        }

        @Override
        public void usbDeviceDetached(UsbServicesEvent event) {
            LOGGER.debug("A USB device was detached: " + event.getUsbDevice());
        }
    }

    /**
     * The adapter base leaves all other device events as no-ops; only detach and error events are
     * logged.
     */
    private static class LoggingUsbDeviceListener extends UsbDeviceAdapter {

        @Override
        public void usbDeviceDetached(UsbDeviceEvent event) {
            LOGGER.debug("An Aperio USB device was detached: " + event.getUsbDevice());
        }

        @Override
        public void errorEventOccurred(UsbDeviceErrorEvent event) {
            // The exception is passed as the throwable argument, so its stack trace is logged with
            // the message.
            LOGGER.debug("An Aperio USB device error event occurred: ", event.getUsbException());
        }
    }
}
