/*
 * Rescales Swing component trees laid out for a 640-wide screen, using DisplaySizeMapper and
 * factors of 1024/640 (1.6) or 832/640 (1.3). mapBoundsOfComponentsContained walks a tree by class
 * name, resizing containers and tables and, only under a parent with no layout manager, positioned
 * children, mostly by the 1.3 factor; it hands file chooser contents to
 * mapBoundsCompInFullOrHalfScreen, which applies 1.6 to everything beneath. Both static walkers
 * use the static mapper, which only the constructor assigns, so getXYPlotXGAMapper must be called
 * before either walker runs.
 */
package tek.apps.dso.tdsvnm.eyediagram.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;

import tek.swing.support.DisplaySizeMapper;

public class XYPlotXGAMapper
{
    /**
     * Shared by both static walkers and assigned only when an instance is constructed; until then
     * it is null.
     */
    private static DisplaySizeMapper mapper;

    public static final double XGA_FACTOR = (double)1024/(double)640;
    public static final double XGA_RESCALED_FACTOR = (double)832/(double)640;

    private static XYPlotXGAMapper xgaMapper;
    
    
    /**
     * Creates the single instance on first call, which also assigns mapper, and returns that same
     * instance afterwards.
     */
    public static XYPlotXGAMapper getXYPlotXGAMapper ()
    {
        if (xgaMapper == null)
        {
            xgaMapper = new XYPlotXGAMapper();
        }
        return xgaMapper;
    }

    protected XYPlotXGAMapper()
    {
        mapper = DisplaySizeMapper.getDisplaySizeMapper();
    }


    public static void main(String[] args)
    {
        XYPlotXGAMapper xgaMapper = new XYPlotXGAMapper();

    }

    public static void mapBoundsOfComponentsContained (JComponent jcomp)
    {
        String strClassName = jcomp.getClass().getName();

        // Containers are picked by class name, so any class whose name ends in Panel, ScrollPane,
        // JViewport or FileChooser takes this branch and has its children walked.
        if (strClassName.equals("javax.swing.JTabbedPane") ||
            strClassName.equals("javax.swing.JRootPane") ||
            strClassName.equals("tek.apps.dso.pwr.ui.measurements.DeskewUI") ||
            strClassName.equals("tek.apps.dso.pwr.ui.results.SOAResults") ||
            strClassName.equals("tek.apps.dso.pwr.ui.results.PowerQualityResults") ||
            strClassName.equals("tek.apps.dso.pwr.ui.results.RippleResults")        ||
            strClassName.endsWith("Panel") ||
            strClassName.endsWith("ScrollPane") ||
            strClassName.endsWith("JViewport") ||
            strClassName.equals("javax.swing.JTable") ||
            strClassName.endsWith("FileChooser"))
        {
            // These two result panels are rescaled as a whole and their children are left
            // unvisited.
            if (strClassName.endsWith("TotalLossSwitchLossResultPanel"))
            {
                mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);
                return;
            }

            if (strClassName.endsWith("PowerDissipationSwitchLossResultsPanel"))
            {
                mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);
                return;
            }

            if (strClassName.equals("javax.swing.JTable"))
            {
                JTable jtable = (JTable)jcomp;
                // Row height is scaled by 1.3 and truncated, so 16 becomes 20; the table's
                // children are not visited.
                jtable.setRowHeight((int)(jtable.getRowHeight() * XGA_RESCALED_FACTOR));

                mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);
                return;
            }

            if (strClassName.equals("javax.swing.JViewport"))
            {
                // No return here, so a viewport continues into the parent-layout check and the
                // child walk below.
                mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);
            }

            if(jcomp.getParent() != null)
            {
                if (jcomp.getParent().getLayout() == null)
                {
                    // A file chooser under a null layout is itself rescaled by the panel mapping,
                    // but its children go through the full-factor walker instead of this one.
                    if(strClassName.endsWith ("FileChooser"))
                    {
                        // gets the layout inside the file chooser dialog
                        mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);

                        // maps the components inside the file chooser with the full XGA factor
                        Component[] components = jcomp.getComponents();

                        for(int i = 0; i < components.length; i++)
                        {
                                mapBoundsCompInFullOrHalfScreen ((JComponent) components[i]);
                        }

                        return;
                    }

                    mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp);
                }
            }

            // Each child is cast to JComponent, so a child of any other Component type throws
            // ClassCastException.
            Component[] components = jcomp.getComponents();

            for(int i = 0; i < components.length; i++)
            {
                mapBoundsOfComponentsContained ((JComponent) components[i]);
            }
        }
        else
        {
            // Bounds are read before any change so the explicit-bounds mapper overloads below work
            // from the original 640-wide values.
            int iXVal = jcomp.getX();
            int iYVal = jcomp.getY();
            int iWidth = jcomp.getWidth();
            int iHeight = jcomp.getHeight();

            if(jcomp.getParent() != null)
            {
                if (jcomp.getParent().getLayout() == null)
                {
                    if(strClassName.endsWith("NumericInput"))
                    {
                        mapper.mapBoundsVGAToRescalledModifiedXGAPanel (jcomp, iXVal, iYVal, iWidth, iHeight);
                    }
                    else if(strClassName.endsWith("JSeparator"))
                    {
                        // Separators are left at their current bounds.
                        return;
                    }
                    else if(jcomp.getParent().getClass().toString().endsWith("LabelledPanel"))
                    {
                        // inside labelled panels the x location is moved right
                        // by 15% of the component width
                        double iXValMovement = (double)1/100 * 15;

                        // Worked example: x 10, width 100 under a labelled panel gives x 10*1.6 +
                        // 100*0.15 = 31, width 130; y and height are scaled by 1.3, each value
                        // truncated to int.
                        jcomp.setBounds(
                            (int) ((iXVal * XGA_FACTOR) + (iWidth * iXValMovement)),
                            (int)(iYVal * XGA_RESCALED_FACTOR),
                            (int)(iWidth * XGA_RESCALED_FACTOR),
                            (int)(iHeight * XGA_RESCALED_FACTOR));
                    }
                    else if(jcomp.getParent().getClass().toString().endsWith("SOAMaskTestStatusPanel"))
                    {
                        // Children of this status panel get the full 1024-wide mapping rather than
                        // the rescaled one.
                        mapper.mapBoundsVGAToXGA (jcomp, iXVal, iYVal, iWidth, iHeight);
                    }
                    else
                    {
                        mapper.mapBoundsVGAToRescalledModifiedXGA (jcomp, iXVal, iYVal, iWidth, iHeight);
                    }
                }
            }
        }
    }

    /**
     * Applies the full 1.6 mapping through a component tree; containers are matched by name ending
     * in Pane, Panel, JViewport or FileChooser or by being a JTable, and their children are walked
     * recursively.
     */
    public static void mapBoundsCompInFullOrHalfScreen (JComponent jcomp)
    {
        String strClassName = jcomp.getClass().getName();

        if (strClassName.endsWith("Pane") ||
            strClassName.endsWith("ScrollPane") ||
            strClassName.endsWith("JViewport") ||
            strClassName.equals ("javax.swing.JTable") ||
            strClassName.endsWith("Panel") ||
            strClassName.endsWith("FileChooser"))
        {
            if (strClassName.equals ("javax.swing.JTable"))
            {
                JTable jtable = (JTable)jcomp;
                // Row height is scaled by 1.6 and truncated, so 20 becomes 32.
                jtable.setRowHeight((int)(jtable.getRowHeight() * XGA_FACTOR) );

                // A header with a preferred height is scaled by 1.6 keeping its width; a zero
                // height is replaced by a fixed 33.
                if(jtable.getTableHeader().getPreferredSize().getHeight() != 0)
				{
                	jtable.getTableHeader().setPreferredSize(
                	    				new Dimension ((int)jtable.getTableHeader().getPreferredSize().getWidth(),
        							    (int)(jtable.getTableHeader().getPreferredSize().getHeight() * XGA_FACTOR) ));
				}
				else
				{
					jtable.getTableHeader().setPreferredSize(
    				new Dimension ((int)jtable.getTableHeader().getPreferredSize().getWidth(),
							    33));
				}

                // Tables return after mapping, so their inner components are not walked.
                mapper.mapBoundsVGAToXGA (jcomp);
                return;
            }

            if (strClassName.equals("javax.swing.JViewport"))
            {
                mapper.mapBoundsVGAToXGA (jcomp);
            }

            if(jcomp.getParent() != null)
        	{

		        if (jcomp.getParent().getLayout() == null)
                {
                    // Containers are moved and resized only when their parent has no layout
                    // manager; children are walked regardless.
                    mapper.mapBoundsVGAToXGA (jcomp);
                }
        	}

            Component[] components = jcomp.getComponents();

            for(int i = 0; i < components.length; i++)
            {
                    mapBoundsCompInFullOrHalfScreen ((JComponent) components[i]);
            }
        }
        else
        {
            int iXVal = jcomp.getX();
            int iYVal = jcomp.getY();
            int iWidth = jcomp.getWidth();
            int iHeight = jcomp.getHeight();

            if(jcomp.getParent() != null)
            {
                if (jcomp.getParent().getLayout() == null)
                {
                    // Leaf components likewise change only under a parent with no layout manager.
                    mapper.mapBoundsVGAToXGA (jcomp);
                }
            }

        }
    }
}
