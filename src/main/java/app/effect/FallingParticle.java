/*
 * Builds one falling sprite with a random size, a start position above the top edge, a fall speed,
 * a rotation and a spin. Scaled bitmaps are shared through a static cache keyed by width. create
 * reads the screen width through getDisplayMetrics to pick the size ranges, then derives the
 * height from the source's aspect ratio.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.HashMap;

public class FallingParticle {

    /**
     * 缩放后的位图
     */
    Bitmap bitmap;

    /**
     * 宽
     */
    int width;

    /**
     * 高
     */
    int height;

    /**
     * X 坐标
     */
    float x;

    /*
     * Y 坐标
     */
    float y;

    /**
     * 转动速度
     */
    float swingSpeed;

    /**
     * 移动速度
     */
    float speed;

    /**
     * 转动角度
     */
    float rotation;

    // 按宽度缓存的缩放位图
    static HashMap<Integer, Bitmap> BITMAP_CACHE = new HashMap<Integer, Bitmap>();


    static FallingParticle create(float plateWidth, Bitmap source, Context context) {

        FallingParticle particle = new FallingParticle();

        int baseWidth = 5, baseHeight;

        // 大屏（宽度 >= 1080）使用更大的尺寸范围
        boolean largeScreen = getDisplayMetrics(context).widthPixels >= 1080;
        int beanWidth = (largeScreen ? 80 : 50);
        baseHeight = (largeScreen ? 60 : 40);
        // A random value in [0,1) times 50 or 80, plus 5, is truncated to int, giving widths 5–54
        // on small screens and 5–84 on large ones.
        particle.width = (int) ((float) Math.random() * beanWidth + baseWidth);

        // The height-to-width ratio is computed in int arithmetic first; for example, a 100x200
        // source with width 30 on a small screen gives 40 + 2*30 = 100.
        particle.height = (int) (baseHeight + source.getHeight() / source.getWidth() * particle.width);


        particle.x = (float) Math.random() * (plateWidth - particle.width);
        // The sprite starts between one and two of its heights above the top, so it enters from
        // off-screen.
        particle.y = -0 - (particle.height + (float) Math.random() * particle.height);
        //下降速度，random to（50~200）
        particle.speed = 50 + (float) Math.random() * 150;

        //转动角度， random to（-90~90）
        particle.rotation = (float) Math.random() * 180 - 90;

        //转动速度， random to（45~-45）
        particle.swingSpeed = (float) Math.random() * 90 - 45;

        //通过已经创建的缓存按宽度取
        particle.bitmap = BITMAP_CACHE.get(particle.width);

        // The cache key is the width only, so the first bitmap scaled for a width is reused by
        // later particles of that width, whatever their source or height.
        if (particle.bitmap == null) {
            particle.bitmap = Bitmap.createScaledBitmap(source, particle.width, particle.height, true);

            BITMAP_CACHE.put(particle.width, particle.bitmap);
        }
        return particle;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
