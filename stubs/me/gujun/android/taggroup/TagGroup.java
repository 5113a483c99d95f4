/*
 * Stand-in for me.gujun.android.taggroup.TagGroup (the app calls a forked TagGroup: the served
 * 1.4 lacks setBrightColor and setBorderStrokeWidth, so the library is not in the pom). Only the
 * members the app calls: a view group that lays its tags out as outlined labels in rows, wrapping
 * at its width.
 */
package me.gujun.android.taggroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TagGroup extends ViewGroup {

    private int brightColor = Color.rgb(0x49, 0xC1, 0x20);
    private float borderStrokeWidth;
    private final int spacing;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderStrokeWidth = dp(0.5f);
        spacing = (int) dp(4);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Replaces the tags with the given ones; no argument clears them. */
    public void setTags(String... tags) {
        // In the library, setTags also appends an editable input tag after these when the group is
        // in append mode; this stub has no append mode and adds only the given tags.
        removeAllViews();
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int padH = (int) dp(12), padV = (int) dp(3);
            tagView.setPadding(padH, padV, padH, padV);
            addView(tagView);
        }
        applyColors();
    }

    public void setTags(List<String> tags) {
        setTags(tags.toArray(new String[tags.size()]));
    }

    /** The colour of every tag's text and outline. */
    public void setBrightColor(int color) {
        brightColor = color;
        applyColors();
    }

    /** The width in pixels of every tag's outline. */
    public void setBorderStrokeWidth(float width) {
        borderStrokeWidth = width;
        applyColors();
    }

    private void applyColors() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagView = (TextView) getChildAt(i);
            GradientDrawable outline = new GradientDrawable();
            outline.setColor(Color.TRANSPARENT);
            outline.setCornerRadius(dp(12));
            outline.setStroke(Math.round(borderStrokeWidth), brightColor);
            tagView.setBackground(outline);
            tagView.setTextColor(brightColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int rowWidth = 0, rowHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (!unbounded && rowWidth > 0 && rowWidth + spacing + w > maxWidth) {
                width = Math.max(width, rowWidth);
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        width = Math.max(width, rowWidth) + getPaddingLeft() + getPaddingRight();
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
