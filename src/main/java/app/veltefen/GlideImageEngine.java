/*
 * Implements the picture picker's ImageEngine with Glide. Each method first checks
 * ActivityCompatHelper.assertValidRequest(context) and does nothing if that check fails; otherwise
 * it loads the string source into the ImageView with sizing chosen for its use (album cover, grid
 * cell, explicit size or natural size). pauseRequests and resumeRequests pause and resume the
 * Glide requests tied to that context.
 */
package app.veltefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.MultiTransformation;

public final class GlideImageEngine implements ImageEngine {

    /**
     * INSTANCE is built once, by class initialization, the first time InstanceHolder is accessed.
     */
    public static final class InstanceHolder {
        public static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    @Override
    public final void loadAlbumCover(Context context, String str, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Bitmap request for the cover, sized to 180x180
            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Bitmap> builder = requestManager.asBitmap().load(str);
            // sizeMultiplier(0.5f) scales the 180x180 target before loading, so the decoded bitmap
            // is about 90x90.
            RequestBuilder<Bitmap> options = builder.override(180, 180).sizeMultiplier(0.5f);
            // MultiTransformation applies these in order, so the image is center-cropped first and
            // the corners of the cropped result are then rounded with an 8 px radius.
            BitmapTransformation[] transformations = {new CenterCrop(), new RoundedCorners(8)};
            options.transform(new MultiTransformation<>(transformations)).placeholder(R.drawable.ps_image_placeholder).into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadGridImage(Context context, String str, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Grid cells are loaded at 200x200 and center-cropped, with no corner rounding.
            Glide.with(context).load(str).override(200, 200).centerCrop().placeholder(R.drawable.ps_image_placeholder).into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, ImageView imageView, String str, int width, int height) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).load(str).override(width, height).into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, String str, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // With no override, Glide sizes the load to the ImageView itself.
            Glide.with(context).load(str).into(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void pauseRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Pauses the requests of this context's RequestManager until resumeRequests is called
            // for the same context.
            Glide.with(context).pauseRequests();
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void resumeRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
