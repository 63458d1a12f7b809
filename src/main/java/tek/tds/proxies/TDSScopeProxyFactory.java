/*
 * Maps a proxy name to a new proxy object bound to the registry's GPIB device. Each call to
 * createProxyNamed fetches the device from the ScopeProxyRegistry singleton. It then tries a fixed
 * series of exact, case-sensitive name matches and returns a freshly built object on the first
 * hit. Nothing is cached here, so two calls with the same name return two distinct instances, and
 * any unmatched name yields null.
 */
package tek.tds.proxies;

import tek.api.gpib.GpibDevice;
import tek.apps.dso.proxies.ScopeProxyFactory;
import tek.apps.dso.proxies.ScopeProxyRegistry;

/**
 * Instantiates TDS specific proxies for the ScopeProxyRegistry.
 * This factory creates the following proxies:
 *  <UL>
 *  <LI>AcquisitionSystemProxy</LI>
 *  <LI>ApplicationBridgeProxy</LI>
 *  <LI>CommunicationTriggerProxy</LI>
 *  <LI>CursorSystemProxy</LI>
 *  <LI>EdgeTriggerProxy</LI>
 *  <LI>DisplaySystemProxy</LI>
 *  <LI>FileSystemProxy</LI>
 *  <LI>FastAcqAccessProxy</LI>
 *  <LI>HardcopySystemProxy</LI>
 *  <LI>HardwareAccountantSystemProxy</LI>
 *  <LI>HistogramSystemProxy</LI>
 *  <LI>HorizontalSystemProxy</LI>
 *  <LI>LimitTestSystemProxy</LI>
 *  <LI>LogicTriggerProxy</LI>
 *  <LI>MaskSystemProxy</LI>
 *  <LI>MeasurementSystemProxy</LI>
 *  <LI>MenuSystemProxy</LI>
 *  <LI>PulseTriggerProxy</LI>
 *  <LI>SaveRecallSystemProxy</LI>
 *  <LI>ScopeSystemProxy</LI>
 *  <LI>TriggerSystemProxy</LI>
 *  <LI>VerticalSystemProxy</LI>
 *  <LI>VideoTriggerProxy</LI>
 *  <LI>WaveformAccessProxy</LI>
 *  <LI>WfmpreSystemProxy</LI>
 *  <LI>ZoomSystemProxy</LI>
 *  </UL>
 *
 * @see     ScopeProxyFactory
 */
 
public class TDSScopeProxyFactory extends ScopeProxyFactory {
    
    public Object createProxyNamed(String aName) {
        
        
        // The device is fetched before any name is matched, so it is looked up even for names that
        // match nothing. Every proxy built below shares this one device object.
        GpibDevice aGpibDevice = ScopeProxyRegistry.getRegistry().getGpibDevice();        
        // Remains null unless a branch matches, which gives the null return at the end.
        Object aProxy = null;
        
        // equals is called on aName itself, so a null name throws NullPointerException here
        // instead of returning null.
        if( aName.equals("AcquisitionSystemProxy")) {
          aProxy = new AcquisitionSystemProxy(aGpibDevice);
          return aProxy;
        } 
       
        if( aName.equals("ApplicationBridgeProxy")) {
          aProxy = new ApplicationBridgeProxy(aGpibDevice);          
          return aProxy;
        }       
       
        if( aName.equals("CommunicationTriggerProxy")) {
          aProxy = new CommunicationTriggerProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("CursorSystemProxy")) {
          aProxy = new CursorSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("EdgeTriggerProxy")) {
          aProxy = new EdgeTriggerProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("DisplaySystemProxy")) {
          aProxy = new DisplaySystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("FileSystemProxy")) {
          aProxy = new FileSystemProxy(aGpibDevice);          
          return aProxy;
        } 

        if( aName.equals("FastAcqAccessProxy")) {
          aProxy = new FastAcqAccessProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("HardcopySystemProxy")) {
          aProxy = new HardcopySystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("HardwareAccountantSystemProxy")) {
          aProxy = new HardwareAccountantSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("HistogramSystemProxy")) {
          // This proxy is built with its no-argument constructor, so no device is handed to it
          // here.
          aProxy = new HistogramSystemProxy();          
          return aProxy;
        } 
       
        if( aName.equals("HorizontalSystemProxy")) {
          aProxy = new HorizontalSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("LimitTestSystemProxy")) {
          aProxy = new LimitTestSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("LogicTriggerProxy")) {
          aProxy = new LogicTriggerProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("MaskSystemProxy")) {
          aProxy = new MaskSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("MeasurementSystemProxy")) {
          aProxy = new MeasurementSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("MenuSystemProxy")) {
          aProxy = new MenuSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("PulseTriggerProxy")) {
          aProxy = new PulseTriggerProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("SaveRecallSystemProxy")) {
          // Each branch constructs a new instance, so a SaveRecallSystemProxy requested twice
          // gives two objects that share the same device.
          aProxy = new SaveRecallSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("ScopeSystemProxy")) {
          aProxy = new ScopeSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("TriggerSystemProxy")) {
          aProxy = new TriggerSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("VerticalSystemProxy")) {
          aProxy = new VerticalSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("VideoTriggerProxy")) {
          aProxy = new VideoTriggerProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("WaveformAccessProxy")) {
          aProxy = new WaveformAccessProxy(aGpibDevice);          
          return aProxy;
        } 
       
        if( aName.equals("WfmpreSystemProxy")) {
          aProxy = new WfmpreSystemProxy(aGpibDevice);          
          return aProxy;
        } 

        if( aName.equals("ZoomSystemProxy")) {
          aProxy = new ZoomSystemProxy(aGpibDevice);          
          return aProxy;
        } 
       
        // Reached only when no name matched, so aProxy is still null and callers must handle a
        // null return.
        return aProxy;
    }
}
