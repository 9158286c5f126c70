package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android support library's v4 ViewPager: a FrameLayout that shows the
 * adapter's current page; a horizontal fling turns to the next or previous page. Only the members
 * this app calls.
 */
public class ViewPager extends FrameLayout {

	private PagerAdapter adapter;
	private int current;
	private Object page;
	private final GestureDetector flings;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int next = current + (velocityX < 0 ? 1 : -1);
				if (next >= 0 && next < adapter.getCount()) {
					setCurrentItem(next);
				}
				return true;
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null && page != null) {
			this.adapter.destroyItem(this, current, page);
		}
		this.adapter = adapter;
		page = null;
		setCurrentItem(0);
	}

	public void setCurrentItem(int item) {
		// Out-of-range items are ignored here; the library clamps them to the first or last page.
		if (adapter == null || item < 0 || item >= adapter.getCount()) {
			return;
		}
		if (page != null) {
			adapter.destroyItem(this, current, page);
		}
		current = item;
		page = adapter.instantiateItem(this, item);
	}

	/** Only the current page is kept, so there is nothing to set. */
	public void setOffscreenPageLimit(int limit) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sees every touch, whether or not the page takes it.
		if (adapter != null) {
			flings.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev) || adapter != null;
	}
}
