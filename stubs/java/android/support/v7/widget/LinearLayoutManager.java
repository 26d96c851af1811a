// Stands in for the Android support library's android.support.v7.widget.LinearLayoutManager (not
// served here): it makes a RecyclerView lay its items out as a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
