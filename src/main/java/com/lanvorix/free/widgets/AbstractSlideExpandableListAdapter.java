package com.lanvorix.free.widgets;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.BitSet;

/**
 * Wraps another ListAdapter and gives each of its rows a toggle button that opens and closes an
 * expandable part of the row. Subclasses tell which views of a row play those two roles.
 *
 * The open rows are kept by position, so a recycled row view always shows the state of the row it
 * holds now. Any number of rows may be open at once. Nothing is animated: the expandable part is
 * simply made VISIBLE or GONE.
 */
public abstract class AbstractSlideExpandableListAdapter implements ListAdapter {

    /**
     * Told after the expandable part of a row has been opened or closed. itemView is that
     * expandable part, not the whole row.
     */
    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    private ListAdapter wrapped;

    /**
     * Positions whose expandable part is open.
     */
    private BitSet openItems = new BitSet();

    private OnItemExpandCollapseListener expandCollapseListener;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The view of the row that opens and closes the expandable part when tapped.
     */
    public abstract View getExpandToggleButton(View parent);

    /**
     * The part of the row that is shown or hidden.
     */
    public abstract View getExpandableView(View parent);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        // A recycled view is told when it changes state, so whatever the listener sets up (arrow,
        // note lines) follows the row it holds now. A fresh view starts closed, as in its layout.
        enableFor(row, position, convertView != null);
        return row;
    }

    private void enableFor(View row, final int position, boolean notifyChange) {
        View toggle = getExpandToggleButton(row);
        final View expandable = getExpandableView(row);
        if (toggle == null || expandable == null) {
            return;
        }

        boolean wasOpen = expandable.getVisibility() == View.VISIBLE;
        boolean open = openItems.get(position);
        expandable.setVisibility(open ? View.VISIBLE : View.GONE);
        if (notifyChange && wasOpen != open) {
            notifyExpandCollapse(expandable, position, open);
        }

        // A new listener on each getView, so the position it holds is always the row's current one.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean open = !openItems.get(position);
                openItems.set(position, open);
                expandable.setVisibility(open ? View.VISIBLE : View.GONE);
                notifyExpandCollapse(expandable, position, open);
            }
        });
    }

    private void notifyExpandCollapse(View expandable, int position, boolean open) {
        if (expandCollapseListener != null) {
            if (open) {
                expandCollapseListener.onExpand(expandable, position);
            } else {
                expandCollapseListener.onCollapse(expandable, position);
            }
        }
    }

    // Everything else is answered by the wrapped adapter.

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        // Only called by the framework from API 26 on, where Adapter has this method.
        return wrapped.getAutofillOptions();
    }
}
