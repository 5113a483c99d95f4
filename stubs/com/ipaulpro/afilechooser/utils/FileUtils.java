/*
 * Stand-in for aFileChooser's com.ipaulpro.afilechooser.utils.FileUtils (the library is not served
 * from Maven Central). Only the members the app calls: a local file path for a file:// or
 * content:// Uri, a file's MIME type, and a file's Uri.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    /** The local path of a file:// Uri, or the _data column of a content:// Uri; else null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        // Only the _data column is tried here; aFileChooser's getPath also resolves
        // external-storage, download and media document Uris.
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // the provider has no file path column
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** The MIME type from the file name's extension, or null when it has none or is unknown. */
    public static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
    }

    /** The MIME type of a file:// Uri by its extension, of any other Uri from its provider. */
    public static String getMimeType(Context context, Uri uri) {
        String path = getPath(context, uri);
        if (path != null && (uri.getScheme() == null || "file".equalsIgnoreCase(uri.getScheme()))) {
            return getMimeType(new File(path));
        }
        String type = context.getContentResolver().getType(uri);
        if (type == null && path != null) {
            type = getMimeType(new File(path));
        }
        return type;
    }

    public static Uri getUri(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
