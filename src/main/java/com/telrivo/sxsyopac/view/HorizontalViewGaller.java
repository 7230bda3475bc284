/*
 * Frame layout that shows one child at a time and switches children on horizontal swipes. On touch
 * down it records the position, and during moves it reports the drag distance. On release it moves
 * one child forward or back when the swipe passed a quarter of the width, then tells the listener.
 */
package com.telrivo.sxsyopac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class HorizontalViewGaller extends FrameLayout {
	public interface OnGallerSwitchListener {
		void onSwitch(int posistionX, int nowShowing);

		void onChange(int nowshowing);
	}

	private OnGallerSwitchListener listener;
	private int showing;
	private float downX;

	public HorizontalViewGaller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so hiding all but the first has to wait until here.
		setCurrentView(0);
	}

	public void setCurrentView(int posistion) {
		showing = posistion;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == posistion ? VISIBLE : GONE);
		}
	}

	public int getShowingPosistion() {
		return showing;
	}

	public void setOnGallerSwitchListener(OnGallerSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Computed before the switch, so on ACTION_DOWN it uses the previous downX and goes
		// unused.
		int dx = (int) (ev.getX() - downX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Called without a null check, so a listener must be set before touches arrive.
			listener.onSwitch(dx, showing);
			break;
		case MotionEvent.ACTION_UP:
			// A swipe left past a quarter width advances and a swipe right goes back. With width
			// 400, dx -150 gives showing+1 and dx 80 stays put. Targets outside 0..childCount-1
			// are ignored.
			int next = showing + (dx < -getWidth() / 4 ? 1 : dx > getWidth() / 4 ? -1 : 0);
			if (next != showing && next >= 0 && next < getChildCount()) {
				setCurrentView(next);
				listener.onChange(next);
			}
			break;
		}
		// Children still get every event, and returning true keeps the whole gesture coming to
		// this view.
		super.dispatchTouchEvent(ev);
		return true;
	}
}
