package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that paints a translucent dark rounded rectangle behind its children, used for
 * the title and caption panels laid over the photos of the gallery screen.
 */
public class TransparentPanel extends LinearLayout {

	private static final int PANEL_COLOR = 0xB4000000;
	private static final int BORDER_COLOR = 0x40FFFFFF;
	private static final float CORNER_RADIUS_DP = 5f;

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private float mCornerRadius;

	public TransparentPanel(Context context) {
		super(context);
		init();
	}

	public TransparentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mCornerRadius = CORNER_RADIUS_DP * density;
		mFillPaint.setColor(PANEL_COLOR);
		mFillPaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setColor(BORDER_COLOR);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(Math.max(1f, density));
		// A layout draws nothing of its own unless told otherwise.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = mBorderPaint.getStrokeWidth() / 2;
		mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mFillPaint);
		canvas.drawRoundRect(mBounds, mCornerRadius, mCornerRadius, mBorderPaint);
		super.onDraw(canvas);
	}
}
