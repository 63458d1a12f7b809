package tek.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes values into the outgoing stream with the least significant byte first.
 */
public class ArziiDataCommunicator {
    private static ArziiDataCommunicator fieldArziiDataCommunicator = null;
    short nullStrLen = 0;

    public ArziiDataCommunicator() {
        super();
    }

    /**
     * A null string is written as just a two-byte zero length. Bytes use the platform default
     * charset, and a string over 32767 bytes gives a negative short, so no bytes are copied.
     */
    public void writeStringToByteStream(String strVal, ByteArrayOutputStream bAry) throws IOException {
        short len;

        // Convert the strVal string into an equivalent byte Array.

        if (strVal != null) {

            byte[] tempByteAry = strVal.getBytes();
            //Get the length of the above byte Array.
            len = (short) tempByteAry.length;
            //Write this len into byte stream which needs to be sent to Arzii
            writeShortToByteStream(len, bAry);

            // Write the strVal value from the above byte Array to the byte Stream.
            for (int ctr = 0; ctr < len; ctr++) {
                bAry.write(tempByteAry[ctr]);
            }
        } else
            writeShortToByteStream(this.nullStrLen, bAry);
    }

    /**
     * Lazy singleton without synchronization, so concurrent first calls can create more than one
     * instance.
     */
    public static ArziiDataCommunicator getArziiDataCommunicator() {
        if (fieldArziiDataCommunicator == null) {
            fieldArziiDataCommunicator = new ArziiDataCommunicator();
        }
        return fieldArziiDataCommunicator;
    }

    /**
     * Writes the eight IEEE-754 bytes of the double, least significant first; 1.0 becomes 00 00 00
     * 00 00 00 F0 3F.
     */
    public void writeDoubleToByteStream(double fVal, ByteArrayOutputStream bAry) throws IOException {
        Long longVal;
        // Convert the fVal value to the equivalent Long value.

        Double dlbVal = new Double(fVal);
        long nVal = Double.doubleToLongBits(fVal);
        longVal = new Long(nVal);

        // Write this 1 byte into byte stream which needs to be sent to Arzii
        bAry.write(longVal.byteValue());

        // An unsigned shift is used, so the sign bit never fills in the higher bytes.
        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        // Write the remaining four bytes of this nVal value to the byte stream.
        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

        nVal = nVal >>> 8;
        longVal = new Long(nVal);
        bAry.write(longVal.byteValue());

    }

    /**
     * Four bytes, little-endian: 258 becomes 02 01 00 00.
     */
    public void writeIntToByteStream(int nVal, ByteArrayOutputStream bAry) throws IOException {
        Integer intVal = new Integer(nVal);

        // Write this 1 byte into byte stream which needs to be sent to Arzii
        bAry.write(intVal.byteValue());

        // Shift the next byte to the Rightmost and write it to the byte stream.
        nVal = nVal >>> 8;
        intVal = new Integer(nVal);
        bAry.write(intVal.byteValue());

        // Write the remaining two bytes of this nVal value to the byte stream.
        nVal = nVal >>> 8;
        intVal = new Integer(nVal);
        bAry.write(intVal.byteValue());

        nVal = nVal >>> 8;
        intVal = new Integer(nVal);
        bAry.write(intVal.byteValue());
    }
    /**
     * Two bytes, little-endian. The cast before the shift is harmless because only the low 8 bits
     * of the result are written.
     */
    public void writeShortToByteStream(short nVal, ByteArrayOutputStream bAry) throws IOException {
        Short shortVal = new Short(nVal);

        // Write this 1 byte into byte stream which needs to be sent to Arzii
        bAry.write(shortVal.byteValue());
        // Shift the next byte to the Rightmost and write it to the byte stream.
        nVal = (short) (nVal >>> 8);
        shortVal = new Short(nVal);
        bAry.write(shortVal.byteValue());
    }
    /**
     * Like writeStringToByteStream, plus four attribute bytes after the text. An empty string gets
     * only the zero length and no color bytes, and a null string throws NullPointerException.
     */
    public void writeRichStringToByteStream(String strVal,
                                            byte red,
                                            byte green,
                                            byte blue,
                                            byte junk,
                                            ByteArrayOutputStream bAry) throws IOException {
        short len;

        // Convert the strVal string into an equivalent byte Array.

        if (!strVal.equals("")) {

            byte[] tempByteAry = strVal.getBytes();

            // Get the length of the above byte Array.
            len = (short) tempByteAry.length;

            // Write this len into byte stream which needs to be sent to Arzii
            writeShortToByteStream(len, bAry);

            // Write the strVal value from the above byte Array to the byte Stream.
            for (int ctr = 0; ctr < len; ctr++) {
                bAry.write(tempByteAry[ctr]);
            }

            // Write four bytes for the color attribute
            bAry.write(red);
            bAry.write(green);
            bAry.write(blue);
            bAry.write(junk);

        } else
            writeShortToByteStream(this.nullStrLen, bAry);

    }
}
