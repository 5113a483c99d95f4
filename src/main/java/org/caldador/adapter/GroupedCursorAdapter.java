/*
 * Base cursor adapter that gives each row one of two view types, depending on whether its group
 * column repeats the previous row's value. This lets views tell a group's first row (type 0) from
 * the rows that continue it (type 1).
 */
package org.caldador.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

public abstract class GroupedCursorAdapter extends CursorAdapter {
    private String groupColumnName;
    private int columnIndex = 0;

    public GroupedCursorAdapter(Context context, Cursor cursor, String groupColumnName) {
        super(context, cursor);
        this.groupColumnName = groupColumnName;
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // For group values A, A, B the types are 0, 1, 0; the cursor is left on the row at
        // position.
        return isSameAsPrevious(cursor) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean isSameAsPrevious(Cursor cursor) {
        int idx;
        if (cursor.isFirst())
            return false;
        // Without a column name, columnIndex is used, which is 0.
        if (groupColumnName != null)
            idx = cursor.getColumnIndex(groupColumnName);
        else
            idx = columnIndex;
        // Steps back to read the previous row and then forward again, so the cursor ends on the
        // row it started on.
        cursor.moveToPrevious();
        String prev = cursor.getString(idx);
        cursor.moveToNext();
        String cur = cursor.getString(idx);
        // A null previous value never matches, so two null rows in a row count as separate groups.
        return prev != null && prev.equals(cur);
    }
}
