/*
 * Loads images into ImageViews: a cache hit is shown at once; otherwise a pool thread downloads an
 * http(s) address or decodes a local path, optionally crops it to a circle, and posts the result
 * to the main thread. That main-thread step caches the bitmap and shows it only if the view's
 * latest requested key still matches, so a reused list row never shows an earlier, slower image.
 * The client, pool, cache and request map are statics shared by all callers.
 */
package com.app.tianqi.zwtj.components.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.tianqi.zwtj.utils.LogUtil;
import com.app.tianqi.zwtj.utils.StrUtil;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 图片加载: 后台线程下载并解码, 主线程显示. 地址为空或加载失败时保留原图 (占位图)
 */
public class ImageLoadUtil {

    private static final OkHttpClient mClient = new OkHttpClient();
    /**
     * At most three loads run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is counted in bytes, about 8 MB, because sizeOf reports each bitmap's byte count
     * rather than counting entries.
     */
    private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** 每个 ImageView 最后一次要加载的图片 (列表复用时丢弃过期的结果) */
    private static final Map<ImageView, String> mRequests = new WeakHashMap<>();

    public static void loadImg(Context context, String url, ImageView imageView) {
        load(url, imageView, false);
    }

    /**
     * 加载为圆形图片 (头像)
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView) {
        load(url, imageView, true);
    }

    private static void load(final String url, final ImageView imageView, final boolean circle) {
        if (imageView == null) {
            return;
        }
        // Round and plain versions of one address get different keys, "circle:" + url versus url,
        // so they are cached and tracked separately.
        final String key = (circle ? "circle:" : "") + url;
        // Recorded before the empty-address check, so setting an empty address on a view also
        // stops any earlier pending load from showing in it.
        mRequests.put(imageView, key);
        if (StrUtil.isEmpty(url) || "null".equals(url)) {
            return;
        }
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a null result means the download, decode or I/O failed,
                // and the view keeps whatever it already shows.
                final Bitmap bitmap = fetch(url, circle);
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cached even when the view has since asked for another image, so a later
                        // request for the same key needs no download.
                        mCache.put(key, bitmap);
                        if (key.equals(mRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, boolean circle) {
        Bitmap bitmap = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // Synchronous call on the pool thread; the response is closed in finally even when
                // the status is not successful.
                Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } finally {
                    response.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(url);     // 本地图片
            }
        } catch (Exception e) {
            LogUtil.e("图片加载失败: " + url + " " + e);
        }
        if (bitmap != null && circle) {
            bitmap = toCircle(bitmap);
        }
        return bitmap;
    }

    private static Bitmap toCircle(Bitmap source) {
        // Crops to the centred square: for a 200x100 source, size is 100, the shader is shifted by
        // -50 on x and 0 on y, and a circle of radius 50 at (50,50) is painted; pixels outside it
        // stay transparent.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
