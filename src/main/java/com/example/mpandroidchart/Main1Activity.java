/*
 * Shows a two-slice pie chart. onCreate builds the slice labels and values, initChart configures
 * the chart view, center text and legend, and setData attaches the data and redraws. initChart
 * must run before setData, because setData writes into mChart and only initChart assigns it. The
 * activity registers itself as the selection listener, but both callbacks are empty.
 */
package com.example.mpandroidchart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendDirection;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class Main1Activity extends Activity implements
OnChartValueSelectedListener {
	private PieChart mChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity1_main);

		ArrayList<String> name = new ArrayList<String>();
		name.add("扫码获利￥1300");
		name.add("直销获利￥1200");

		ArrayList<Entry> entry = new ArrayList<Entry>();

		// The two values sum to 100, so with percent values enabled the chart labels them 56% and
		// 44%.
		float quarterly1 = 56;
		float quarterly2 = 44;

		// The second argument is the x index; it pairs each value with the label at the same
		// position in name.
		entry.add(new Entry(quarterly1, 0));
		entry.add(new Entry(quarterly2, 1));

		initChart();// 初始化饼图
		setData(name, entry);
	}

	/**
	 * 初始化饼图
	 */
	private void initChart() {

		// 创建饼图，并配置
		mChart = (PieChart) findViewById(R.id.chart1);
		
		// 设置百分比的值
		mChart.setUsePercentValues(true);
		// 不设置描述
		mChart.setDescription("");
		// 设置左、上、右、下的偏移量
		mChart.setExtraOffsets(5, 10, 5, 5);

		// 不绘制饼图文本
		mChart.setDrawSliceText(false);
		
		// 绘制饼图中心空心
		mChart.setDrawHoleEnabled(true);
		
		// 设置饼图中心空心为透明
		mChart.setHoleColorTransparent(true);
		// 设置内部透明圆的颜色
		mChart.setTransparentCircleColor(Color.parseColor("#ffffff"));
		// 设置内部透明圆的透明度（0-255）
		mChart.setTransparentCircleAlpha(110);
		// 设置点击项的监听
		mChart.setOnChartValueSelectedListener(this); 
		// 设置中心空心的半径长度
		mChart.setHoleRadius(45);
		// 设置透明圆的半径
		mChart.setTransparentCircleRadius(48);
		// 设置中间可以显示文字
		mChart.setDrawCenterText(true);
		// 设置没数据时显示的文本
		mChart.setNoDataText("没有数据");
		// 设置内容显示为百分比
		mChart.setUsePercentValues(true);
		// 设置中间文本
		SpannableString spanText = new SpannableString("总计\n ￥2100.00");
		// 设置中间文本的颜色
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(Color.YELLOW), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// In "总计\n ￥2100.00", index 2 is the line break, index 3 the space and index 4 the ￥ sign.
		// This color therefore runs from the currency sign to the end.
		spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#f26c4f")), 4, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 加粗
		spanText.setSpan(new StyleSpan(Typeface.BOLD), 5, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Size 50 applies to 总计 at indexes 0 to 2. The spans starting at 5 skip the ￥ at index 4,
		// so bold and size 60 apply to the digits 2100.00 only. Sizes are in pixels with this
		// constructor.
		spanText.setSpan(new AbsoluteSizeSpan(50), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 显示大小
		spanText.setSpan(new AbsoluteSizeSpan(60), 5, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Must be set after all spans are added, since the chart receives the styled text as it
		// stands at this call.
		mChart.setCenterText(spanText);

		// 设置初始旋转角度
		mChart.setRotationAngle(0);
		// 滑动设置
		mChart.setRotationEnabled(true);
		// 点击高亮设置
		mChart.setHighlightPerTapEnabled(true);
		
		// 添加显示动画
		mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

		/**
		 * 自定义图注
		 */
		 Legend mLegend = mChart.getLegend();
	     // With the legend to the right of the chart, word wrap keeps long labels such as those in
	     // onCreate from overflowing.
	     mLegend.setPosition(LegendPosition.RIGHT_OF_CHART); 
	     //设置显示在图表右边
		 mLegend.setFormSize(15); 
		 //设置图注formsize
		 mLegend.setXEntrySpace(2);
		 //设置图注水平方向的间距为2
		 mLegend.setYEntrySpace(2); 
		 //设置图注垂直方向的间距为2
		 mLegend.setTextSize(15);  
		 //设置图注的字体大小
		 mLegend.setWordWrapEnabled(true); 
		 mLegend.setDirection(LegendDirection.LEFT_TO_RIGHT);  
		 //设置图注方向为从左到右
		 mLegend.setTextColor(Color.parseColor("#3f3f3f")); 
		 //设置label的字体颜色
		 mLegend.setForm(LegendForm.SQUARE);   
		 //设置图注的形状为方块
	}

	
	/**
	 * 设置显示的数据
	 */
	private void setData(ArrayList<String> name, ArrayList<Entry> entry) {
		
		// 创建饼图数据对象
		PieDataSet dataSet = new PieDataSet(entry, "");

		// 饼图饼块之间的空白值
		dataSet.setSliceSpace(2f);
		// 饼图点选的时候向外移动的值
		dataSet.setSelectionShift(5f);

		// 设置饼图的颜色
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colors map to slices by position: the first entry (56) is orange and the second (44) is
		// blue.
		colors.add(Color.parseColor("#f99d22"));// 橘黄
		colors.add(Color.parseColor("#253c80"));// 巧克力蓝

		dataSet.setColors(colors);

		// 设置饼图数据对象，包括名称，数据
		PieData data = new PieData(name, dataSet);
		// The values are already converted to percentages by setUsePercentValues; this formatter
		// adds the % sign when drawing them.
		data.setValueFormatter(new PercentFormatter()); // 百分比符号

		// 数据标签的字的大小
		data.setValueTextSize(15f);
		// 数据标签字的颜色
		data.setValueTextColor(Color.parseColor("#c0c0c0"));

		// 设置饼图数据对象
		mChart.setData(data);
		// 清除高亮显示
		mChart.highlightValues(null);

		// 刷新图表
		mChart.invalidate();

	}

	/**
	 * Empty; the tapped slice is still highlighted and shifted out, because highlight-per-tap is
	 * enabled in initChart.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

}
