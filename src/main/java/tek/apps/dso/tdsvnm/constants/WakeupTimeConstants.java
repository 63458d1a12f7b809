package tek.apps.dso.tdsvnm.constants;

/**
 * Constants of the Wakeup Time setup; WakeupTimeConfiguration keeps its defaults itself.
 */
public interface WakeupTimeConstants {
}
