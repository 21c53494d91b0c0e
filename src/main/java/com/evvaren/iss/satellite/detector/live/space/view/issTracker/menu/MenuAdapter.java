/*
 * Binds a list of MenuItem objects to RecyclerView rows, and each item chooses and fills its own
 * row layout. The item's layout id serves as the view type, so onCreateViewHolder inflates that id
 * directly. A tap checks the tapped item, unchecks the others, rebinds only the rows that changed,
 * then tells the listener.
 */
package com.evvaren.iss.satellite.detector.live.space.view.issTracker.menu;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the drawer's menu items and highlights the one last tapped.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Hears taps on the menu rows.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private List<MenuItem> items;
    private ItemClickListener listener;

    public MenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Items that share a layout also share recycled rows.
        return items.get(position).getLayoutId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        final ViewHolder holder = new ViewHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder is rebound to other rows;
                // NO_POSITION means the row currently has no position, so the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Runs before the listener, so the listener already sees the new selection.
                    setChecked(position);
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        items.get(position).bindView(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Highlights the item at position and no other.
     */
    private void setChecked(int position) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            // Only rows whose state flips are notified: moving the check from row 2 to row 5
            // rebinds exactly rows 2 and 5.
            if (item.isChecked() != (i == position)) {
                item.setChecked(i == position);
                notifyItemChanged(i);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
