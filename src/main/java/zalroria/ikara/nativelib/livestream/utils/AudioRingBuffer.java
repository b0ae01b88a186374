package zalroria.ikara.nativelib.livestream.utils;

/**
 * Byte ring buffer between one writer and one reader thread (the recorder's vocal data, the live
 * stream's received frames). A write larger than the free space drops the oldest bytes to make room
 * (a writer that runs ahead of its reader loses the stale audio, not the new); a write larger than the
 * whole buffer, or a read larger than the queued data, throws IllegalStateException.
 */
public final class AudioRingBuffer {
    private final byte[] data;
    private int readPos;
    private int writePos;
    private int size;

    public AudioRingBuffer(int capacity) {
        this.data = new byte[capacity];
    }

    /**
     * With true, the free space left for writing; with false, the bytes ready to read.
     */
    public synchronized int checkSpace(boolean forWrite) {
        return forWrite ? data.length - size : size;
    }

    public synchronized void write(byte[] src, int length) {
        if (length > data.length) {
            throw new IllegalStateException("ring buffer full: " + length + " > " + data.length);
        }
        if (length > data.length - size) {
            int drop = length - (data.length - size);
            readPos = (readPos + drop) % data.length;
            size -= drop;
        }
        int first = Math.min(length, data.length - writePos);
        System.arraycopy(src, 0, data, writePos, first);
        System.arraycopy(src, first, data, 0, length - first);
        writePos = (writePos + length) % data.length;
        size += length;
    }

    public synchronized void read(byte[] dst, int length) {
        if (length > size) {
            throw new IllegalStateException("ring buffer holds " + size + " bytes, " + length + " asked");
        }
        int first = Math.min(length, data.length - readPos);
        System.arraycopy(data, readPos, dst, 0, first);
        System.arraycopy(data, 0, dst, first, length - first);
        readPos = (readPos + length) % data.length;
        size -= length;
    }

    public synchronized void reset() {
        readPos = 0;
        writePos = 0;
        size = 0;
    }
}
