package tek.apps.dso.tdsvnm.util;

/**
 * CommonControlInterface declares the common control methods.
 */
public interface CommonControlInterface {

  /**
   * Checks for single acquisition.
   *
   * @throws VNMException
   */
  public abstract void singleAcquisitionCheck()
    throws VNMException;
}
