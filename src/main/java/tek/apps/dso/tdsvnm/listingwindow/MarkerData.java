package tek.apps.dso.tdsvnm.listingwindow;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.interfaces.VNMPropertyChangeSupport;

public class MarkerData implements VNMPropertyChangeSupport{

    protected transient PropertyChangeSupport propertyChange = new PropertyChangeSupport(this);

    public static final int TRIANGLE_HEIGHT = 30;
    public static final int TRIANGLE_WIDTH = 15;

    
    /**
     * String constants for the various markers on buses
     */
    public static final String MOVE_BUS1_M1 = "Move Bus1 M1";
    public static final String MOVE_BUS1_M2 = "Move Bus1 M2";
    public static final String MOVE_BUS1_T = "Move Bus1 T";
    public static final String MOVE_BUS1_T0 = "Move Bus1 T0";
    public static final String MOVE_BUS2_M1 = "Move Bus2 M1";
    public static final String MOVE_BUS2_M2 = "Move Bus2 M2";
    public static final String MOVE_BUS2_T = "Move Bus2 T";
    public static final String MOVE_BUS2_T0 = "Move Bus2 T0";    
    public static final String PROP_BUS1_T = "Prop Bus1 T";
    public static final String PROP_BUS1_T0 = "Prop Bus1 T0";
    public static final String PROP_BUS1_M1 = "Prop Bus1 M1";
    public static final String PROP_BUS1_M2 = "Prop Bus1 M2";

    public static final String PROP_BUS2_T = "Prop Bus2 T";
    public static final String PROP_BUS2_T0 = "Prop Bus2 T0";
    public static final String PROP_BUS2_M3 = "Prop Bus2 M3";
    public static final String PROP_BUS2_M4 = "Prop Bus2 M4";
    
    public static final String PROP_BUS1_CLEAR = "Prop Bus 1 Clear";
    public static final String PROP_BUS2_CLEAR = "Prop Bus 2 Clear";
    
    public static final int T_INDEX = 3;
    public static final int T0_INDEX = 0;
    public static final int M1_M3_INDEX = 1;
    public static final int M2_M4_INDEX = 2;

    
    private int bus1T = -1;
    private int bus1T0 = -1;
    private int bus1M1 = -1;
    private int bus1M2 = -1;
    private int bus2T = -1;
    private int bus2T0 = -1;
    private int bus2M3 = -1;
    private int bus2M4 = -1;
    
    private String moveMarker = "";

    // Markers array
    private int[] bus1Markers = new int[4];
    private int[] bus2Markers = new int[4];
    
    private int[] bus1FilterMarkers = new int[4];
    private int[] bus2FilterMarkers = new int[4];
    
    private boolean markerAtSelectedRow = false;
    private int markerAtSelectedRowInt = -1;
    
    /**
     * Bus1 arrays start at 0 while Bus2 T and T0 start at -1, so a fresh object reports Bus1
     * markers on row 0 and no Bus2 T or T0 marker.
     */
    public MarkerData(){
        
        bus2Markers[T_INDEX] = -1;
        bus2Markers[T0_INDEX] = -1;
    }

    public void setBus1M1(int bus1M1) {


        int oldValue = this.bus1M1;

        // now set the property
        this.bus1M1 = bus1M1;

        // update markers
        bus1Markers[M1_M3_INDEX] = bus1M1;


        // The old value passed is null, so PropertyChangeSupport always fires, even when the row
        // has not changed.
        firePropertyChange(PROP_BUS1_M1,null, new Integer(bus1M1));

    }

    public int getBus1M1() {
        return bus1M1;
    } // End of getBus1M1() method

    /*
     * method for handling M2
     */
    public void setBus1M2(int bus1M2) {


        int oldValue = this.bus1M2;
        this.bus1M2 = bus1M2 ;

        // update markers
        bus1Markers[M2_M4_INDEX] = bus1M2;


        firePropertyChange(PROP_BUS1_M2,null, new Integer(bus1M2));

    } // End of setBus1M2() method

    public int getBus1M2() {
        return bus1M2;
    } // End of getBus1M2() method

    public void setBus2M3(int bus2M3) {


        int oldValue = this.bus2M3;
        this.bus2M3  = bus2M3 ;

        // update markers
        bus2Markers[M1_M3_INDEX] = bus2M3;


        firePropertyChange(PROP_BUS2_M3,null, new Integer(bus2M3));


    }

    public int getBus2M3() {
        return bus2M3;
    }

    public void setBus2M4(int bus2M4) {

        int oldValue = this.bus2M4;
        this.bus2M4  = bus2M4 ;

        // update markers
        bus2Markers[M2_M4_INDEX] = bus2M4;


        firePropertyChange(PROP_BUS2_M4,null, new Integer(bus2M4));

    }
    public int getBus2M4() {
        return bus2M4;
    }


    public void setBus1T0(int bus1T0) {

        int oldValue = this.bus1T0;
        this.bus1T0  = bus1T0 ;

        // update markers
        bus1Markers[T0_INDEX] = bus1T0;

        // Timestamps on both buses are rebased to the new T0 row, but only outside sequencing and
        // only for a set marker of 0 or more.
        if ((!VNMApp.getApplication().getSequencer().isSequencing()) && bus1T0 >= 0) {
            VNMApp.getApplication().getListingController().getListingModel().changeTimestamp(bus1T0, "Bus1");
            VNMApp.getApplication().getListingController().getListingModel().changeTimestamp(bus1T0, "Bus2");
        }

        firePropertyChange(PROP_BUS1_T0, null, new Integer(bus1T0));

    }
    public int getBus1T0() {
        return bus1T0;
    }

    public int getBus1T() {
        return bus1T;
    } // End of getBus1T() method

    /*
     * method for handling T
     */
    public void setBus1T(int bus1T) {


              int oldValue = this.bus1T ;
        this.bus1T = bus1T ;

        // update markers
        bus1Markers[T_INDEX] = bus1T;


        
               firePropertyChange(PROP_BUS1_T, null,  new Integer(bus1T));
    } // End of setBus1T() method

    public void setBus2T0(int bus2T0) {
        // Bus2 T0 cannot be set; the call is ignored
    }
    public int getBus2T0() {
        return bus2T0;
    }

    public void setBus2T(int bus2T) {
        // Bus2 T cannot be set; the call is ignored
    }
    public int getBus2T() {
        return bus2T;
    }


    public String getMoveMarker() {
        return this.moveMarker ;
    }


    //##########################################################################
    // Methods for Property Change Support
    //##########################################################################

    public void addPropertyChangeListener(String name, PropertyChangeListener proCh) {
        propertyChange.addPropertyChangeListener(name, proCh);
    }

    public void removePropertyChangeListener(String name, PropertyChangeListener proCh) {

        propertyChange.removePropertyChangeListener(name, proCh);
    }

    public void firePropertyChange(String name, Object oldV, Object newV) {

        propertyChange.firePropertyChange(name, oldV, newV);
    }

    //##########################################################################




    /*
     * method to check whether any of the markers
     * are on the specified row
     */
    public void checkMarkerAtRow(String busOwner, int row){
        // The result is kept in fields and read later by isMarkerAtSelectedRow and
        // getMarkerAtSelectedRow, so this call has to come before moveMarker.
        markerAtSelectedRowInt  = -1;
        markerAtSelectedRow  = false;
        if(busOwner.equals("Bus1")){
            // The first match wins; if two markers share a row, the one with the lower index, in
            // the order T0, M1, M2, T, is reported.
            for(int i=0; i< bus1Markers.length; ++i){
                if(bus1Markers[i] == row){
                    markerAtSelectedRow  = true;
                    markerAtSelectedRowInt  = i; // this is not the actual marker.. this is 
                           // the index of the marker in the array storing the markers
                           // on Bus 1
                    return;
                }
            }
        }else{ // Bus2

            for(int i=0; i< bus2Markers.length; ++i){
                if(bus2Markers[i] == row){
                    markerAtSelectedRow  = true;
                    markerAtSelectedRowInt  = i; // this is not the actual marker.. this is
                           // the index of the marker in the array storing the markers
                           // on Bus 2
                    return;
                }
            }
        }


    }

    /*
     * method to check whether a marker is
     * at the row last passed to checkMarkerAtRow
     */
    public boolean isMarkerAtSelectedRow(){
        return markerAtSelectedRow ;
    }

    /*
     * method to return the index of the marker at the current
     * selected row
     */
    public int getMarkerAtSelectedRow(){
        return markerAtSelectedRowInt ;
    }

/**
 * Uses the index found by the last checkMarkerAtRow call, not the row being moved to, so that call
 * must have been made on the same bus first.
 */
public void moveMarker(String busOwner, int row){

    if(isMarkerAtSelectedRow()){
        int marker  = getMarkerAtSelectedRow() ;

        if(marker != -1){
            if(busOwner.equals("Bus1")){
                 switch(marker){
                    case T0_INDEX: setBus1T0(row);
                    break;
                    case M1_M3_INDEX: setBus1M1(row);
                    break;
                    case M2_M4_INDEX: setBus1M2(row);
                    break;
                    // T is set again to its own value, so it does not move; only the change event
                    // is fired again.
                    case T_INDEX: setBus1T(getBus1T());
                    break;
                    default: break;
                 }
            }else{ // Bus2
                switch(marker){
                    case T0_INDEX: setBus2T0(row);
                    break;
                    case M1_M3_INDEX: setBus2M3(row);
                    break;
                    case M2_M4_INDEX: setBus2M4(row);
                    break;
                    // Both Bus2 setters for T and T0 do nothing, so these markers stay where they
                    // are.
                    case T_INDEX: setBus2T(getBus2T());
                    break;
                    default: break;
                 }
            }

        }
    }
}



// Remaps the markers of the active bus between unfiltered row indices and
// rows of the search filter result, keeping the unfiltered positions as backup.

public void updateMarkers(){
    // With the filter on, each marker is saved to the backup array and replaced by its position in
    // the filter result, or -1 if that row was filtered out; with it off, a set marker is mapped
    // back through the index array and an unset one is restored from the backup. Both arrays are
    // changed in place, so callers holding getBus1Markers or getBus2Markers see the new values.
    ListingModel listingModel = VNMApp.getApplication().getListingController().getListingModel();
    SearchFilterControl searchFilter = listingModel.getSearchFilterControl();

    int[] array1 = searchFilter.getIndexArray1();
    int[] markers = null;
    int[] backupMarkers = null;

    int i,j;
    boolean isFilterEnabled = false;
    // array for storing the original markers

    if(listingModel.getActiveBus().equals("Bus1")){
        markers = bus1Markers  ;
        backupMarkers = bus1FilterMarkers  ;
        isFilterEnabled = listingModel.isFilterEnabledBus1();
    }else{
        markers = bus2Markers  ;
        backupMarkers = bus2FilterMarkers  ;
        isFilterEnabled = listingModel.isFilterEnabledBus2();
    }



    if(isFilterEnabled){
        for(i = 0; i< markers.length; ++i){
           j = 0;
           backupMarkers[i] = markers[i];
           markers[i] = -1; //set a default value for when marker is not found in the
                            // 'isSatisfied' array
           for(; j< searchFilter.getMaxSatisfiedValue(); ++j){
                if(backupMarkers[i] == array1[j]){
                   markers[i] = j;
                   break;
               }
           }
        }
    }else{ // filter disabled        
        for(i = 0; i < markers.length; ++i){            
            if(markers[i] >= 0){    // marker set              
                // A marker that is set is taken as a filtered row index, so it must be below the
                // length of the index array.
                markers[i] = array1[markers[i]];              
            }else{  // marker not set
                // A marker that was -1 under the filter, because its row was filtered out, gets
                // its unfiltered row back from the backup here.
                markers[i] = backupMarkers[i];
            }

        } // end of for loop
    } // end of else
} // end of method

//####TODO : Refactoring required to prevent duplication of code######
  public ImageIcon getOldMarkerAtSelectedRow(String bus, int row)
  {
        ImageIcon returnValue;

        int temp = -1;


        if(bus.equals("Bus1")) {
            for (int i = 0; i<bus1Markers.length; ++i) {
                if (bus1Markers[i] == row) {
                        // This inner loop starts at i, where the same test already matched, so it
                        // always returns at j equal to i.
                        for (int j = i; j<bus1Markers.length; ++j) {
                            if (bus1Markers[j] == row) {
                                    temp = j;
                                    returnValue = (temp != -1)?ListingConstants.BUS1_MARKERS[temp]:ListingConstants.EMPTY_BLACK_ICON;
                                    return returnValue;
                            }
                        }
                returnValue = (temp != -1)?ListingConstants.BUS1_MARKERS[temp]:ListingConstants.EMPTY_BLACK_ICON;
                return returnValue;
                }

            }

        } else {
                for (int i = 0; i<bus2Markers.length; ++i) {
                    if (bus2Markers[i] == row) {
                            for (int j = i; j<bus2Markers.length; ++j) {
                                if (bus2Markers[j] == row) {
                                        temp = j;
                                        returnValue = (temp != -1)?ListingConstants.BUS2_MARKERS[temp]:ListingConstants.EMPTY_BLACK_ICON;
                                        return returnValue;
                                }
                            }
                    returnValue = (temp != -1)?ListingConstants.BUS2_MARKERS[temp]:ListingConstants.EMPTY_BLACK_ICON;
                    return returnValue;
                    }
                }
        }

        // Reached when no marker on the bus is at the row.
        returnValue = ListingConstants.EMPTY_BLACK_ICON;
        return returnValue;
     }

    public int[] getBus1Markers(){
        return this.bus1Markers;
    }

    public int[] getBus2Markers(){
        return this.bus2Markers;
    }

 }
