package com.poliveira.apps.imagewindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stand-in for the ImageWindow view library (com.poliveira.apps.imagewindow, not on Maven
 * Central): an image with a small close mark in its top right corner that calls the close listener.
 */
public class ImageWindow extends FrameLayout {

	/**
	 * Told when the close mark is tapped.
	 */
	public interface OnCloseListener {
		void onCloseClick(View view);
	}

	private final ImageView imageView;
	private OnCloseListener closeListener;

	public ImageWindow(Context context) {
		this(context, null);
	}

	public ImageWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView close = new TextView(context);
		close.setText("\u00d7");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(Color.DKGRAY);
		close.setGravity(Gravity.CENTER);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (closeListener != null) {
					closeListener.onCloseClick(ImageWindow.this);
				}
			}
		});
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		this.closeListener = listener;
	}
}
