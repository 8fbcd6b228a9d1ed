package com.ixbelio.android.ntvsportablet.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixbelio.android.ntvsportablet.R;

/**
 * Page indicator for a {@link ViewFlow}: one small circle per adapter item in a row, with the
 * circle of the current page drawn in the active style and following the flow while it scrolls.
 * <p>
 * Attributes (R.styleable.CircleFlowIndicator): activeColor, inactiveColor, radius, centered,
 * activeType and inactiveType (0 draws an outline, 1 a filled circle).
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private static final int DEFAULT_ACTIVE_COLOR = 0xFFFFFFFF;
	private static final int DEFAULT_INACTIVE_COLOR = 0x99FFFFFF;
	private static final float DEFAULT_RADIUS_DP = 4f;

	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private final boolean mCentered;

	private ViewFlow mViewFlow;
	private int mCurrentPosition = 0;
	private int mScrollX = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, DEFAULT_ACTIVE_COLOR);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, DEFAULT_INACTIVE_COLOR);
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, DEFAULT_RADIUS_DP * density);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		a.recycle();

		float strokeWidth = Math.max(1f, density);
		setUpPaint(mActivePaint, activeColor, activeType, strokeWidth);
		setUpPaint(mInactivePaint, inactiveColor, inactiveType, strokeWidth);
	}

	private static void setUpPaint(Paint paint, int color, int type, float strokeWidth) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
	}

	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	public void onSwitched(View view, int position) {
		mCurrentPosition = position;
		invalidate();
	}

	public void onScrolled(int h, int v, int oldh, int oldv) {
		mScrollX = h;
		invalidate();
	}

	private int getItemCount() {
		if (mViewFlow == null || mViewFlow.getAdapter() == null) {
			return 0;
		}
		return mViewFlow.getAdapter().getCount();
	}

	/** Distance between the centres of two neighbouring circles. */
	private float getStep() {
		return 4 * mRadius;
	}

	/** Width of the row of circles, without padding. */
	private float getRowWidth(int count) {
		return count > 0 ? (count - 1) * getStep() + 2 * mRadius : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wanted = (int) Math.ceil(getRowWidth(getItemCount())) + getPaddingLeft() + getPaddingRight() + 1;
		int wantedHeight = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(Math.max(wanted, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemCount();
		if (count == 0) {
			return;
		}

		float left = getPaddingLeft();
		if (mCentered) {
			float room = getWidth() - getPaddingLeft() - getPaddingRight();
			left += (room - getRowWidth(count)) / 2;
		}
		float firstX = left + mRadius;
		float y = getPaddingTop() + mRadius;
		float step = getStep();
		// An outline straddles its path, so it is pulled in to stay inside the radius.
		float inactiveRadius = radiusFor(mInactivePaint);
		float activeRadius = radiusFor(mActivePaint);

		for (int i = 0; i < count; i++) {
			canvas.drawCircle(firstX + i * step, y, inactiveRadius, mInactivePaint);
		}

		float position = mCurrentPosition;
		int pageWidth = mViewFlow.getWidth();
		if (pageWidth > 0) {
			position = Math.max(0f, Math.min(count - 1f, mScrollX / (float) pageWidth));
		}
		canvas.drawCircle(firstX + position * step, y, activeRadius, mActivePaint);
	}

	private float radiusFor(Paint paint) {
		return paint.getStyle() == Paint.Style.STROKE ? mRadius - paint.getStrokeWidth() / 2 : mRadius;
	}
}
