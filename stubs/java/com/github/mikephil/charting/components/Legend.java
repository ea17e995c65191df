// Stand-in for MPAndroidChart's Legend: its settings are taken; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

	/**
	 * Only the options in use are defined; MPAndroidChart's enums hold more.
	 */
	public enum LegendPosition {
		RIGHT_OF_CHART, BELOW_CHART_LEFT
	}

	public enum LegendDirection {
		LEFT_TO_RIGHT
	}

	public enum LegendForm {
		SQUARE
	}

	public void setPosition(LegendPosition position) {
	}

	public void setDirection(LegendDirection direction) {
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}

	public void setTextSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setWordWrapEnabled(boolean enabled) {
	}
}
