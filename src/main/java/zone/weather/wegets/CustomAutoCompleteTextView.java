/*
 * Puts a chosen suggestion's "description" map entry into the field instead of the item's toString
 * text.
 */
package zone.weather.wegets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		// Each adapter item must be a HashMap, or this cast throws ClassCastException.
		HashMap hm = (HashMap) selectedItem;
		return (CharSequence) hm.get("description");
	}
}
