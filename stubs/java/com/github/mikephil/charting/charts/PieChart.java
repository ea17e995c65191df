// Stand-in for MPAndroidChart's PieChart: a View that keeps the PieData it is given and draws its slices
// simply (a ring when the hole is on), with the center text, or the no-data text when there is nothing
// to draw. Settings it does not draw by are taken and not used.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private PieData data;
	private CharSequence centerText;
	private boolean drawCenterText;
	private boolean drawHole;
	private float holeRadius = 50f;
	private float rotationAngle;
	private String noDataText;
	private float[] offsets = new float[4];

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public Legend getLegend() {
		return legend;
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public void setCenterText(CharSequence text) {
		centerText = text;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** In percent of the radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void setExtraOffsets(float left, float top, float right, float bottom) {
		offsets = new float[] { left, top, right, bottom };
	}

	/**
	 * Ignored; MPAndroidChart then shows slice values as percents of their sum.
	 */
	public void setUsePercentValues(boolean enabled) {
	}

	/**
	 * Ignored; MPAndroidChart draws this text in a corner of the chart.
	 */
	public void setDescription(String desc) {
	}

	/**
	 * Ignored; MPAndroidChart writes each slice's label on it when enabled.
	 */
	public void setDrawSliceText(boolean enabled) {
	}

	public void setHoleColorTransparent(boolean enabled) {
	}

	/**
	 * This and the next two are ignored; MPAndroidChart draws a translucent circle round the hole
	 * with them.
	 */
	public void setTransparentCircleColor(int color) {
	}

	public void setTransparentCircleAlpha(int alpha) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	/**
	 * Ignored; MPAndroidChart lets a drag turn the chart.
	 */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setHighlightPerTapEnabled(boolean enabled) {
	}

	/** Slices are not tapped in this stand-in, so nothing is ever selected. */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
	}

	public void highlightValues(Highlight[] highs) {
	}

	/** Drawn at once, without animation. */
	public void animateY(int durationMillis, Easing.EasingOption option) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float left = getPaddingLeft() + offsets[0] * density, top = getPaddingTop() + offsets[1] * density;
		float right = getWidth() - getPaddingRight() - offsets[2] * density;
		float bottom = getHeight() - getPaddingBottom() - offsets[3] * density;
		float cx = (left + right) / 2, cy = (top + bottom) / 2;
		float radius = Math.min(right - left, bottom - top) / 2;
		PieDataSet set = data == null ? null : data.getDataSet();
		float sum = 0;
		if (set != null) {
			for (Entry e : set.getEntries()) {
				sum += e.getVal();
			}
		}
		paint.setStyle(Paint.Style.FILL);
		if (sum <= 0 || radius <= 0) {
			if (noDataText != null) {
				paint.setColor(Color.GRAY);
				canvas.drawText(noDataText, cx, cy, paint);
			}
			return;
		}
		float hole = drawHole ? radius * holeRadius / 100 : 0;
		float ring = (radius + hole) / 2;
		RectF oval = new RectF(cx - ring, cy - ring, cx + ring, cy + ring);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius - hole);
		List<Integer> colors = set.getColors();
		float angle = rotationAngle;
		for (int i = 0; i < set.getEntries().size(); i++) {
			float sweep = set.getEntries().get(i).getVal() / sum * 360;
			// No colors give gray here; MPAndroidChart's data sets start with one default color.
			paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
			canvas.drawArc(oval, angle, sweep, false, paint);
			angle += sweep;
		}
		if (drawCenterText && centerText != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			String[] lines = centerText.toString().split("\n");
			float lineHeight = paint.getFontSpacing();
			float y = cy - lineHeight * (lines.length - 1) / 2;
			for (String line : lines) {
				canvas.drawText(line, cx, y, paint);
				y += lineHeight;
			}
		}
	}
}
