package com.melverio.den.gamle.by.library.pager;

/**
 * Interface for all flow-indicators. We may use a little library for our Views
 * to scroll it in left or right direction.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	/**
	 * Receives the new horizontal and vertical scroll positions, then the previous ones.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
