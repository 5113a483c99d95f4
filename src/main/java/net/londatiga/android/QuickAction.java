/*
 * Popup menu that shows action items, each an icon and title, in a track next to an anchor view.
 * addActionItem inflates one view per item and gives it an ItemClickListener that carries the
 * item's position. show() measures the content, opens above or below the anchor, points an arrow
 * at the anchor's center, picks an animation style and starts the track animation. suppressDismiss
 * is shared with ItemClickListener: show() clears it, an item-click dismissal sets it, and
 * onDismiss reads it.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickAction dialog, shows action list as icon and text.
 */
public class QuickAction extends BasePopup implements OnDismissListener {

    /**
     * On each show() one arrow is shown and the other hidden, depending on which side of the
     * anchor the popup opens.
     */
    private ImageView arrowUpView;
    private ImageView arrowDownView;

    private LayoutInflater inflater;
    private ViewGroup trackView;

    private Animation trackAnimation;

    /**
     * Kept in add order, so an item's index here equals the position its click listener carries.
     */
    private List<ActionItem> actionItems = new ArrayList<>();

    private DismissListener dismissListener;

    /**
     * Package-visible for ItemClickListener; when it is null, an item click only dismisses the
     * popup for non-sticky items.
     */
    ActionItemClickListener itemClickListener;

    private boolean animateTrack;
    /**
     * 1 is left, 2 right, 3 center, and 4 is chosen from where the arrow falls on screen; any
     * other value sets no style.
     */
    private int animationMode;

    /**
     * Position of the next item; it also decides where that item's view is inserted in the track.
     */
    private int itemCount;
    /**
     * True when an item click started the dismissal, so onDismiss skips the DismissListener; each
     * show() resets it.
     */
    boolean suppressDismiss;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public QuickAction(Context context) {
        super(context);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        trackAnimation = AnimationUtils.loadAnimation(context, AnimationRes.rail);
        trackAnimation.setInterpolator(new TrackInterpolator(this));
        inflateLayout(LayoutRes.quickaction);
        animationMode = 4;
        animateTrack = true;
        itemCount = 0;
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    /**
     * Inflate layout to be used to display items.
     *
     * @param layout Layout resource id
     */
    public void inflateLayout(int layout) {
        // Replaces the whole content view. Items added earlier stay in the old track, so call this
        // before addActionItem.
        rootView = (ViewGroup) inflater.inflate(layout, null);
        trackView = (ViewGroup) rootView.findViewById(ViewIds.tracks);
        arrowDownView = (ImageView) rootView.findViewById(ViewIds.arrow_down);
        arrowUpView = (ImageView) rootView.findViewById(ViewIds.arrow_up);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
    }

    /**
     * Add action item.
     *
     * @param action -- ActionItem to add
     */
    public void addActionItem(ActionItem action) {
        actionItems.add(action);

        String title = action.getTitle();
        Drawable icon = action.getIcon();

        View container = inflater.inflate(LayoutRes.action_item, null);
        ImageView img = (ImageView) container.findViewById(ViewIds.iv_icon);
        TextView text = (TextView) container.findViewById(ViewIds.tv_title);

        // A missing icon or title is hidden with GONE so it takes no space.
        if (icon != null) {
            img.setImageDrawable(icon);
        } else {
            img.setVisibility(View.GONE);
        }

        if (title != null) {
            text.setText(title);
        } else {
            text.setVisibility(View.GONE);
        }

        // Equals this item's index in actionItems, because both grow together, so
        // getActionItem(position) returns this item.
        final int position = itemCount;
        final int actionId = action.getActionId();

        container.setOnClickListener(new ItemClickListener(this, position, actionId));

        container.setFocusable(true);
        container.setClickable(true);

        // Index itemCount + 1 keeps the track's first child from the layout ahead of all items and
        // places each new item after the earlier ones; the third item, with itemCount 2, goes to
        // index 3.
        trackView.addView(container, itemCount + 1);
        itemCount++;
    }

    /**
     * Set listener on an item.
     *
     * @param listener Listener
     */
    public void setOnActionItemClickListener(ActionItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
     */
    public void show(View anchor) {
        preShow();

        int[] location = new int[2];

        // Cleared so that a dismissal not started by an item click still reaches the
        // DismissListener.
        suppressDismiss = false;

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                + anchor.getHeight());

        // Measuring first makes the measured sizes read below valid, including the arrow widths
        // used by positionArrow and updateAnimationStyle.
        rootView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int rootWidth = rootView.getMeasuredWidth();
        int rootHeight = rootView.getMeasuredHeight();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        // The popup is centered on the screen and only the arrow follows the anchor: a screen of
        // 1080 and a popup of 600 give xPos 240.
        int xPos = (screenWidth - rootWidth) / 2;
        int yPos = anchorRect.top - rootHeight;

        boolean onTop = true;

        // display on bottom
        if (rootHeight > anchor.getTop()) {
            // Opens below when the popup is taller than the anchor's top offset within its parent:
            // rootHeight 300 with getTop 200 puts yPos at anchorRect.bottom.
            yPos = anchorRect.bottom;
            onTop = false;
        }

        int arrowPos = anchorRect.centerX();
        // Above the anchor, the arrow sits at the popup's bottom and points down.
        int arrow = (onTop) ? ViewIds.arrow_down : ViewIds.arrow_up;

        positionArrow(arrow, anchorRect.centerX());
        updateAnimationStyle(screenWidth, arrowPos, onTop);

        // The animation style is set before this call because a style change on a popup that is
        // already showing waits for the next show.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

        if (animateTrack) {
            trackView.startAnimation(trackAnimation);
        }
    }

    private void updateAnimationStyle(int screenWidth, int arrowPos, boolean onTop) {
        int arrowX = arrowPos - arrowUpView.getMeasuredWidth() / 2;

        switch (animationMode) {
            case 1:
                window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Left
                        : StyleRes.Animations_PopDownMenu_Left);
                break;

            case 2:
                window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Right
                        : StyleRes.Animations_PopDownMenu_Right);
                break;

            case 3:
                window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Center
                        : StyleRes.Animations_PopDownMenu_Center);
                break;

            case 4:
                // With a screen of 1080 and an arrow width of 40, an anchor center of 540 gives
                // arrowX 520, which lies between 270 and 810, so Center; a center of 200 gives
                // 180, which is at most 270, so Left.
                if (arrowX <= screenWidth / 4) {
                    window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Left
                            : StyleRes.Animations_PopDownMenu_Left);
                } else if (arrowX > screenWidth / 4 && arrowX < 3 * (screenWidth / 4)) {
                    window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Center
                            : StyleRes.Animations_PopDownMenu_Center);
                } else {
                    window.setAnimationStyle(onTop ? StyleRes.Animations_PopUpMenu_Right
                            : StyleRes.Animations_PopDownMenu_Right);
                }
                break;
        }
    }

    /**
     * Set arrow drawable position.
     *
     * @param requestedX X position of arrow
     */
    private void positionArrow(int how, int requestedX) {
        int xPos;

        // Any id other than arrow_up shows the down arrow.
        View showArrow = (how == ViewIds.arrow_up) ? arrowUpView : arrowDownView;
        View hideArrow = (how == ViewIds.arrow_up) ? arrowDownView : arrowUpView;
        int arrowWidth = arrowUpView.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        xPos = requestedX - arrowWidth/2;
        MarginLayoutParams param = (MarginLayoutParams) showArrow.getLayoutParams();

        // The margin is the anchor's screen center less half an arrow width: a center of 540 and a
        // width of 40 give 520.
        param.leftMargin = xPos;
        hideArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Set listener for action dismis
     */
    public void setOnDismissListener(DismissListener listener) {
        // Registers this object through the inherited OnDismissListener overload, so onDismiss
        // runs when the popup closes.
        setOnDismissListener(this);

        dismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // Skipped after item-click dismissals and when no listener is set.
        if (!suppressDismiss && dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
