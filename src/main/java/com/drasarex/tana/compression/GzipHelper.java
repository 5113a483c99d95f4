/*
 * Gzips a chosen file into a timestamp-named archive under external storage and expands gzip files
 * back into the TanaMe folder. compressToGzip and decompressFile each return the path they wrote,
 * or null when the source file is missing or a caught exception occurs. compressToGzip takes a URI
 * string and resolves it through FileUtils.getPath, while decompressFile takes a plain file path.
 * Both copy through a 1024-byte buffer.
 */
package com.drasarex.tana.compression;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("resource")
public class GzipHelper {
    Context context;

    public GzipHelper(Context context) {
        this.context = context;
    }

    public String compressToGzip(String sourceFile) {
        String gzippedFile = null;
        String fileToGzip = sourceFile;
        // FileUtils.getPath turns the URI string into a filesystem path, and the existence check
        // on that File runs before any output is created.
        String Path = FileUtils.getPath(context, Uri.parse(fileToGzip));
        File file2 = new File(Path);
        if (file2.exists()) {
            byte[] buffer = new byte[1024];
            try {
                // The path is assigned before writing and cleared again if the write fails.
                gzippedFile = getSentGzipPath();
                GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(gzippedFile));
                FileInputStream in = new FileInputStream(file2);
                int len;
                while ((len = in.read(buffer)) > 0) {
                    gzos.write(buffer, 0, len);
                }
                in.close();
                // finish() writes the gzip trailer before the stream is closed.
                gzos.finish();
                gzos.close();
                System.out.println("Done");
            } catch (Exception e) {
                e.printStackTrace();
                gzippedFile = null;
            }
        }//end if
        return gzippedFile;
    }//end method

    public String decompressFile(String compressedSource,
                                 String unCompressedFilename) {
        String unzippedFile = null;
        File tanaToUnzip = new File(compressedSource);
        if (tanaToUnzip.exists()) {

            byte[] buffer = new byte[1024];
            try {
                // The output name is used as given, so an existing file with that name under
                // TanaMe is overwritten.
                unzippedFile = getTanaFilePath(unCompressedFilename);
                GZIPInputStream in = new GZIPInputStream(new FileInputStream(tanaToUnzip));
                FileOutputStream out = new FileOutputStream(unzippedFile);
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
                System.out.println("Done");
            } catch (IOException e) {
                e.printStackTrace();
                unzippedFile = null;
            }

        }
        return unzippedFile;
    }//end method


    /**
     * Creates TanaMe/Compressed/Sent under external storage if it is absent and names the file by
     * the current millisecond time; for example, a clock value of 12345 gives
     * .../TanaMe/Compressed/Sent/12345.gz.
     */
    public String getSentGzipPath() {

        File file = Environment.getExternalStorageDirectory();
        File dir = new File(file.getPath(), "TanaMe/Compressed/Sent");
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        String sentPath = dir.getAbsolutePath();
        long currentTimestamp = System.currentTimeMillis();
        return (sentPath + "/" + currentTimestamp + ".gz");
    }

    /**
     * Returns TanaMe/ followed by tanaFile under external storage, creating the TanaMe folder
     * first if needed; tanaFile is appended without checks.
     */
    public String getTanaFilePath(String tanaFile) {


        File file = Environment.getExternalStorageDirectory();
        File dir = new File(file.getPath(), "TanaMe");
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        String tanaPath = dir.getAbsolutePath();
        return (tanaPath + "/" + tanaFile);
    }

}//end class
