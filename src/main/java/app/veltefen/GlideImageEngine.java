package app.veltefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import f1.s_2;

/**
 * One shared instance. The JVM creates it when InstanceHolder is first accessed.
 */
public final class GlideImageEngine implements ImageEngine {

    public static final class InstanceHolder {
        public static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    @Override
    public final void loadAlbumCover(Context context, String str, ImageView imageView) {
        // Every load and request call here is skipped when assertValidRequest rejects the context,
        // so the caller gets no image and no error.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // Bitmap request for the cover, sized to 180x180
            s0.i_2 requestManager = s0.c_2.e(context);
            Context managerContext = requestManager.b;
            s0.c_2 glide = requestManager.a;
            s0.h_2 builder = new s0.h_2<>(glide, requestManager, Bitmap.class, managerContext).v(s0.i_2.l);
            builder.F = str;
            builder.H = true;
            // The cover is requested at 180x180. Both transformations are passed together as one,
            // and the library placeholder drawable is set before loading into imageView.
            o1.a_2 options = (s0.h_2) ((s0.h_2) builder.j(180, 180)).p();
            v0.l_2[] transformations = {new f1.g_2(), new s_2()};
            ((s0.h_2) ((s0.h_2) options.t(new v0.g_2<>(transformations), true)).k(R.drawable.ps_image_placeholder)).x(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadGridImage(Context context, String str, ImageView imageView) {
        // Grid thumbnails use 200x200, a different size from the album cover, with the placeholder
        // drawable.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            ((s0.h_2) ((s0.h_2) ((s0.h_2) s0.c_2.e(context).j(str).j(200, 200)).r(f1.j_2.b, new f1.g_2())).k(R.drawable.ps_image_placeholder)).x(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, ImageView imageView, String str, int width, int height) {
        // Uses the caller's width and height with no transformation or placeholder.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            ((s0.h_2) s0.c_2.e(context).j(str).j(width, height)).x(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void loadImage(Context context, String str, ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            s0.c_2.e(context).j(str).x(imageView);
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void pauseRequests(Context context) {
        // A rejected context leaves the current request state unchanged.
        if (ActivityCompatHelper.assertValidRequest(context)) {
            s0.c_2.e(context).k();
        }
    }

    @Override // com.luck.picture.lib.engine.ImageEngine
    public final void resumeRequests(Context context) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            s0.c_2.e(context).l();
        }
    }
}
