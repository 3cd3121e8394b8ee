/*
 * Callback that TouchView calls with its current period once every grid cell has been cleared.
 */
package com.melverio.den.gamle.by.classes;

public abstract class PaintListener {
	public abstract void OnCompletedFill(int period);

}
