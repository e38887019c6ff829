/*
 * Wraps Glide loads in static helpers that differ in placeholder, target size, disk cache
 * strategy, GIF or bitmap decoding and GlideTransform shape. Each load helper catches any
 * Exception thrown while the request is built, prints it and returns, so the caller never sees it.
 * The loadImageShapeAsBitmap methods only forward to the loadImageAsBitmapShape overload with the
 * same arguments. getBitmap is the one blocking call, and the two cache helpers clear Glide's disk
 * or memory cache directly.
 */
package com.ixdetro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ExecutionException;

public class GlideUtil {

    private static String imageUrl;
    private static RequestListener<String, GlideDrawable> listener;
    private static Context context;
    private static ImageView imageView;


    /**
     * Glide.with ties the load to the context's lifecycle, and into replaces any earlier request
     * on the same view. An exception while building the request is printed and dropped, so the
     * view is simply not updated.
     */
    public static void loadImage(final Context context, String imageUrl, ImageView img) {
        try {
            Glide.with(context).load(imageUrl).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a drawable resource id through the same pipeline as a URL.
     */
    public static void loadImage(final Context context, int imageResid, ImageView img) {
        try {
            Glide.with(context).load(imageResid).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholder resource shows while the URL loads.
     */
    public static void loadImage(final Context context, String imageUrl, ImageView img, int placeHolderResId) {
        try {
            Glide.with(context).load(imageUrl).placeholder(placeHolderResId).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource placeholder overload but with a drawable instance; this code does not
     * start the animation itself.
     */
    public static void loadImage(final Context context, String imageUrl, ImageView img, AnimationDrawable placeHolderAnimation) {
        try {
            Glide.with(context).load(imageUrl).placeholder(placeHolderAnimation).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * override makes Glide decode at width x height pixels instead of the view's measured size.
     */
    public static void loadImage(final Context context, String imageUrl, ImageView img, int width, int height) {
        try {
            Glide.with(context).load(imageUrl).override(width, height).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener hears load failure and success. A true return from its callback tells Glide the
     * event is handled, and Glide then skips its own handling, such as setting the view.
     */
    public static void loadImage(final Context context, String imageUrl, ImageView img, RequestListener<String, GlideDrawable> listener) {
        try {
            Glide.with(context).load(imageUrl).listener(listener).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 缓存所有版本的图片
     */
    public static void loadImageCacheAll(final Context context, String imageUrl, ImageView img) {
        try {
            // ALL caches both the downloaded data and the resized result, and fitCenter scales the
            // image to fit inside the view while keeping its aspect ratio.
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageResize(final Context context, String imageUrl, ImageView img, int width, int height) {
        try {
            // Caches both the source and the result decoded at width x height.
            Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height).into(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 使用默认圆角半径的形状
     */
    public static void loadImageShape(final Context context, String imageUrl,
                                      ImageView imageView, GlideTransform.ShapeType shapeType) {
        // The two-argument GlideTransform constructor leaves the ROUND radius at 5, and the
        // transformation receives the view's size as its output size.
        try {
            Glide.with(context).load(imageUrl)
                    .transform(new GlideTransform(context, shapeType))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageShape(final Context context, String imageUrl,
                                      ImageView imageView, GlideTransform.ShapeType shapeType, int radiusPx) {
        try {
            // radiusPx sets the ROUND corner radius and becomes part of the transformation's cache
            // id.
            Glide.with(context).load(imageUrl).centerCrop()
                    .transform(new GlideTransform(context, shapeType, radiusPx))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageView 加载gif图片
     */
    public static void loadImageAsGif(final Context context, String imageUrl, ImageView imageView) {
        try {
            // asGif decodes the URL as an animated GIF instead of a still image.
            Glide.with(context).load(imageUrl).asGif().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageUrl 图片地址
     * @description 只按原始尺寸下载图片到缓存
     */
    public static void loadImageDownloadOnly(final Context context, String imageUrl) {
        try {
            // Fetches the source into Glide's cache without showing it. The returned future is
            // dropped, so the download runs in the background and nothing here waits for it.
            Glide.with(context).load(imageUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageDownloadOnly(final Context context, String imageUrl, int w, int h) {
        try {
            // Same download with w and h as the target size.
            Glide.with(context).load(imageUrl).downloadOnly(w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imageUrl 图片地址
     * @param imageView 加载到的图片上
     */
    public static void loadImageAsBitmap(final Context context, String imageUrl,
                                         ImageView imageView) {
        try {
            // asBitmap decodes a still bitmap, so an animated GIF shows only its first frame.
            Glide.with(context).load(imageUrl).asBitmap().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageAsBitmapShape(final Context context, String imageUrl, ImageView imageView, int w, int h, GlideTransform.ShapeType shapeType) {
        try {
            // GlideTransform gets w and h as its output size, so the crop follows the w:h aspect
            // ratio. SOURCE caches only the downloaded data, so the shape is redrawn on each load.
            Glide.with(context).load(imageUrl)
                    .asBitmap()
                    .override(w, h)
                    .centerCrop()
                    .transform(new GlideTransform(context, shapeType))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageAsBitmapShape(final Context context, String imageUrl, ImageView imageView, GlideTransform.ShapeType shapeType) {
        try {
            // Without override, the output size, and so the crop's aspect, comes from the view's
            // measured size.
            Glide.with(context).load(imageUrl).asBitmap()
                    .centerCrop()
                    .transform(new GlideTransform(context, shapeType))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards unchanged to loadImageAsBitmapShape with the same arguments.
     */
    public static void loadImageShapeAsBitmap(final Context context, String imageUrl, ImageView imageView, int w, int h, GlideTransform.ShapeType shapeType) {
        loadImageAsBitmapShape(context, imageUrl, imageView, w, h, shapeType);
    }

    public static void loadImageShapeAsBitmap(final Context context, String imageUrl, ImageView imageView, GlideTransform.ShapeType shapeType) {
        loadImageAsBitmapShape(context, imageUrl, imageView, shapeType);
    }

    public static void loadImageAsBitmapShape(final Context context, String imageUrl, ImageView imageView, int w, int h, GlideTransform.ShapeType shapeType, int radiusPx) {
        try {
            // Like the w x h overload, with radiusPx as the ROUND corner radius.
            Glide.with(context).load(imageUrl)
                    .asBitmap()
                    .override(w, h)
                    .centerCrop()
                    .transform(new GlideTransform(context, shapeType, radiusPx))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageAsBitmapShape(final Context context, String imageUrl, ImageView imageView, GlideTransform.ShapeType shapeType, int radiusPx) {
        try {
            Glide.with(context).load(imageUrl).asBitmap()
                    .centerCrop()
                    .transform(new GlideTransform(context, shapeType, radiusPx))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageShapeAsBitmap(final Context context, String imageUrl, ImageView imageView, int w, int h, GlideTransform.ShapeType shapeType, int radiusPx) {
        loadImageAsBitmapShape(context, imageUrl, imageView, w, h, shapeType, radiusPx);
    }

    public static void loadImageShapeAsBitmap(final Context context, String imageUrl, ImageView imageView, GlideTransform.ShapeType shapeType, int radiusPx) {
        loadImageAsBitmapShape(context, imageUrl, imageView, shapeType, radiusPx);
    }

    /**
     * @param width 宽
     * @param height 高
     * @return 同步获取得到的图片，失败时返回 null
     */
    public static Bitmap getBitmap(final Context context, String imageUrl, int width, int height) {
        // into(width, height) returns a future instead of binding a view, and get blocks until the
        // load finishes, so this must run off the UI thread. An interrupt or a failed load is
        // printed and yields null.
        FutureTarget<Bitmap> target = null;
        Bitmap bitmap = null;
        try {
            // 依次填整型数据，分别表示加载的width，height
            target = Glide.with(context).load(imageUrl).asBitmap().into(width, height);

            bitmap = target.get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * @description 清除磁盘缓存
     */
    public static void clearCache(final Context context) {
        // Glide requires this call off the main thread because it deletes files on disk; unlike
        // the load helpers, it is not wrapped in a try.
        Glide.get(context).clearDiskCache();
    }

    /**
     * @description 清除内存缓存
     */
    public static void cleanCacheMemory(Context context) {
        // clearMemory empties Glide's memory cache and bitmap pool; Glide expects it on the main
        // thread.
        Glide.get(context).clearMemory();
    }



}
