/*
 * TextureView that sizes itself from the video's content size and an aspect ratio mode. setSize
 * and setAspectRatio store new values and request a layout. On the next measure pass, the size
 * calculator turns those values and the parent's constraints into the specs handed to the base
 * measure.
 */
package com.valsafen.android.internal.view;

import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.internal.AspectRatioView;
import com.valsafen.android.internal.util.SizeCalculator;

public class AspectRatioTextureView extends TextureView implements AspectRatioView {
	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Starts at FIT, and both content sizes start at 0 until setSize is called.
	 */
	private AspectRatio aspectRatio = AspectRatio.FIT;

	public AspectRatioTextureView(Context context) {
		super(context);
		// Wrap-content with centered gravity lets a FrameLayout parent center the view when
		// measuring leaves it smaller than the parent.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		this.setLayoutParams(layoutParams);
	}

	@Override
	public AspectRatio getAspectRatio() {
		return aspectRatio;
	}

	@Override
	public int getContentHeight() {
		return contentHeight;
	}

	@Override
	public int getContentWidth() {
		return contentWidth;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The calculator takes the content height before the content width.
		Pair<Integer, Integer> sizes = SizeCalculator.getSizes(widthMeasureSpec, heightMeasureSpec,
			contentHeight, contentWidth, aspectRatio);
		super.onMeasure(sizes.first, sizes.second);
	}

	@Override
	public void setAspectRatio(AspectRatio aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
		invalidate();
	}

	@Override
	public void setSize(int contentWidth, int contentHeight) {
		this.contentWidth = contentWidth;
		this.contentHeight = contentHeight;
		// requestLayout makes onMeasure run again with the new content size, and invalidate
		// schedules a redraw.
		requestLayout();
		invalidate();
	}
}
