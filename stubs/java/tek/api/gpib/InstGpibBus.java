/*
 * Stand-in for the GPIB driver's bus (tek.api.gpib.InstGpibBus), outside code that can't be had
 * here: raw data reads and writes between the controller and the device addressed on it, the
 * oscilloscope stand-in (SimulatedScope). 16-bit data goes most significant byte first.
 */
package tek.api.gpib;

public class InstGpibBus {

    /** ibsta bits: error, timeout, END seen, I/O complete. */
    static final int ERR = 0x8000;
    static final int TIMO = 0x4000;
    static final int END = 0x2000;
    static final int CMPL = 0x0100;

    private final SimulatedScope scope;
    private int eotMode = 1;
    private int status;

    /** A bus with no device addressed on it: reads time out and writes find no listener. */
    public InstGpibBus(int board) {
        scope = null;
    }

    InstGpibBus(SimulatedScope scope) {
        this.scope = scope;
    }

    /** Reads up to count bytes; stops early at END. */
    public int readDataBytes(byte[] buf, int count) {
        // With nothing to read this fails at once, instead of waiting out the device timeout as a
        // real bus read does.
        int n = scope == null ? -1 : scope.read(buf, 0, count);
        if (n < 0) {
            status = ERR | TIMO | CMPL;
            throw new GpibTimeoutException("GPIB timeout: the device sent nothing");
        }
        status = scope.isTalking() ? CMPL : END | CMPL;
        return n;
    }

    public int readDataShorts(short[] dst, int count) {
        short[] codes = readCodes(count);
        for (int i = 0; i < codes.length; i++) {
            dst[i] = codes[i];
        }
        return codes.length;
    }

    public int readDataShorts(int[] dst, int count) {
        short[] codes = readCodes(count);
        for (int i = 0; i < codes.length; i++) {
            dst[i] = codes[i];
        }
        return codes.length;
    }

    public int readDataShorts(float[] dst, int count) {
        short[] codes = readCodes(count);
        for (int i = 0; i < codes.length; i++) {
            dst[i] = codes[i];
        }
        return codes.length;
    }

    public int readDataShorts(double[] dst, int count) {
        short[] codes = readCodes(count);
        for (int i = 0; i < codes.length; i++) {
            dst[i] = codes[i];
        }
        return codes.length;
    }

    /** Reads count 32-bit floats and stores each as (value + offset) * multiplier. */
    public int readDataDoubles(short[] dst, int count, double multiplier, double offset) {
        float[] values = readFloats(count);
        for (int i = 0; i < values.length; i++) {
            dst[i] = (short) Math.round((values[i] + offset) * multiplier);
        }
        return values.length;
    }

    public int readDataDoubles(int[] dst, int count, double multiplier, double offset) {
        float[] values = readFloats(count);
        for (int i = 0; i < values.length; i++) {
            dst[i] = (int) Math.round((values[i] + offset) * multiplier);
        }
        return values.length;
    }

    public int readDataDoubles(float[] dst, int count, double multiplier, double offset) {
        float[] values = readFloats(count);
        for (int i = 0; i < values.length; i++) {
            dst[i] = (float) ((values[i] + offset) * multiplier);
        }
        return values.length;
    }

    public int readDataDoubles(double[] dst, int count, double multiplier, double offset) {
        float[] values = readFloats(count);
        for (int i = 0; i < values.length; i++) {
            dst[i] = (values[i] + offset) * multiplier;
        }
        return values.length;
    }

    public void writeDataShorts(short[] src, int count) {
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            putCode(bytes, i, src[i]);
        }
        writeDataBytes(bytes, bytes.length);
    }

    public void writeDataShorts(int[] src, int count) {
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            putCode(bytes, i, src[i]);
        }
        writeDataBytes(bytes, bytes.length);
    }

    public void writeDataShorts(float[] src, int count) {
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            putCode(bytes, i, Math.round(src[i]));
        }
        writeDataBytes(bytes, bytes.length);
    }

    public void writeDataShorts(double[] src, int count) {
        byte[] bytes = new byte[2 * count];
        for (int i = 0; i < count; i++) {
            putCode(bytes, i, (int) Math.round(src[i]));
        }
        writeDataBytes(bytes, bytes.length);
    }

    /** Writes the bytes; unless the EOT mode is 0, the last one goes with END. */
    public void writeDataBytes(byte[] buf, int count) {
        if (scope == null) {
            status = ERR | CMPL;
            throw new GpibErrorException("GPIB error: no listener on the bus");
        }
        scope.write(buf, count, eotMode != 0);
        status = CMPL;
    }

    public void setEotMode(int mode) {
        eotMode = mode;
    }

    /** The status of the last read or write. */
    public int ibsta() {
        return status;
    }

    private short[] readCodes(int count) {
        byte[] bytes = new byte[2 * count];
        int n = readDataBytes(bytes, bytes.length);
        short[] codes = new short[n / 2];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = (short) ((bytes[2 * i] << 8) | (bytes[2 * i + 1] & 0xff));
        }
        return codes;
    }

    private float[] readFloats(int count) {
        byte[] bytes = new byte[4 * count];
        int n = readDataBytes(bytes, bytes.length);
        float[] values = new float[n / 4];
        for (int i = 0; i < values.length; i++) {
            int bits = 0;
            for (int b = 0; b < 4; b++) {
                bits = (bits << 8) | (bytes[4 * i + b] & 0xff);
            }
            values[i] = Float.intBitsToFloat(bits);
        }
        return values;
    }

    private static void putCode(byte[] bytes, int index, int code) {
        bytes[2 * index] = (byte) (code >> 8);
        bytes[2 * index + 1] = (byte) code;
    }
}
