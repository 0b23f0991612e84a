/*
 * Draws a rounded frame with a transparent rounded window cut through its middle, sized from the
 * view's own width and height. onDraw builds a grey outer rounded rectangle and uses composite to
 * lay a smaller white rounded rectangle over it, inset by half of offset. It then builds a
 * content-shaped rounded rectangle inset by the full offset. The content shape is drawn into an
 * offscreen layer and the frame is drawn over it with SRC_OUT, so only frame pixels outside the
 * content survive. The content area therefore ends up fully transparent. The four sizes are set
 * once in the constructor as multiples of AutoLayout's unit size.
 */
package com.jalnoren.plugin.rest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.superdo.magina.autolayout.AutoLayout;

public class MaskPierceView extends View {
    /**
     * Robust patch hook: each method first asks PatchProxy, and when a patch reports isSupported
     * the patched result is returned and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String tag = "MaskPierceView";
    private Bitmap contentBitmap;// 中间的圆角内容区域，绘制后被扣成透明
    private Bitmap maskBitmap;// 外层圆角边框与内层白色圆角合成的图片
    private int offset;// 休息精灵弹框的内容与周围圆角弹框的偏移
    private int contentRadius;// 休息精灵弹框的内容图片的圆角
    private int outerRadius;// 休息精灵周围圆角弹框的圆角
    private int holeRadius;// 内层白色背景的圆角


    public MaskPierceView(Context context) {
        this(context, null);
    }


    public MaskPierceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requests MATCH_PARENT in both directions, so getWidth and getHeight in onDraw track the
        // space the parent gives this view.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // All four sizes scale with AutoLayout's unit size and the cast truncates; with a unit of
        // 1.0 they are 40, 50, 90 and 70 pixels.
        offset = (int) (AutoLayout.getUnitSize() * 40);//左右边加起来留出的空隙
        contentRadius = (int) (AutoLayout.getUnitSize() * 50);
        outerRadius = (int) (AutoLayout.getUnitSize() * 90);//外层边框圆角
        holeRadius = (int) (AutoLayout.getUnitSize() * 70);//内层边框圆角

    }

    /**
     * @param radius 圆角
     * @return 返回一个有圆角的bitmap
     */
    public Bitmap createRoundRectBitmap(int width, int height, int color, float radius) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), new Integer(color), new Float(radius)}, this, changeQuickRedirect, false, "do(int,int,int,float)", new Class[]{int.class, int.class, int.class, float.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The bitmap is always the full view size, not width by height: the rounded rect fills
        // only its top-left width by height corner and the rest stays transparent. Before layout
        // getWidth is 0 and createBitmap throws, so this needs a measured view.
        Bitmap bitmap = Bitmap.createBitmap(this.getWidth(),
                this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Everything outside the rounded rect keeps zero alpha, which the SRC_OUT step in onDraw
        // relies on to leave those pixels untouched.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new android.graphics.PorterDuffXfermode(
                android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return bitmap;
    }

    /**
     * 将上层Bitmap偏移offset/2后绘制在底层Bitmap之上
     * @param base 底层Bitmap
     * @param top 上层Bitmap
     */
    private Bitmap composite(Bitmap base,Bitmap top){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{base, top}, this, changeQuickRedirect, false, "do(Bitmap,Bitmap)", new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // A null base yields null; otherwise the result takes base's size.
        if(base==null){
            return null;
        }
        int w = base.getWidth();
        int h = base.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // top's shape is offset smaller than base's, so placing it at offset/2 centres it. With
        // offset 40 it starts at (20,20), leaving a 20-pixel band of base colour on every side.
        canvas.drawBitmap(top, offset/2, offset/2, null);
        canvas.save();
        canvas.restore();
        return result;
    }


    /**
     * WrongConstant is suppressed for Canvas.ALL_SAVE_FLAG passed to saveLayer below.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "onDraw(Canvas)", new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }

        //绘制圆角表框，并在外层叠上白色的内层圆角
        Bitmap outerBitmap = composite(createRoundRectBitmap(getWidth(), getHeight(), 0xffe7e7e7, outerRadius),//外部圆角软框
                createRoundRectBitmap(getWidth() - offset, getHeight() - offset, 0xffffffff, holeRadius)//内部白色背景圆角
        );
        //绘制图片圆角
        contentBitmap = createRoundRectBitmap(getWidth() - offset * 2, getHeight() - offset * 2, 0xff424242, contentRadius);
        maskBitmap = outerBitmap;
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The offscreen layer keeps SRC_OUT from combining with whatever the parent already drew
        // under this view; it sees only the content drawn here.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);// 设置图层
        canvas.drawBitmap(contentBitmap, offset, offset, paint);// 绘制内容圆角
        // SRC_OUT keeps source pixels only where the layer is empty and drops the destination. The
        // content shape therefore vanishes and leaves a transparent hole of its own outline in the
        // frame.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);// 绘制外框，与内容重叠的部分被扣掉
        paint.setXfermode(null);
        canvas.restore();// 恢复图层，将扣好的图层合成回画布
    }

}
