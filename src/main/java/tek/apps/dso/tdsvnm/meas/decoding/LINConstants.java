package tek.apps.dso.tdsvnm.meas.decoding;

/**
 * Constants used for decoding LIN packets.
 */
public interface LINConstants {

    /** The LIN break length. */
    byte BREAK_LENGTH = 11;
    /**
     * The ID parity bits sit at bit offsets 6 and 7, just after the 6-bit identifier, which ends
     * at offset 5.
     */
    byte LIN_ID_P0_LOC = 6; /* Parity bit 0. */
    /** ID Parity bit 1. */
    byte LIN_ID_P1_LOC = 7;
    /** The LIN identifier bit length. */
    byte LIN_ID_FIELD_LOC = 5;
    /** Max number of databytes per LIN packet is 8 bytes for Diagnostics ID. */
    byte LIN_DATA_LENGTH = 8;
    /** The LIN bit max dataword count. */
    int MAX_LIN_DLC = 8;
    /** The LIN end of the start bit location. */
    int LIN_idEndLoc = 5;
    /** bit mask for byte count. */
    short LIN_DLCmask = 0x30;
    /** The number of bits per LIN byte . */
    int LIN_BYTE_LENGTH = 10;
    /** LIN identifier for Master Request frames. */
    int LIN_MASTER_REQUEST_FRAME_ID = 60; /* 0x3c */
    /** LIN identifier for Slave Response frames. */
    int LIN_SLAVE_RESPONSE_FRAME_ID = 61; /* 0x3d */
    /** LIN identifier for User Defined frames. */
    int LIN_USERDEFINED_FRAME_ID = 62; /* 0x3e */
    /** LIN identifier for Reserved frames. */
    int LIN_RESERVED_FRAME_ID = 63; /* 0x3f */
}
