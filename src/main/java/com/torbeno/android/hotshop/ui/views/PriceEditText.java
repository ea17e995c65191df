/*
 * An EditText for entering a non-negative decimal price, with a cap on the value and on the number
 * of digits after the point. init reads both limits from XML attributes, restricts input to digits
 * and a decimal point, and attaches a TextWatcher. After each edit, the watcher deletes the
 * character before the cursor if the text is above maxPrice or has too many decimals. getValue
 * turns the current text into a BigDecimal.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garvetor.saleschampion.R;

import java.math.BigDecimal;

/**
 * 价格自定义EditText
 * 
 */
public class PriceEditText extends EditText {
	
	private static final float DEFAULT_MAX_PRICE = 1000000000f;
	
	private static final int MIN_ACCURACY = 0;
	private static final int MAX_ACCURACY = 6;
	
	private int priceEditStart;
	private int priceEditEnd;
	
	private Context context;		// 上下文
	
	private float maxPrice;			// 最大可设价格
	private int accuracy;			// 价格小数点后可输入精度
	
	@SuppressWarnings("unused")
	public PriceEditText(Context context) {
		super(context);
		init(context, null);
	}

	public PriceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PriceEditText(Context context, AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		
	}
	
	private void init(Context context, AttributeSet attrs) {
		
		this.context = context;
		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.price);
			this.maxPrice = typedArray.getFloat(0, DEFAULT_MAX_PRICE);
			// Indexes 0 and 1 are positions within the R.styleable.price array; the clamp below
			// keeps accuracy within 0 to 6, so 9 becomes 6 and -2 becomes 0.
			this.accuracy = typedArray.getInt(1, 0);
			this.accuracy = (accuracy <= MAX_ACCURACY) ? accuracy : MAX_ACCURACY;
			this.accuracy = (accuracy < MIN_ACCURACY) ? MIN_ACCURACY : accuracy;
			typedArray.recycle();
		}else{
			this.maxPrice = DEFAULT_MAX_PRICE;
			this.accuracy = MIN_ACCURACY;
		}
		
		// 设置参数
		setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The listener accepts unsigned input with a decimal point.
		setKeyListener(new DigitsKeyListener(false, true));
		setSingleLine();
		
		// 监听器
		addTextChangedListener(this.priceTextWatcher);
	}
	
	// 价格输入框监听器
	private final TextWatcher priceTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text and a lone "." are let through, so a value such as ".5" can be typed; a
			// lone "." would otherwise reach Double.valueOf and fail to parse.
			if(s.length() == 0) return;
			if(s.length() == 1) {
				if(s.toString().equals(".")) return;
			}
			String price = s.toString();
			String newPrice = getAccuracyPrice(price);
			// With accuracy 2, "3.456" trims to "3.45", which differs from the text, so a
			// character is removed. With accuracy 0, "3." is kept but "3.5" is trimmed.
			// "1000000001" is removed because it exceeds the default cap.
			if(greaterThanMaxPrice(s.toString()) || !price.equals(newPrice)) {
				// 获取光标位置
				priceEditStart = getSelectionStart();
				priceEditEnd = getSelectionEnd();
				// Cursor at the start or unset (text set from code): drop the last character instead.
				if(priceEditStart < 1) {
					priceEditStart = s.length();
					priceEditEnd = s.length();
				}
				
				// 删除光标前一个字符
				s.delete(priceEditStart - 1, priceEditEnd);
				
				int tempSelection = priceEditStart;
				// setText fires this watcher again on the shortened text, so a value that is still
				// invalid gets trimmed again.
				setText(s);
				// The cursor goes back one place to the left of where it was, capped at the new
				// text length.
				setSelection(Math.min(tempSelection - 1, length()));
			}
		}
	};
	
	private String getAccuracyPrice(String price) {
		String priceString = String.valueOf(price);
		if(priceString.indexOf(".") != -1) {
			// The text is trimmed only when the point plus the digits after it number more than
			// accuracy; "3.45" with accuracy 2 gives 4 - 1 = 3 > 2, and substring(0, 4) returns it
			// unchanged.
			if(priceString.length() - priceString.indexOf(".") > this.accuracy) {
				return priceString.substring(0, priceString.indexOf(".") + accuracy + 1);
			}
		}
		return price;
	}
	
	/** 是否大于最大可设价格  **/
	private boolean greaterThanMaxPrice(String price) {
		double priceDouble = Double.valueOf(price);
		return greaterThanMaxPrice(priceDouble);
	}
	
	/** 是否大于最大可设价格  **/
	private boolean greaterThanMaxPrice(double price) {
		return price > this.maxPrice ? true : false;
	}
	
	/** 获得金额  **/
	public BigDecimal getValue() {
		String value = getText().toString();
		// Empty text gives null, a lone "." gives zero, and any other text is parsed as written,
		// so "12.50" keeps a scale of 2.
		return ((value.length() == 0) ? null : (value.length() == 1 && value.equals(".")) ? new BigDecimal(0) : new BigDecimal(value));
	}
}
