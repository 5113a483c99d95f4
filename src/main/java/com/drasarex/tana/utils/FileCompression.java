/*
 * Gzip-compresses the file behind a content URI into a timestamped .gz under external storage, and
 * inflates a .gz back into a named file in the app folder. compressFile resolves the URI to a
 * path, asks getFilename for the target and copies 1024-byte chunks. decompressFile asks
 * getDecompressFilename for a target, which must stay inside the base folder, and returns null
 * when it does not.
 */
package com.drasarex.tana.utils;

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

public class FileCompression {
	/**
	 * Used only to resolve content URIs to file paths in compressFile.
	 */
	Context mContext;

	public FileCompression (Context ctx) {
		mContext = ctx;
	}

	/**
	 * Returns the .gz path once every byte is written, or null when the resolved source file does
	 * not exist.
	 */
	public String compressFile (String imageUri) {
		String filePath = FileUtils.getPath(mContext, Uri.parse(imageUri));
		String compressedfile = null;
		File sourcefile = new File(filePath);
		if (sourcefile.exists()) {

			byte[] buffer = new byte[1024];
			try{
				compressedfile = getFilename();
				GZIPOutputStream gzos = 
						new GZIPOutputStream(new FileOutputStream(compressedfile));

				FileInputStream in =
						new FileInputStream(sourcefile);
				int len;
				while ((len = in.read(buffer)) > 0) {
					gzos.write(buffer, 0, len);
				}
				in.close();
				gzos.finish();
				gzos.close();	
				System.out.println("Done");
				return compressedfile;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		} else 
			return null;
		return compressedfile;

	}

	public String decompressFile (String filepath, String outputfilename) {
		String decompressedfile = null;
		File sourcefile = new File(filepath);
		if(sourcefile.exists()) {
			byte[] buffer = new byte[1024];
			try{
				// A null target means the name resolved outside the base folder, so no stream is
				// opened.
				decompressedfile = getDecompressFilename(outputfilename);
				if (decompressedfile == null) {
					return null;
				}
				GZIPInputStream gzis = 
						new GZIPInputStream(new FileInputStream(sourcefile));
				FileOutputStream out = 
						new FileOutputStream(decompressedfile);
				int len;
				while ((len = gzis.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				gzis.close();
				out.close();	
				System.out.println("Done");
				return decompressedfile;
			}catch(IOException ex){
				ex.printStackTrace();
			} 
		}
		return decompressedfile;
	}
	public String getFilename(){
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), "TanaMe/Compressed/Sent");
		if (!file.exists()) {
			file.mkdirs();
		}
		String uriSting = (file.getAbsolutePath() + "/" 
				+ System.currentTimeMillis() + ".gz");
		return uriSting;
	}
	public String getDecompressFilename(String filename){
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), "TanaMe");
		if (!file.exists()) {
			file.mkdirs();
		}
		String uriSting = (file.getAbsolutePath() + "/" 
				+ filename);
		try {
			// Canonical forms resolve '..' and symlinks, so a name like ../x lands outside the
			// folder and yields null. The trailing separator stops a sibling folder such as
			// TanaMe2 from matching the prefix.
			String basePath = file.getCanonicalPath() + File.separator;
			if (!new File(uriSting).getCanonicalPath().startsWith(basePath)) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return uriSting;
	}

}
