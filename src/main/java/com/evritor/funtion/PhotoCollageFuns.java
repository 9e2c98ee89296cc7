package com.evritor.funtion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picture helpers: decode, flip, rotate and save.
 */
public class PhotoCollageFuns {
	/** Longest side a decoded picture keeps, about. */
	private static final int MAX_SIDE = 1024;
	private static int counter = 0;

	/** A new .jpg name on each call. */
	public static synchronized String getfileName() {
		counter++;
		return "meme_" + System.currentTimeMillis() + "_" + counter + ".jpg";
	}

	/**
	 * Decodes the picture behind a content or file Uri, sampled down so its long side is at most
	 * about 1024 px. inBackground only tells whether the caller is off the UI thread; the decode
	 * is the same. Null on any failure.
	 */
	public Bitmap getPhotoFromURI(Context context, Uri uri, boolean inBackground) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			// first pass: size only
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			in = null;
			int side = Math.max(options.outWidth, options.outHeight);
			if (side <= 0) {
				return null;
			}
			int sample = 1;
			while (side / sample > MAX_SIDE) {
				sample *= 2;
			}

			// second pass: the picture
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** type 1 flips vertically, 2 horizontally. */
	public static Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		if (type == 1) {
			matrix.preScale(1f, -1f);
		} else if (type == 2) {
			matrix.preScale(-1f, 1f);
		} else {
			return src;
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/** A quarter turn clockwise. */
	public static Bitmap rotate(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * Writes the bitmap as a JPEG to folder + fileName (making the folder) and lets the media
	 * scanner know. pathShort (the folder as shown to people) and extra are not needed here.
	 * Returns the file's Uri, null on failure.
	 */
	public Uri saveToSdCard(Activity activity, String folder, String pathShort, String fileName, Bitmap bitmap, Object extra) {
		FileOutputStream out = null;
		try {
			File dir = new File(folder);
			dir.mkdirs();
			File file = new File(dir, fileName);
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
				return null;
			}
			out.flush();
			FileControl.scanFile(activity, file.getAbsolutePath());
			return Uri.fromFile(file);
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
