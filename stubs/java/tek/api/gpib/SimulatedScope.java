/*
 * Stand-in for the oscilloscope at the far end of the GPIB link (the instrument that GpibDevice
 * talks to), a device that can't be had here. It is not a scope rebuilt: it keeps settings by
 * header and serves waveforms from text files.
 *
 * Its folder is named by the system property tek.gpib.scope (default: the folder "scope" in the
 * working directory). In it:
 *   <SOURCE>.txt  one waveform a source (CH1.txt, MATH1.txt, REF2.txt): the first line is the
 *                 sample interval in seconds, then one sample in volts a line. A source is on
 *                 while it has data.
 *   variables     each line "name,value" appended to it becomes a remote variable event (472).
 *   gpib.log      the transcript: "> " what the program sent, "< " what the scope answered.
 *
 * FastFrame (HORIZONTAL:FASTFRAME:STATE ON): the acquisition holds HORIZONTAL:FASTFRAME:COUNT
 * frames, each one the whole record of the source's file, as if the bus sent the same traffic at
 * every trigger. CURVE? sends the frames DATA:FRAMESTART to DATA:FRAMESTOP one after another, each
 * the points DATA:START to DATA:STOP; WFMOUTPRE:NR_PT? is the points of one frame, and
 * HORIZONTAL:FASTFRAME:SELECTED:<source>? is at most the frame count.
 */
package tek.api.gpib;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

class SimulatedScope {

    /**
     * The one table of defaults: the long form of a header and what a query gets before any set.
     * A numbered header (CH1, ZOOM2, POSITION1PCNT) is written without its digits and stands for
     * every number. A null value marks a header answered from the waveforms, the event queue or
     * the variables; a set of it is not kept.
     */
    private static final String[][] DEFAULTS = {
        {"*IDN", "TEKTRONIX,TDS7104,0,CF:91.1CT FV:1.0"},
        {"*ESR", null},
        {"ALLEV", null},
        {"EVENT", null},
        {"*OPC", "1"},
        {"BUSY", "0"},
        {"HEADER", "0"},
        {"VERBOSE", "1"},
        {"DESE", "255"},
        {"*ESE", "0"},
        {"*SRE", "0"},
        {"OPTIONKEY:INSTALLED", null},
        {"VARIABLE:VALUE", null},
        {"APPLICATION:SCOPEAPP:WINDOW", "FULLSCREEN"},
        {"ACQUIRE:MODE", "SAMPLE"},
        {"ACQUIRE:STATE", "1"},
        {"ACQUIRE:STOPAFTER", "RUNSTOP"},
        {"ACQUIRE:NUMACQ", "0"},
        {"ACQUIRE:NUMAVG", "16"},
        {"ACQUIRE:NUMENV", "10"},
        {"ACQUIRE:REPET", "0"},
        {"ACQUIRE:AUTOSAVE", "0"},
        {"FASTACQ:STATE", "0"},
        {"HORIZONTAL:ACQDURATION", "2.0E-3"},
        {"HORIZONTAL:ACQLENGTH", "5000"},
        {"HORIZONTAL:DELAY:MODE", "0"},
        {"HORIZONTAL:DELAY:SCALE", "2.0E-4"},
        {"HORIZONTAL:DELAY:TIME", "0.0"},
        {"HORIZONTAL:DELAY:TIME:RUNSAFTER", "0.0"},
        {"HORIZONTAL:DELAY:TIME:TRIGAFTER", "0.0"},
        {"HORIZONTAL:DELAY:POSITION", "50.0"},
        {"HORIZONTAL:DIVISIONS", "10.0"},
        {"HORIZONTAL:EXTDACQ", "0"},
        {"HORIZONTAL:FASTFRAME:COUNT", "2"},
        {"HORIZONTAL:FASTFRAME:LENGTH", "500"},
        {"HORIZONTAL:FASTFRAME:POSITION", "1"},
        {"HORIZONTAL:FASTFRAME:REF", "1"},
        {"HORIZONTAL:FASTFRAME:SELECTED:CH", null},
        {"HORIZONTAL:FASTFRAME:SELECTED:MATH", null},
        {"HORIZONTAL:FASTFRAME:SELECTED:REF", null},
        {"HORIZONTAL:FASTFRAME:STATE", "0"},
        {"HORIZONTAL:FASTFRAME:FRAMELOCK", "0"},
        {"HORIZONTAL:FITTOSCREEN", "0"},
        {"HORIZONTAL:MODE", "AUTO"},
        {"HORIZONTAL:MAIN:SCALE", "2.0E-4"},
        {"HORIZONTAL:MAIN:SAMPLERATE", "2.5E6"},
        {"HORIZONTAL:POSITION", "50.0"},
        {"HORIZONTAL:RECORDLENGTH", "5000"},
        {"HORIZONTAL:RECORDSTART", "0.0"},
        {"HORIZONTAL:RESOLUTION", "5000"},
        {"HORIZONTAL:TRIGGER:POSITION", "50"},
        {"TRIGGER:DELAY:BY", "TIME"},
        {"TRIGGER:DELAY:EVENTS:COUNT", "2"},
        {"TRIGGER:DELAY:LEVEL", "0.0"},
        {"TRIGGER:DELAY:TIME", "1.6E-8"},
        {"TRIGGER:MAIN:HOLDOFF", "2.5E-7"},
        {"TRIGGER:MAIN:LEVEL", "0.0"},
        {"TRIGGER:MAIN:MODE", "AUTO"},
        {"TRIGGER:MAIN:TYPE", "EDGE"},
        {"TRIGGER:MAIN:EDGE:SOURCE", "CH1"},
        {"TRIGGER:MAIN:EDGE:SLOPE", "RISE"},
        {"TRIGGER:A:CAN:SPEED", "500000"},
        {"SELECT:CH", null},
        {"SELECT:MATH", null},
        {"SELECT:REF", null},
        {"SELECT:CONTROL", "CH1"},
        {"CH:BANDWIDTH", "FULL"},
        {"CH:COUPLING", "DC"},
        {"CH:IMPEDANCE", "MEG"},
        {"CH:DESKEW", "0.0"},
        {"CH:OFFSET", "0.0"},
        {"CH:POSITION", "0.0"},
        {"CH:SCALE", "0.1"},
        {"CH:LABEL", "\"\""},
        {"CH:PROBE", "1.0"},
        {"MATH:POSITION", "0.0"},
        {"REF:POSITION", "0.0"},
        {"ALLOCATE:WAVEFORM:REF", null},
        {"DELETE:WAVEFORM", null},
        {"DATA:SOURCE", "CH1"},
        {"DATA:DESTINATION", "REF1"},
        {"DATA:ENCDG", "RIBINARY"},
        {"DATA:WIDTH", "2"},
        {"DATA:START", "1"},
        {"DATA:STOP", "5000"},
        {"DATA:FRAMESTART", "1"},
        {"DATA:FRAMESTOP", "1"},
        {"CURVE", null},
        {"WFMOUTPRE:NR_PT", null},
        {"WFMOUTPRE:XINCR", null},
        {"WFMOUTPRE:XZERO", null},
        {"WFMOUTPRE:PT_OFF", null},
        {"WFMOUTPRE:YMULT", null},
        {"WFMOUTPRE:YOFF", null},
        {"WFMOUTPRE:YZERO", null},
        {"WFMOUTPRE:WFID", null},
        {"WFMOUTPRE:BN_FMT", "RI"},
        {"WFMOUTPRE:BYT_NR", "2"},
        {"WFMOUTPRE:BIT_NR", "16"},
        {"WFMOUTPRE:BYT_OR", "MSB"},
        {"WFMOUTPRE:ENCDG", "BIN"},
        {"WFMOUTPRE:PT_FMT", "Y"},
        {"WFMOUTPRE:XUNIT", "\"s\""},
        {"WFMOUTPRE:YUNIT", "\"V\""},
        {"WFMINPRE:NR_PT", "1"},
        {"WFMINPRE:XINCR", "4.0E-7"},
        {"WFMINPRE:XZERO", "0.0"},
        {"WFMINPRE:PT_OFF", "0"},
        {"WFMINPRE:YMULT", "1.5625E-4"},
        {"WFMINPRE:YOFF", "0.0"},
        {"WFMINPRE:YZERO", "0.0"},
        {"WFMINPRE:BYT_NR", "2"},
        {"MEASUREMENT:IMMED:SOURCE", "CH1"},
        {"MEASUREMENT:IMMED:TYPE", "AMPLITUDE"},
        {"MEASUREMENT:IMMED:VALUE", null},
        {"MEASUREMENT:GATING", "0"},
        {"CURSOR:FUNCTION", "OFF"},
        {"CURSOR:MODE", "INDEPENDENT"},
        {"CURSOR:SOURCE", "CH1"},
        {"CURSOR:HBARS:SELECT", "CURSOR1"},
        {"CURSOR:VBARS:SELECT", "CURSOR1"},
        {"CURSOR:HBARS:POSITION", "0.0"},
        {"CURSOR:HBARS:POSITIONPCNT", "0.0"},
        {"CURSOR:VBARS:POSITION", "0.0"},
        {"CURSOR:VBARS:POSITIONPCNT", "0.0"},
        {"CURSOR:PAIRED:POSITION", "0.0"},
        {"CURSOR:PAIRED:POSITIONPCNT", "0.0"},
        {"ZOOM:ZOOM:STATE", "0"},
        {"FILESYSTEM:CWD", "\"C:/TekScope\""},
        {"SAVE:WAVEFORM:FILEFORMAT", "INTERNAL"},
    };

    /** No value could be measured. */
    private static final String NO_VALUE = "9.91E37";

    private static String[][] tableSegments;

    private final File folder;
    private final PrintWriter log;
    private final LinkedHashMap settings = new LinkedHashMap();
    private final HashMap keptWaveforms = new HashMap();
    private final HashMap fileWaveforms = new HashMap();
    private final HashSet sourcesOff = new HashSet();
    private final HashMap variables = new HashMap();
    private final LinkedList events = new LinkedList();
    private long variablesRead;

    private final ByteArrayOutputStream input = new ByteArrayOutputStream();
    private byte[] output;
    private int outputRead;

    SimulatedScope() {
        folder = new File(System.getProperty("tek.gpib.scope", "scope"));
        folder.mkdirs();
        File logFile = new File(folder, "gpib.log");
        try {
            log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"), true);
        } catch (IOException e) {
            throw new GpibErrorException("cannot write " + logFile + ": " + e.getMessage());
        }
        variablesRead = new File(folder, "variables").length();
    }

    /**
     * Bytes from the controller; the last byte of a message comes with END (EOI), and the whole
     * message is then carried out.
     */
    synchronized void write(byte[] bytes, int count, boolean end) {
        input.write(bytes, 0, count);
        // Only END ends a message here. The instrument also takes a final LF as a terminator, so
        // an LF sent without END waits for more bytes.
        if (end) {
            byte[] message = input.toByteArray();
            input.reset();
            execute(message);
        }
    }

    /**
     * Up to count bytes of the reply into buf; -1 when the scope has nothing to say.
     */
    synchronized int read(byte[] buf, int offset, int count) {
        if (output == null) {
            // No event is posted here, where the instrument would record a query error for a read
            // that has no reply to give.
            return -1;
        }
        int n = Math.min(count, output.length - outputRead);
        System.arraycopy(output, outputRead, buf, offset, n);
        outputRead += n;
        if (outputRead == output.length) {
            output = null;
        }
        return n;
    }

    /** True while a read has not reached the END of the reply. */
    synchronized boolean isTalking() {
        return output != null;
    }

    /** Device clear: input and pending reply are dropped. */
    synchronized void clear() {
        input.reset();
        output = null;
        log.println("> (device clear)");
    }

    /**
     * Carries out one message: commands separated by ';', a header without a leading ':' taking
     * the branch of the one before. The answers to its queries form one reply, ended by LF.
     */
    private void execute(byte[] message) {
        // An unread reply is dropped without trace, where the instrument would report the query as
        // interrupted.
        output = null;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        StringBuffer shown = new StringBuffer();
        String[] branch = new String[0];
        int i = 0;
        while (i < message.length) {
            while (i < message.length && (message[i] <= ' ' || message[i] == ';')) {
                i++;
            }
            if (i == message.length) {
                break;
            }
            int start = i;
            while (i < message.length && message[i] > ' ' && message[i] != ';') {
                i++;
            }
            String header = text(message, start, i);
            StringBuffer args = new StringBuffer();
            byte[] block = null;
            boolean quoted = false;
            while (i < message.length && (quoted || message[i] != ';')) {
                if (message[i] == '"') {
                    quoted = !quoted;
                }
                if (!quoted && message[i] == '#' && i + 1 < message.length && Character.isDigit((char) message[i + 1])) {
                    int digits = message[i + 1] - '0';
                    int from = i + 2 + digits;
                    int length = digits == 0 ? message.length - from : Integer.parseInt(text(message, i + 2, from));
                    length = Math.min(length, message.length - from);
                    block = new byte[length];
                    System.arraycopy(message, from, block, 0, length);
                    args.append(text(message, i, from));
                    i = from + length;
                    continue;
                }
                args.append((char) (message[i] & 0xff));
                i++;
            }
            String argument = args.toString().trim();
            if (shown.length() > 0) {
                shown.append(';');
            }
            shown.append(argument.length() > 0 ? header + " " + argument : header);
            if (block != null) {
                shown.append("<" + block.length + " bytes>");
                argument = argument.substring(0, argument.indexOf('#')).trim();
            }

            boolean query = header.endsWith("?");
            if (query) {
                header = header.substring(0, header.length() - 1);
            }
            String[] segments;
            if (header.startsWith(":")) {
                segments = header.substring(1).split(":", -1);
            } else if (header.startsWith("*")) {
                segments = new String[] {header};
            } else {
                String[] own = header.split(":", -1);
                segments = new String[branch.length + own.length];
                System.arraycopy(branch, 0, segments, 0, branch.length);
                System.arraycopy(own, 0, segments, branch.length, own.length);
            }
            if (!header.startsWith("*")) {
                branch = new String[segments.length - 1];
                System.arraycopy(segments, 0, branch, 0, branch.length);
            }
            byte[] answer = command(segments, argument, block, query);
            if (answer != null) {
                if (reply.size() > 0) {
                    reply.write(';');
                }
                reply.write(answer, 0, answer.length);
            }
        }
        log.println("> " + shown);
        if (reply.size() > 0) {
            reply.write('\n');
            output = reply.toByteArray();
            outputRead = 0;
            String answer = text(output, 0, output.length - 1);
            if (answer.startsWith("#")) {
                int digits = answer.charAt(1) - '0';
                answer = answer.substring(0, 2 + digits) + "<" + answer.substring(2, 2 + digits) + " bytes>";
            }
            log.println("< " + answer);
        }
    }

    /**
     * One command or query; returns the answer of a query, null when it has none (then the scope
     * reports why in its event queue and the controller's read times out).
     */
    private byte[] command(String[] segments, String argument, byte[] block, boolean query) {
        int entry = tableEntry(segments);
        String key = key(segments, entry);
        if (entry >= 0 && DEFAULTS[entry][1] == null) {
            return answerOf(DEFAULTS[entry][0], key, argument, block, query);
        }
        if (entry < 0) {
            Iterator keys = settings.keySet().iterator();
            while (keys.hasNext()) {
                String known = (String) keys.next();
                if (sameHeader(known.split(":", -1), segments)) {
                    key = known;
                    break;
                }
            }
        }
        if (!query) {
            if (key.equals("*CLS")) {
                events.clear();
            } else if (argument.length() > 0) {
                // A state is answered as a number (0 / 1), whichever word set it.
                if (key.endsWith(":STATE") && (argument.equalsIgnoreCase("ON") || argument.equalsIgnoreCase("OFF"))) {
                    argument = argument.equalsIgnoreCase("ON") ? "1" : "0";
                }
                // Any header is kept, even one outside the table and with any value. The
                // instrument answers a header it does not know with a command error.
                settings.put(key, argument);
            }
            return null;
        }
        String value = (String) settings.get(key);
        if (value == null && entry >= 0) {
            value = DEFAULTS[entry][1];
        }
        if (value == null) {
            value = branch(segments);
        }
        if (value == null) {
            postEvent(113, "Undefined header; command not found");
            return null;
        }
        // Answers never carry the header, whatever HEADER or VERBOSE are set to. On the
        // instrument, HEADER ON puts the header in front of each answer.
        return bytes(value);
    }

    /** A query of a branch (HORIZONTAL?) answers every setting under it, ';'-separated; null when none. */
    private String branch(String[] segments) {
        StringBuffer answer = new StringBuffer();
        for (int t = 0; t < DEFAULTS.length; t++) {
            String[] head = Arrays.asList(tableSegments[t]).subList(0, Math.min(segments.length, tableSegments[t].length)).toArray(new String[0]);
            if (tableSegments[t].length > segments.length && DEFAULTS[t][1] != null && sameHeader(head, segments)) {
                answer.append(answer.length() > 0 ? ";" : "").append(setting(DEFAULTS[t][0]));
            }
        }
        return answer.length() > 0 ? answer.toString() : null;
    }

    /** The headers of the table that are answered from waveforms, events and variables. */
    private byte[] answerOf(String header, String key, String argument, byte[] block, boolean query) {
        if (header.equals("*ESR")) {
            readVariables();
            int status = 0;
            Iterator pending = events.iterator();
            while (pending.hasNext()) {
                int code = codeOf((String) pending.next());
                if (code >= 100 && code < 200) {
                    status |= 32;
                } else if (code >= 200 && code < 300 || code >= 2000 && code < 3000) {
                    status |= 16;
                } else if (code >= 300 && code < 400) {
                    status |= 8;
                } else {
                    status |= 4;
                }
            }
            // The events stay queued, so *ESR? gives the same bits again. The instrument clears
            // this register when it is read.
            return bytes(String.valueOf(status));
        }
        if (header.equals("ALLEV")) {
            readVariables();
            // One event per query, while the instrument's ALLEV? returns every queued event at
            // once.
            return bytes(events.isEmpty() ? "0,\"No events to report - queue empty\"" : (String) events.removeFirst());
        }
        if (header.equals("EVENT")) {
            readVariables();
            return bytes(events.isEmpty() ? "0" : String.valueOf(codeOf((String) events.removeFirst())));
        }
        if (header.equals("OPTIONKEY:INSTALLED")) {
            // No option key is ever installed: the licence check always refuses.
            return query ? bytes("0") : null;
        }
        if (header.equals("VARIABLE:VALUE")) {
            String[] args = arguments(argument);
            if (!query) {
                if (args.length == 2) {
                    variables.put(args[0], args[1]);
                }
                return null;
            }
            String value = args.length > 0 ? (String) variables.get(args[0]) : null;
            return bytes("\"" + (value == null ? "" : value) + "\"");
        }
        if (header.startsWith("SELECT:")) {
            String source = key.substring(key.indexOf(':') + 1);
            if (!query) {
                if (argument.equalsIgnoreCase("OFF") || argument.equals("0")) {
                    sourcesOff.add(source);
                } else {
                    sourcesOff.remove(source);
                }
                return null;
            }
            return bytes(waveform(source) != null && !sourcesOff.contains(source) ? "1" : "0");
        }
        if (header.startsWith("HORIZONTAL:FASTFRAME:SELECTED:")) {
            // The selected frame is one of those acquired: at most HORIZONTAL:FASTFRAME:COUNT.
            if (!query) {
                settings.put(key, argument);
                return null;
            }
            String selected = (String) settings.get(key);
            return bytes(String.valueOf(Math.min(selected == null ? 1 : (int) Double.parseDouble(selected),
                    (int) Double.parseDouble(setting("HORIZONTAL:FASTFRAME:COUNT")))));
        }
        if (header.startsWith("ALLOCATE:WAVEFORM:")) {
            Waveform wfm = waveform(key.substring(key.lastIndexOf(':') + 1));
            return query ? bytes(String.valueOf(wfm == null ? 0 : wfm.volts.length)) : null;
        }
        if (header.equals("DELETE:WAVEFORM")) {
            if (!query) {
                keptWaveforms.remove(argument.toUpperCase());
            }
            return null;
        }
        if (header.equals("MEASUREMENT:IMMED:VALUE")) {
            return query ? bytes(measure()) : null;
        }
        if (header.equals("CURVE") && !query) {
            if (block != null) {
                store(block);
            }
            return null;
        }
        if (!query) {
            return null;
        }
        // CURVE? and the output preamble: the points DATA:START to DATA:STOP of DATA:SOURCE.
        String source = setting("DATA:SOURCE").toUpperCase();
        // The record comes from the file alone. Record length, scales and acquisition settings
        // never change it, unlike on the instrument.
        Waveform wfm = waveform(source);
        if (wfm == null) {
            postEvent(2244, "Source waveform is not active");
            return null;
        }
        int first = Math.max(1, (int) Double.parseDouble(setting("DATA:START")));
        int last = Math.min(wfm.volts.length, (int) Double.parseDouble(setting("DATA:STOP")));
        int points = Math.max(0, last - first + 1);
        double ymult = (wfm.maximum() - wfm.minimum()) / 64000.0;
        if (ymult == 0.0) {
            ymult = 1.0 / 64000.0;
        }
        double yzero = (wfm.maximum() + wfm.minimum()) / 2.0;
        if (header.equals("CURVE")) {
            // FastFrame on: the acquisition holds HORIZONTAL:FASTFRAME:COUNT frames, each one the
            // record of the file; the frames DATA:FRAMESTART to DATA:FRAMESTOP follow one another.
            int frames = 1;
            if (setting("HORIZONTAL:FASTFRAME:STATE").equals("1")) {
                int firstFrame = Math.max(1, (int) Double.parseDouble(setting("DATA:FRAMESTART")));
                int lastFrame = Math.min((int) Double.parseDouble(setting("HORIZONTAL:FASTFRAME:COUNT")),
                        (int) Double.parseDouble(setting("DATA:FRAMESTOP")));
                frames = Math.max(0, lastFrame - firstFrame + 1);
            }
            // Always 2-byte signed codes, most significant byte first, whatever DATA:ENCDG and
            // DATA:WIDTH say; the instrument honours both.
            String count = String.valueOf(2 * points * frames);
            ByteArrayOutputStream curve = new ByteArrayOutputStream();
            byte[] head = bytes("#" + count.length() + count);
            curve.write(head, 0, head.length);
            for (int f = 0; f < frames; f++) {
                for (int p = first - 1; p < last; p++) {
                    int code = (int) Math.round((wfm.volts[p] - yzero) / ymult);
                    curve.write(code >> 8);
                    curve.write(code);
                }
            }
            return curve.toByteArray();
        }
        if (header.equals("WFMOUTPRE:NR_PT")) {
            return bytes(String.valueOf(points));
        }
        if (header.equals("WFMOUTPRE:XINCR")) {
            return bytes(String.valueOf(wfm.interval));
        }
        if (header.equals("WFMOUTPRE:XZERO")) {
            return bytes(String.valueOf(wfm.start + (first - 1) * wfm.interval));
        }
        if (header.equals("WFMOUTPRE:PT_OFF")) {
            return bytes("0");
        }
        if (header.equals("WFMOUTPRE:YMULT")) {
            return bytes(String.valueOf(ymult));
        }
        if (header.equals("WFMOUTPRE:YOFF")) {
            return bytes("0.0");
        }
        if (header.equals("WFMOUTPRE:YZERO")) {
            return bytes(String.valueOf(yzero));
        }
        // WFMOUTPRE:WFID
        return bytes("\"" + source + ", DC coupling, " + engineering((wfm.maximum() - wfm.minimum()) / 8.0) + "V/div, "
                + engineering(wfm.volts.length * wfm.interval / 10.0) + "s/div, " + wfm.volts.length + " points, Sample mode\"");
    }

    /**
     * CURVE with a block: the codes, scaled by the input preamble (WFMINPRE), go to the points of
     * DATA:DESTINATION from DATA:START on; the destination grows to hold WFMINPRE:NR_PT points.
     */
    private void store(byte[] block) {
        String destination = setting("DATA:DESTINATION").toUpperCase();
        int first = Math.max(1, (int) Double.parseDouble(setting("DATA:START")));
        int width = (int) Double.parseDouble(setting("WFMINPRE:BYT_NR"));
        int count = block.length / width;
        double ymult = Double.parseDouble(setting("WFMINPRE:YMULT"));
        double yoff = Double.parseDouble(setting("WFMINPRE:YOFF"));
        double yzero = Double.parseDouble(setting("WFMINPRE:YZERO"));
        double xincr = Double.parseDouble(setting("WFMINPRE:XINCR"));
        double xzero = Double.parseDouble(setting("WFMINPRE:XZERO"));
        int ptOff = (int) Double.parseDouble(setting("WFMINPRE:PT_OFF"));
        int size = Math.max(first - 1 + count, (int) Double.parseDouble(setting("WFMINPRE:NR_PT")));
        Waveform old = (Waveform) keptWaveforms.get(destination);
        Waveform wfm = new Waveform(xincr, xzero - (ptOff + first - 1) * xincr,
                new double[Math.max(size, old == null ? 0 : old.volts.length)]);
        if (old != null) {
            System.arraycopy(old.volts, 0, wfm.volts, 0, old.volts.length);
        }
        for (int p = 0; p < count; p++) {
            int code = width == 1 ? block[p] : (block[2 * p] << 8) | (block[2 * p + 1] & 0xff);
            wfm.volts[first - 1 + p] = (code - yoff) * ymult + yzero;
        }
        keptWaveforms.put(destination, wfm);
    }

    /**
     * MEASUREMENT:IMMED:VALUE? over the whole record of MEASUREMENT:IMMED:SOURCE1. HIGH and LOW
     * are the most common levels (the mean of the fullest of 256 bins) above and below the middle
     * of the signal.
     */
    private String measure() {
        Waveform wfm = waveform(setting("MEASUREMENT:IMMED:SOURCE1").toUpperCase());
        if (wfm == null || wfm.volts.length == 0) {
            postEvent(2225, "Measurement error, No waveform to measure");
            return NO_VALUE;
        }
        String type = setting("MEASUREMENT:IMMED:TYPE").toUpperCase();
        double max = wfm.maximum();
        double min = wfm.minimum();
        if ("MAXIMUM".startsWith(type)) {
            return String.valueOf(max);
        }
        if ("MINIMUM".startsWith(type)) {
            return String.valueOf(min);
        }
        if ("PK2PK".startsWith(type)) {
            return String.valueOf(max - min);
        }
        if ("HIGH".startsWith(type) || "LOW".startsWith(type)) {
            boolean high = "HIGH".startsWith(type);
            int[] counts = new int[256];
            double[] sums = new double[counts.length];
            double binWidth = (max - min) / counts.length;
            if (binWidth == 0.0) {
                return String.valueOf(max);
            }
            for (int p = 0; p < wfm.volts.length; p++) {
                if (high == wfm.volts[p] >= (max + min) / 2.0) {
                    int bin = Math.min(counts.length - 1, (int) ((wfm.volts[p] - min) / binWidth));
                    counts[bin]++;
                    sums[bin] += wfm.volts[p];
                }
            }
            int best = 0;
            for (int b = 1; b < counts.length; b++) {
                if (counts[b] > counts[best]) {
                    best = b;
                }
            }
            return String.valueOf(sums[best] / counts[best]);
        }
        // Other types give 9.91E37 with no event posted, where the instrument measures many more
        // types.
        return NO_VALUE;
    }

    /**
     * Lines "name,value" added to the variables file since the last look become event 472,
     * "... - name,old,new", in the form the event dispatcher reads.
     */
    private void readVariables() {
        File file = new File(folder, "variables");
        long length = file.length();
        if (length < variablesRead) {
            variablesRead = 0;
        }
        if (length == variablesRead) {
            return;
        }
        byte[] added = new byte[(int) (length - variablesRead)];
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                in.seek(variablesRead);
                in.readFully(added);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new GpibErrorException("cannot read " + file + ": " + e.getMessage());
        }
        int end = added.length;
        while (end > 0 && added[end - 1] != '\n') {
            end--;
        }
        variablesRead += end;
        String[] lines;
        try {
            lines = new String(added, 0, end, "UTF-8").split("\n");
        } catch (IOException e) {
            throw new GpibErrorException(e.getMessage());
        }
        for (int l = 0; l < lines.length; l++) {
            int comma = lines[l].indexOf(',');
            if (comma < 0) {
                continue;
            }
            String name = lines[l].substring(0, comma).trim();
            String value = lines[l].substring(comma + 1).trim();
            String old = (String) variables.get(name);
            variables.put(name, value);
            postEvent(472, "Variable changed - " + name + "," + (old == null ? "" : old) + "," + value);
        }
    }

    private void postEvent(int code, String text) {
        events.addLast(code + ",\"" + text + "\"");
    }

    private static int codeOf(String event) {
        return Integer.parseInt(event.substring(0, event.indexOf(',')));
    }

    /** The kept waveform of a source, else the one of its file, else null. */
    private Waveform waveform(String source) {
        Waveform kept = (Waveform) keptWaveforms.get(source);
        if (kept != null) {
            return kept;
        }
        File file = new File(folder, source + ".txt");
        if (!file.isFile()) {
            return null;
        }
        Waveform wfm = (Waveform) fileWaveforms.get(source);
        if (wfm != null && wfm.stamp == file.lastModified() + file.length()) {
            return wfm;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                ArrayList samples = new ArrayList();
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        samples.add(Double.valueOf(line.trim()));
                    }
                }
                double[] volts = new double[Math.max(0, samples.size() - 1)];
                for (int p = 0; p < volts.length; p++) {
                    volts[p] = ((Double) samples.get(p + 1)).doubleValue();
                }
                wfm = new Waveform(samples.isEmpty() ? 0.0 : ((Double) samples.get(0)).doubleValue(), 0.0, volts);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new GpibErrorException("cannot read " + file + ": " + e.getMessage());
        } catch (NumberFormatException e) {
            throw new GpibErrorException(file + ": not a number: " + e.getMessage());
        }
        wfm.stamp = file.lastModified() + file.length();
        fileWaveforms.put(source, wfm);
        return wfm;
    }

    /** The value a query of this header would get, for the scope's own use. */
    private String setting(String header) {
        String[] segments = header.split(":");
        String value = (String) settings.get(key(segments, tableEntry(segments)));
        return value != null ? value : DEFAULTS[tableEntry(segments)][1];
    }

    /**
     * The table entry this header is a form of, or -1: each segment, without its digits, begins
     * the table's (a short form begins its long form); the entry with most equal segments wins.
     */
    private static int tableEntry(String[] segments) {
        if (tableSegments == null) {
            tableSegments = new String[DEFAULTS.length][];
            for (int t = 0; t < DEFAULTS.length; t++) {
                tableSegments[t] = DEFAULTS[t][0].split(":");
            }
        }
        int best = -1;
        int bestEqual = -1;
        for (int t = 0; t < tableSegments.length; t++) {
            if (tableSegments[t].length != segments.length) {
                continue;
            }
            int equal = 0;
            boolean fits = true;
            for (int s = 0; s < segments.length && fits; s++) {
                String name = name(segments[s]);
                fits = name.length() > 0 && tableSegments[t][s].startsWith(name);
                if (tableSegments[t][s].equals(name)) {
                    equal++;
                }
            }
            if (fits && equal > bestEqual) {
                best = t;
                bestEqual = equal;
            }
        }
        return best;
    }

    /** The header a value is kept under: the table's long form, or the one sent, with its numbers. */
    private static String key(String[] segments, int entry) {
        StringBuffer key = new StringBuffer();
        for (int s = 0; s < segments.length; s++) {
            if (s > 0) {
                key.append(':');
            }
            key.append(entry >= 0 ? tableSegments[entry][s] : name(segments[s]));
            key.append(segments[s].replaceAll("[^0-9]", ""));
        }
        return key.toString();
    }

    /** Two headers sent are one when, segment by segment, one name begins the other and the numbers are equal. */
    private static boolean sameHeader(String[] a, String[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int s = 0; s < a.length; s++) {
            String nameA = name(a[s]);
            String nameB = name(b[s]);
            if (!(nameA.startsWith(nameB) || nameB.startsWith(nameA))
                    || !a[s].replaceAll("[^0-9]", "").equals(b[s].replaceAll("[^0-9]", ""))) {
                return false;
            }
        }
        return true;
    }

    private static String name(String segment) {
        return segment.toUpperCase(Locale.US).replaceAll("[0-9]", "");
    }

    /** The arguments of a command, split at commas outside quotes, without their quotes. */
    private static String[] arguments(String argument) {
        ArrayList args = new ArrayList();
        StringBuffer arg = new StringBuffer();
        boolean quoted = false;
        for (int c = 0; c < argument.length(); c++) {
            char ch = argument.charAt(c);
            if (ch == '"') {
                quoted = !quoted;
            } else if (ch == ',' && !quoted) {
                args.add(arg.toString().trim());
                arg.setLength(0);
            } else {
                arg.append(ch);
            }
        }
        if (argument.length() > 0) {
            args.add(arg.toString().trim());
        }
        return (String[]) args.toArray(new String[args.size()]);
    }

    /** 0.0002 as "200.0u", for the units of the waveform id. */
    private static String engineering(double value) {
        String[] prefixes = {"", "m", "u", "n", "p", "f"};
        int p = 0;
        while (value != 0.0 && Math.abs(value) < 1.0 && p < prefixes.length - 1) {
            value *= 1000.0;
            p++;
        }
        return String.format(Locale.US, "%.1f", new Double(value)) + prefixes[p];
    }

    private static String text(byte[] bytes, int from, int to) {
        StringBuffer text = new StringBuffer();
        for (int b = from; b < to; b++) {
            text.append((char) (bytes[b] & 0xff));
        }
        return text.toString();
    }

    private static byte[] bytes(String text) {
        byte[] bytes = new byte[text.length()];
        for (int c = 0; c < bytes.length; c++) {
            bytes[c] = (byte) text.charAt(c);
        }
        return bytes;
    }

    /** A record: the sample interval, the time of the first point and the samples in volts. */
    private static class Waveform {
        final double interval;
        final double start;
        final double[] volts;
        long stamp;

        Waveform(double interval, double start, double[] volts) {
            this.interval = interval;
            this.start = start;
            this.volts = volts;
        }

        double maximum() {
            double max = volts.length == 0 ? 0.0 : volts[0];
            for (int p = 1; p < volts.length; p++) {
                max = Math.max(max, volts[p]);
            }
            return max;
        }

        double minimum() {
            double min = volts.length == 0 ? 0.0 : volts[0];
            for (int p = 1; p < volts.length; p++) {
                min = Math.min(min, volts[p]);
            }
            return min;
        }
    }
}
