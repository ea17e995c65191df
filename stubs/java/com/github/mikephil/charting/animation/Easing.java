// Stand-in for MPAndroidChart's Easing: the names of animation curves (the stand-in chart does not animate).
package com.github.mikephil.charting.animation;

public class Easing {

	/**
	 * Only one curve is defined; MPAndroidChart's EasingOption has many.
	 */
	public enum EasingOption {
		EaseInOutQuad
	}
}
