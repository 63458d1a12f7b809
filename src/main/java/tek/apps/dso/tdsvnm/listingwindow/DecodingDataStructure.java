/*
 * Stores decoded CAN or LIN frames as parallel per-frame arrays and writes them out as CSV
 * reports. Every array is indexed by the same frame number, so index i in id, dlc, data0..data7,
 * crc, timeStamp, errorType, eof and the packed flag word all describe one frame. Callers fill
 * frames through the setters, set the frame count with setNumFrames, and then call one of the two
 * report methods. The reports read the frames back through the getters, turn codes into text with
 * the static lookup tables, and take the number format and timestamp text from the application's
 * listing model.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.data.ApplicationInputs;

public class DecodingDataStructure {

    /**
     * One short per frame. For CAN it packs nine flag bits (bits 0 to 8, see the masks below). For
     * LIN, setLinFrameType stores the frame type code in the whole word instead, so for a given
     * frame the word is either flags or a type, never both.
     */
    private short[] booleanArray;

    /**
     * Each mask is a single bit. R1_MASK is 0x100, the ninth bit, which is more than a byte can
     * hold and is why the flag word is a short.
     */
    private final short IDE_MASK         = 0x01;
    private final short RTR_MASK         = 0x02;
    private final short SRR_MASK         = 0x04;
    private final short CRC_DELIM_MASK   = 0x08;
    private final short ACK_MASK         = 0x10;
    private final short ACK_DELIM_MASK   = 0x20;
    private final short ERROR_MASK       = 0x40;
    private final short R0_MASK          = 0x80;
    private final short R1_MASK          = 0x100;

    /**
     * Each mask here is the 16-bit complement of the matching single-bit mask, and setters clear a
     * flag by ANDing with it. Example: a word of 0x13 ANDed with ACK_MASK_NOT (0xFFEF) gives 0x03,
     * which removes only the ACK bit.
     */
    private final short IDE_MASK_NOT       = (short) 0xFFFE;
    private final short RTR_MASK_NOT       = (short) 0xFFFD;
    private final short SRR_MASK_NOT       = (short) 0xFFFB;
    private final short CRC_DELIM_MASK_NOT = (short) 0xFFF7;
    private final short ACK_MASK_NOT       = (short) 0xFFEF;
    private final short ACK_DELIM_MASK_NOT = (short) 0xFFDF;
    private final short ERROR_MASK_NOT     = (short) 0xFFBF;
    private final short R0_MASK_NOT        = (short) 0xFF7F;
    private final short R1_MASK_NOT        = (short) 0xFEFF;

    /**
     * Used as the filler text for empty CSV cells, and as the LIN error text for code 0.
     */
    private final String NONE = "--";   // No Error

    /**
     * Per-frame fields, each sized MAX_FRAME_COUNT. Payload bytes 0 to 7 are kept one per array
     * (data0 to data7) as shorts rather than in a two-dimensional array.
     */
    private int[]  id;
    private byte[] dlc;
    private short[] data0;
    private short[] data1;
    private short[] data2;
    private short[] data3;
    private short[] data4;
    private short[] data5;
    private short[] data6;
    private short[] data7;
    private short[] crc;
    private int[] timeStamp;
    private byte[] errorType;
    private byte[] eof;

    /**
     * Number of valid frames. Both report methods emit rows for indexes 0 to numFrames-1 only.
     * resetAll does not change it.
     */
    private int numFrames;
    /**
     * Static, so all instances share these tables, and every constructor call replaces them with
     * fresh ones. Keys are decimal strings of the codes, not Integer objects.
     */
    private static Hashtable canErrorCodes;
    private static Hashtable canFrameTypes;
    private static Hashtable linErrorCodes;
    private static Hashtable linFrameTypes;

    /**
     * Allocates the per-frame arrays and then rebuilds the shared lookup tables. A table obtained
     * from a getter before a later instance is built stays the old object.
     */
    public DecodingDataStructure() {

        initializeArrays();
        initializeErrorStrings();

    }

    private void initializeErrorStrings() {

        // For CAN Error
        canErrorCodes = new Hashtable (10);
        // Lookups must also turn the code into a string: for example, error type byte 22 becomes
        // "22" and maps to "CRC (Passive)". Codes -1 and 1 both map to "Form".
        canErrorCodes.put(Integer.toString(-1),"Form");
        canErrorCodes.put(Integer.toString(1),"Form");
        canErrorCodes.put(Integer.toString(2),"CRC");
        canErrorCodes.put(Integer.toString(3),"ACK");
        // The combined codes add 10 (Active) or 20 (Passive) to the base codes 1 to 3. For
        // example, 13 is "ACK (Active)" and 21 is "Form (Passive)". Code 50 stands alone as
        // "Overload".
        canErrorCodes.put(Integer.toString(10),"Active");
        canErrorCodes.put(Integer.toString(20),"Passive");
        canErrorCodes.put(Integer.toString(11),"Form (Active)");
        canErrorCodes.put(Integer.toString(12),"CRC (Active)");
        canErrorCodes.put(Integer.toString(13),"ACK (Active)");
        canErrorCodes.put(Integer.toString(21),"Form (Passive)");
        canErrorCodes.put(Integer.toString(22),"CRC (Passive)");
        canErrorCodes.put(Integer.toString(23),"ACK (Passive)");
        canErrorCodes.put(Integer.toString(50),"Overload");

        //For CAN Frame Types
        canFrameTypes = new Hashtable (4);
        // CAN frame type codes 1 to 4. They are reached only through getCANFrameTypes, not by
        // either report method here.
        canFrameTypes.put(Integer.toString(1),"DATA-STD");
        canFrameTypes.put(Integer.toString(2),"DATA-EXT");
        canFrameTypes.put(Integer.toString(3),"REMOTE-STD");
        canFrameTypes.put(Integer.toString(4),"REMOTE-EXT");

        // For LIN Error
        linErrorCodes = new Hashtable (10);
        // Mapping code 0 to NONE makes an error-free LIN frame print "--" in the ERROR column.
        linErrorCodes.put(Integer.toString(0),NONE);   // No Error
        linErrorCodes.put(Integer.toString(1),"Parity");
        linErrorCodes.put(Integer.toString(2),"Checksum");
        linErrorCodes.put(Integer.toString(3),"Start Bit");
        linErrorCodes.put(Integer.toString(4),"Stop Bit");
        linErrorCodes.put(Integer.toString(5),"Incomplete");
        linErrorCodes.put(Integer.toString(6),"No Data");

        // For LIN Frame Types
        linFrameTypes = new Hashtable(10);
        // Codes 10 to 12 are the "(WS)" forms of codes 0 to 2. Code 6, "WS", is the type that the
        // LIN report handles with its own shortened row.
        linFrameTypes.put(Integer.toString(0),"UC");
        linFrameTypes.put(Integer.toString(1),"MRF");
        linFrameTypes.put(Integer.toString(2),"SLRF");
        linFrameTypes.put(Integer.toString(3),"UDF");
        linFrameTypes.put(Integer.toString(4),"RF");
        linFrameTypes.put(Integer.toString(5),"SC");
        linFrameTypes.put(Integer.toString(6),"WS");
        linFrameTypes.put(Integer.toString(10),"UC(WS)");
        linFrameTypes.put(Integer.toString(11),"MRF(WS)");
        linFrameTypes.put(Integer.toString(12),"SLRF(WS)");
    }

    private void initializeArrays() {
        // All arrays have the same length, so any frameNum at or above MAX_FRAME_COUNT makes every
        // accessor throw ArrayIndexOutOfBoundsException.
        id = new int[ApplicationInputs.MAX_FRAME_COUNT];
        booleanArray = new short[ApplicationInputs.MAX_FRAME_COUNT];
        dlc = new byte[ApplicationInputs.MAX_FRAME_COUNT];
        data0 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data1 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data2 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data3 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data4 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data5 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data6 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        data7 = new short[ApplicationInputs.MAX_FRAME_COUNT];
        crc = new short[ApplicationInputs.MAX_FRAME_COUNT];
        timeStamp = new int[ApplicationInputs.MAX_FRAME_COUNT];
        errorType = new byte[ApplicationInputs.MAX_FRAME_COUNT];
        eof = new byte[ApplicationInputs.MAX_FRAME_COUNT];
    }

    public boolean getAck (int frameNum) {

        // The & widens both operands to int. Because the mask is positive, the result is positive
        // exactly when that bit is set, so "> 0" acts as a bit test.
        return ((ACK_MASK & booleanArray[frameNum]) > 0);
    }

    public void setAck (boolean val, int frameNum) {

        // OR sets only this bit and AND with the complement clears only this bit, so the other
        // flags in the word are kept. Example: a word of 0x03 becomes 0x13 after setAck(true).
        if (val)
            booleanArray[frameNum] |= ACK_MASK;
        else
            booleanArray[frameNum] &= ACK_MASK_NOT;
    }

    public boolean getAckDelimiter (int frameNum) {

        return (ACK_DELIM_MASK & booleanArray[frameNum]) > 0;
    }

    public void setAckDelimiter (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= ACK_DELIM_MASK;
        else
            booleanArray[frameNum] &= ACK_DELIM_MASK_NOT;
    }

    public short getCrc (int frameNum) {

        return crc[frameNum];
    }

    public boolean getCrcDelimiter (int frameNum) {

        return (CRC_DELIM_MASK & booleanArray[frameNum]) > 0;
    }

    /**
     * Maps byte index 0 to 7 onto the matching data array. Any other index returns -1 instead of
     * throwing, while a bad frameNum still throws.
     */
    public short getData (int frameNum, int byteNum) {

        switch (byteNum) {

            case 0:
                return data0[frameNum];
            case 1:
                return data1[frameNum];
            case 2:
                return data2[frameNum];
            case 3:
                return data3[frameNum];
            case 4:
                return data4[frameNum];
            case 5:
                return data5[frameNum];
            case 6:
                return data6[frameNum];
            case 7:
                return data7[frameNum];
            default : return -1;
        }
    }

    public byte getDlc (int frameNum) {

       return dlc[frameNum];
    }

    public boolean getError (int frameNum) {

        return (ERROR_MASK & booleanArray[frameNum]) > 0;
    }

    public byte getErrorType (int frameNum) {

        return errorType[frameNum];
    }

    public int getId (int frameNum) {

        return id[frameNum];
    }

    public boolean getIde (int frameNum) {

        return (IDE_MASK & booleanArray[frameNum]) > 0;
    }

    public boolean getRtr (int frameNum) {

        return (RTR_MASK & booleanArray[frameNum]) > 0;
    }

    public int getTimeStamp (int frameNum) {

        return timeStamp[frameNum];
    }

    public void setTimeStamp (int value, int frameNum) {

        timeStamp[frameNum] = value;
    }

    public void setRtr (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= RTR_MASK;
        else
            booleanArray[frameNum] &= RTR_MASK_NOT;
    }

    public void setIde (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= IDE_MASK;
        else
            booleanArray[frameNum] &= IDE_MASK_NOT;
    }

    /**
     * For LIN this holds the whole ID field, and getLinFrameID takes the low six bits out of it.
     */
    public void setId (int value, int frameNum) {
        id[frameNum] = value;
    }

    public void setErrorType (byte val, int frameNum) {
        errorType[frameNum] =  val;
    }

    public void setError (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= ERROR_MASK;
        else
            booleanArray[frameNum] &= ERROR_MASK_NOT;
    }

    public void setDlc (byte dlcVal, int frameNum) {
        dlc[frameNum] = dlcVal;
    }

    /**
     * A byteNum outside 0 to 7 falls to the empty default, and the value is dropped without any
     * error.
     */
    public void setData (short val, int frameNum, int byteNum) {
        switch (byteNum) {

			case 0 :
                data0[frameNum] = val;
				break;
			case 1 :
                data1[frameNum] = val;
				break;
			case 2 :
                data2[frameNum] = val;
				break;
			case 3 :
                data3[frameNum] = val;
				break;
			case 4 :
                data4[frameNum] = val;
				break;
			case 5 :
                data5[frameNum] = val;
				break;
			case 6 :
                data6[frameNum] = val;
				break;
			case 7 :
                data7[frameNum] = val;
				break;
			default:
		}
    }

    public void setCrcDelimiter (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= CRC_DELIM_MASK;
        else
            booleanArray[frameNum] &= CRC_DELIM_MASK_NOT;
    }

    public void setCrc (short val, int frameNum) {
        crc[frameNum] = val;
    }

    /**
     * R0 and R1 are bits 7 and 8 of the flag word.
     */
    public boolean getR0 (int frameNum) {

        return (R0_MASK & booleanArray[frameNum]) > 0;
    }

    public boolean getR1 (int frameNum) {

        return (R1_MASK & booleanArray[frameNum]) > 0;
    }

    public void setR0 (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= R0_MASK;
        else
            booleanArray[frameNum] &= R0_MASK_NOT;
    }

    public void setR1 (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= R1_MASK;
        else
            booleanArray[frameNum] &= R1_MASK_NOT;
    }

    public byte getEof (int frameNum) {

        return eof[frameNum] ;
    }

    public void setEof (byte val, int frameNum) {

         eof[frameNum] = val;
    }

    public boolean getSrr (int frameNum) {

        return (SRR_MASK & booleanArray[frameNum]) > 0;
    }

    public void setSrr (boolean val, int frameNum) {

        if (val)
            booleanArray[frameNum] |= SRR_MASK;
        else
            booleanArray[frameNum] &= SRR_MASK_NOT;
    }

    /**
     * Zeroes the first numFrames entries of every array, including the flag word, so both the CAN
     * flags and any LIN type are cleared. Entries at higher indexes and the numFrames field are
     * left as they were. The parameter shadows the field, and a count above MAX_FRAME_COUNT throws
     * part way through.
     */
    public void resetAll (int numFrames) {

        for (int i = 0; i < numFrames; i++) {
            id[i] = 0;
            booleanArray[i] = 0;
            dlc[i] = 0;
            data0[i] = 0;
            data1[i] = 0;
            data2[i] = 0;
            data3[i] = 0;
            data4[i] = 0;
            data5[i] = 0;
            data6[i] = 0;
            data7[i] = 0;
            crc[i] = 0;
            timeStamp[i] = 0;
            errorType[i] = 0;
            eof[i] = 0;
        }
    }

    /**
     * This value decides how many stored frames appear in either report, so it should match the
     * number of frames actually filled.
     */
    public void setNumFrames(int numFrames) {
        this.numFrames = numFrames;
    }

    public int getNumFrames() {
        return this.numFrames;
    }

    /**
     * Only builds one instance, which allocates the arrays and fills the tables.
     */
    public static void main(String[] args) {

        DecodingDataStructure dds = new DecodingDataStructure();
    }

    // LIN Method for getting Frame Type
    public int getLinFrameType(int frameNum) {
        // Returns the whole flag word. After setLinFrameType(6) this gives 6, but calling a CAN
        // flag setter on the same index changes it: setAck(true) would make it 0x16, which is 22.
        return booleanArray[frameNum];
    }

    // LIN Method for setting Frame Type
    public void setLinFrameType(byte val, int frameNum) {
        // The byte is widened to a short and overwrites every CAN flag bit for this frame. For
        // example, a value of 6 (0x02|0x04) then reads back as true from getRtr and getSrr.
        booleanArray[frameNum] = val;
    }

    // LIN frame ID: the lower 6 bits of the stored ID field
    public int getLinFrameID(int frameNum) {
        // Example: a stored ID field of 0x8A gives 0x8A & 0x3F = 0x0A.
        return (id[frameNum] &0x3F);
    }

    /**
     * Builds the whole CSV text in one StringBuffer and writes it at the end, replacing any
     * existing file at filepath. Rows follow the header columns: ID, IDE, RTR, DLC, eight data
     * cells, CRC, CRC DELIM, ACK, ACK DELIM, TIMESTAMP and ERROR.
     */
    public void generateCSVReportForCAN(String filepath, double[] edges, int trigOffset , double horScale, double horOffset, String bus){
        String error = "";
        try{

           BufferedWriter out;
           FileWriter     fstream;

           fstream = new FileWriter(filepath);
           out = new BufferedWriter(fstream);
           StringBuffer row=new StringBuffer();
           // This is the platform line separator. Each frame row ends with two of them, so rows
           // are separated by blank lines.
           final String NEW_LINE = System.getProperty("line.separator");

           // Two preamble rows give the application name and version, followed by a blank line and
           // then the column header.
           row.append("Application").append(",");
           row.append(VNMApp.getApplication().getNomenClature()).append(NEW_LINE);
           row.append("Version").append(",");
           row.append(VNMApp.getApplication().getVersion()).append(NEW_LINE).append(NEW_LINE);
           row.append("ID").append(",");
           row.append("IDE").append(",");
           row.append("RTR").append(",");
           row.append("DLC").append(",");
           // The data headers count from 1 to 8, while getData indexes bytes from 0 to 7.
           for(int i=1;i<=8;i++)
           {
            row.append("DATA[" +i +"]" ).append(",");
           }
           row.append("CRC").append(",");
           row.append("CRC DELIM").append(",");
           row.append("ACK").append(",");
           row.append("ACK DELIM").append(",");
           row.append("TIMESTAMP").append(",");
           row.append("ERROR").append(NEW_LINE).append(NEW_LINE);


           ListingModel listingModel = VNMApp.getApplication().getListingController().getListingModel();
           // Any format type other than exactly "Hex" produces binary output.
           boolean isHexformat = listingModel.getFormatType().equals("Hex");

           Hashtable errorCodes = getCanErrorCodes();
           for(int i=0;i<numFrames;i++)
           {
               // For an error frame, only ID, IDE, RTR and DLC are printed as values. The eight
               // data cells and the four CRC and ACK cells are filled with "--", followed by the
               // timestamp and the error text.
               if (getError(i)){

                   if (isHexformat)
                    {   row.append(Integer.toHexString(getId(i)).toUpperCase()).append(",");
                        row.append(Integer.toString(getIde(i)?1:0)).append(",");
                        row.append(Integer.toString(getRtr(i)?1:0)).append(",");
                        row.append(Integer.toHexString(getDlc(i)).toUpperCase()).append(",");
                        for (int j=0; j<8; j++)
                         {  row.append(NONE).append(",");
                         }
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");

                    }
                else
                    {  
                        // Binary text has no leading zeros: an ID of 5 prints as "101".
                        row.append(Integer.toBinaryString(getId(i))).append(",");
                        row.append(Integer.toString(getIde(i)?1:0)).append(",");
                        row.append(Integer.toString(getRtr(i)?1:0)).append(",");
                        row.append(Integer.toBinaryString(getDlc(i))).append(",");
                        for (int j=0; j<8; j++)
                         {	            row.append(NONE).append(",");
                         }
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                    }

                    // The raw stamp is turned into text by the listing model, using the horizontal
                    // scale, horizontal offset, trigger offset and bus name.
                    String timeStampVal = listingModel.getFormattedTimeStamp(getTimeStamp(i),horScale,horOffset,trigOffset,bus);

                    row.append(timeStampVal).append(",");
                    // The byte is looked up by its decimal string. A code with no entry returns
                    // null, and StringBuffer appends that as the text "null".
                    error = (String)errorCodes.get(Integer.toString(getErrorType(i)));
                    row.append(error);
                }
                else
                {

                     if (isHexformat)
                        {   row.append(Integer.toHexString(getId(i)).toUpperCase()).append(",");
                            row.append(Integer.toString(getIde(i)?1:0)).append(",");
                            row.append(Integer.toString(getRtr(i)?1:0)).append(",");
                            row.append(Integer.toHexString(getDlc(i)).toUpperCase()).append(",");
                            // Prints DLC data bytes and then 8-DLC dashes so that exactly eight
                            // data cells are written. With a DLC of 3 this gives three values and
                            // five dashes.
                            for (int j=0; j<getDlc(i); j++)
                             {	                                           row.append(Integer.toHexString(getData(i,j)).toUpperCase()).append(",");
                             }
                            for (int j=0; j<8-getDlc(i); j++)
                                {	                                           row.append(NONE).append(",");
                                }
                            // The short is widened to int before conversion, so a negative value
                            // is sign-extended: (short)0x8000 prints as "FFFF8000".
                            row.append(Integer.toHexString(getCrc(i)).toUpperCase()).append(",");
                            row.append(Integer.toString(getCrcDelimiter(i)?1:0)).append(",");
                            // The ACK column writes 0 when the ACK bit is set and 1 when it is
                            // clear, which is the reverse of the delimiter columns on either side.
                            row.append(Integer.toString(getAck(i)?0:1)).append(",");
                            row.append(Integer.toString(getAckDelimiter(i)?1:0)).append(",");


                        }
                    else
                        {
                            row.append(Integer.toBinaryString(getId(i))).append(",");
                            row.append(Integer.toString(getIde(i)?1:0)).append(",");
                            row.append(Integer.toString(getRtr(i)?1:0)).append(",");
                             row.append(Integer.toBinaryString(getDlc(i))).append(",");
                            
                            StringBuffer temp=new StringBuffer();
                            // In binary mode each data byte gets its own column, as in hex, and
                            // the padding dashes fill the rest so later columns match the header.
                            for (int j=0; j<getDlc(i); j++)
                            {	
                                // Binary digits have no letters, so toUpperCase leaves them
                                // unchanged.
                                row.append(Integer.toBinaryString(getData(i,j)).toUpperCase()).append(",");
                            }
                            for (int j=0; j<8-getDlc(i); j++)
                            {	   row.append(NONE).append(",");
                            }
                        
                            // temp is never filled, so this adds nothing.
                            row.append(temp.toString().toUpperCase());
                            row.append(Integer.toBinaryString(getCrc(i))).append(",");
                            row.append(Integer.toString(getCrcDelimiter(i)?1:0)).append(",");
                            row.append(Integer.toString(getAck(i)?0:1)).append(",");
                            row.append(Integer.toString(getAckDelimiter(i)?1:0)).append(",");
                        }

                    String timeStampVal = listingModel.getFormattedTimeStamp(getTimeStamp(i),horScale,horOffset,trigOffset,bus);

                    row.append(timeStampVal).append(",");
                    // Frames without the error bit always get "--" in the ERROR column, whatever
                    // their stored error type.
                    row.append(NONE);
                }
             // Ends the row after the ERROR column.
             row.append(NEW_LINE).append(NEW_LINE);
           }

           // Everything is written in one call, then flushed and closed.
           out.write(row.toString());
           // Force all data to be written to the file
           out.flush();
           out.close();

        }catch(IOException ex){
            // An IOException is caught and only its stack trace is printed, so the method returns
            // normally to the caller either way.
            ex.printStackTrace();
        }
    }

    /**
     * Builds and writes the LIN CSV in the same way as the CAN report. Here the columns are ID
     * (low six bits), ID-Field (full stored ID), FRAME TYPE, DLC, data, CHECKSUM, TIMESTAMP and
     * ERROR.
     */
    public void generateCSVReportForLIN(String filepath, double[] edges, int trigOffset , double horScale, double horOffset, String bus){
        String error = "";
        try{

           BufferedWriter out;
           FileWriter     fstream;

           fstream = new FileWriter(filepath);
           out = new BufferedWriter(fstream);


           StringBuffer row=new StringBuffer();
           final String NEW_LINE = System.getProperty("line.separator");
          
           row.append("Application").append(",");
           row.append(VNMApp.getApplication().getNomenClature()).append(NEW_LINE);
           row.append("Version").append(",");
           row.append(VNMApp.getApplication().getVersion()).append(NEW_LINE).append(NEW_LINE);
           row.append("ID").append(",");
           row.append("ID-Field").append(",");
           row.append("FRAME TYPE").append(",");
           row.append("DLC").append(",");
           for(int i=1;i<=8;i++)
           {
            row.append("DATA[" +i +"]" ).append(",");
           }
           row.append("CHECKSUM").append(",");
           row.append("TIMESTAMP").append(",");
           row.append("ERROR").append(NEW_LINE).append(NEW_LINE);

           ListingModel listingModel = VNMApp.getApplication().getListingController().getListingModel();
           boolean isHexformat = listingModel.getFormatType().equals("Hex");
           Hashtable errorCodes = getLinErrorCodes();
           // This is overwritten by a table lookup on every row before it is used.
           String frameType = "UC";
           String timeStampVal;
           Hashtable frameCodes = getLinFrameTypes();

           for(int i=0;i<numFrames;i++)
           {
             // frame type 6 is a wake-up signal ("WS")
             if (getLinFrameType(i) == 6) {

                row.append(NONE).append(",");
                row.append(NONE).append(",");
              
               frameType = (String)frameCodes.get(Integer.toString(getLinFrameType(i)));
               row.append(frameType).append(",");

               row.append(NONE).append(",");
               row.append(NONE).append(",");

                timeStampVal = listingModel.getFormattedTimeStamp(getTimeStamp(i),horScale,horOffset,trigOffset,bus);

               row.append(timeStampVal).append(",");
               row.append(NONE).append(NEW_LINE).append(NEW_LINE);

             }else {
                if (isHexformat)
                {   
                    // The ID column shows the low six bits and the next column shows the full
                    // field. A stored value of 0x8A prints "A" here and then "8A".
                    row.append(Integer.toHexString(getLinFrameID(i)).toUpperCase()).append(",");
                    row.append(Integer.toHexString(getId(i)).toUpperCase()).append(",");

                     frameType = (String)frameCodes.get(Integer.toString(getLinFrameType(i)));
                     row.append(frameType).append(",");

                     // StringBuffer has no byte overload, so the DLC is widened to int and printed
                     // in decimal in both formats. This differs from the CAN report's hex or
                     // binary DLC.
                     row.append(getDlc(i)).append(",");

                    // error types 5 (Incomplete) and 6 (No Data) carry no data bytes
                    if (getErrorType(i)==5 || getErrorType(i)==6){
                        // This branch writes no checksum cell. The checksum is written only in the
                        // else branch, from the crc array.
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                    }
                    else{
                        for(int j=0;j<getDlc(i);j++){
                             row.append(Integer.toHexString(getData(i,j)).toUpperCase()).append(",");
                         }
                        // Pads the data cells up to eight: with a DLC of 2 this writes two values
                        // and six dashes.
                        for(int j=0;j<8-getDlc(i);j++){
                             row.append(NONE).append(",");
                         }

                        row.append(Integer.toHexString(getCrc(i)).toUpperCase()).append(",");
                    }

                     timeStampVal = listingModel.getFormattedTimeStamp(getTimeStamp(i),horScale,horOffset,trigOffset,bus);

                     row.append(timeStampVal).append(",");
                     
                }else {
                     row.append(Integer.toBinaryString(getLinFrameID(i)).toUpperCase()).append(",");
                     row.append(Integer.toBinaryString(getId(i)).toUpperCase()).append(",");

                     frameType = (String)frameCodes.get(Integer.toString(getLinFrameType(i)));
                     row.append(frameType).append(",");

                     row.append(getDlc(i)).append(",");

                    // error types 5 (Incomplete) and 6 (No Data) carry no data bytes
                    if (getErrorType(i)==5 || getErrorType(i)==6){
                        row.append(NONE).append(",");
                        row.append(NONE).append(",");
                    }
                    else{
                        for(int j=0;j<getDlc(i);j++){
                             row.append(Integer.toBinaryString(getData(i,j)).toUpperCase()).append(",");
                         }
                        for(int j=0;j<8-getDlc(i);j++){
                             row.append(NONE).append(",");
                         }
                        row.append(Integer.toBinaryString(getCrc(i)).toUpperCase()).append(",");
                    }

                    timeStampVal = listingModel.getFormattedTimeStamp(getTimeStamp(i),horScale,horOffset,trigOffset,bus);

                    row.append(timeStampVal).append(",");
                }
                // This runs for every non-wake-up row in both formats. Error code 0 prints "--"
                // and an unmapped code prints "null".
                error = (String)errorCodes.get(Integer.toString(getErrorType(i)));
                row.append(error).append(NEW_LINE).append(NEW_LINE);
            }
           }
           out.write(row.toString());
           // Force all data to be written to the file
           out.flush();
           out.close();
           
        }catch(IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * These return the shared static tables themselves, so a put through any of them is seen by
     * every instance until the next constructor call replaces them.
     */
    public Hashtable getCanErrorCodes(){
        return canErrorCodes;
    }

    public Hashtable getLinErrorCodes(){
        return linErrorCodes;
    }

    public Hashtable getLinFrameTypes(){
        return linFrameTypes;
    }

    public Hashtable getCANFrameTypes(){
        return canFrameTypes;
    }
}
