/*
 * Shows a list of photos full screen, one FrescoPhotoView per page, loading each photo's image URL
 * with a placeholder drawn first. Load callbacks toggle a single shared ProgressBar and store each
 * decoded bitmap by page position, so that a long press or saveCurrentBitmap can write it to the
 * gallery later. A tap on the photo sends message 0 to the supplied Handler. A plain click either
 * finishes the hosting Activity or dismisses the dialog, depending on which constructor was used.
 * Saving writes a JPEG under external storage, registers it with MediaStore, triggers a media scan
 * broadcast and shows a toast.
 */
package com.telnenor.news.module.pager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.imagepipeline.image.ImageInfo;
import com.telnenor.news.R;
import com.telnenor.news.bean.picture.FkPhotosBean;
import com.telnenor.news.utils.IntentUtils;
import com.telnenor.news.utils.ToastUtils;
import com.telnenor.news.utils.image.ImageLoadListener;
import com.telnenor.news.view.picture.FrescoPhotoView;
import com.telnenor.news.view.picture.PhotoAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Supplies both the page count and each page's image URL by index.
     */
    private ArrayList<FkPhotosBean> photos;
    private Context context;
    private Handler mHandler;
    private ProgressBar progressBar;
    /**
     * Stays null with the four-argument constructor, which makes page clicks close the Activity
     * instead.
     */
    Dialog dialog;
    /**
     * Each page's loaded bitmap, kept by the page's position.
     */
    final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return createItemView(container,position);
    }


    /**
     * Without a dialog, a page click casts context to Activity, so context must be one.
     */
    public PhotoPagerAdapter(Context context, ArrayList<FkPhotosBean> photos, Handler mHandler, ProgressBar progressBar) {
        this.context = context;
        this.photos = photos;
        this.mHandler = mHandler;
        this.progressBar = progressBar;
    }

    public PhotoPagerAdapter(Context context, ArrayList<FkPhotosBean> photos, Handler mHandler,
                             ProgressBar progressBar, Dialog dialog) {
        this.context = context;
        this.photos = photos;
        this.mHandler = mHandler;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }



    @Override
    public int getCount() {
        return photos.size();
    }

    public View createItemView(ViewGroup container, final int position) {
        FrescoPhotoView view = new FrescoPhotoView(container.getContext());
        //显示
        view.setImageResource(R.mipmap.fk_iv_default_big);
        // The progress bar is shared, so callbacks from a neighbouring page loading at the same
        // time can show or hide it too.
        view.loadImage(photos.get(position).getImage(), new ImageLoadListener() {
            @Override
            public void onLoadStarted(ImageView view, String url, Object loadInfo) {
                //但开始加载的时候显示加载框
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(ImageView view, String url, Throwable failInfo) {
                //加载错误的时候隐藏加载框
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinalImageSet(ImageView view, String url, ImageInfo loadedImage, Animatable animatable) {
                //图片加载好之后隐藏加载框
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapLoaded(ImageView view, Bitmap loadedImage) {
                //图片加载好之后隐藏加载框
                progressBar.setVisibility(View.GONE);
                // The bitmap stays in the map after destroyItem, which does not touch it, so a
                // page scrolled away can still be saved by position.
                bitmaps.put(position, loadedImage);
            }

            @Override
            public void onBitmapFailed(ImageView view, Throwable throwable) {

            }
        });


        // Message what=0 carries no data; the Handler's owner decides what a photo tap means.
        view.setOnPhotoTapListener(new PhotoAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                mHandler.sendEmptyMessage(0);
            }
        });
        container.addView(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        /**
         * 长按保存到相册
         */
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A registered listener replaces the default save-on-long-press.
                if(longClickListener!=null){
                    longClickListener.onImageLongClick();
                }
                else {
                    // If the page's bitmap has not arrived yet, get returns null and nothing is
                    // saved.
                    saveBitmapIfPresent(bitmaps.get(position),position);
                }


                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which branch runs is fixed by the constructor: a non-null dialog is dismissed,
                // otherwise the Activity finishes and IntentUtils applies its exit animation.
                if (dialog == null) {
                    ((Activity) context).finish();
                    IntentUtils.applyExitAnimation(context);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return view;
    }

    /**
     * 点击保存到相册
     */
    public void saveCurrentBitmap(int position) {
        // Uses the cached bitmap for that position; an unloaded or out-of-range position saves
        // nothing.
        saveBitmapIfPresent(bitmaps.get(position),position);
    }

    /**
     * 如果bitmap不为空保存图片
     */
    public void saveBitmapIfPresent(Bitmap bitmap, int position){
        if(bitmap!=null){
            saveBitmapToGallery(context, bitmap);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /***
     * 保存bitmap 至本地相册
     */
    public  void saveBitmapToGallery(Context c, Bitmap bitmap) {
        //sd文件路径
        String sdPath=Environment.getExternalStorageDirectory().getAbsolutePath();
        // mkdir creates only this single folder directly under the external storage root.
        File file = new File(sdPath, "forknewscache");
        if (!file.exists())
            file.mkdir();

        // The name comes from the current millisecond, so two saves in the same millisecond would
        // use the same file.
        String bitmapName = System.currentTimeMillis() + ".jpg";
        File f = new File(file, bitmapName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On a write failure the method returns early, so no gallery insert, scan or toast
            // follows.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // insertImage adds a gallery entry from the written file; if it fails, the error is
            // only logged and the broadcast and toast still run.
            MediaStore.Images.Media.insertImage(c.getContentResolver(),
                    f.getAbsolutePath(), bitmapName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        c.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                .parse("file://" + f.getAbsolutePath())));
        ToastUtils.showToast("保存到相册");
    }

    /**
     * Optional, and set after construction, so long presses can change behaviour while pages
     * already exist.
     */
    private PhotoLongClickListener longClickListener;

    /**
     * 设置长按事件
     */
    public void setLongClickListener(PhotoLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 长按图片时的回调接口
     */
    public interface PhotoLongClickListener{
        /**
         * Takes no position, so the receiver must track the current page itself, for instance to
         * call saveCurrentBitmap.
         */
        void onImageLongClick();
    }
}
