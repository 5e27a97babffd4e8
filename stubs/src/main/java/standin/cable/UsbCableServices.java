/*
 * Stand-in for the USB host (javax.usb's implementation, usb4java in the build) with one lock on
 * the USB cable; the lock is not on these machines. javax.usb takes its implementation from the
 * javax.usb.properties first on the class path: the one in stubs/usbcable names this class. The
 * lock shows the vendor and product ids the program looks for and answers over its two bulk
 * endpoints: the program's frames ([0x7E][0][length - 1][CRC][payload][CRC]) carry a capabilities
 * byte and a message, which the lock (an ApDevice) answers in a frame of its own.
 *
 * Only the members the program calls do something; the USB objects are proxies of the javax.usb
 * interfaces. With -Dstandin.keyfile=<the installation's key file> the lock is in customer mode.
 */
package standin.cable;

import com.assaabloy.stg.crc.CRC16;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesListener;
import javax.usb.util.DefaultUsbIrp;

import standin.device.ApDevice;

/**
 * Builds a fixed javax.usb tree out of dynamic proxies: a root hub holding one device, which has
 * one interface with two bulk endpoints. A frame submitted to either pipe is checked and passed to
 * the ApDevice, and its answer is queued. A read then takes the next queued frame.
 */
public class UsbCableServices implements UsbServices {

    private static final short VENDOR_ID = (short) 0x2554;
    private static final short PRODUCT_ID = (short) 0x0D00;
    private static final String SERIAL_NUMBER = "AP0000C4B1";
    private static final long READ_WAIT_MS = 1000;

    private final ApDevice lock;
    private final BlockingQueue<byte[]> toHost = new LinkedBlockingQueue<>();
    private final UsbHub rootHub;
    private boolean claimed;

    public UsbCableServices() throws Exception {
        Map<String, byte[]> params = new HashMap<>();
        params.put(ApDevice.legacy(0), new byte[]{38});
        params.put(ApDevice.legacy(8), new byte[]{1, 0, 0, 0, (byte) 0xC4, (byte) 0xB1, 0, 0, 0, 0});
        params.put(ApDevice.legacy(16), new byte[]{0, 1, 3, 2, 0, 10, 0});
        params.put(ApDevice.legacy(121), new byte[]{0x00, 0x17, 0x7A, 0x01, 0x00, 0x00, (byte) 0xC4, (byte) 0xB1});
        params.put(ApDevice.legacy(52), new byte[]{0});
        // channel mask: channels 11 to 26
        params.put(ApDevice.legacy(120), new byte[]{0x07, (byte) 0xFF, (byte) 0xF8, 0});
        lock = new ApDevice("cable lock", new byte[]{0, 2, 0, 0, (byte) 0xC4, (byte) 0xB1, 0, 0}, params);
        String keyFile = System.getProperty("standin.keyfile");
        if (keyFile != null) {
            byte[][] keys = ApDevice.readKeyFile(new File(keyFile));
            lock.setCustomerKeys(keys[0], keys[1]);
        }
        UsbEndpoint out = endpoint(UsbConst.ENDPOINT_DIRECTION_OUT);
        UsbEndpoint in = endpoint(UsbConst.ENDPOINT_DIRECTION_IN);
        UsbInterface usbInterface = proxy(UsbInterface.class, (p, m, a) -> {
            switch (m.getName()) {
                // Claiming also drops any answers still queued, which a javax.usb claim does not
                // do.
                case "claim": claimed = true; toHost.clear(); return null;
                case "release": claimed = false; return null;
                case "isClaimed": return claimed;
                case "getUsbEndpoints": return Arrays.asList(out, in);
                default: return null;
            }
        });
        UsbConfiguration configuration = proxy(UsbConfiguration.class, (p, m, a) ->
                "getUsbInterface".equals(m.getName()) && ((Byte) a[0]) == 0 ? usbInterface : null);
        UsbDeviceDescriptor descriptor = proxy(UsbDeviceDescriptor.class, (p, m, a) -> {
            switch (m.getName()) {
                case "idVendor": return VENDOR_ID;
                case "idProduct": return PRODUCT_ID;
                default: return null;
            }
        });
        UsbDevice lockDevice = proxy(UsbDevice.class, (p, m, a) -> {
            switch (m.getName()) {
                case "isUsbHub": return false;
                case "isConfigured": return true;
                case "getUsbDeviceDescriptor": return descriptor;
                case "getSerialNumberString": return SERIAL_NUMBER;
                case "getUsbConfiguration": return ((Byte) a[0]) == 1 ? configuration : null;
                case "toString": return "USB cable lock " + SERIAL_NUMBER;
                default: return null;
            }
        });
        rootHub = proxy(UsbHub.class, (p, m, a) -> {
            switch (m.getName()) {
                case "isUsbHub": return true;
                case "getAttachedUsbDevices": return Collections.singletonList(lockDevice);
                case "toString": return "root hub";
                default: return null;
            }
        });
    }

    private UsbEndpoint endpoint(byte direction) {
        UsbPipe[] pipe = new UsbPipe[1];
        UsbEndpoint endpoint = proxy(UsbEndpoint.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getDirection": return direction;
                case "getType": return UsbConst.ENDPOINT_TYPE_BULK;
                case "getUsbPipe": return pipe[0];
                default: return null;
            }
        });
        pipe[0] = proxy(UsbPipe.class, (p, m, a) -> {
            switch (m.getName()) {
                case "syncSubmit": return fromHost((byte[]) a[0]);
                // Unlike javax.usb's asyncSubmit, which returns at once and completes the IRP
                // later, this call blocks for up to READ_WAIT_MS and returns the IRP uncompleted
                // when no frame arrives.
                case "asyncSubmit": return toHost((byte[]) a[0]);
                case "abortAllSubmissions": return null;
                case "getUsbEndpoint": return endpoint;
                default: return null;
            }
        });
        return endpoint;
    }

    /** A frame from the program: the lock answers its message. */
    private int fromHost(byte[] frame) {
        byte[] header = Arrays.copyOf(frame, 3);
        int length = (frame[2] & 0xFF) + 1;
        byte[] payload = Arrays.copyOfRange(frame, 5, 5 + length);
        if (frame[0] == 0x7E && crc(frame, 3) == new CRC16(header).getChecksum()
                && crc(frame, 5 + length) == new CRC16(payload).getChecksum()) {
            byte[] answer = lock.answer(Arrays.copyOfRange(payload, 1, payload.length));
            if (answer != null) {
                toHost.add(frame(answer));
            }
        }
        return frame.length;
    }

    /** A read of the program: the lock's next frame, or nothing within the read's time. */
    private UsbIrp toHost(byte[] buffer) throws InterruptedException {
        DefaultUsbIrp irp = new DefaultUsbIrp(buffer);
        byte[] frame = toHost.poll(READ_WAIT_MS, TimeUnit.MILLISECONDS);
        if (frame != null) {
            System.arraycopy(frame, 0, buffer, 0, frame.length);
            irp.setActualLength(frame.length);
            irp.complete();
        }
        return irp;
    }

    private static byte[] frame(byte[] payload) {
        byte[] header = {0x7E, 0, (byte) (payload.length - 1)};
        byte[] frame = new byte[5 + payload.length + 2];
        System.arraycopy(header, 0, frame, 0, 3);
        putCrc(frame, 3, header);
        System.arraycopy(payload, 0, frame, 5, payload.length);
        putCrc(frame, 5 + payload.length, payload);
        return frame;
    }

    private static void putCrc(byte[] frame, int at, byte[] data) {
        int crc = new CRC16(data).getChecksum();
        frame[at] = (byte) (crc >> 8);
        frame[at + 1] = (byte) crc;
    }

    private static int crc(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 8 | frame[at + 1] & 0xFF;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if ("hashCode".equals(m.getName())) {
                return System.identityHashCode(p);
            }
            if ("equals".equals(m.getName())) {
                return p == a[0];
            }
            Object result = handler.invoke(p, m, a);
            return result == null && "toString".equals(m.getName()) ? type.getSimpleName() : result;
        });
    }

    @Override
    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    /**
     * The listener is ignored, so it never hears of devices being attached or detached, as
     * listeners of a javax.usb implementation do.
     */
    @Override
    public void addUsbServicesListener(UsbServicesListener listener) {
        // no device comes or goes
    }

    @Override
    public void removeUsbServicesListener(UsbServicesListener listener) {
        // no device comes or goes
    }

    @Override
    public String getApiVersion() {
        return "1.0.2";
    }

    @Override
    public String getImpVersion() {
        return "stand-in";
    }

    @Override
    public String getImpDescription() {
        return "USB cable stand-in with one lock";
    }
}
