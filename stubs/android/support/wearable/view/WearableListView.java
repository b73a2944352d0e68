package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for the wearable support library's WearableListView, which no registry serves: a
 * vertical list on recyclerview-v7's RecyclerView.
 */
public class WearableListView extends RecyclerView {

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public abstract static class Adapter extends RecyclerView.Adapter<ViewHolder> {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
