/*
 * Checks text blocks that end with an Adler-32 checksum entry. isChecksumValid parses the number
 * after "Checksum=" and, when checking is enabled, recomputes a value with getChecksum over the
 * text before the "[Checksum]" marker and compares the two; with checking off, only the parse has
 * to succeed. getContentValidation hands out one shared instance with checking on.
 */
package tek.util;

import java.util.zip.Adler32;

/**
 * Contains methods used to determine content validation
 */
public class ContentValidation {
/**
 * Class initialization fills this through getContentValidation, so the shared instance exists
 * before any caller asks for it.
 */
private static ContentValidation aContentValidation = getContentValidation();
private boolean checksumEnabled ;
public ContentValidation() {
    setChecksumEnabled(true);
}
public ContentValidation(boolean enabled) {
    setChecksumEnabled(enabled);
}
/**
 * Computes the Adler-32 checksum of the trimmed data.
 */
public long getChecksum(String data)
{
    data = data.trim();
    Adler32 cs = new Adler32();
    cs.reset();
    // getBytes uses the platform default charset, so text outside ASCII can give different
    // checksums on different platforms.
    cs.update(data.getBytes());
    return cs.getValue();
}
/**
 * Returns the shared instance, creating it if needed.
 */
public static ContentValidation getContentValidation(){
    if (aContentValidation == null){
        aContentValidation = new ContentValidation();
    }
    return aContentValidation;
}
/**
 * @return boolean
 */
protected boolean isChecksumEnabled() {
    return checksumEnabled;
}
/**
 * Checks checksum of the data.
 */
public boolean isChecksumValid(String data) throws Exception
{
    long previousChecksumValue = 0;
    boolean returnFlag = false;
    String tempData = "";
    String checksumString = "Checksum=";
    int indexOfChecksumString = 0;
    
    try
    {    
        indexOfChecksumString = data.indexOf("Checksum=");
        indexOfChecksumString += checksumString.length(); 
        // Takes the characters after "Checksum=" up to two before the end of the data, skipping
        // the last two; if that text is not a number, NumberFormatException reaches the caller.
        checksumString = data.substring(indexOfChecksumString, data.length()-2);
        previousChecksumValue = Long.parseLong(checksumString); //This may throw an exception.
        if(isChecksumEnabled())
        {
            indexOfChecksumString = data.indexOf("[Checksum]");
            tempData = data.substring(0, indexOfChecksumString);
            // Also drops the two characters just before the marker, so they are not part of the
            // checksum.
            tempData = tempData.substring(0, tempData.length()-2);
            long currentChecksumValue = getChecksum(tempData);
            if(currentChecksumValue == previousChecksumValue){
                returnFlag = true;
            }else{
                returnFlag = false;
            }
        }
        else
            returnFlag = true;
    }
    
    catch(Exception e)
    {
        throw e;
    }
    
    return returnFlag;
}
/**
 * @param newChecksumEnabled boolean
 */
protected void setChecksumEnabled(boolean newChecksumEnabled) {
    checksumEnabled = newChecksumEnabled;
}
}
