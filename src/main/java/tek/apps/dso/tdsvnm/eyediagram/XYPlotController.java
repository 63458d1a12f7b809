/*
 * Builds the XY plot model and its full-screen and half-screen frames, and forwards plot-update
 * requests to the model. initialize sets the look and feel before it constructs the frames. Both
 * frames get the same model and the same grid worker, then the model gets a configuration object.
 * Each update method clears the model's conversion and plotting flags before it calls the model.
 * showPlot and hidePlot choose which frame to show or hide and switch the context-help topic.
 */
package tek.apps.dso.tdsvnm.eyediagram;

import javax.swing.JFrame;
import javax.swing.UIManager;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.eyediagram.fullscreen.XYFullScreenFrame;
import tek.apps.dso.tdsvnm.eyediagram.halfscreen.XYHalfScreenFrame;
import tek.apps.dso.tdsvnm.eyediagram.util.XYConfigurations;
import tek.apps.dso.tdsvnm.eyediagram.util.XYGridWorker;
import tek.apps.dso.tdsvnm.eyediagram.util.XYPlotInterface;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.swing.plaf.PhoenixLookAndFeel;

public class      XYPlotController
   implements     XYPlotInterface
{
   /**
    * The single model that both frames are given, and the target of every update call.
    */
   private        XYPlotModel       xYPlotModel;
   private        XYFullScreenFrame fullScreenFrame;
   private        XYHalfScreenFrame halfScreenFrame;
   private        XYConfigurations  xYConfigurations;
   
   /**
    * Constructor.  
    * Creates the model for the given record length and builds the plot frames.
    */
   public XYPlotController( int recLength )
   {
      initialize( recLength );
   }
   
   /**
    * Main method for the GUI
    */
   public static void main( String[] args )
   {
      XYPlotController myController;
      long        t1,
                  t2;
               
      try
      {
         // Builds a controller with a 16,000,000-sample record length, then times one execute
         // call, since the loop runs exactly once.
         myController = new XYPlotController( 16000000 );
         for ( int i = 0; i < 1; i++ )
         {
            t1 = System.currentTimeMillis();
            myController.execute( myController );
            t2 = System.currentTimeMillis();
            
            System.out.println( "-----------------Completed :" + ( t2 - t1 ) + "--------------------------" );
         }
      }         
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }       
   }
   
   /**
    * Placeholder for the plotting run; currently only reads the clock.
    */
   public void execute( XYPlotController myController )
   {               
      try 
      { 
         System.currentTimeMillis();
      }
      
      catch ( Exception ex ){ ex.printStackTrace(); }
   }
   
   private void initialize( int recLength )
   {
      // The model is created first because both frames and the configurations are attached to it
      // below.
      xYPlotModel = new XYPlotModel( recLength );
                          
      try
      {
         UIManager.getLookAndFeel();
         // Swing components take their UI delegates from the look and feel current when they are
         // built, so this must come before the frames are constructed. If it fails, the error is
         // printed and the frames are built with the previous look and feel.
         UIManager.setLookAndFeel( new PhoenixLookAndFeel() );   
      }
      catch( Exception e ){ e.printStackTrace(); }      
      
      fullScreenFrame = new XYFullScreenFrame();
      fullScreenFrame.setXYModel( xYPlotModel );      
      
      // One grid worker is shared by the full-screen and half-screen frames.
      XYGridWorker       gridWorker = new XYGridWorker();      
      fullScreenFrame.setXYGridWorker( gridWorker );      
      
      halfScreenFrame = new XYHalfScreenFrame();
      halfScreenFrame.setXYModel( xYPlotModel );      
      halfScreenFrame.setXYGridWorker( gridWorker );      
      
      xYConfigurations = new XYConfigurations();
      xYPlotModel.setXYConfigurations( xYConfigurations );
   }
   
   public XYPlotModel getXYPlotModel()
   {
      return xYPlotModel;
   }
   
   public void updatePlot()
   {
      resetConversionFlags();
      xYPlotModel.updatePlot();           
   }
   
   public void updatePlot( boolean isFullScreen, boolean isOnTop )
   {
      resetConversionFlags();
      xYPlotModel.updatePlot( isFullScreen, isOnTop );
   }
   
   public void updatePlotInBackground( boolean isFullScreen, boolean isOnTop )
   {
      resetConversionFlags();
      xYPlotModel.updatePlotInBackground( isFullScreen, isOnTop );
   }
   
   /**
    * Unlike the other update methods, this one passes no flags to the model; it calls only the
    * model's no-display update.
    */
   public void updatePlotWithoutDisplay( boolean isFullScreen, boolean isOnTop )
   {
      resetConversionFlags();
      xYPlotModel.updatePlotWithoutDisplay();
   }
   
   public void updatePlot( boolean isLogScale, boolean isDotConnect, boolean isFullScreen )
   {
      resetConversionFlags();
      xYPlotModel.updatePlot( isLogScale, isDotConnect, isFullScreen );
   }
   
   /**
    * Clears the model's conversion flag and the linear plot's dot-connect and plotting flags.
    * Every update path calls this first, so each update starts with all three false.
    */
   private void resetConversionFlags()
   {
      xYPlotModel.setConversionDone( false );
      
      xYPlotModel.getXYLinearPlot().setDotConnectConversionDone( false );
      xYPlotModel.getXYLinearPlot().setPlottingDone( false );      
   }
   
   public void validateUI()
   {
      // Both frames are revalidated, whichever one is currently visible.
      fullScreenFrame.validateUI();
      halfScreenFrame.validateUI();
   }

   public XYFullScreenFrame getFullScreenFrame()
   {
      return fullScreenFrame;
   }
   
  public void initializePlot( String dataFilename, String clkFilename ){}

    public XYHalfScreenFrame getHalfScreenFrame()
    {
        return halfScreenFrame;
    }
    
    public void showPlot()
    {
       // Nothing is shown, and the help topic is left as it is, until the model's plot reports
       // that plotting is done.
       if( this.getXYPlotModel().getXYPlot().isPlottingDone() )
       {
          if( getXYPlotModel().isFullScreen() )
          {
             getFullScreenFrame().setVisible( true );
             // setState(NORMAL) brings the frame back if it was iconified; setVisible alone would
             // leave it minimised.
             getFullScreenFrame().setState( JFrame.NORMAL );
          }
          else
          {
             // The half-screen frame is positioned before it is made visible.
             getHalfScreenFrame().setPlotLocation();
             getHalfScreenFrame().setVisible( true );
             getHalfScreenFrame().setState( JFrame.NORMAL );            
          }  
          //to refresh the csh to the eye plot
          ContextSensitiveHelpLauncher contextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
          contextSensitiveHelpLauncher.setCshType("Show Eye Plot CSH");
       }
    }
    
    public void hidePlot()
    {
      // Hides at most one frame per call, checking full screen first. The help topic switches back
      // to the result view even if neither frame was visible.
      if( getFullScreenFrame().isVisible() ) getFullScreenFrame().setVisible( false );
      else if( getHalfScreenFrame().isVisible() ) getHalfScreenFrame().setVisible( false );
      //to refresh the csh to the measure
      ContextSensitiveHelpLauncher contextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
      contextSensitiveHelpLauncher.setCshType("Show Result CSH");
    }
}
