/*
 * A TextView that loads its typeface from assets/fonts when its XML attributes name a font file.
 * Built from code with no attributes, applyFont does nothing and the default font stays.
 */
package zone.weather.wegets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import zone.weather.R;

public class CustomTextView extends TextView {
	public CustomTextView(Context context) {
		super(context);
		applyFont(null);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(attrs);
	}

	private void applyFont(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
			// the first styled attribute holds the font file name under assets/fonts
			String fontName = typedArray.getString(0);
			// Without a font attribute the default typeface is kept.
			if (fontName != null) {
				Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
				setTypeface(myTypeface);
			}
			// Recycling hands the TypedArray back for reuse, so it must come after the last read.
			typedArray.recycle();
		}
	}
}
