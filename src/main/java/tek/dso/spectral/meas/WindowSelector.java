package tek.dso.spectral.meas;

/**
 * Caches a window: execute recomputes data only when type or length has changed since the previous
 * setter calls.
 */
public class WindowSelector {
	private float[]             data;
	private WindowGaussian      gaussian;
	private WindowPickerd       pickerd;
	private WindowRectangular   rectangle;
	private WindowCosineSeries  cosineSeries;
	private String              type;
	private int                 length;
	protected String            prevType;
	protected int               prevLength;

public WindowSelector(String windowType, int length) {
	super();
	initialize(windowType, length);
}
/**
	Compute the appropriate window function as selected by 'type'.
 */
public void execute() {
	// Check if window parameters have changed
	if ( !(this.isTypeChanged() || this.isLengthChanged()) ) {
		// No change means getData still holds the last computed window.
		return;
	}
	int length = getLength();
	if ( isLengthChanged() || getData().length != length ) {
		// The buffer is reallocated before setLength is called again, because that call copies
		// length into prevLength and clears the length-changed state.
		setData(new float[length]);
		setLength(length);
	}
	String windowType = getType();
	// Calling setType with the current value copies it into prevType, so the next execute skips
	// unless type is set again.
	setType(windowType);

	// Window objects come from the setters and are null until set; selecting a type whose window
	// was never set throws a NullPointerException.
	if ( windowType.equals("Gaussian") ) {
		getGaussian().execute(length, getData());
	}
	else if ( windowType.equals("Pickerd") ) {
		getPickerd().execute(length, getData());
	}
	else if ( windowType.equals("Rectangular") ) {
		getRectangle().execute(length, getData());
	}
	else if ( windowType.equals("Hamming")       ||
		   windowType.equals("Hanning")       ||
		   windowType.equals("Blackman")      ||
		   windowType.equals("Black-Harris")  ||
		   windowType.equals("Kaiser-Bessel") ||
		   windowType.equals("Flattop2") ) {
		getCosineSeries().setWindowType(windowType);
		getCosineSeries().execute(length, getData());
	}
}
private WindowCosineSeries getCosineSeries(){
	return this.cosineSeries;
}
/** Get data from window
 * @return float[] windowed data
 */
public float[] getData() {
	return this.data;
}
private WindowGaussian getGaussian(){
	return this.gaussian;
}
/** Get length of window
 * @return int window length
 */
public int getLength() {
	return this.length;
}
private WindowPickerd getPickerd(){
	return this.pickerd;
}
protected int getPrevLength(){
	return this.prevLength;
}
protected String getPrevType(){
	return this.prevType;
}
private WindowRectangular getRectangle(){
	return this.rectangle;
}
/** Get type of window
 * @return String
 */
public String getType() {
	return this.type;
}
/**
 * Initialize parameters for a window generator
 */
private void initialize(String windowType, int length) {

	// Initialize window parameters
	setData(new float[length]);
	setType(windowType);
	setLength(length);
}
public boolean isLengthChanged(){
	// Comparison is against the value saved by the last setLength call, not the last computed
	// window.
	boolean dirty = (this.length != this.prevLength);
	return dirty;
}
public boolean isTypeChanged(){
	// type must not be null; a null prevType counts as changed, so the first execute always
	// computes.
	boolean dirty = !this.type.equals(this.prevType);
	return dirty;
}
public void setCosineSeries(WindowCosineSeries newValue){
	this.cosineSeries = newValue;
}
/** Set data of window
 * @param newValue float[]
 */
public void setData(float[] newValue) {
	this.data = newValue;
}
public void setGaussian(WindowGaussian newValue){
	this.gaussian = newValue;
}
/** Set length of window
 * @param newValue int
 */
public void setLength(int newValue) {
	this.prevLength = this.length;
	this.length = newValue;
}
public void setPickerd(WindowPickerd newValue){
	this.pickerd = newValue;
}
protected void setPrevLength(int newPrevLength){
	this.prevLength = newPrevLength;
}
protected void setPrevType(String newPrevType){
	this.prevType = newPrevType;
}
public void setRectangle(WindowRectangular newValue){
	this.rectangle = newValue;
}
/** Set type of window
 * @param newValue String
 */
public void setType(String newValue) {
	// Each setter shifts the current value into prev, so two sets in a row lose the earlier value
	// for change detection.
	this.prevType = this.type;
	this.type     = newValue;
}
}
