package com.lanvorix.free.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvorix.free.R;

/**
 * A ListView whose rows open and close with their expandable_toggle_button, and whose action
 * buttons report clicks through an OnActionClickListener.
 */
public class ActionSlideExpandableListView extends ListView {

    /**
     * itemView is the whole row, clickedView the button, position the row's adapter position.
     */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    private SlideExpandableListAdapter expandableAdapter;

    /**
     * Kept in the view, not in the adapter, so they outlive a later setAdapter call.
     */
    private OnActionClickListener actionListener;
    private int[] actionButtonIds = new int[0];

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the adapter so its rows can be opened and closed; getAdapter returns the wrapper.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            expandableAdapter = null;
        } else {
            expandableAdapter = new SlideExpandableListAdapter(adapter, R.id.expandable_toggle_button, R.id.expandable) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    enableActionButtons(row);
                    return row;
                }
            };
        }
        super.setAdapter(expandableAdapter);
    }

    /**
     * The wrapper made by the last setAdapter call (the list has no header or footer views, so
     * this is also the adapter the list shows).
     */
    @Override
    public SlideExpandableListAdapter getAdapter() {
        return expandableAdapter;
    }

    public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
        this.actionListener = listener;
        this.actionButtonIds = buttonIds;
        // Rows already on screen get the buttons too; later rows get them in getView.
        for (int i = 0; i < getChildCount(); i++) {
            enableActionButtons(getChildAt(i));
        }
    }

    private void enableActionButtons(final View itemView) {
        for (int id : actionButtonIds) {
            View button = itemView.findViewById(id);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        // The position is looked up on click, so a recycled row reports the row it
                        // holds now.
                        int position = getPositionForView(clickedView);
                        if (actionListener != null && position != INVALID_POSITION) {
                            actionListener.onClick(itemView, clickedView, position);
                        }
                    }
                });
            }
        }
    }
}
