/*
 * Serves avatar files from an "avatars" directory under the app's private files, with each content
 * URI mapped to a file named by its last path segment. openFile hands out a descriptor in the
 * caller's mode, so reads and writes go straight to disk. query reports the file's name and size,
 * and delete removes the file. Insert and update are refused, so openFile is the one way to create
 * or change an avatar.
 */
package com.drasarex.project.beem.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Avatar image files, one per last path segment (e.g. content://.../my_avatar), kept in the app's
 * files; camera and crop screens write the chosen picture through openFile.
 */
public class AvatarProvider extends ContentProvider {

	/**
	 * Base URI; a segment appended to it names one avatar file.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.drasarex.project.beem.providers.avatarprovider");

	private File getAvatarFile(Uri uri) {
		// mkdirs runs on every lookup, so the directory exists before openFile creates a file in
		// it; it changes nothing when the directory is already there.
		File dir = new File(getContext().getFilesDir(), "avatars");
		dir.mkdirs();
		return new File(dir, uri.getLastPathSegment());
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getAvatarFile(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file = getAvatarFile(uri);
		MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
		// A missing file gives an empty cursor rather than null, so callers test the row count.
		if (file.exists()) {
			cursor.addRow(new Object[] { file.getName(), file.length() });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("avatars are written through openFile");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Follows the ContentProvider count convention: 1 if a file was removed, 0 if none existed
		// or the deletion failed.
		return getAvatarFile(uri).delete() ? 1 : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("avatars are written through openFile");
	}
}
