/*
 * Owns the video output view and the Surface the content player draws into, and can switch between
 * a SurfaceView and a TextureView at run time. Each view's callback stores the Surface when it
 * appears and hands it to the player, then clears both when the surface goes away.
 * setContentPlayer must be called before a surface can appear, because both callbacks dereference
 * the player. Size and aspect ratio changes reach the current view only when they differ from what
 * it holds.
 */
package com.valsafen.android.internal.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.valsafen.android.api.player.AspectRatio;
import com.valsafen.android.api.player.RenderingTarget;
import com.valsafen.android.core.player.ContentPlayer;
import com.valsafen.android.internal.AspectRatioView;
import com.valsafen.android.internal.util.SurfaceCleaner;

public class RenderingViewHolder {

	private final String TAG = "ViewsHolder";
	private final Context context;
	private AspectRatioView contentView;
	/**
	 * Null until the current view's surface exists, and null again after that surface is
	 * destroyed.
	 */
	private Surface surface;
	private ContentPlayer contentPlayer;
	private RenderingTarget currentRenderingTarget = RenderingTarget.SURFACE_VIEW;

	private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			// The Surface is created here from the texture, so this holder owns it and releases it
			// in the destroy callback.
			surface = new Surface(surfaceTexture);
			contentPlayer.setSurface(surface);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			contentPlayer.setSurface(null);
			surface.release();
			surface = null;
			// Returning true tells the TextureView it may release the SurfaceTexture itself after
			// this callback.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		}
	};

	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceCreated(SurfaceHolder surfaceHolder) {
			contentPlayer.setSurface(surfaceHolder.getSurface());
			// This Surface belongs to the SurfaceHolder, so the destroy callback drops the
			// reference without releasing it.
			surface = surfaceHolder.getSurface();
		}

		public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		}

		public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
			contentPlayer.setSurface(null);
			surface = null;
		}
	};

	public RenderingViewHolder(Context context) {
		this.context = context;
		// contentView is still null here, so createView copies no size or ratio, and the first
		// view is always a SurfaceView.
		this.contentView = createView(context, currentRenderingTarget);
	}

	public void clearSurface() {
		if (surface != null) {
			SurfaceCleaner surfaceCleaner = new SurfaceCleaner();
			surfaceCleaner.clean(surface);
		}
	}

	public View getContentView() {
		return (View) contentView;
	}

	public Surface getSurface() {
		return surface;
	}

	public void setAspectRatio(AspectRatio aspectRatio) {
		if (contentView.getAspectRatio() == aspectRatio) {
			return;
		}
		contentView.setAspectRatio(aspectRatio);
	}

	public void setContentPlayer(ContentPlayer contentPlayer) {
		this.contentPlayer = contentPlayer;
		// Hands over whatever surface already exists, or null, so a player set after surface
		// creation still receives it.
		this.contentPlayer.setSurface(surface);
	}

	public void setRenderingTarget(RenderingTarget renderingTarget) {
		if (renderingTarget == currentRenderingTarget) {
			return;
		}
		currentRenderingTarget = renderingTarget;
		View originalView = getContentView();
		// createView reads this.contentView before this assignment, so the new view copies its
		// settings from the old view.
		contentView = createView(context, currentRenderingTarget);
		// Swap the new view into the old view's place when it is attached
		ViewGroup parentViewGroup = (ViewGroup) originalView.getParent();
		if (parentViewGroup != null) {
			parentViewGroup.removeView(originalView);
			parentViewGroup.addView(getContentView());
		}
	}

	public void setSize(int originalWidth, int originalHeight) {
		// Example: after setSize(1920, 1080), a second call with the same values returns here
		// without triggering another layout pass.
		boolean sizeUnchanged = (contentView.getContentWidth() == originalWidth && contentView.getContentHeight() == originalHeight);
		if (sizeUnchanged) {
			return;
		}
		contentView.setSize(originalWidth, originalHeight);
	}

	public final AspectRatioView createView(Context context, RenderingTarget target) {
		AspectRatioView view;
		switch (target) {
			case TEXTURE_VIEW:
				AspectRatioTextureView textureView = new AspectRatioTextureView(context);
				view = textureView;
				textureView.setSurfaceTextureListener(textureListener);
				break;
			case SURFACE_VIEW:
				AspectRatioSurfaceView surfaceView = new AspectRatioSurfaceView(context);
				view = surfaceView;
				surfaceView.getHolder().addCallback(surfaceCallback);
				break;
			default:
				throw new IllegalArgumentException("Unknown rendering target " + target);
		}
		// Carry size and aspect ratio over from the previous view
		if (this.contentView != null) {
			view.setSize(this.contentView.getContentWidth(), this.contentView.getContentHeight());
			view.setAspectRatio(this.contentView.getAspectRatio());
		}
		return view;
	}

}
