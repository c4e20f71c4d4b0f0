/*
 * Shows up to four picked images in a grid, with an add tile after them, and drives the whole pick
 * flow. selectImage checks read permission and either explains it in a dialog or opens the
 * PictureSelector gallery. The result is appended and the grid's column count is recalculated.
 * mediaList is the shared state: item count, view type and the picker's remaining quota all come
 * from its size, and new results are added on the UI thread through AddMediaRunnable.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.veltefen.GlideImageEngine;
import util.ResourceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.dialog.ActivityClickListener;
import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.DialogClickListener2;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final RecyclerView recyclerView;
    /**
     * Stays at four entries or fewer as long as items arrive through the picker, which limits each
     * pick to 4 minus the current size.
     */
    public List<LocalMedia> mediaList;
    /**
     * Built on first need, reused afterwards, and dismissed when any row detaches.
     */
    public CommonDialog permissionDialog;

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ImageView deleteView;
        public final View tipView;

        public MediaViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_img);
            this.deleteView = view.findViewById(R.id.iv_close);
            this.tipView = view.findViewById(R.id.fl_container);
        }
    }

    /**
     * The slot just past the last image is the add tile (type 1). With 2 images, position 2 is the
     * add tile. With 4 images, getItemCount stops at 4, so no add tile is shown.
     */
    public final int getItemViewType(int position) {
        return position == this.mediaList.size() ? 1 : 2;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout; binding decides which controls show.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_file_upload, parent, false);
        final RecyclerView.ViewHolder holder = new MediaViewHolder(view);
        return (RecyclerView.ViewHolder) holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final MediaViewHolder holder = (MediaViewHolder) viewHolder;
        // The add tile hides its delete icon and wires its image and container to listeners built
        // with codes 14 and 15.
        if (this.getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.img_add_screen);
            holder.imageView.setOnClickListener(new DialogClickListener2(this, 14));
            holder.deleteView.setVisibility(View.GONE);
            holder.tipView.setOnClickListener(new ActivityClickListener(this, 15));
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);

            holder.deleteView.setOnClickListener(new ActionClickListener(this, holder, 0));
            final LocalMedia media = (LocalMedia) this.mediaList.get(position);
            final String path = media.getPath();
            RequestManager requestManager = Glide.with(context);
            Object model = PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path;
            RequestBuilder<Drawable> requestBuilder = requestManager.load(model);
            requestBuilder.centerCrop().placeholder(R.mipmap.ic_image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        }
    }

    @Override
    public final int getItemCount() {
        // One extra slot holds the add tile until four images exist. For example, 3 images give 4
        // items and 4 images also give 4.
        return (mediaList.size() < 4) ? (mediaList.size() + 1) : (mediaList.size());
    }



    /**
     * Closes an open permission dialog whenever a row leaves the window, before the default
     * handling runs.
     */
    public final void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (this.permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        super.onViewDetachedFromWindow(holder);
    }

    public ImagePickerAdapter(Context context, RecyclerView recyclerView, ArrayList dataList) {
        this.context = context;
        // The list is cast without a check, so it must hold only LocalMedia, and it is kept as the
        // live backing list rather than a copy.
        this.mediaList = (List<LocalMedia>) dataList;
        this.recyclerView = recyclerView;
    }
    /**
     * Builds the dialog once with localized text and left and right button listeners. It then
     * shows the dialog only if it is not already visible, so repeated calls do not stack dialogs.
     */
    public void showPermissionTips() {
        com.blankj.utilcode.util.LogUtils.d("showImgPermissionTips:  version = " + Build.VERSION.SDK_INT);

        if (this.permissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this.context);
            builder.content = ResourceUtils.getString(R.string.permission_photo_sd_tips, null);
            builder.leftText = ResourceUtils.getString(R.string.permission_know, null);
            builder.rightText = ResourceUtils.getString(R.string.permission_set, null);
            builder.leftListener = new androidx.core.view.inputmethod.a_2(this, 9);
            builder.rightListener = new com.google.android.exoplayer2.s_2(this, 5);
            permissionDialog = builder.create();
        }

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    public void openGallery2() {
        // Opens image-only selection with no camera tile and a maximum file size filter of 4000.
        // The pick limit is 4 minus the images already held, so with 1 image up to 3 more can be
        // chosen.
        PictureSelector.create(this.context).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideImageEngine.InstanceHolder.INSTANCE).isDisplayCamera(false).setFilterMaxFileSize(4000L).setMaxSelectNum(4 - mediaList.size()).forResult(new OnResultCallbackListener<LocalMedia>() {
            public void onResult(ArrayList<LocalMedia> result) {
                Iterator iterator = result.iterator();
                Context mContext = ImagePickerAdapter.this.context;
                while (iterator.hasNext()) {
                    LocalMedia media = (LocalMedia) iterator.next();
                    mContext = ImagePickerAdapter.this.context;
                    // An image reported with zero width or height has its real size read from the
                    // file.
                    if ((media.getWidth() == 0 || media.getHeight() == 0) && PictureMimeType.isHasImage(media.getMimeType())) {
                        MediaExtraInfo imageSize = MediaUtils.getImageSize(mContext, media.getPath());
                        media.setWidth(imageSize.getWidth());
                        media.setHeight(imageSize.getHeight());
                    }

                    Log.i("ImageListAdapter", "文件名: " + media.getFileName());
                    Log.i("ImageListAdapter", "是否压缩:" + media.isCompressed());
                    Log.i("ImageListAdapter", "压缩:" + media.getCompressPath());
                    Log.i("ImageListAdapter", "初始路径:" + media.getPath());
                    Log.i("ImageListAdapter", "绝对路径:" + media.getRealPath());
                    Log.i("ImageListAdapter", "是否裁剪:" + media.isCut());
                    Log.i("ImageListAdapter", "裁剪路径:" + media.getCutPath());
                    Log.i("ImageListAdapter", "是否开启原图:" + media.isOriginal());
                    Log.i("ImageListAdapter", "原图路径:" + media.getOriginalPath());
                    Log.i("ImageListAdapter", "沙盒路径:" + media.getSandboxPath());
                    Log.i("ImageListAdapter", "水印路径:" + media.getWatermarkPath());
                    Log.i("ImageListAdapter", "视频缩略图:" + media.getVideoThumbnailPath());
                    Log.i("ImageListAdapter", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                    Log.i("ImageListAdapter", "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
                    Log.i("ImageListAdapter", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
                    Log.i("ImageListAdapter", "文件时长: " + media.getDuration());
                }

                // Removes the first existing decoration before adding a new one, so spacing does
                // not accumulate across picks.
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }

                // Columns equal the images plus the add tile while the total is under four,
                // otherwise four. For example, 1 held plus 1 picked gives 3 columns, and 2 plus 2
                // gives 4 columns with no tile.
                int total = mediaList.size() + result.size();
                int spanCount = 4;
                if (total < 4) {
                    ++total;
                    spanCount = total;
                }

                recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, 24));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                // The items are appended after the layout is replaced, on the UI thread.
                PictureThreadUtils.runOnUiThread(new AddMediaRunnable(ImagePickerAdapter.this, result));
            }

            // A cancelled pick leaves the list and layout unchanged.
            public void onCancel() {
            }
        });
    }

    public void selectImage() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        // API 33 and later use READ_MEDIA_IMAGES; earlier versions use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            permission = "android.permission.READ_MEDIA_IMAGES";
        }

        int checkResult = ContextCompat.checkSelfPermission(this.context, permission);
        com.blankj.utilcode.util.LogUtils.d("selectImage2Upload: checkResult = " + checkResult + ", version = " + Build.VERSION.SDK_INT);
        // 0 is PackageManager.PERMISSION_GRANTED. Any other result shows the explanation dialog
        // instead of the gallery.
        if (checkResult == 0) {
            openGallery2();
        } else {
            showPermissionTips();
        }
    }
}
