/*
 * Loads images into Fresco SimpleDraweeView widgets and answers questions about Fresco's disk
 * cache, all through static helpers. The simpler loaders hand a parsed URI to the view. The others
 * build a DraweeController from one or more ImageRequests (resized, low-res first, or first
 * available), passing the view's current controller so it can be reused. Shape loaders first
 * configure RoundingParams on the view's hierarchy, then load the same way. Fresco must be
 * initialized through initialize before any other method is used. Nearly every method catches and
 * prints exceptions, so callers only learn of synchronous failures through the two overloads that
 * forward them to a ControllerListener.
 */
package com.ixdetro.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.soloader.SoLoaderShim;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 自定义fresco使用工具类
 */
public class FrescoUtil {
    // Native webp support is optional; a missing library is ignored
    static {
        try {
            SoLoaderShim.loadLibrary("webp");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Delegates to Fresco.initialize; call it once with a context before any loading, cache query
     * or cache clearing below.
     */
    public static void initialize(Context context) {
        Fresco.initialize(context);
    }

    /**
     * Lets the view build its own controller with default options. A null url makes Uri.parse
     * throw; that exception and any other is printed and swallowed, so the caller is never told.
     */
    public static void loadImage(String url, SimpleDraweeView imageView) {
        try {

            imageView.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(int resId, SimpleDraweeView imageView) {
        try {
            String newUrl = "res://com.ixdetro.emoji/" + resId;
            imageView.setImageURI(Uri.parse(newUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ResizeOptions ask the pipeline to decode toward resizeW x resizeH instead of full size,
     * which reduces decoded bitmap memory for large sources shown in small views.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, int resizeW, int resizeH) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            // Handing over the view's current controller lets the builder reuse it rather than
            // allocate a new one on every call, which matters for views that are rebound
            // repeatedly.
            controllerBuilder.setOldController(imageView.getController());
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the scale type to the hierarchy, then attaches a controller carrying the listener
     * and the autoplay flag for animated images. Asynchronous load errors reach the listener
     * through Fresco itself; the catch block covers only exceptions thrown while building or
     * attaching.
     */
    public static void loadImage(String thumbnailUrl, SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType, ControllerListener controllerListener, boolean isPlay) {

        try {
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(Uri.parse(thumbnailUrl))
                    .setAutoPlayAnimations(isPlay)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
            if (controllerListener != null) {
                // Synchronous failures, such as a null thumbnailUrl making Uri.parse throw, reach
                // the listener with an empty id. Callers therefore see them on the same onFailure
                // path as network errors.
                controllerListener.onFailure("", e);
            }
        }
    }

    /**
     * Combines a resized request with a listener and autoplay. The scale type is written to the
     * hierarchy before the controller is attached, so the first frame drawn already uses it.
     */
    public static void loadImage(String thumbnailUrl, SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType, ControllerListener controllerListener, int resizeW, int resizeH, boolean isPlay) {
        try {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(thumbnailUrl))
                    .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(imageView.getController());
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(isPlay)
                    .build();
            // The hierarchy is separate from the controller, so setting the scale type after
            // building the controller still takes effect for this load.
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
            if (controllerListener != null) {
                controllerListener.onFailure("", e);
            }
        }
    }

    public static void loadImageLoaclFirst(String path, String url, SimpleDraweeView imageView) {
        try {
            ImageRequest fileRequest = ImageRequest.fromUri(Uri.parse("file://" + path));
            ImageRequest urlRequest = ImageRequest.fromUri(Uri.parse(url));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(new ImageRequest[]{
                            fileRequest,
                            urlRequest
                    })
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The placeholder is set before the URI so that it is already in the hierarchy when the
     * request starts and stays visible until the image arrives.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, int placeholder) {
        try {
            imageView.getHierarchy().setPlaceholderImage(placeholder);
            imageView.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the resource-id placeholder overload, but takes an already built Drawable.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, Drawable placeholder) {
        try {
            imageView.getHierarchy().setPlaceholderImage(placeholder);
            imageView.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(int res, String url, SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType, boolean isPlay) {
        try {
            FrescoUtil.loadImage("res://com.ixdetro.emoji/" + res, url, imageView, scaleType, isPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The low-res request is displayed only while the main request has not finished. If the main
     * image arrives first, the low-res one is never shown.
     */
    public static void loadImage(String lowUrl, String url, SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType, boolean isPlay) {
        try {
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            Uri lowResUri = Uri.parse(lowUrl);
            Uri imageUri = Uri.parse(url);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
                    .setImageRequest(ImageRequest.fromUri(imageUri))
                    .setAutoPlayAnimations(isPlay)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the scale type, then lets the view build its default controller from the URI.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, ScalingUtils.ScaleType scaleType) {
        try {
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            imageView.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Placeholder and scale type both go onto the hierarchy before the URI is set, so both apply
     * to this load.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, int placeholder, ScalingUtils.ScaleType scaleType) {
        try {
            imageView.getHierarchy().setPlaceholderImage(placeholder);
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            imageView.setImageURI(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setImageURI installs a default controller first. The builder then receives that controller
     * as the old one, and it is replaced by a controller that uses the same URI and the autoplay
     * flag.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, int placeholder, ScalingUtils.ScaleType scaleType, boolean isPlay) {
        try {
            imageView.getHierarchy().setPlaceholderImage(placeholder);
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            imageView.setImageURI(Uri.parse(url));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(isPlay)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the resource-id overload above, with a Drawable placeholder.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, Drawable placeholder, ScalingUtils.ScaleType scaleType, boolean isPlay) {
        try {
            imageView.getHierarchy().setPlaceholderImage(placeholder);
            imageView.getHierarchy().setActualImageScaleType(scaleType);
            imageView.setImageURI(Uri.parse(url));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(isPlay)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always uses FIT_CENTER. Otherwise it follows the same sequence: set the URI, then replace
     * the controller with one that carries the autoplay flag.
     */
    public static void loadImage(String url, SimpleDraweeView imageView, boolean isPlay) {
        try {
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setImageURI(Uri.parse(url));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(isPlay)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圆形圆角
     */
    public enum ShapeType {
        /**
         * CIRCLE maps to RoundingParams.asCircle. RECTANGLE maps to
         * RoundingParams.fromCornersRadius with the radius passed to the shape loaders.
         */
        CIRCLE,
        RECTANGLE
    }

    /**
     * 圆角矩形指定圆角弧度,默认为5
     *
     * @param urlStr    路径
     * @param draweeView hierarchy
     * @param type      CIRCLE RECTANGLE
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type) {
        loadImageShape(urlStr, draweeView, type, 5.0f);
    }

    /**
     * Uses the same 5.0f default corner radius and forwards to the resize overload.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, int resizeW, int resizeH) {
        loadImageShape(urlStr, draweeView, type, 5.0f, resizeW, resizeH);
    }

    /**
     * 圆角矩形指定圆角弧度
     *
     * @param urlStr                路径
     * @param draweeView            hierarchy
     * @param type                  CIRCLE RECTANGLE
     * @param rectangleAngleRadius  corner radius used for RECTANGLE
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius) {
        try {
            // Rounding params already on the hierarchy take precedence, and type and radius are
            // used only when it has none. For example, a view first loaded as RECTANGLE stays
            // rectangular when this is later called with CIRCLE.
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            // The hierarchy applies rounding only through setRoundingParams, so the params are
            // written back even when they were read from the hierarchy.
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            draweeView.setImageURI(Uri.parse(urlStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圆角矩形指定圆角弧度
     *
     * @param urlStr                路径
     * @param draweeView            hierarchy
     * @param type                  CIRCLE RECTANGLE
     * @param rectangleAngleRadius  corner radius used for RECTANGLE
     * @param overlayColor          color drawn outside the rounded shape
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, int overlayColor) {
        // The overlay color is painted outside the rounded shape instead of clipping the bitmap,
        // so it should match the background behind the view.
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            // setOverlayColor switches the rounding method to overlay painting. With no existing
            // params and a null type, roundingParams is null here; the resulting
            // NullPointerException is caught below and no image is loaded.
            roundingParams.setOverlayColor(overlayColor);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            draweeView.setImageURI(Uri.parse(urlStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies both the overlay color and the border taken from the ImageBorder before loading by
     * URI. A null border throws here and is caught, so nothing loads.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border, int overlayColor) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setOverlayColor(overlayColor);
            roundingParams.setBorder(border.color, border.width);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            draweeView.setImageURI(Uri.parse(urlStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounding is configured on the hierarchy first, then a resized request is attached through a
     * controller that reuses the view's current one.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, int resizeW, int resizeH) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            draweeView.getHierarchy().setRoundingParams(roundingParams);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(urlStr))
                    .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(draweeView.getController());
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a border color and width so callers can pass them as one argument. The public fields
     * are read when a shape loader runs, so changing them later does not affect views already
     * loaded.
     */
    public static class ImageBorder {
        /**
         * Color int in the ARGB form that RoundingParams.setBorder expects.
         */
        public int color;
        /**
         * Border width passed unchanged to RoundingParams.setBorder.
         */
        public float width;

        public ImageBorder(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    /**
     * 圆角矩形指定圆角弧度
     *
     * @param urlStr                路径
     * @param draweeView            hierarchy
     * @param type                  CIRCLE RECTANGLE
     * @param rectangleAngleRadius  corner radius used for RECTANGLE
     * @param color                 border color
     * @param width                 border width
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, int color, float width) {
        // Adds a border of the given color and width to the selected or existing rounding, then
        // loads by URI.
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setBorder(color, width);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            draweeView.setImageURI(Uri.parse(urlStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bordered rounding combined with a low-res request that is shown until urlStr finishes
     * loading.
     */
    public static void loadImageShape(String lowUrl, String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, int color, float width) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setBorder(color, width);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(lowUrl)))
                    .setImageRequest(ImageRequest.fromUri(Uri.parse(urlStr)))
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an overlay color to the low-res bordered variant. Border and overlay set separate
     * properties, so their order does not matter.
     */
    public static void loadImageShape(String lowUrl, String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, int color, float width, int overlayColor) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setBorder(color, width);
            roundingParams.setOverlayColor(overlayColor);
            draweeView.getHierarchy().setRoundingParams(roundingParams);
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(Uri.parse(lowUrl)))
                    .setImageRequest(ImageRequest.fromUri(Uri.parse(urlStr)))
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the border and delegates. A null border throws before delegation and is caught here.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border) {
        try {
            FrescoUtil.loadImageShape(urlStr, draweeView, type, rectangleAngleRadius, border.color, border.width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the border and delegates to the low-res bordered loader.
     */
    public static void loadImageShape(String lowUrl, String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border) {
        try {
            FrescoUtil.loadImageShape(lowUrl, urlStr, draweeView, type, rectangleAngleRadius, border.color, border.width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unpacks the border and delegates to the low-res loader that also takes an overlay color.
     */
    public static void loadImageShape(String lowUrl, String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border, int overlayColor) {
        try {
            FrescoUtil.loadImageShape(lowUrl, urlStr, draweeView, type, rectangleAngleRadius, border.color, border.width, overlayColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies overlay color, border and rounding, then loads a resized request.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border, int overlayColor, int resizeW, int resizeH) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setOverlayColor(overlayColor);
            roundingParams.setBorder(border.color, border.width);
            draweeView.getHierarchy().setRoundingParams(roundingParams);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(urlStr))
                    .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(draweeView.getController());
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the previous overload, but also sets the autoplay flag for animated sources.
     */
    public static void loadImageShape(String urlStr, SimpleDraweeView draweeView, ShapeType type, float rectangleAngleRadius, ImageBorder border, int overlayColor, int resizeW, int resizeH, boolean isPlay) {
        try {
            RoundingParams roundingParams = draweeView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                if (type == ShapeType.CIRCLE) {
                    roundingParams = RoundingParams.asCircle();
                } else if (type == ShapeType.RECTANGLE) {
                    roundingParams = RoundingParams.fromCornersRadius(rectangleAngleRadius);
                }
            }
            roundingParams.setOverlayColor(overlayColor);
            roundingParams.setBorder(border.color, border.width);
            draweeView.getHierarchy().setRoundingParams(roundingParams);

            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(urlStr))
                    .setResizeOptions(new ResizeOptions(resizeW, resizeH))
                    .build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setOldController(draweeView.getController());
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .setAutoPlayAnimations(isPlay)
                    .build();
            draweeView.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the main disk cache, not the memory caches. Any exception in the lookup leaves
     * the result false.
     */
    public static boolean isDownloaded(Uri uri) {
        boolean isDownloaded = false;
        if (uri != null) {
            // Any URI whose scheme starts with "file" counts as downloaded; the file's existence
            // is not checked. A URI without a scheme is looked up in the cache like any other.
            if (uri.getScheme() != null && uri.getScheme().startsWith("file")) {
                isDownloaded = true;
            } else {
                try {
                    // The encoded key comes from the source URI. Images loaded through any
                    // overload above with the same URL therefore resolve to the same key, whatever
                    // their resize options.
                    ImageRequest imageRequest = ImageRequest.fromUri(uri);
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                            .getEncodedCacheKey(imageRequest);
                    isDownloaded = ImagePipelineFactory.getInstance().getMainDiskStorageCache()
                            .hasKey(cacheKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isDownloaded;
    }
    public static boolean isDownloaded(String url) {
        // A null or empty url returns false without being parsed.
        return TextUtils.isEmpty(url) ? false : isDownloaded(Uri.parse(url));
    }


    public static File getCacheFile(String cachePath) {
        File cacheFile = null;
        if (!TextUtils.isEmpty(cachePath)) {
            if (cachePath.startsWith("file://")){
                try {
                    String realPath = cachePath.substring("file://".length());
                    cacheFile = new File(realPath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // The disk cache key is built from the whole address, query string included, as
                // the pipeline builds it when loading.
                try {
                    ImageRequest request = ImageRequest.fromUri(Uri.parse(cachePath));
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request);
                    BinaryResource resource = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
                    // On a miss getResource returns null, and calling getFile on it throws. A
                    // resource that is not file-backed makes the cast throw. Both are caught, so
                    // cacheFile stays null.
                    cacheFile = ((FileBinaryResource) resource).getFile();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }
        return cacheFile;

    }


    /**
     * 清空内存缓存，磁盘缓存，编码内存缓存
     */
    public static void clearCaches() {
        // After this call, isDownloaded reports false for network URIs and getCacheFile returns
        // null until those images are fetched again.
        Fresco.getImagePipeline().clearCaches();
    }


}
