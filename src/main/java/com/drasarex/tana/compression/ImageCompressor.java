package com.drasarex.tana.compression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageCompressor {
	Context context;

	public ImageCompressor(Context context) {
		this.context = context;
	}

	/**
	 * Scales the image to fit 612x816 with its aspect ratio kept, applies the EXIF rotation, and
	 * writes a JPEG at quality 80. Returns the output path, or null if the image cannot be decoded.
	 */
	public String compressImage(String imageUri) {

		String filePath = FileUtils.getPath(context, Uri.parse(imageUri));
		Bitmap scaledBitmap = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		//by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
		//you try the use the bitmap here, you will get null.
		options.inJustDecodeBounds = true;
		// This decode only fills outWidth and outHeight, so bmp is null here.
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612
		float maxHeight = 816.0f;
		float maxWidth = 612.0f;
		// Example: a 3000x4000 photo has ratio 0.75, equal to 612/816, so it becomes exactly
		// 612x816.
		float imgRatio = (float) actualWidth / actualHeight;
		float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image
		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			// An image that is narrower than the target ratio is limited by height. For 1000x4000
			// the scale is 0.204, which gives 204x816.
			if (imgRatio < maxRatio) {
				imgRatio = maxHeight / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = (int) maxHeight;
			} else if (imgRatio > maxRatio) {
				imgRatio = maxWidth / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = (int) maxWidth;
			} else {
				actualHeight = (int) maxHeight;
				actualWidth = (int) maxWidth;

			}
		}

//      setting inSampleSize value allows to load a scaled down version of the original image
		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight, 1);

//      inJustDecodeBounds set to false to load the actual bitmap
		options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		try {
//          load the bitmap from its path
			bmp = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();

		}
		if (bmp == null) {
			return null;
		}
		try {
			// The canvas is the target size; the sampled bitmap is drawn into it with a scale
			// matrix around the center.
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}
		if (scaledBitmap == null) {
			bmp.recycle();
			return null;
		}

		// outWidth and outHeight now hold the sampled size from the second decode, not the
		// original size.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


//      check the rotation of the image and display it properly
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			// EXIF values 6, 3 and 8 mean 90, 180 and 270 degrees. Any other value leaves the
			// image unrotated.
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			} else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String sentPath = getSentImagePath();

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(sentPath);
			//write the compressed bitmap at the destination specified by filename.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			sentPath = null;
		} finally {
			try {
				out.close();
			} catch (Exception ex) {
			}
		}

		return sentPath;

	}

	public String getSentImagePath() {

		File file = Environment.getExternalStorageDirectory();
		File dir = new File(file.getPath(), "TanaMe/Compressed/Sent");
		if (dir.exists() == false) {
			dir.mkdirs();
		}

		String sentPath = dir.getAbsolutePath();
		long currentTimestamp = System.currentTimeMillis();
		return (sentPath + "/" + currentTimestamp + ".jpg");
	}

	// inSampleSize is the starting value, used as is when no downscaling is needed
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int inSampleSize) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// These are ints multiplied before the float conversion, so the product can overflow for
		// very large sizes.
		final float totalPixels = width * height;
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}
}
