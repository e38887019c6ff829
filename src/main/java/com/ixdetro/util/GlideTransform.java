/*
 * Centre-crops a bitmap to the aspect ratio Glide requests and paints it as a circle or a rounded
 * rectangle. transform hands off to onTransform, which gets the middle region from getCropSize and
 * getCropBitmap. It then takes an ARGB_8888 target of the crop's size from the bitmap pool or
 * allocates one, and has onDraw paint the crop into it through a clamped BitmapShader. The shape
 * and radius are fixed at construction and also make up the cache id.
 */
package com.ixdetro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * @description 动态修改裁剪的形状，自己定义修改形状。
 */
public class GlideTransform extends BitmapTransformation {
    private ShapeType mType;
    /**
     * Corner radius in pixels, used only by ROUND; it stays 5 unless the three-argument
     * constructor sets it.
     */
    private int mRadius = 5;

    public enum ShapeType{
        CIRCLE, ROUND
    }

    public GlideTransform(Context context) {
        super(context);
    }

    public GlideTransform(Context context, ShapeType type) {
        super(context);
        this.mType = type;
    }

    public GlideTransform(Context context, ShapeType type, int radius) {
        super(context);
        this.mType = type;
        this.mRadius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return onTransform(pool,toTransform, outWidth, outHeight);
    }

    private Bitmap onTransform(BitmapPool pool, Bitmap source, int transformWidth, int transformHeight){

        if (source == null)
            return null;

        // The result keeps the crop's pixel size, not the requested size, so only the aspect ratio
        // follows the request.
        Bitmap cropBitmap = getCropBitmap(source,transformWidth,transformHeight);
        // 获取得到的需要重新绘制的结果Bitmap
        Bitmap result = createResultBitmap(pool,cropBitmap.getWidth(),cropBitmap.getHeight());
        // 这里用当前剪裁好的图片绘制成目标图
        Bitmap bitmap = onDraw(cropBitmap,result);

        return bitmap == null ?  source : bitmap;
    }


    /**
     * 画图
     */
    private Bitmap onDraw(Bitmap cropBitmap, Bitmap result){
        // 获取绘制画布
        Canvas canvas = new Canvas(result);
        // 创建渲染
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(cropBitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // The shader maps the crop pixel for pixel onto the result, so each shape only chooses
        // which pixels get painted; the rest are left as the result bitmap holds them.
        switch (mType) {
            case CIRCLE: {
                // For a 300x200 crop the circle has radius 100 at (150, 100), so the left and
                // right 50 columns fall outside it.
                float circleRadius = Math.min(cropBitmap.getWidth(), cropBitmap.getHeight()) / 2f;
                float cx = cropBitmap.getWidth() / 2f;
                float cy = cropBitmap.getHeight() / 2f;
                Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                ringPaint.setColor(Color.LTGRAY);
                // A light gray disc is drawn first and the image disc one pixel smaller on top,
                // leaving a one-pixel gray ring. The circle fits the shorter side, centred.
                canvas.drawCircle(cx, cy, circleRadius, ringPaint);
                canvas.drawCircle(cx, cy, circleRadius - 1, paint);
                break;
            }
            case ROUND:
                RectF rectF = new RectF(0f, 0f, cropBitmap.getWidth(), cropBitmap.getHeight());
                // mRadius serves as both the horizontal and the vertical corner radius.
                canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
                break;
            default:
                return cropBitmap;
        }
        return result;
    }

    /**
     * 创建图片预处理
     * @param width  宽
     * @param height  高
     * @return 返回得到图片
     */
    private Bitmap createResultBitmap(BitmapPool pool, int width, int height){
        // ARGB_8888 keeps an alpha channel for the area outside the shape; the pool may have no
        // bitmap of this size and config, and then a new one is made.
        Bitmap result = pool.get(width,height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return result;
    }

    /**
     * 将图片裁切，获取得到一个图片从中间裁切的图片
     */
    private Bitmap getCropBitmap(Bitmap source,int outWidth,int outHeight){
        // 得到需要绘制的目标
        int[] cropSize = getCropSize(source,outWidth, outHeight);
        int width = cropSize[0];
        int height = cropSize[1];

        // 横向和纵向的偏移量
        int targetX = (source.getWidth() - width) / 2;
        int targetY = (source.getHeight() - height) / 2;

        Bitmap cropBitmap = Bitmap.createBitmap(source,targetX,targetY,width,height);


        return cropBitmap != null ? cropBitmap : source;

    }

    /**
     * 获取得到这次要裁剪掉的部分
     */
    private int[] getCropSize(Bitmap source, int outWidth, int outHeight) {
        int[] result = new int[2];

        // 源图片的尺寸大小
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Keeps the full source side whose ratio to the output is larger and shortens the other
        // side to the output's aspect. For a 400x300 source and 100x100 output, 0.25 is not above
        // 0.333, so the crop is 300 wide by the full 300 high.
        if (outWidth*1.0 / sourceWidth > outHeight * 1.0 / sourceHeight) {
            // 源图片的width 和 目标图片的 width 比例要相同
            result[0] = sourceWidth;
            // The cast truncates, so a non-integral result is rounded down by less than one pixel.
            result[1] = (int) (sourceWidth * outHeight * 1.0 / outWidth);
        } else {
            result[0] = (int) (outWidth * sourceHeight * 1.0 / outHeight);
            result[1] = sourceHeight;
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide keys cached transformed results by this id, built from the class name, the shape
        // type and the corner radius.
        return getClass().getName() + mType + mRadius;
    }

}
