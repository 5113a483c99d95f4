/*
 * Stand-in for cocosw's com.cocosw.bottomsheet.BottomSheet and its Builder (the app calls a forked
 * Builder whose sheet items carry a count badge, which the served 1.5.0 lacks, so the library is
 * not in the pom). Only the members the app calls: a dialog at the bottom of the screen with a
 * title and a list or grid of items (icon, title, count badge); tapping an item tells the
 * listener its id and closes the sheet.
 */
package com.cocosw.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomSheet extends Dialog implements DialogInterface {

    BottomSheet(Context context, int theme) {
        super(context, theme);
    }

    private static class SheetItem {
        final int id;
        final int iconRes;
        final CharSequence title;
        final String count;

        SheetItem(int id, int iconRes, CharSequence title, String count) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.count = count;
        }
    }

    public static class Builder {

        private final Context context;
        private final int theme;
        private final List<SheetItem> items = new ArrayList<SheetItem>();
        private CharSequence title;
        private boolean grid;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        /** Lays the items out three to a row instead of one. */
        public Builder grid() {
            grid = true;
            return this;
        }

        /** Adds an item; a non-empty count shows as a badge beside its title. */
        public Builder sheet(int id, int iconRes, CharSequence title, String count) {
            items.add(new SheetItem(id, iconRes, title, count));
            return this;
        }

        /** Called with the tapped item's id as "which". */
        public Builder listener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }

        private View itemView(SheetItem item) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            row.setPadding(dp(8), dp(8), dp(8), dp(8));

            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes);
            row.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));

            LinearLayout label = new LinearLayout(context);
            label.setOrientation(LinearLayout.HORIZONTAL);
            label.setGravity(Gravity.CENTER_VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(item.title);
            titleView.setPadding(dp(6), 0, dp(6), 0);
            label.addView(titleView);
            if (!TextUtils.isEmpty(item.count)) {
                TextView badge = new TextView(context);
                badge.setText(item.count);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(Color.rgb(0xD3, 0x2F, 0x2F));
                badge.setPadding(dp(5), 0, dp(5), 0);
                label.addView(badge);
            }
            row.addView(label);
            return row;
        }

        public BottomSheet build() {
            final BottomSheet sheet = new BottomSheet(context, theme);
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            content.setPadding(dp(8), dp(8), dp(8), dp(8));
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setPadding(dp(8), dp(4), dp(8), dp(8));
                content.addView(titleView);
            }

            GridView gridView = new GridView(context);
            gridView.setNumColumns(grid ? 3 : 1);
            gridView.setAdapter(new BaseAdapter() {
                public int getCount() {
                    return items.size();
                }

                public Object getItem(int position) {
                    return items.get(position);
                }

                public long getItemId(int position) {
                    return items.get(position).id;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    return itemView(items.get(position));
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        listener.onClick(sheet, items.get(position).id);
                    }
                    sheet.dismiss();
                }
            });
            content.addView(gridView);
            sheet.setContentView(content);

            Window window = sheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return sheet;
        }

        public BottomSheet show() {
            BottomSheet sheet = build();
            sheet.show();
            return sheet;
        }
    }
}
