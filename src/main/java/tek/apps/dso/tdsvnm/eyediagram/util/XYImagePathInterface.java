/*
 * Declares one method through which an implementer receives a current path string.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

public interface XYImagePathInterface 
{
    
    public void setCurrentPath (String currentPath);
}
