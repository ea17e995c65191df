// Stand-in for MPAndroidChart's Entry: one slice value.
package com.github.mikephil.charting.data;

public class Entry {

	/**
	 * xIndex is not kept, unlike MPAndroidChart's Entry, which returns it from getXIndex.
	 */
	private final float val;

	/** xIndex: the place of its label in PieData's labels. */
	public Entry(float val, int xIndex) {
		this.val = val;
	}

	public float getVal() {
		return val;
	}
}
