/*
 * Builds the listing window's model and frame, links them, and decides where the frame appears
 * when shown. The constructor sizes the frame to 640x480, maps that to XGA when the scope reports
 * such a display, and saves the result. setListingFrameVisible then places the frame in a bottom
 * strip or in those saved bounds, based on the model's full-screen flag, and switches the
 * context-sensitive help type to match.
 */
package tek.apps.dso.tdsvnm.listingwindow;

import javax.swing.JFrame;

import tek.apps.dso.tdsvnm.VNMApp;
import tek.apps.dso.tdsvnm.ui.listingwindow.ListingFrame;
import tek.apps.dso.tdsvnm.util.ContextSensitiveHelpLauncher;
import tek.swing.support.DisplaySizeMapper;
import tek.swing.support.ScopeInfo;

public class ListingController {
	
	private ListingModel listingModel = null;
	private ListingFrame listingFrame = null;
	
	// Frame bounds saved at initialization
	private int frameX = 0;
	private int frameY = 0;
	private int frameWidth = 0;
	private int frameHeight = 0;

	public ListingController() {
		super();
		initialize();
	}
	
	private void initialize() {
		
		// Create model
		listingModel = new ListingModel();
		
		// Create listing UI
		listingFrame = new ListingFrame();
		// Bounds are set in VGA terms first and then mapped, so on an XGA display the values saved
		// below are the mapped ones.
		listingFrame.setBounds(0, 0, 640, 480);
        if (ScopeInfo.getScopeInfo().isXVGADisplay()) {
            DisplaySizeMapper mapper = DisplaySizeMapper.getDisplaySizeMapper();
            mapper.mapBoundsVGAToXGA(listingFrame);
        }
		frameX =listingFrame.getX();
		frameY = listingFrame.getY();
		frameWidth = listingFrame.getWidth();
		frameHeight = listingFrame.getHeight();
		
		// Plug listener to model
		listingFrame.setListingModel(listingModel);
	}

	public ListingModel getListingModel() {
		return listingModel;
	}

	private int getFrameX() {
		return frameX;
	}
	private int getFrameY() {
		return frameY;
	}
	private int getFrameHeight() {
		return frameHeight;
	}
	private int getFrameWidth() {
		return frameWidth;
	}
	
	public ListingFrame getListingFrame() {
		return listingFrame;
	}

	public void setListingFrameVisible(boolean visible){
		//Context sensitive help
		ContextSensitiveHelpLauncher aContextSensitiveHelpLauncher = VNMApp.getApplication().getContextSensitiveHelpLauncher();
		if(visible){
			JFrame listingFrame = getListingFrame();
			// Outside full-screen mode the frame fills a strip at the bottom; on XGA, for example,
			// it spans y 459 to 768 across the full 1024 width.
			if(!getListingModel().isFullScreenMode()){
				if(ScopeInfo.getScopeInfo().isXVGADisplay()) {
					listingFrame.setLocation(0, 459);
					listingFrame.setSize(1024, 309);
				 } else {
					listingFrame.setLocation(0, 244);
					listingFrame.setSize(640, 238);
				 }
		    }else{
				//restore the bounds saved at initialization
		    	listingFrame.setBounds(getFrameX(), getFrameY(), getFrameWidth(), getFrameHeight());
			}
			// An iconified frame is restored first, so showing it brings up an open window.
			if(listingFrame.getState() != JFrame.NORMAL )
				listingFrame.setState(JFrame.NORMAL );
			
			aContextSensitiveHelpLauncher.setCshType("Show LW CSH");
		}else{
			aContextSensitiveHelpLauncher.setCshType("Show Result CSH");
		}
		// Hiding leaves bounds and state untouched and only swaps the help type before this call.
		this.listingFrame.setVisible(visible);
	}
	
	public void selectT0row() {
		listingModel.setSelectedRow();
	}
}
