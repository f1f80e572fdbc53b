/*
 * A ListView that, while drag is enabled, takes every touch itself instead of scrolling or
 * clicking. The row under ACTION_DOWN is remembered, and the row under ACTION_UP is reported
 * together with it to the DropListener. No row follows the finger; only the two positions are
 * passed on.
 */
package com.calvaza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged while drag is enabled: a touch going down on one row and up
 * on another tells the DropListener drop(from, to).
 */
public class DragSortListView extends ListView {

	/** Told the row positions where a drag started and where it was dropped. */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private boolean dragEnabled;
	/**
	 * Holds INVALID_POSITION between gestures and when a touch started outside any row.
	 */
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragEnabled) {
			// With drag disabled, the list scrolls and handles item clicks as a normal ListView.
			return super.onTouchEvent(event);
		}
		int position = pointToPosition((int) event.getX(), (int) event.getY());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragFrom = position;
				break;
			case MotionEvent.ACTION_UP:
				// Nothing is reported when either end lies outside a row or no listener is set;
				// from equals to when the touch is released on the same row.
				if (dragFrom != INVALID_POSITION && position != INVALID_POSITION && dropListener != null) {
					dropListener.drop(dragFrom, position);
				}
				dragFrom = INVALID_POSITION;
				break;
			case MotionEvent.ACTION_CANCEL:
				dragFrom = INVALID_POSITION;
				break;
		}
		// Consuming every event keeps the ListView from scrolling or firing clicks during a drag.
		return true;
	}
}
