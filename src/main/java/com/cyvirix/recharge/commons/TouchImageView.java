package com.cyvirix.recharge.commons;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen photo view: pinch to zoom (1x to 4x of the fitted picture), drag to pan while
 * zoomed in.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final Matrix fitted = new Matrix();
	private final PointF last = new PointF();
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
						factor = newZoom / zoom;
						zoom = newZoom;
						if (zoom == 1f) {
							matrix.set(fitted);
						} else {
							matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						}
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		if (getScaleType() != ScaleType.MATRIX) {
			// start from the picture as laid out by the XML scale type
			fitted.set(getImageMatrix());
			matrix.set(fitted);
			setScaleType(ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (zoom > 1f && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			}
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int up = event.getActionIndex() == 0 ? 1 : 0;
			last.set(event.getX(up), event.getY(up));
			break;
		default:
			break;
		}
		setImageMatrix(matrix);
		// let the pager page while the picture is not zoomed
		getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
		return true;
	}
}
