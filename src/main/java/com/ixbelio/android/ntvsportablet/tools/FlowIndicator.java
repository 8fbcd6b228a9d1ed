package com.ixbelio.android.ntvsportablet.tools;

/**
 * The Interface FlowIndicator.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	/**
	 * Called when the ViewFlow scrolls.
	 *
	 * @param h the horizontal scroll position
	 * @param v the vertical scroll position
	 * @param oldh the previous horizontal scroll position
	 * @param oldv the previous vertical scroll position
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);
}
