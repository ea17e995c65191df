// Stand-in for MPAndroidChart's PieDataSet: the slice values and their colors, in the same order.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	private final List<Entry> entries;
	private List<Integer> colors = new ArrayList<Integer>();

	/**
	 * The label is dropped; MPAndroidChart shows it in the legend.
	 */
	public PieDataSet(List<Entry> entries, String label) {
		this.entries = entries;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Slices are drawn without gaps. */
	public void setSliceSpace(float space) {
	}

	/** Nothing is selected, so nothing shifts. */
	public void setSelectionShift(float shift) {
	}
}
