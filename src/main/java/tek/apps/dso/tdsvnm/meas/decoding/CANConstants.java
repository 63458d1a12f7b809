package tek.apps.dso.tdsvnm.meas.decoding;

/**
 * Field lengths are in bits, and locations are bit offsets into a decoded frame. The standard and
 * extended layouts share several offsets, because fields like Rtr, R0 and IDE occupy the same
 * slots in both formats.
 */
public interface CANConstants {

    // Defines for standard CAN frame type.
    /** Value to hold the CAN Base Id length. */
    public static final byte CAN_Base_Id_LENGTH = 11;
    /** Value to hold the CAN IDE length. */
    public static final byte CAN_IDE_LENGTH = 1;
    /** Value to hold the CAN Rtr length. */
    public static final byte CAN_Rtr_LENGTH = 1;
    /** Value to hold the CAN R0 length. */
    public static final byte CAN_R0_LENGTH = 1;
    /** Value to hold the CAN R1 length. */
    public static final byte CAN_R1_LENGTH = 1;
    /** Value to hold the CAN Data length. */
    public static final byte CAN_Data_LENGTH = 64;
    /** Value to hold the CAN DLC length. */
    public static final byte CAN_Dlc_LENGTH = 4;
    /** Value to hold the CAN CRC length. */
    public static final byte CAN_Crc_LENGTH = 15;
    /** Value to hold the CAN CRC Delimiter length. */
    public static final byte CAN_Crc_Dlim_LENGTH = 1;
    /** Value to hold the CAN ACK length. */
    public static final byte CAN_Ack_LENGTH = 1;
    /** Value to hold the CAN ACK Delimiter length. */
    public static final byte CAN_Ack_Delim_LENGTH = 1;
    /** Value to hold the CAN EOF length. */
    public static final byte CAN_Eof_LENGTH = 7;
    /** Value to hold the CAN INTERMISSION length. */
    public static final byte CAN_Inter_LENGTH = 3;

    // define standard CAN bit location settings.
    /** Value to hold the CAN Base Id location. */
    public static final byte CAN_Id_LOC = 12;
    /** Value to hold the CAN IDE location. */
    public static final byte CAN_IDE_LOC = 14;
    /** Value to hold the CAN Rtr location. */
    public static final byte CAN_Rtr_LOC = 12;
    /** Value to hold the CAN R0 location. */
    public static final byte CAN_R0_LOC = 14;
    /** Value to hold the CAN DLC location. */
    public static final byte CAN_Dlc_LOC = 19;
    /** Value to hold the CAN Data location. */
    public static final byte CAN_Data_LOC = 19;

    // Defines for extended CAN frame type.
    // expanded ID extended   bit length equals CAN_Exp_Id_LENGTH - CAN_Id_LENGTH = 29 - 11 =  18
    // extended CAN BIT position settings.
    /** Value to hold the CAN Extended Base Id location. */
    public static final byte CAN_Extended_Id_EXT_LOC = 33;
    /** Value to hold the CAN SRR Extended location. */
    public static final byte CAN_Srr_EXT_LOC = 12;
    /** Value to hold the CAN IDE Extended location. */
    public static final byte CAN_IDE_EXT_LOC = 14;
    /** Value to hold the CAN Rtr Extended location. */
    public static final byte CAN_Rtr_EXT_LOC = 33;
    /** Value to hold the CAN R1 Extended location. */
    public static final byte CAN_R1_EXT_LOC = 34;
    /** Value to hold the CAN R0 Extended location. */
    public static final byte CAN_R0_EXT_LOC = 35;
    /** Value to hold the CAN DLC Extended location. */
    public static final byte CAN_Dlc_EXT_LOC = 39;
    /** Value to hold the CAN Data Extended location. */
    public static final byte CAN_Data_EXT_LOC = 40;
}
