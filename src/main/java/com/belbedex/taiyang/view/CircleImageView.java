/*
 * Draws the view's image clipped to a circle centred in the view. It can put an optional fill
 * colour behind the image and an optional ring on top. The constructor reads the four styled
 * attributes once, into two paints and two fields. onDraw then paints the fill, the clipped image
 * and the ring, in that order, so the ring covers the edge of the image.
 */
package com.belbedex.taiyang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belbedex.taiyang.R;

/**
 * 圆形头像：图片裁成圆形，可带边框（civ_border_width、civ_border_color、civ_border_overlay）和底色（civ_fill_color）
 */
public class CircleImageView extends ImageView {
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private int borderWidth;
	private boolean borderOverlay;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		fillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Without overlay, the image circle shrinks by the whole border width so the ring sits
		// outside it: a 100x80 view with a 6 px border gives 40-6=34.
		float radius = Math.min(cx, cy) - (borderOverlay ? 0 : borderWidth);
		canvas.drawCircle(cx, cy, radius, fillPaint);
		clip.reset();
		clip.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore keep the clip to the image alone, so the ring drawn afterwards is not
		// cut off.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so a radius half the border width in keeps the
			// whole ring inside the view: with a minimum of 40 and a width of 6, the ring spans 34
			// to 40.
			canvas.drawCircle(cx, cy, Math.min(cx, cy) - borderWidth / 2f, borderPaint);
		}
	}
}
