/*
 * Declares one method through which an implementer receives a status string.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

public interface XYResultStatusInterface 
{
    
    public void setResultsStatus (String strStatus);
}
