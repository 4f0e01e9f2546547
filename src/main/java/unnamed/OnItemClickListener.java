/*
 * Callback for a tapped list row, given the tapped view and the row's position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
