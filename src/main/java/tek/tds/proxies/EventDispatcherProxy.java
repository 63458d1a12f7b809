package tek.tds.proxies;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.AbstractGpibProxy;
import tek.apps.dso.proxies.EventDispatcherInterface;
import tek.apps.dso.proxies.ScopeProxyRegistry;
import tek.apps.dso.proxies.WatchdogDispatcher;
import tek.tds.util.WaitMonitor;
import tek.util.Programmable;
import tek.util.Queue;

/**
 * Dispatches all VxWorks events and converts them into
 * Java property change events or action events.
 * <p/>
 * Property change events are based on changes in scope variables, and are delivered
 * along with the name of the changed variable and strings representing the old and new values.
 * Properties are sent out to all Java objects with the name of the variable
 * that they are trying to receive.
 * The delivery of action events follows the protocol required
 * by the JAVA ActionListener.  These events represent user activity including system
 * faults and bezel button activity.
 * <p/>
 * Watchdogs are dispatched through the WatchdogDispatcher while the dispatch thread is running.
 * <p/>
 * An error event is issued when a VxWorks command cannot be completed successfully.  Use the readError and
 * isError methods to retrive the current error events.
 */

public class EventDispatcherProxy extends AbstractGpibProxy implements EventDispatcherInterface
{

    static final String copyRight = "Copyright 1999, Sample Scope Company";

    /**
     * Event code in an ALLEV? reply that carries a variable change; it is handled before the 400
     * to 499 user-event range it falls in.
     */
    static final int VARIABLE_EVENT = 472;

    static final int KNOB_CHANGE_EVENT = 468;

    /**
     * Placeholder set as the current event outside a listener call, so
     * getCurrentPropertyChangeEvent does not return null after initialize.
     */
    private PropertyChangeEvent blankEvent = new PropertyChangeEvent(this, "", null, "");

    private boolean doDispatch = true;

    private Queue userEventQueue;

    private Queue errorEventQueue;

    private Queue variableEventQueue;

    /**
     * Maps one property name to one listener; a second Programmable submitting the same name
     * replaces the first.
     */
    private Hashtable variableListeners = new Hashtable();

    private PropertyChangeEvent currentPropertyChangeEvent;

    private boolean remoteEvent = false;

    private boolean initialState = true;

    protected WaitMonitor aWaitMonitor;

    protected EventDispatcherProxy(GpibDevice aDevice)
    {
        super();
        setDevice(aDevice);
        initialize();
        aWaitMonitor = new WaitMonitor();
    }

    public void addProgrammable(Programmable anObj)
    {
        Vector propertyNames = anObj.submitPropertyNames();
        Enumeration nameEnum = propertyNames.elements();
        while (nameEnum.hasMoreElements())
        {
            getVariableListeners().put(nameEnum.nextElement(), anObj);
        }
    }

    public void clearErrors()
    {
        errorEventQueue.clear();
    }

    public static EventDispatcherInterface createEventDispatcher()
    {
        GpibDevice aDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();
        String osInfo = (String) System.getProperties().get("os.name");
        EventDispatcherInterface aDispatcher;
        // Only on VxWorks, with a new enough RTE and a working native route, is the multi-queue
        // dispatcher used; otherwise programmability is disabled by removing tekProgrammable.
        if (osInfo.equals("VxWorks"))
        {
            boolean validRteVersion = rteSupportsMultipleQueues();
            // eventRoute is native, so this check is reached only on VxWorks, where the native
            // library is expected to be present.
            if (validRteVersion && -1 != eventRoute(0))
            {
                aDispatcher = new MultiQueueEventDispatcherProxy(aDevice);
            } else
            {
                System.getProperties().remove("tekProgrammable");
                aDispatcher = new EventDispatcherProxy(aDevice);
            }
        } else
        {
            aDispatcher = new EventDispatcherProxy(aDevice);
        }
        return aDispatcher;

    }

    /**
     * Process Action Events
     */
    protected void dispatchEvent(ActionEvent e)
    {
        int anID = e.getID();

        if (KNOB_CHANGE_EVENT == anID)
        {
            ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().knobChangeEventReceived();
        }
    }

    /**
     * Dispatches all the PropertyChangeEvents related to application variables.
     * An <code>application</code> immediate command is also detected and converted into a call
     * to terminateApplication.
     */
    protected void dispatchVariableEvents()
    {

        PropertyChangeEvent varEvent;
        String propertyName;
        PropertyChangeListener varListener;
        while (!variableEventQueue.empty())
        {
            varEvent = (PropertyChangeEvent) variableEventQueue.read();
            propertyName = varEvent.getPropertyName();
            varListener = (PropertyChangeListener) getVariableListeners().get(propertyName);
            // Only one listener gets each event; events for names without a listener are dropped
            // unless they are the application exit command.
            if (varListener != null)
            {
                setCurrentPropertyChangeEvent(varEvent);
                // The remote flag is set before the listener runs and is not reset here, so it
                // stays true after the first dispatched event.
                setRemoteEvent(true);
                varListener.propertyChange(varEvent);
                setCurrentPropertyChangeEvent(blankEvent);
            } else
            {
                // An "application" variable set to "exit" shuts down the VM, but only when no
                // listener is registered under that name.
                if (propertyName.equals("application"))
                {
                    if (varEvent.getNewValue().equals("exit"))
                    {
                        terminateApplication();
                    }

                }
            }
        }
    }

    /**
     * Native hook into the RTE event routing; -1 signals that routing is unavailable.
     */
    protected static native int eventRoute(int route);

    protected String getAllEventString()
    {
        String allEvents = getDevice().getReplyForQuery("ALLEV?");
        return allEvents;
    }

    public PropertyChangeEvent getCurrentPropertyChangeEvent()
    {
        return currentPropertyChangeEvent;
    }

    /**
     * Allows thread to wait for signal to start processing events
     */
    protected synchronized boolean getInitialState()
    {
        return initialState;
    }

    /**
     * Assuming the multi-queue approach will not be used,
     * this method is expected to return null.
     */
    protected String getUserEvents()
    {
        return null;
    }

    protected String getVariableEvents()
    {
        return getAllEventString();
    }

    protected Hashtable getVariableListeners()
    {
        return variableListeners;
    }

    /**
     * Ensures that no immediate events are sitting in the event queue
     * and that the DESE, ESE and SRE values are set, then creates the event queues.
     */
    protected void initialize()
    {
        // The device lock is held so no other thread sends commands between these setup steps.
        synchronized (getDevice())
        {
            getDevice().lock();

            getDevice().send("HEADER OFF");
            // *CLS runs before the enable masks are set so stale events are not reported under the
            // new masks.
            getDevice().send("*CLS");
            getDevice().send("DESE " + getDevice().getDefaultDeseValue());
            getDevice().send("*ESE " + getDevice().getDefaultEseValue());
            getDevice().send("*SRE " + getDevice().getDefaultSreValue());

            getDevice().unlock();
        }

        userEventQueue = new Queue();
        errorEventQueue = new Queue();
        variableEventQueue = new Queue();
        setCurrentPropertyChangeEvent(blankEvent);
    }

    /**
     * Returns true if an error has occured since the last time errors were explicitly cleared
     * or this instance was created.
     */
    public boolean isError()
    {
        String esrResult = getDevice().getReplyForQuery("*ESR?");
        // A nonzero event status register means events are pending; ALLEV? is read to move any
        // errors into the error queue.
        if (false == esrResult.equals("0"))
        {
            processAllevString(getAllEventString());
        }
        return !errorEventQueue.empty();
    }

    public boolean isRemoteEvent()
    {
        return remoteEvent;
    }

    /**
     * Converts the ALLEV? command response into distinct VxWorks events and converts
     * each into the appropriate Java Action or Property Change Events.
     */
    protected void processAllevString(String allEvents)
    {
        int eventCode;

        if (allEvents == null)
            allEvents = "";

        StringTokenizer aTokenizer = new StringTokenizer(allEvents, ",");

        while (aTokenizer.hasMoreElements())
        {
            try
            {
                String details;
                // The delimiter changes between calls: a comma ends the event code, then quotes
                // bracket the details text.
                String token = aTokenizer.nextToken(",");
                if (token == null || token.equals(""))
                {
                    // An empty token ends parsing of the rest of the string; a lone quote closes
                    // the previous details and is skipped.
                    break;
                } else if (token.equals("\""))
                {
                    continue;
                } else
                {
                    // A non-numeric code throws; the catch logs it and the loop goes on with the
                    // next token.
                    Integer event = new Integer(token);

                    eventCode = event.intValue();

                    // This token is the text between the comma and the opening quote and is
                    // discarded.
                    token = aTokenizer.nextToken("\"");
                    details = aTokenizer.nextToken("\"");

                    if (VARIABLE_EVENT == eventCode)
                    {
                        processVariableEvent(details);
                    } else if (eventCode >= 400 && eventCode < 500)
                    {
                        userEventQueue.write(event);
                    } else
                    {
                        errorEventQueue.write(event);
                    }
                }
            } catch (Exception e)
            {
                System.err.println(e.getMessage() + "\ninvalid event received in string: " + allEvents);
                System.out.println((new Date()).toString());
            }
        }
    }

    protected void processVariableEvent(String anEventString)
    {
        try
        {
            // The name follows either a double-space or single-space dash separator; for "x  -
            // v,1,2", propertyInfo becomes "v,1,2".
            int separatorIndex = anEventString.indexOf("  - ");
            String propertyInfo;
            if (separatorIndex < 0)
            {
                separatorIndex = anEventString.indexOf(" - ");
                propertyInfo = anEventString.substring(separatorIndex + 3);
            } else
            {
                propertyInfo = anEventString.substring(separatorIndex + 4);
            }

            StringTokenizer aTokenizer = new StringTokenizer(propertyInfo, ",");
            String varName = (String) aTokenizer.nextElement();
            String oldValue;

            // An empty old value (",,") is reported as null.
            if (-1 == propertyInfo.indexOf(",,"))
            {
                oldValue = (String) aTokenizer.nextElement();
            } else
            {
                oldValue = null;
            }

            String newValue = (String) aTokenizer.nextElement();

            // A quote in the new value means the details were cut short, so the event is rejected.
            if (-1 < newValue.indexOf("\""))
                throw new Exception();

            variableEventQueue.write(new PropertyChangeEvent(this, varName, oldValue, newValue));

            
        } catch (Exception e)
        {
            System.err.println("invalid VARIABLE event received: " + anEventString);
        }
    }

    /**
     * Returns an integer representing the VxWorks error number of the next error event
     * in the error queue. The error queue gets updated when the <code>isError</code> method is called.
     */
    public int readError()
    {
        // The caller must check isError first; reading an empty queue depends on what Queue.read
        // does.
        return ((Integer) errorEventQueue.read()).intValue();
    }

    public void removeProgrammable(Programmable anObj)
    {
        Vector propertyNames = anObj.submitPropertyNames();
        Enumeration nameEnum = propertyNames.elements();
        while (nameEnum.hasMoreElements())
        {
            getVariableListeners().remove(nameEnum.nextElement());
        }
    }

    protected static boolean rteSupportsMultipleQueues()
    {
        String referenceVersion = "Version 1.1.2";
        String rteVersion = ScopeProxyRegistry.getRegistry().getProperties().getProperty("rte.fwversion", "");
        // Versions are compared as strings, so "Version 1.10.0" sorts below "Version 1.1.2".
        boolean returnValue = rteVersion.compareTo(referenceVersion) >= 0;
        if (false == returnValue)
        {
            System.err.println("Java RTE: " + rteVersion + " does not support programmability");
        }
        return returnValue;
    }

    public void run()
    {
        while (doDispatch)
        {
            int eventId = 0;
            String allevString;
            String varAllevString;

            waitTillEventsAvailable();

            // Both queries are made under the device lock so other commands cannot come between
            // them.
            synchronized (getDevice())
            {
                // Both event strings are read while holding the device lock
                varAllevString = getVariableEvents();
                allevString = getUserEvents();
            }

            processAllevString(varAllevString);

            // Until setInitialState(false), ALLEV? replies are still parsed and queued but nothing
            // is dispatched.
            if (true == getInitialState())
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                    System.err.println("Thread.sleep error");
                }
            } else
            {
                dispatchVariableEvents();
                processAllevString(allevString);
                // The loop empties the user queue and notes whether any knob change was among the
                // IDs read.
                for (; !userEventQueue.empty(); )
                    if (((Integer) userEventQueue.read()).intValue() == KNOB_CHANGE_EVENT)
                        eventId = KNOB_CHANGE_EVENT;
                if (eventId == KNOB_CHANGE_EVENT)
                {
                    // Bezel events are dispatched as knob change events
                    ActionEvent anEvent = new ActionEvent(this, KNOB_CHANGE_EVENT, "Bezel_Button", 0);
                    dispatchEvent(anEvent);
                    // Errors queued up to this point are discarded whenever a knob change is
                    // dispatched.
                    clearErrors();
                }
                WatchdogDispatcher.getDispatcher().dispatchWatchdogs();
                Thread.yield();
            }
        }
    }

    protected void setCurrentPropertyChangeEvent(PropertyChangeEvent newValue)
    {
        currentPropertyChangeEvent = newValue;
    }

    public synchronized void setInitialState(boolean aState)
    {
        initialState = aState;
    }

    public void setRemoteEvent(boolean rem)
    {
        remoteEvent = rem;
    }

    public void startDispatching()
    {
        // Both queries are made once before the thread starts to flush events left over from
        // before.
        getUserEvents();
        getVariableEvents();
        Thread t = new Thread(this, "eventThread");
        t.start();
    }

    /**
     * Resets the application variables, removes the tekProgrammable system property
     * and exits the VM while holding the device lock.
     */
    protected void terminateApplication()
    {
        ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().resetAllVariables();
        ScopeProxyRegistry.getRegistry().getApplicationBridgeProxy().setExtAppState(false);
        System.getProperties().remove("tekProgrammable");
        // The device lock is held during exit so no GPIB command is left half sent when the VM
        // stops.
        synchronized (ScopeProxyRegistry.getRegistry().getGpibDevice())
        {
            Runtime.getRuntime().exit(0);
        }
    }

    /**
     * Stops the thread until an indication that something has happened
     */
    protected native void waitForEvents(int eventMask);

    /**
     * Waits on the wait monitor and polls *ESR? until events are pending,
     * dispatching watchdogs while idle.
     */
    protected void waitTillEventsAvailable()
    {
        boolean eventsAvailable = false;
        String esrResult = "";
        while (false == eventsAvailable)
        {
            // Blocks until the wait monitor signals; then *ESR? is polled every 250 ms until it is
            // nonzero.
            getAWaitMonitor().WaitTillRequest();
            try
            {
                esrResult = getDevice().getReplyForQuery("*ESR?");
            } catch (RuntimeException e)
            {
                // A failed query counts as no events, so the loop goes on waiting instead of
                // ending the thread.
                esrResult = "0";
            }

            if (false == esrResult.equals("0"))
            {
                eventsAvailable = true;
            } else
            {
                WatchdogDispatcher.getDispatcher().dispatchWatchdogs();
            }
            try
            {
                Thread.sleep(250);
            } catch (InterruptedException e)
            {
            }
        }
    }

    public WaitMonitor getAWaitMonitor()
    {
        return aWaitMonitor;
    }

    public void setAWaitMonitor(WaitMonitor newAWaitMonitor)
    {
        aWaitMonitor = newAWaitMonitor;
    }
}
