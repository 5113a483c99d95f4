/*
 * Wraps one PopupWindow created from the given context, and keeps the root view and the
 * WindowManager for subclasses to size and place it.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow holder: subclasses set the content view, then call preShow before showing the
 * window.
 */
public class BasePopup {
	protected PopupWindow window;
	protected View rootView;
	protected WindowManager windowManager;

	public BasePopup(Context context) {
		window = new PopupWindow(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Sizes the window to its content; a background is set so that a touch outside closes it.
	 */
	protected void preShow() {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		// A focusable popup takes key input, so the Back key dismisses it.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// rootView must already have been set through setContentView, because preShow applies it
		// to the window again here.
		window.setContentView(rootView);
	}

	public void setContentView(View root) {
		rootView = root;
		window.setContentView(root);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	public void dismiss() {
		window.dismiss();
	}
}
