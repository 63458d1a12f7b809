package tek.apps.dso.proxies;

/**
 * Thrown when the scope refuses to turn on a waveform source.
 */
public class SourceInvalidException extends Exception {

    /**
     * Checked, so callers that turn on sources must handle or declare it.
     */
    public SourceInvalidException() {
        super();
    }

    public SourceInvalidException(String msg) {
        super(msg);
    }
}
