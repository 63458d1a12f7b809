/*
 * Formats doubles as short display strings with an SI prefix letter (f, p, n, u, m, k, M, G, T)
 * and limits the number of characters to the digit count kept by the DigitLimitedNumberFormatter
 * superclass. stringForValue() reads the value set through setValueToConvert, scales it into a
 * prefix band, rounds it by adding half a unit of the last shown place and cuts the text to
 * length. stringForScopeValue and stringForValue(double, double) first round the value to a
 * resolution and use sciExpFixPP to work out how many characters that resolution needs. They then
 * change the digit count for one stringForValue() call and restore it afterwards.
 */
package tek.util;

/**
 * This is a subclass of DigitLimitedNumberFormatter which handles scientific notation display.
 */
public class NumberToScientificFormatter extends DigitLimitedNumberFormatter  {
	
	
public NumberToScientificFormatter() {
	super();
	// Both constructors set a count because every formatting path reads getNumberOfDigits.
	this.setNumberOfDigits(getDefaultNumberOfDigits());
}
public NumberToScientificFormatter(int digitCount) {
	super();
	this.setNumberOfDigits(digitCount);
}
/**
 * Returns floor(log10(|value|)) by a binary search over powers of ten, clamped to -16..16. For
 * example, 0.0047 is below 1.0e-02 but not below 1.0e-03, so it gives -3. Exact powers such as
 * 1.0e-08 give their own exponent, and zero gives -16.
 */
private int sciExpFixPP(double value) {
    double  absValue = Math.abs(value);
    
    if (1.0 > absValue) {
        if (1.0e-08 > absValue) {
            if (1.0e-12 > absValue) {
                if (1.0e-14 > absValue) {
                    if (1.0e-15 > absValue) {
                        return (-16);
                    } else {
                        return (-15);
                    }
                } else {
                    if (1.0e-13 > absValue) {
                        return (-14);
                    } else {
                        return (-13);
                    }
                }
            } else {
                if (1.0e-10 > absValue) {
                    if (1.0e-11 > absValue) {
                        return (-12);
                    } else {
                        return (-11);
                    }
                } else {
                    if (1.0e-09 > absValue) {
                        return (-10);
                    } else {
                        return (-9);
                    }
                }
            }
        } else {
            if (1.0e-04 > absValue) {
                if (1.0e-06 > absValue) {
                    if (1.0e-07 > absValue) {
                        return (-8);
                    } else {
                        return (-7);
                    }
                } else {
                    if (1.0e-05 > absValue) {
                        return (-6);
                    } else {
                        return (-5);
                    }
                }
            } else {
                if (1.0e-02 > absValue) {
                    if (1.0e-03 > absValue) {
                        return (-4);
                    } else {
                        return (-3);
                    }
                } else {
                    if (1.0e-01 > absValue) {
                        return (-2);
                    } else {
                        return (-1);
                    }
                }
            }
        }
    } else {
        if (1.0e08 > absValue) {
            if (1.0e04 > absValue) {
                if (1.0e02 > absValue) {
                    if (1.0e01 > absValue) {
                        return (0);
                    } else {
                        return (1);
                    }
                } else {
                    if (1.0e03 > absValue) {
                        return (2);
                    } else {
                        return (3);
                    }
                }
            } else {
                if (1.0e06 > absValue) {
                    if (1.0e05 > absValue) {
                        return (4);
                    } else {
                        return (5);
                    }
                } else {
                    if (1.0e07 > absValue) {
                        return (6);
                    } else {
                        return (7);
                    }
                }
            }
        } else {
            if (1.0e12 > absValue) {
                if (1.0e10 > absValue) {
                    if (1.0e09 > absValue) {
                        return (8);
                    } else {
                        return (9);
                    }
                } else {
                    if (1.0e11 > absValue) {
                        return (10);
                        
                    } else {
                        return (11);
                    }
                }
            } else {
                if (1.0e14 > absValue) {
                    if (1.0e13 > absValue) {
                        return (12);
                    } else {
                        return (13);
                    }
                } else {
                    if (1.0e15 > absValue) {
                        return (14);
                    } else {
                        // Every magnitude of 1.0e16 or more, infinity included, gives 16.
                        if (1.0e16 > absValue) {
                            return (15);
                        } else {
                            return (16);
                        }
                    }
                }
            }
        }
    }
}
/**
 * Returns a zero based power of ten exponent for a value.
 * @return int
 * @param value double
 */
private int sciExpFltPP(double value) {
    // 0.43429448190325176 is log10(e)
    return((int)Math.floor(Math.log(Math.abs(value)) * 0.43429448190325176 + 1.0e-12));
}
	/**
	 * Translates the given value into a String appropriate for display in a Channel LCD,
	 *   rounded to a resolution chosen from the magnitude of the value.
	 */
	public String stringForScopeValue(double aValue) {
        String  stringRep;
        int     maxNumOfDigits;
        double  resolution;
        int     resDigit;
        int     msbDigit;
        int     reqNumOfDigits;
        // Saved because the paths below change the digit count for one stringForValue() call and
        // must put it back.
        maxNumOfDigits = this.getNumberOfDigits();
		
        // Picks a resolution one thousandth of the bottom of the prefix band that holds the value,
        // so three places below the band are kept. For example, 4712.6 lies in [1e3, 1e6) and is
        // rounded to whole units.
        if ( (Math.abs(aValue) >= 1.0e12) && (Math.abs(aValue) < 1.0e15) ) {
			resolution = 1.0e9 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e9) && (Math.abs(aValue) < 1.0e12) ) {
			resolution = 1.0e6 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e6) && (Math.abs(aValue) < 1.0e9) ) {
			resolution = 1.0e3 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e3) && (Math.abs(aValue) < 1.0e6) ) {
			resolution = 1.0 ;
        }
        else if ( (Math.abs(aValue) >= 1.0) && (Math.abs(aValue) < 1.0e3) ) {
			resolution = 1.0e-3 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e-3) && (Math.abs(aValue) < 1.0) ) {
			resolution = 1.0e-6 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e-6) && (Math.abs(aValue) < 1.0e-3 ) ) {
			resolution = 1.0e-9 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e-9) && (Math.abs(aValue) < 1.0e-6 ) ) {
			resolution = 1.0e-12 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e-12) && (Math.abs(aValue) < 1.0e-9 ) ) {
			resolution = 1.0e-15 ;
        }
        else if ( (Math.abs(aValue) >= 1.0e-15) && (Math.abs(aValue) < 1.0e-12 ) ) {
			resolution = 1.0e-18 ;
        }
        else {
            // Reached for zero, for magnitudes under 1e-15 or of 1e15 and above, and for NaN. The
            // 18-character template is cut to the digit count and keeps its two leading spaces, so
            // 5 digits give "  0.0" and the count must stay within 18.
            if ( maxNumOfDigits < 3 ) {
                stringRep = "  0";
            } else {
                stringRep = "  0.00000000000000";
                stringRep = stringRep.substring(0, maxNumOfDigits);
            }
			return (stringRep + "");
		}
        resDigit = this.sciExpFixPP(resolution) ;
        // Rounds the exponent down to a multiple of three so that it names a prefix band.
        // sciExpFixPP clamps 1e-18 to -16, and this step turns that into -18.
        resDigit = (int)(Math.floor( (double)(resDigit) / 3.0 + 1.0e-12 ) * 3) ;
        // Rounds half up to a multiple of the resolution, so 4712.6 becomes 4713, and keeps the
        // sign. The 1e-10 enlargement keeps a result meant to land on a power of ten from being
        // stored just below it and measured one place low.
        aValue = (Math.floor( (aValue / resolution)+0.500 ) * resolution * 1.0000000001) ;        
        // If the rounded value is zero, resolutions from 1 to just under 1000 print a bare "0".
        // Otherwise 10 to the power resDigit is formatted at 5 digits only to borrow its prefix
        // letter: resDigit -6 gives "1.000u", and the result is "0u".
        if ( 0.0 == aValue ) {
            if ( (1.0 <= resolution) && (1.0e3 > resolution) ) {
                return("0");
            }
            this.setNumberOfDigits(5);
            this.setValueToConvert( Math.pow(10, resDigit) );
            stringRep = this.stringForValue();
            stringRep = "0" + stringRep.substring( stringRep.length() - 1 );
            this.setNumberOfDigits(maxNumOfDigits);
            return(stringRep);
        }
        msbDigit = this.sciExpFixPP(aValue);
        // Counts the places from the leading digit down to the resolution digit, adding one for
        // the decimal point when there are more than three. For example, 4713 with resDigit 0
        // needs 4 places and so 5 characters, which stringForValue() turns into "4.713k".
        reqNumOfDigits = msbDigit - resDigit + 1;
        if ( 3 < reqNumOfDigits ) {
			reqNumOfDigits++;
        }        
        this.setValueToConvert(aValue) ;
        // The computed width is used even when it is wider than the stored count; the stored count
        // is restored afterwards.
        if ( maxNumOfDigits != reqNumOfDigits ) {
            this.setNumberOfDigits(reqNumOfDigits);
    		stringRep = this.stringForValue();
            this.setNumberOfDigits(maxNumOfDigits);
            return(stringRep);

        } else {
            return(this.stringForValue());
        }
	}
/**
 * Value set to this object should be interpreted in scientific notation. Convert value to appropriate LCD string representation.
 * @return java.lang.String
 */
public String stringForValue() {
    double  aValue;
    int     numberOfDigits;
    String  unitMag;
    String  stringRep;
    boolean negative = false;
    double  scale=1;
    int     actualDigits;
    
    aValue = getValueToConvert().doubleValue();
    // The width counts the characters of the number including the decimal point, but not a minus
    // sign; actualDigits may be lowered below for narrow widths.
    numberOfDigits = getNumberOfDigits();
    actualDigits = numberOfDigits;
    // Only the magnitude goes through the bands and rounding below; the sign is added back at the
    // end.
    if (aValue < 0) {
        negative = true;
        aValue = -aValue;            
    }
    // Dividing by the chosen scale leaves a number from 1 up to about 1000, which String.valueOf
    // writes without exponent notation.
    if ( (aValue >= 1.0e12) && (aValue < 1.0e15) ) {
        unitMag = "T";
        scale = 1.0e12;
    }  else if ( (aValue >= 1.0e9) && (aValue < 1.0e12) ) {
        unitMag = "G";
        scale = 1.0e9;
    }  else if ( (aValue >= 1.0e6) && (aValue < 1.0e9) ) {
        unitMag = "M";
        scale = 1.0e6;
    }  else if ( (aValue >= 1.0e3) && (aValue < 1.0e6) ) {
        unitMag = "k";
        scale = 1.0e3;
    }  
    else if ( (aValue >= 1) && (aValue < 1.0e3) ) {
        unitMag = "";
        scale = 1.0;
    }
    else if ( (aValue >= 1.0e-3) && (aValue < 1) ) {
        unitMag = "m";
        scale = 1.0e-3;
    }
    else if ( (aValue >= 1.0e-6) && (aValue < 1.0e-3) ) {
        unitMag = "u";
        scale = 1.0e-6;
    }
    else if ( (aValue >= 1.0e-9) && (aValue < 1.0e-6) ) {
        unitMag = "n";
        scale = 1.0e-9;
    }
    else if ( (aValue >= 1.0e-12) && (aValue < 1.0e-9) ) {
        unitMag = "p";
        scale = 1.0e-12;
    }
    else if ( (aValue >= 1.0e-15) && (aValue < 1.0e-12) ) {
        unitMag = "f";
        scale = 1.0e-15;
    }
    else {
        // DO NOT COUNT THE NEGATIVE SIGN IN NUMBER OF DIGITS
        if ( numberOfDigits < 3 ) {
            stringRep = "  0";
        } else {
            stringRep = "  0.00000000000000";
            stringRep = stringRep.substring(0, numberOfDigits);
        }
        unitMag = "";
        return (stringRep + unitMag);
    }

    aValue = aValue / scale;

    // Rounding adds half a unit of the last place kept. At width n, values of 100 or more keep n-4
    // decimals, so n=5 adds 0.05. Widths of 4 or less show three integer digits and add 0.5.
    if ( 100 <= aValue ) {
        if ( 4 >= actualDigits) {
            actualDigits = 3;
            aValue += 0.5;

            // If rounding reached 1000, the width is reset so the result still fits after division
            // by 1000. For example, 999.7 at width 4 becomes 1.0002 and prints "1.00" with the
            // next prefix.
            if ( 1000 <= aValue ) {
                if ( 2 == numberOfDigits ) {
                    actualDigits = 1;
                } else {
                    actualDigits = numberOfDigits;
                }
            } 
        } else {
            aValue += 5 * Math.pow(10,3-actualDigits);
        }
        if ( 1000 <= aValue ) {
            aValue = aValue / 1000.0;
            // The unit band has an empty prefix, so a space is put in to give charAt(0) a
            // character to switch on; the switch then maps it to "k".
            if ( 1.0 == scale ) {
                unitMag = " ";
            }
            switch (unitMag.charAt(0)) {
                case ' ': unitMag = "k"; break;
                case 'k': unitMag = "M"; break;
                case 'M': unitMag = "G"; break;
                case 'G': unitMag = "T"; break;
                case 'm': unitMag = ""; break;
                case 'u': unitMag = "m"; break;
                case 'n': unitMag = "u"; break; 
                case 'p': unitMag = "n"; break;
                case 'f': unitMag = "p"; break;
            }
        }
    } else if ( 10 <= aValue ) {
        // Values from 10 to just under 100 keep n-3 decimals. At three or fewer characters they
        // round to whole numbers, and reaching 100 widens the width to three, so 99.6 prints
        // "100".
        if ( 3 >= numberOfDigits) {
            actualDigits = 2;
            aValue += 0.5;
            if ( 100 <= aValue ) {
                actualDigits++;
            } 
        } else {
            aValue += 5 * Math.pow(10,2-actualDigits);
            // At exactly four characters, a carry to 100 cuts the width to three so that no
            // trailing point is shown: 99.97 plus 0.05 prints "100".
            if ((100 <= aValue) && (4 == numberOfDigits)) {
                actualDigits = 3;
            }    
        }

    } else 
        if ( 2 >= numberOfDigits) {
            // Values under 10 keep n-2 decimals. At two or fewer characters they round to one
            // digit, and the width widens to two when 9.6 rounds to 10.
            actualDigits = 1;
            aValue += 0.5;
            if ( 10 <= aValue ) {
                actualDigits++;
            } 
        } else {
            aValue += 5 * Math.pow(10,1-actualDigits);
            if ((10 <= aValue) && (3 == numberOfDigits)) {
                actualDigits = 2;
            }    
        }

    if ( negative ) {
        stringRep = "-";
        // The minus sign gets its own extra character, so the width still counts only the number.
        actualDigits++;
    } else {
        stringRep = "";
    }
    // Trailing zeros pad short renderings such as "4.0", so the cut to actualDigits has characters
    // to take and fills the width with zeros.
    stringRep = stringRep + String.valueOf(aValue) + "00000000000000" ;
    stringRep = stringRep.substring(0, actualDigits) + unitMag;                           
    return stringRep;
}
/**
 * Convert value to appropriate LCD string representation in context of given resolution.
 * @return java.lang.String
 */
public String stringForValue(double aValue, double resolution) {
    String         stringRep;
    int            maxNumOfDigits;
    int            resDigit;
    int            msbDigit;
    int            reqNumOfDigits;
    
    maxNumOfDigits = this.getNumberOfDigits();
    resDigit = this.sciExpFixPP(resolution) ;
    // The resolution here can be any value, so rounding down to a multiple of three matters: 0.01
    // gives -2, which becomes -3.
    resDigit = (int)(Math.floor( (double)(resDigit) / 3.0 + 1.0e-12 ) * 3) ;
    aValue = (Math.floor( (aValue / resolution)+0.500 ) * resolution * 1.0000000001) ;
    
    // A value that rounds to zero at this resolution, such as 0.0003 at 0.01, goes through the
    // borrowed-prefix step and returns "0m".
    if ( 0.0 == aValue ) {
        if ( (1.0 <= resolution) && (1.0e3 > resolution) ) {
            return("0");
        }
        this.setNumberOfDigits(5);
        this.setValueToConvert( Math.pow(10, resDigit) );
        stringRep = this.stringForValue();
        stringRep = "0" + stringRep.substring( stringRep.length() - 1 );
        this.setNumberOfDigits(maxNumOfDigits);
        return(stringRep);
    }
    msbDigit = this.sciExpFixPP(aValue);
    reqNumOfDigits = msbDigit - resDigit + 1;
    if ( 3 < reqNumOfDigits ) {
        reqNumOfDigits++;
    }
    this.setValueToConvert(aValue) ;
    // This path only narrows the width; a required count at or above the stored one is formatted
    // at the stored count. For example, 47 at resolution 1 needs 2 characters, so with a stored
    // count of 5 it is formatted at 2 and prints "47".
    if ( maxNumOfDigits > reqNumOfDigits ) {
        this.setNumberOfDigits(reqNumOfDigits);
        stringRep = this.stringForValue();
        this.setNumberOfDigits(maxNumOfDigits);
        return(stringRep);
    } else {
        return(this.stringForValue());
    }
}
}
