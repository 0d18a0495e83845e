/*
 * Provides static image helpers built on Glide, with no shared state between calls. Most public
 * loaders check their Fragment or Context, build RequestOptions through newRequestOptions so every
 * such request uses the configured timeout, and optionally add a size override, a transformation
 * or a disk cache strategy. They then hand off to one of the private handleImage overloads, which
 * pick GIF or ordinary decoding from the URL text and load into an ImageView or a Target.
 * urlWithHeader turns a string into a GlideUrl that carries the device user agent. Separate
 * helpers resize a notification frame to a loaded image's aspect ratio, make a greyscale copy of a
 * bitmap, and download a file synchronously.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.io.File;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

import timber.log.Timber;

public class ImageUtils {

    /**
     * Null input is returned unchanged; otherwise the source bitmap is left untouched and a new
     * mutable ARGB_8888 copy is drawn on and returned.
     */
    public static Bitmap convertToGrayscale(Bitmap bm) {
        if (bm == null) {
            return bm;
        }
        Bitmap bmOut = bm.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cavas = new Canvas(bmOut);
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 makes this paint draw every pixel without colour.
        colorMatrix.setSaturation(0);
        Paint greyscalePaint = new Paint();
        greyscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Paint lighteningPaint = new Paint();
        lighteningPaint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN));
        Paint multiplyPaint = new Paint();
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // The three draws run in a fixed order on the copy: the white LIGHTEN pass first, then the
        // desaturated pass over it, then a DST_ATOP pass that composites the source against what
        // is already on the canvas.
        cavas.drawBitmap(bm, 0, 0, lighteningPaint);
        cavas.drawBitmap(bm, 0, 0, greyscalePaint);
        cavas.drawBitmap(bm, 0, 0, multiplyPaint);
        return bmOut;
    }

    /**
     * Always returns a setting, with radius and sampling of 0 when the application is null, has no
     * resources, or a lookup throws.
     */
    @NonNull
    private static ImageBlurSetting getBlurSettings(WhiteLabelApplication app) {
        //Set default values to 0 unless you can pick the config.xml settings for it
        ImageBlurSetting imageBlurSetting = new ImageBlurSetting(0, 0);
        if (app != null) {
            try {
                Resources resy = app.getResources();
                if (resy != null) {
                    // Radius is read before sampling, so if the sampling lookup throws, the radius
                    // keeps its configured value and sampling stays 0.
                    imageBlurSetting.setRadius(resy.getInteger(R.integer.image_blur_radius));
                    imageBlurSetting.setSampling(resy.getInteger(R.integer.image_blur_sampling));
                }
            } catch (Exception e) {
                Timber.w(e, "Exception found while getting blur transformation settings from config.xml");
            }
        }
        return imageBlurSetting;
    }

    /**
     * Get a file based on the ImageUrl
     *
     * @param context the context to able to call Glide
     * @param imageUrl the imageUrl to parse
     * @return the File result
     * @throws ExecutionException execution exception
     * @throws InterruptedException interrupted exception
     */
    public static File getFile(Context context, String imageUrl) throws ExecutionException, InterruptedException {
        // SIZE_ORIGINAL asks for the file at full size, and get() blocks the calling thread until
        // the download finishes; a failed download surfaces as ExecutionException.
        FutureTarget<File> target = Glide.with(context)
                .downloadOnly()
                .load(imageUrl)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        return target.get();
    }

    /**
     * Shared end point for the GlideUrl-to-ImageView loaders; any null argument only logs an
     * error, so callers never get an exception from it.
     */
    private static void handleImage(RequestOptions requestOptions, Context context, GlideUrl url, ImageView imageView) {
        if (requestOptions == null || context == null || imageView == null || url == null) {
            Timber.e("Could not load image");
            return;
        }

        RequestManager requestManager = Glide.with(context);
        // The check is made on the URL text, so a GIF is decoded as animated only when its URL
        // marks it as one.
        if (TextUtils.urlContainsGif(url.toStringUrl())) {
            requestManager.asGif().load(url).apply(requestOptions).into(imageView);
        } else {
            requestManager.load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * Initializes a blurred background image from the last welcome image shown
     *
     * @param app: the WhiteLabelApplication
     * @param imageView: the background image view
     */
    public static void initBlurredImageBackdrop(WhiteLabelApplication app, ImageView imageView) {
        // The source is the last welcome image URL saved in preferences; with no preferences or an
        // empty value, the image view is left as is.
        if (app != null && app.getPreferences() != null) {
            String urlTarget = app.getPreferences().getLastWelcomeImageShown();
            if (!TextUtils.isEmptyOrNull(urlTarget)) {
                ImageBlurSetting imageBlurSetting = getBlurSettings(app);
                // A GIF URL is loaded animated with only the timeout options and no blur; any
                // other URL goes through BlurTransformation with the configured radius and
                // sampling and is cached on disk with DiskCacheStrategy.ALL.
                if (TextUtils.urlContainsGif(urlTarget)) {
                    RequestOptions requestOptions = newRequestOptions(app.getResources());
                    Glide.with(app).asGif().load(urlWithHeader(app.getDeviceUserAgent(), urlTarget)).apply(requestOptions).into(imageView);
                } else {
                    loadImageWithTransform(app, urlWithHeader(app.getDeviceUserAgent(), urlTarget),
                            new BlurTransformation(imageBlurSetting.getRadius(), imageBlurSetting.getSampling()),
                            imageView,
                            DiskCacheStrategy.ALL);
                }
            }
        }
    }

    public static void loadAsBitmap(Context context, String path, View parent, View container, ImageView imageView) {
        loadAsBitmap(Glide.with(context), path, parent, container, imageView);
    }

    public static void loadAsGif(Context context, String path, View parent, View container, ImageView imageView) {
        loadAsGif(Glide.with(context), path, parent, container, imageView);
    }

    /**
     * For loading a resource based image into an ImageView
     *
     * @param fragment: the fragment so we may call Glide
     * @param resId: the resource id of the image to load
     * @param imageView: the ImageView to load the image into
     */
    public static void loadImage(Fragment fragment, @DrawableRes int resId, ImageView imageView) {
        // Fragment.getResources needs an attached fragment, so detached or null fragments are
        // rejected before options are built.
        if (fragment == null || !fragment.isAdded()) {
            Timber.w("Could not load image with int resourceId");
            return;
        }
        RequestOptions requestOptions = newRequestOptions(fragment.getResources());
        handleImage(requestOptions, fragment.getContext(), resId, imageView);
    }

    /**
     * For loading a url based image into an ImageView overriding its size
     *
     * @param fragment: the fragment so we may call Glide
     * @param url: the url of the image to load
     * @param width: width to constrain the image to
     * @param height: height to constrain the image to
     * @param imageView: the ImageView to load the image into
     */
    public static void loadImageOverrideSize(Fragment fragment, GlideUrl url, int width, int height, ImageView imageView) {
        if (fragment == null || !fragment.isAdded()) {
            Timber.w("Could not load image with GlideUrl overriding size");
            return;
        }
        // override makes Glide decode to exactly width by height instead of the ImageView's
        // measured size; the carousel passes its page dimensions here.
        RequestOptions requestOptions = newRequestOptions(fragment.getResources()).override(width, height);
        handleImage(requestOptions, fragment.getContext(), url, imageView);
    }

    private static void loadImageWithTransform(Context context, GlideUrl imageUrl,
                                               Transformation<Bitmap> transformation, ImageView imageView,
                                               DiskCacheStrategy diskCacheStrategy) {
        // All four inputs are required; a missing one logs a warning and nothing is loaded.
        if (context == null || imageView == null || imageUrl == null || transformation == null) {
            Timber.w("Could not load image with transform");
            return;
        }
        // The transformation replaces Glide's default fitting transforms, and dontAnimate removes
        // the fade when the result appears.
        RequestOptions requestOptions = newRequestOptions(context.getResources())
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .transform(transformation);
        handleImage(requestOptions, context, imageUrl, imageView);
    }

    public static void loadMembershipPhoto(Context context, String photoUrl, ImageView imageView) {
        // centerCrop fills a square-ish area first, then setResource swaps Glide's plain bitmap
        // for a circular RoundedBitmapDrawable built from it.
        Glide.with(context)
                .asBitmap()
                .load(photoUrl)
                .apply(new RequestOptions().centerCrop())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle, so it is cleared when the
     * fragment stops; no null or attachment check is made here.
     */
    public static void loadStamps(Fragment fragment, GlideUrl glideStampUrl, Target target) {
        Glide.with(fragment)
                .asBitmap()
                .load(glideStampUrl)
                .into(target);
    }

    /**
     * Every loader that starts from this inherits the request timeout configured in resources,
     * which Glide reads in milliseconds.
     */
    private static RequestOptions newRequestOptions(Resources res) {
        return new RequestOptions()
                .timeout(res.getInteger(R.integer.glide_request_timeout));
    }

    /**
     * Helper method to add user agent to image URLs
     *
     * @param userAgent the device user agent, may be null or empty
     * @param imgUrl the URL of the image
     * @return a GlideUrl with the appropriate header for the image
     */
    public static GlideUrl urlWithHeader(String userAgent, String imgUrl) {
        // The User-Agent header is added only for a non-empty agent; otherwise, or if building the
        // headed URL throws, a GlideUrl with empty headers is returned.
        try {
            return !TextUtils.isEmptyOrNull(userAgent) ? new GlideUrl(imgUrl, new LazyHeaders.Builder().addHeader("User-Agent", userAgent).build()) :
                new GlideUrl(imgUrl, new LazyHeaders.Builder().build());
        } catch (Exception e) {
            //because exceptions in the above are unpredictable it's useful to avoid crashes
            Timber.w(e, "Exception found when getting user agent string from WebView");
            return new GlideUrl(imgUrl, new LazyHeaders.Builder().build());
        }
    }

    /**
     * Notification big-picture loader: the memory cache is skipped, and the frame stays as it was
     * unless the bitmap loads.
     */
    public static void loadAsBitmap(RequestManager requestManager,
                                     final String url,
                                     final View notificationFrame,
                                     final View largeContentView,
                                     final ImageView imageView) {
        requestManager.asBitmap().load(url).apply(new RequestOptions().skipMemoryCache(true))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        Timber.w("Load cleared for bitmap at url: %s", url);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Timber.w("Load failed for bitmap at url: %s", url);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                                                @Nullable Transition<? super Bitmap> transition) {
                        final float rawWidth = bitmap.getWidth();
                        final float rawHeight = bitmap.getHeight();
                        // The height follows the image's aspect ratio at the container's width,
                        // e.g. a 1200 by 600 bitmap gives a ratio of 2.0, so a 1080 wide container
                        // sets the frame to 1080 by 540.
                        final double imageRatio = rawWidth / rawHeight;
                        final ViewGroup.LayoutParams layoutParams = notificationFrame
                                .findViewById(R.id.notification_big_picture_image_frame).getLayoutParams();
                        // getWidth is the laid-out width, so the container must already be
                        // measured for the frame to get a non-zero size.
                        final int width = largeContentView.getWidth();
                        layoutParams.width = width;
                        layoutParams.height = (int) (width / imageRatio);
                        imageView.setImageBitmap(bitmap);
                        // The frame is shown only here, after a successful load; failures and
                        // clears only log.
                        notificationFrame.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same flow as the bitmap variant, but the ratio comes from the GIF's intrinsic size and
     * playback is started after the drawable is set.
     */
    public static void loadAsGif(RequestManager requestManager,
                                  final String url,
                                  final View notificationFrame,
                                  final View largeContentView,
                                  final ImageView imageView) {
        requestManager.asGif().load(url).apply(new RequestOptions().skipMemoryCache(true))
                .into(new CustomTarget<GifDrawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        Timber.w("Load cleared for gif at url: %s", url);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Timber.w("Load failed for gif at url: %s", url);
                    }

                    @Override
                    public void onResourceReady(@NonNull GifDrawable gifDrawable,
                                                @Nullable Transition<? super GifDrawable> transition) {
                        final float rawWidth = gifDrawable.getIntrinsicWidth();
                        final float rawHeight = gifDrawable.getIntrinsicHeight();
                        final double imageRatio = rawWidth / rawHeight;
                        final ViewGroup.LayoutParams layoutParams = notificationFrame
                                .findViewById(R.id.notification_big_picture_image_frame).getLayoutParams();
                        final int width = largeContentView.getWidth();
                        layoutParams.width = width;
                        // The cast to double keeps the division in floating point before the
                        // result is truncated to an int height.
                        layoutParams.height = (int) ((double) width / imageRatio);
                        imageView.setImageDrawable(gifDrawable);
                        notificationFrame.setVisibility(View.VISIBLE);
                        gifDrawable.start();
                    }
                });
    }

    /**
     * For loading a resource based image into an ImageView
     *
     * @param context used to call Glide
     * @param resId resource id of the image to load
     * @param imageView used to load the image into
     */
    public static void loadImage(Context context, @DrawableRes int resId, ImageView imageView) {
        // Only the context is checked here; a null image view is caught in handleImage.
        if (context == null) {
            Timber.w("Could not load image with int resourceId");
            return;
        }
        RequestOptions requestOptions = newRequestOptions(context.getResources());
        handleImage(requestOptions, context, resId, imageView);
    }

    /**
     * Resource images skip the GIF check and always load as ordinary drawables.
     */
    private static void handleImage(RequestOptions requestOptions,
                                    Context context,
                                    @DrawableRes int resId,
                                    ImageView imageView) {
        if (requestOptions == null || context == null || imageView == null) {
            Timber.e("Could not load image");
            return;
        }
        Glide.with(context).load(resId).apply(requestOptions).into(imageView);
    }

    /**
     * Same as the ImageView overload, but the result goes to a caller-supplied Target, which
     * decides what to do with the sized image.
     */
    public static void loadImageOverrideSize(Fragment fragment, GlideUrl url, int width, int height, Target target) {
        if (fragment == null || !fragment.isAdded()) {
            Timber.w("Could not load image with GlideUrl overriding size");
            return;
        }
        RequestOptions requestOptions = newRequestOptions(fragment.getResources()).override(width, height);
        handleImage(requestOptions, fragment.getContext(), url, target);
    }

    /**
     * Mirrors the ImageView handleImage overload, including the GIF choice by URL text, but
     * delivers into a Target.
     */
    private static void handleImage(RequestOptions requestOptions, Context context, GlideUrl url, Target target) {
        if (requestOptions == null || context == null || target == null || url == null) {
            Timber.e("Could not load image");
            return;
        }

        RequestManager requestManager = Glide.with(context);
        if (TextUtils.urlContainsGif(url.toStringUrl())) {
            requestManager.asGif().load(url).apply(requestOptions).into(target);
        } else {
            requestManager.load(url).apply(requestOptions).into(target);
        }
    }

    public static void loadAsGif(final Context context, final GlideUrl url, final ImageView imageView) {
        // Unlike the other loaders, this one uses no timeout options and makes no null checks,
        // relying on DiskCacheStrategy.AUTOMATIC for caching.
        Glide.with(context).asGif().load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageView);
    }

    /**
     * load images with Glide based on a GlideUrl, using Context.
     *
     * @param context   to be passed in to Glide
     * @param imageUrl  image location url
     * @param imageView the destination image view
     */
    public static void loadImage(Context context, GlideUrl imageUrl, @NonNull ImageView imageView) {
        // A null image view is not checked here; it reaches handleImage, which logs and returns.
        if (context == null) {
            Timber.w("Could not load image with GlideUrl");
            return;
        }
        RequestOptions requestOptions = newRequestOptions(context.getResources());
        handleImage(requestOptions, context, imageUrl, imageView);
    }

    /**
     * load images with Glide based on a GlideUrl, using Fragment.
     * Don't just throw a context in here, check to make sure that your fragment is valid!
     *
     * @param fragment  to be passed to Glide
     * @param imageUrl  image location url (raw)
     * @param imageView destination view
     */
    public static void loadImage(Fragment fragment, GlideUrl imageUrl, ImageView imageView) {
        // The isAdded check guards fragment.getResources and getContext, which are unusable on a
        // detached fragment.
        if (fragment == null || !fragment.isAdded()) {
            Timber.w("Could not load image with GlideUrl");
            return;
        }
        RequestOptions requestOptions = newRequestOptions(fragment.getResources());
        handleImage(requestOptions, fragment.getContext(), imageUrl, imageView);
    }

}
