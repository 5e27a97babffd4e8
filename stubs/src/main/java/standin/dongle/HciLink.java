/*
 * Stand-in for the HCI link end of the USB radio dongle (the dongle is not on these machines): it
 * reads the program's frames from the serial line byte by byte, checks both CRCs (the CRC16 the
 * program uses), acknowledges every good data frame with its sequence number, drops a repeated
 * frame, and sends its own data frames stop-and-wait: again and again until the program
 * acknowledges them.
 *
 * Frame: 0x7E, control (bit 7 ACK, bits 4-6 sequence number), payload length - 1, header CRC;
 * then, for data frames, the payload and its CRC. CRCs are written high byte first.
 */
package standin.dongle;

import com.assaabloy.stg.crc.CRC16;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class HciLink {

    private static final int SYNC = 0x7E;
    private static final int ACK_FLAG = 0x80;
    private static final long ACK_WAIT_MS = 150;
    private static final int SENDS = 4;

    private final InputStream in;
    private final OutputStream out;
    private final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private final int noise;
    private int transmitSequence;
    private int acknowledged = -1;
    private int lastSequence = -1;
    private byte[] lastPayload;
    private int framesSent;
    private int framesReceived;

    /**
     * @param noise when above 0, every noise-th data frame goes out with a broken payload CRC and
     *              every noise-th one that comes in is taken as broken, as on a noisy line
     */
    HciLink(InputStream in, OutputStream out, int noise) {
        this.in = in;
        this.out = out;
        this.noise = noise;
        Thread reader = new Thread(this::readFrames, "dongle link reader");
        reader.setDaemon(true);
        reader.start();
    }

    /** The next payload the program sent, or null after the timeout. */
    byte[] receive(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Both ends start counting again, as after a management reset. */
    synchronized void resetSequences() {
        transmitSequence = 0;
        lastSequence = -1;
        lastPayload = null;
    }

    /** Sends the payload until it is acknowledged; false when it never was. */
    synchronized boolean send(byte[] payload) throws IOException, InterruptedException {
        int sequence = transmitSequence;
        transmitSequence = (transmitSequence + 1) & 7;
        byte[] frame = dataFrame(sequence, payload);
        for (int i = 0; i < SENDS; i++) {
            byte[] onLine = frame;
            if (noise > 0 && ++framesSent % noise == 0) {
                onLine = frame.clone();
                onLine[onLine.length - 1] ^= 0x55;
            }
            acknowledged = -1;
            write(onLine);
            long end = System.currentTimeMillis() + ACK_WAIT_MS;
            while (acknowledged != sequence && System.currentTimeMillis() < end) {
                wait(10);
            }
            if (acknowledged == sequence) {
                return true;
            }
        }
        return false;
    }

    private static byte[] dataFrame(int sequence, byte[] payload) {
        byte[] header = {(byte) SYNC, (byte) (sequence << 4), (byte) (payload.length - 1)};
        byte[] frame = new byte[header.length + 2 + payload.length + 2];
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

    private void write(byte[] bytes) throws IOException {
        synchronized (out) {
            out.write(bytes);
            out.flush();
        }
    }

    private void readFrames() {
        try {
            while (true) {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                if (first != SYNC) {
                    continue;
                }
                byte[] header = {(byte) SYNC, (byte) read(), (byte) read()};
                if (!crcMatches(header)) {
                    continue;
                }
                int sequence = (header[1] >> 4) & 7;
                if ((header[1] & ACK_FLAG) != 0) {
                    synchronized (this) {
                        acknowledged = sequence;
                        notifyAll();
                    }
                    continue;
                }
                byte[] payload = new byte[(header[2] & 0xFF) + 1];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) read();
                }
                boolean crcMatches = crcMatches(payload);
                if (crcMatches && !(noise > 0 && ++framesReceived % noise == 0)) {
                    dataReceived(sequence, payload);
                }
            }
        } catch (IOException e) {
            // the line is gone
        }
    }

    private void dataReceived(int sequence, byte[] payload) throws IOException {
        byte[] ack = {(byte) SYNC, (byte) (ACK_FLAG | sequence << 4), 0};
        byte[] frame = Arrays.copyOf(ack, 5);
        putCrc(frame, 3, ack);
        write(frame);
        synchronized (this) {
            if (sequence == lastSequence && Arrays.equals(payload, lastPayload)) {
                return; // sent again because our acknowledgement was lost
            }
            lastSequence = sequence;
            lastPayload = payload;
        }
        received.add(payload);
    }

    private boolean crcMatches(byte[] data) throws IOException {
        int crc = read() << 8 | read();
        return new CRC16(data).getChecksum() == crc;
    }

    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of line");
        }
        return b;
    }
}
