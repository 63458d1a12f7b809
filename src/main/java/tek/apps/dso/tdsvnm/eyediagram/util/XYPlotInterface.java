package tek.apps.dso.tdsvnm.eyediagram.util;

/**
 * Lets callers show or hide a plot without knowing its class.
 */
public interface XYPlotInterface 
{
    
    /**========================================================================
     * Makes the visible property of the graph instance true thus visually
     * showing the plot.
     *=======================================================================*/    
    public void showPlot ();
    
    
    /**========================================================================
     * Makes the visible property of the graph instance false thus visually
     * hiding the plot.
     *=======================================================================*/
    public void hidePlot ();
}
