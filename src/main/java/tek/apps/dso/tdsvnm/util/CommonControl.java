/*
 * Wraps common oscilloscope control steps for the measurement code, reaching each subsystem
 * through the ScopeProxyRegistry proxies and the shared GPIB device. The busy-wait family polls
 * the instrument's BUSY? query, and every failure is reported as a VNMException carrying the
 * single message id. isChannelAvailable and commonMeasurement temporarily raise the GPIB timeout
 * and restore the saved value on each exit path they take. Other methods set display, mask,
 * acquisition and horizontal state directly.
 */
package tek.apps.dso.tdsvnm.util;

import tek.api.gpib.GpibDevice;
import tek.api.gpib.GpibTimeoutException;
import tek.apps.dso.proxies.AcquisitionSystemInterface;
import tek.apps.dso.proxies.BusyTimeoutException;
import tek.apps.dso.proxies.DisplaySystemInterface;
import tek.apps.dso.proxies.HorizontalSystemInterface;
import tek.apps.dso.proxies.MaskSystemInterface;
import tek.apps.dso.proxies.MeasurementSystemInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.ScopeSystemInterface;
import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.Constants;
import tek.tds.proxies.MeasurementSystemProxy;
import tek.util.StopWatch;

public class CommonControl implements CommonControlInterface {

  double oldHscale = 0.001;
  double oldrecordlength = 500;

  /**
   * Acts only when the live record length is below the requested one; otherwise neither the scale
   * nor the resolution is changed. For example, a live length of 5000 with recordlength 10000 sets
   * the main scale and sends "Horizontal:Resolution 10000".
   */
  public void enHanceZoomfactor(double scale, int recordlength) {
    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    HorizontalSystemInterface anHorizProxy = theRegistry.getHorizontalSystemProxy();
    double liverecord = anHorizProxy.getRecordLength();
    if (liverecord < recordlength) {
      anHorizProxy.setMainScale(scale);
      String command = "Horizontal:Resolution ".concat(String.valueOf(recordlength));
      ScopeProxyRegistry.getRegistry().getGpibDevice().send(command);
    }
  }

  /**
   * Disables mask display and limit testing, and sets the display to normal YT mode.
   */
  public void commonAcquisition() {
    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    GpibDevice myDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
    AcquisitionSystemInterface anAcquisitionProxy = theRegistry.getAcquisitionSystemProxy();
    DisplaySystemInterface anDisplaySystemProxy = theRegistry.getDisplaySystemProxy();
    MaskSystemInterface aMaskSystemProxy = theRegistry.getMaskSystemProxy();
    HorizontalSystemInterface anHorizontalProxy = theRegistry.getHorizontalSystemProxy();

    aMaskSystemProxy.setMaskDisplay(false);
    anDisplaySystemProxy.setMode("NORMAL");
    anDisplaySystemProxy.setFormat("YT");
    // Repetitive acquisition is turned off along with mask display and limit testing.
    anAcquisitionProxy.setRepetState("OFF");
    myDevice.send("LIMIT:state OFF");
  }

  public void singleAcquisitionCheck() throws VNMException {
  }

  /**
   * A stop request makes the busy wait return normally, not throw, so callers cannot tell it apart
   * from the instrument becoming idle.
   */
  private boolean isStopRequested() {
    return VNMApp.getApplication().getSequencer().isStopRequested();
  }

  public void waitOnbusy()
    throws VNMException {

    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    AcquisitionSystemInterface anAcquisitionProxy = theRegistry.getAcquisitionSystemProxy();
    try {
      waitOnBusySignalExceptionAfter(Constants.BUSY_TIME_OUT);
    } catch (BusyTimeoutException e) {
      throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
    }
  }

  /**
   * The trigger count is accepted but not used.
   */
  public void waitOnbusy(int trigger)
    throws VNMException {

    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    AcquisitionSystemInterface anAcquisitionProxy = theRegistry.getAcquisitionSystemProxy();

    try {
      // waits up to 24 hours regardless of the trigger count
      waitOnBusySignalExceptionAfter(Constants.BUSY_TIME_OUT_TRIGGER);
    } catch (BusyTimeoutException e) {
      throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
    }
  }

  /**
   * Polls BUSY? every 333 ms while holding the GPIB device lock, so other threads synchronizing on
   * the device wait until this returns. Any failure inside, including the VNMExceptions thrown in
   * the loop, is caught by the outer handler and rethrown as a VNMException with the same id.
   */
  public void waitOnBusySignalExceptionAfter(int timeInMilliSeconds)
    throws VNMException, OutOfMemoryError,
    BusyTimeoutException {

    StopWatch stopWatch = new StopWatch();
    try {
      GpibDevice aGpibDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
      int sleepLoops = timeInMilliSeconds / 333;
      int loopCount = 0;
      // The stopwatch is compared in seconds, so a 5000 ms limit becomes 5.0.
      double timeInSeconds = (double) timeInMilliSeconds / 1000.0;
      stopWatch.reset();
      stopWatch.start();
      synchronized (aGpibDevice) {
        // Allows three GPIB timeouts, each followed by a 60 s pause; the fourth ends the wait with
        // an exception.
        int gpibTimeoutCounter = 4;
        do {
          if (true == isStopRequested())
            return;
          try {
            String resp = aGpibDevice.getReplyForQuery("BUSY?");
            stopWatch.stop();
            loopCount++;
            if (null == resp)
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            // "0" means idle and ends the loop; "1" means still busy; any other reply counts as a
            // failure.
            if (resp.equals("0"))
              break;
            if (!resp.equals("1"))
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            stopWatch.stop();
            if (stopWatch.value() >= timeInSeconds)
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            try {
              Thread.sleep(333L);
            } catch (InterruptedException e) {
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            }
            continue;
          } catch (GpibTimeoutException gte) {
            if (--gpibTimeoutCounter <= 0) {
              stopWatch.stop();
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            }
            try {
              Thread.sleep(60000L);
              continue;
            } catch (InterruptedException ie) {
              throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
            }
          }
        } while (true);
      }
      stopWatch.stop();
    } catch (Exception e) {
      stopWatch.stop();
      throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
    }
  }

  /**
   * Waits for idle and for operation complete, then takes an immediate MAXIMUM measurement on the
   * channel and reads back the error queue. Only codes 2225 or 2226 are treated as unavailable;
   * they are retried after a 1 s delay for three reads in all (counter 0, 1, 2) before false is
   * returned.
   */
  public boolean isChannelAvailable(String channel)
    throws VNMException {

    try {
      waitOnbusy();

    } catch (Exception e) {
      throw new VNMException(MESSAGE_ID_BUSY_TIMED_OUT);
    }

    int resp = 0;
    String resp1 = "";
    GpibDevice myDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    MeasurementSystemInterface measProxyRef = theRegistry.getMeasurementSystemProxy();
    ScopeSystemInterface scopeProxy = theRegistry.getScopeSystemProxy();
    int timeout = 14;
    // The saved timeout is restored before every return below.
    int savetimeout = myDevice.getTimeout();
    myDevice.getGpibBus();
    myDevice.setTimeout(16);
    // *OPC? is repeated until it returns a non-zero value.
    do
      resp1 = myDevice.getReplyForQuery("*OPC?");
    while (Integer.valueOf(resp1).intValue() == 0);
    resp = scopeProxy.getEsr();
    do {
      try {
        // A 2 s pause is followed by a second completion poll; an interrupt here restores the
        // timeout and reports the channel as unavailable.
        Thread.sleep(2000L);
      } catch (InterruptedException e) {
        myDevice.setTimeout(savetimeout);
        return false;
      }
      resp1 = myDevice.getReplyForQuery("*OPC?");
    } while (Integer.valueOf(resp1).intValue() == 0);
    try {
      // Locking the measurement proxy's device keeps the source, type and value reads from
      // interleaving with other users of that device.
      synchronized (((MeasurementSystemProxy) measProxyRef).getDevice()) {
        measProxyRef.setImmediateSource1(channel);
        measProxyRef.setImmediateType("MAXIMUM");
        do
          resp1 = myDevice.getReplyForQuery("*OPC?");
        while (Integer.valueOf(resp1).intValue() == 0);
        int counter = 0;
        int errorCode;
        do {
          double max;
          max = measProxyRef.getImmediateValue();
          errorCode = 0;
          // Drains the whole error queue, so only the last code read decides the result.
          while (ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().isError())
            errorCode = ScopeProxyRegistry.getRegistry().getEventDispatcherProxy().readError();
          if (errorCode != 2225 && errorCode != 2226) {
            myDevice.setTimeout(savetimeout);
            return true;
          }
          if (counter == 2) {
            myDevice.setTimeout(savetimeout);
            return false;
          }
          counter++;
          timedelay(1000);
        } while (counter <= 2);
      }
    } catch (GpibTimeoutException gte) {
      myDevice.setTimeout(savetimeout);
      gte.printStackTrace();
    } catch (Exception e) {
      myDevice.setTimeout(savetimeout);
      return false;
    }
    myDevice.setTimeout(savetimeout);
    return true;
  }

  public void stopAcquisitionforReferenceWaveform() {
    ScopeProxyRegistry.getRegistry();
    AcquisitionSystemInterface acqProxy = ScopeProxyRegistry.getRegistry().getAcquisitionSystemProxy();
    acqProxy.setAcquisitionState("STOP");
  }

  /**
   * The measured value is discarded; the result reports only whether setting source and type and
   * reading the value completed without an exception.
   */
  public boolean commonMeasurement(String channel, String measurement) {
    GpibDevice myDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
    ScopeProxyRegistry theRegistry = ScopeProxyRegistry.getRegistry();
    MeasurementSystemInterface measProxyRef = theRegistry.getMeasurementSystemProxy();
    int savetimeout = myDevice.getTimeout();
    myDevice.getGpibBus();
    int newTimeout = 16;
    double max = 0.0D;
    myDevice.setTimeout(newTimeout);
    try {
      measProxyRef.setImmediateSource1(channel);
      measProxyRef.setImmediateType(measurement);
      max = measProxyRef.getImmediateValue();
    } catch (Exception e) {
      myDevice.setTimeout(savetimeout);
      return false;
    }
    myDevice.setTimeout(savetimeout);
    return true;
  }

  /**
   * An interrupt ends the sleep early and is swallowed, so callers cannot see it.
   */
  public void timedelay(int delay) {
    try {
      Thread.sleep(delay);
    } catch (InterruptedException e) {
    }
  }

  /**
   * Every failure path in this class uses this one id, so busy timeouts, bad replies and
   * interrupts are reported alike.
   */
  private static final String MESSAGE_ID_BUSY_TIMED_OUT = "110";
}
