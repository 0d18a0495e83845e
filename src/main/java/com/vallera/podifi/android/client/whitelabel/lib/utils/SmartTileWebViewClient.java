/*
 * Shows a cached PNG snapshot of a web page in an ImageView and refreshes that snapshot after each
 * successful load. The cache file sits in the app cache directory, named after the URL with '/',
 * '.' and ':' replaced by '_'. get() builds the client and at once shows any cached snapshot. On a
 * load error, hasErrors is set and the asset error page is loaded; when that page finishes, the
 * snapshot is shown if one exists, otherwise the WebView is made visible. On a clean finish, the
 * ImageView is hidden 1500 ms later and a fresh snapshot is written if the WebView has a non-zero
 * size.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import timber.log.Timber;

public class SmartTileWebViewClient extends WebViewClient {

	/**
	 * Local asset page loaded in place of a failed page; onPageStarted compares URLs against this
	 * exact string.
	 */
	private static final String ERROR_URL = "file:///android_asset/error" + ".htm";
	private final Context ctx;
	private final String url;
	private final ImageView imageView;
	/**
	 * Set by onReceivedError, cleared when any other URL starts loading, and read in
	 * onPageFinished to choose between fallback and snapshot.
	 */
	private boolean hasErrors;

	private SmartTileWebViewClient(Context ctx, String url, ImageView imageView) {
		this.ctx = ctx;
		this.imageView = imageView;
		this.url = url;
		this.hasErrors = false;
	}

	private Bitmap createBitmapFromView(View v, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// The view is laid out at its LayoutParams size while the bitmap uses the given width and
		// height, so getLayoutParams must be non-null here.
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);
		return bitmap;
	}

	/**
	 * Returns an empty array if compression throws an IOException.
	 */
	private static byte[] gZipCompress(byte[] buf) {
		byte[] compressedBytes = new byte[0];
		try {
			ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream(buf.length);
			GZIPOutputStream gzipOS = new GZIPOutputStream(byteArrayOS);
			gzipOS.write(buf);
			// Closing the GZIP stream before toByteArray writes the gzip trailer into the buffer.
			gzipOS.close();
			compressedBytes = byteArrayOS.toByteArray();
			byteArrayOS.close();
		} catch (IOException ioe) {
			Timber.e(ioe, "gzip compression failed");
		}
		return compressedBytes;
	}

	public static SmartTileWebViewClient get(Context ctx, String url, ImageView imageView) {
		SmartTileWebViewClient smartTileWebView = new SmartTileWebViewClient(ctx, url, imageView);
		smartTileWebView.showPlaceholder();
		return smartTileWebView;
	}

	/**
	 * Gzips first, then Base64-encodes with DEFAULT flags, which insert line breaks into the
	 * output.
	 */
	public static byte[] getBodyInBase64AngGZipped(byte[] payload) {
		byte[] compressed = gZipCompress(payload);
		Timber.d("Got payload: %s", new String(payload));

		return Base64.encode(compressed, Base64.DEFAULT);
	}

	private String getFileUrl(String url) {
		return url.replace("/", "_").replace(".", "_").replace(":", "_");
	}

	private boolean hasPlaceholder() {
		File file = new File(ctx.getCacheDir(), getFileUrl(url));
		return file.exists();
	}

	private void hidePlaceholder(View v) {
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}

	private boolean isViewCreated(WebView view) {
		return view != null && view.getHeight() > 0 && view.getWidth() > 0;
	}

	private void saveScreen(View view) {
		Bitmap resultImage = createBitmapFromView(view, view.getWidth(), view.getHeight());
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		resultImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		FileOutputStream outStream = null;
		// Same mapping as getFileUrl; both must stay identical or showPlaceholder and
		// hasPlaceholder will not find the saved file.
		String fileName = url.replace("/", "_").replace(".", "_").replace(":", "_");
		try {
			File file = new File(ctx.getCacheDir(), fileName);
			outStream = new FileOutputStream(file);
			outStream.write(byteArray);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void showPlaceholder() {
		File file = new File(ctx.getCacheDir(), getFileUrl(url));
		if (imageView != null) {
			if (file.exists()) {
				try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {

					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					// If the bytes cannot be decoded, decodeByteArray yields null and the
					// ImageView is still made visible with no image.
					for (int result = inputStream.read(); result != -1; result = inputStream.read()) {
						buf.write((byte) result);
					}

					final byte[] padData = buf.toByteArray();
					final Bitmap imageBitmap = BitmapFactory.decodeByteArray(padData, 0, padData.length);
					imageView.setImageBitmap(imageBitmap);
					imageView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Timber.e(e, "Failed to load cover image for smart tile");
				}
			} else {
				// With no cached snapshot, the ImageView is hidden so only the WebView shows.
				imageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageFinished(final WebView view, String url) {
		super.onPageFinished(view, url);
		Timber.d("onPageFinished url: " + url + " hasErrors: " + hasErrors);
		if (hasErrors) {
			if (hasPlaceholder()) {
				showPlaceholder();
			} else {
				// Error with no snapshot: the WebView, hidden when the error page started, is
				// shown again.
				view.setVisibility(View.VISIBLE);
			}
		} else {
			// Runs on the UI thread 1500 ms after the finish; zero sizes are skipped because
			// Bitmap.createBitmap rejects zero width or height.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					hidePlaceholder(view);
					if (isViewCreated(view)) {
						saveScreen(view);
					}

				}
			}, 1500);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Timber.d("onPageStarted()");
		if (!ERROR_URL.equals(url)) {
			hasErrors = false;
		} else {
			// hasErrors is left set here, so when the error page finishes, the fallback branch of
			// onPageFinished runs.
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Timber.d("Web view received error, code: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
		hasErrors = true;
		Timber.d("Setting has errors, has placeholder: " + hasPlaceholder());
		// Loading the error page triggers onPageStarted and onPageFinished again for ERROR_URL.
		view.loadUrl(ERROR_URL);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		try {
			// On any exception, false is returned so the WebView loads the URL itself.
			return ViewUtils.handleOverrideUrlLoading(view, request.getUrl());
		} catch (Exception e) {
			Timber.e(e, "Failed to override url loading in smart tile");
			return false;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			return ViewUtils.handleOverrideUrlLoading(view, Uri.parse(url));
		} catch (Exception e) {
			Timber.e(e, "Failed to override url loading in smart tile");
			return false;
		}
	}
}
