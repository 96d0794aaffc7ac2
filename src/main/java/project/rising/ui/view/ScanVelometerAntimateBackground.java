/*
 * Draws an animated ring of dots: a dashed circle with four large and eight small dot outlines,
 * some of them filled. Eight bitmaps are prebuilt, entry i built with a dot mask whose low i bits
 * are set. onDraw picks an entry from the bit length of animationBits and scales it into a
 * vertically centered square. start schedules a BitAnimationTask every 100 ms on a daemon Timer;
 * detaching cancels the timer, and attaching rebuilds it and reschedules only while scheduled is
 * set. The bitmaps are cached until the view's bounds change.
 */
package project.rising.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

public class ScanVelometerAntimateBackground extends View {

  /**
   * Indexed by the count computed in onDraw, 0 to 7.
   */
  private Bitmap[] bitmaps;
  /**
   * 最大尺寸
   */
  private final int maxSize = 800;
  private Timer timer;
  private BitAnimationTask task;
  /**
   * 动画任务是否已经开始
   */
  private boolean scheduled;
  /**
   * 画的偏移度
   */
  int offset;
  /**
   * Only its low 7 bits matter to onDraw; start sets it to 1, reset sets it to 0, and stop does so
   * only when its cancel succeeds.
   */
  int animationBits;
  boolean running;

  /**
   * timer is always null here, so each new view creates its own daemon Timer; lastRect starts
   * empty, so the first onDraw with real bounds counts as a bounds change.
   */
  public ScanVelometerAntimateBackground(Context context, AttributeSet attrs) {
    super(context, attrs);
    bitmaps = new Bitmap[8];
    drawingRect = new Rect();
    lastRect = new Rect();
    if (timer == null) {
      initTimer();
    }
  }

  /**
   * 把度数转为弧度
   */
  private static double degreesToRadians(int degrees) {
    return degrees * Math.PI / 180;
  }

  /**
   * 创建位图
   * 
   * @param paint
   *          --画点的画笔
   * @param animationbit
   *          --转动的分步
   */
  private Bitmap buildRingBitmap(Paint paint, int animationbit) {
    // 绘制图片的画笔颜色
    final int color = 0x0000000F;
    paint.setColor(color);
    paint.setStyle(Style.STROKE);

    // 背景的尺寸，最大见上
    int backgroundSize = Math.min(getWidth(), maxSize);
    // Example: a 600 px wide view gives center (300, 300), dot radius 300/14 = 21 and ring radius
    // 279. A 1000 px view is capped at 800, giving dot radius 28 and ring radius 372. Height is
    // not used, so the bitmap is always square.
    int centerX = backgroundSize / 2;
    int centerY = backgroundSize / 2;
    // 得到背景一半尺寸的1/14作为点的半径
    int pointRadius = centerX / 14;

    // 圆的半径 -- 总半径减去点的半径
    int ringRadius = centerX - pointRadius;

    // 创建ARGB_4444类型，长宽都为背景尺寸的图片
    Bitmap shadowBitmap = Bitmap.createBitmap(backgroundSize, backgroundSize, Bitmap.Config.ARGB_4444);
    // 在这个图片上构建画布
    Canvas canvas = new Canvas(shadowBitmap);
    // 画环
    drawDashedRing(new Point(centerX, centerY), ringRadius, paint, canvas);
    // 将用paint边框色画出来的环画到画布上
    canvas.drawBitmap(shadowBitmap, 0, 0, paint);
    // 将paint的区域设置为在目标图像的出现和源图像之间的补集
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    // 创建位图，这次用ALPHA_8
    Bitmap tmpBitmap = Bitmap.createBitmap(backgroundSize, backgroundSize, Bitmap.Config.ALPHA_8);
    // 用当前的画笔属性将点画在画布上
    drawStyledDots(new Point(centerX, centerY), ringRadius, pointRadius, paint, canvas, Style.FILL);
    // 将创建的图片tmpbitmap画到画布上
    canvas.drawBitmap(tmpBitmap, 0, 0, paint);
    // 回收图片资源
    tmpBitmap.recycle();
    // 取消set的重绘制，重新恢复到默认的绘制方法
    paint.setXfermode(null);

    // 创建原始的图片，用于绘制镂空效果，描边形式
    tmpBitmap = Bitmap.createBitmap(backgroundSize, backgroundSize, Bitmap.Config.ALPHA_8);
    // 绘制镂空效果，描边形式
    drawStyledDots(new Point(centerX, centerY), ringRadius, pointRadius, paint, canvas, Style.STROKE);
    // 将镂空的效果图画在画布上
    canvas.drawBitmap(tmpBitmap, 0, 0, paint);
    // 释放图片资源
    tmpBitmap.recycle();

    // 创建不裁剪原图的填充图像
    tmpBitmap = Bitmap.createBitmap(backgroundSize, backgroundSize, Bitmap.Config.ALPHA_8);
    // 绘制不裁剪原图的填充图像
    drawBitDots(new Point(centerX, centerY), ringRadius, pointRadius, paint, canvas, animationbit);
    // 将图片画在画布上
    canvas.drawBitmap(tmpBitmap, 0, 0, paint);
    // 回收图片，释放资源
    tmpBitmap.recycle();
    // Layers in order: dashed ring, holes cut by dots filled under DST_OUT, dot outlines, then
    // white dots for each set mask bit. The last two come after setXfermode(null); under DST_OUT
    // they would erase instead of paint.
    return shadowBitmap;
  }

  private void buildBitmaps(Paint paint) {
    int animationbit = 0;

    for (int i = 0; i < bitmaps.length; i++) {

      // Entry i gets mask (1 << i) - 1: i = 0 gives 0, i = 3 gives 0b111, i = 7 gives 0b1111111.
      animationbit = 0;

      // 第i张图片把低i位全部置1
      for (int j = 0; j < i; j++) {
        animationbit = animationbit | (1 << j);
      }

      // Only missing or recycled entries are rebuilt, so after the first draw this does no work
      // until recycleBitmaps runs.
      if (bitmaps[i] == null || bitmaps[i].isRecycled()) {
        bitmaps[i] = buildRingBitmap(paint, animationbit);
      }
    }
  }

  /**
   * 创建镂空图片用
   * 
   * @param center
   *          -- 中心点
   * @param distance
   *          --产生半径的偏移距离，其实是圆的半径
   * @param pointRadius
   *          --点半径
   * @param paint
   *          --画笔
   * @param canvas
   *          --画布
   * @param animationbit
   *          --每一位对应一对要绘制的点
   */
  private void drawBitDots(Point center, int distance, int pointRadius, Paint paint, Canvas canvas, int animationbit) {
    // 点颜色
    final int pointColor = 0xFFFFFFFF;
    // 画笔颜色
    paint.setColor(pointColor);
    // 画笔样式
    paint.setStyle(Style.FILL);

    // Offsets for dots at 30° steps, truncated toward zero: for r = 279, pointR = 279·sin30° = 139
    // and pointL = 279·cos30° = 241.
    int pointR = (int) (distance * Math.sin(degreesToRadians(30)));
    int pointL = (int) (distance * Math.cos(degreesToRadians(30)));

    // 普通点的半径=大点的半径/1.5
    int pr = (int) (pointRadius / 1.5);

    // 6个位，每位对应对称的两个点
    if ((animationbit & 0x01) > 0) {
      // Bit 0 lights the top and bottom large dots and bit 3 the left and right ones; bits 1, 2, 4
      // and 5 each light a pair of small dots. Every lit position matches one used by
      // drawStyledDots, so each filled dot covers its outline.
      canvas.drawCircle(center.x, center.y - distance, pointRadius, paint);
      canvas.drawCircle(center.x, center.y + distance, pointRadius, paint);
    }

    if (((animationbit >> 1) & 0x01) > 0) {
      canvas.drawCircle(center.x + pointR, center.y - pointL, pr, paint);
      canvas.drawCircle(center.x - pointR, center.y + pointL, pr, paint);
    }

    if (((animationbit >> 2) & 0x01) > 0) {
      canvas.drawCircle(center.x + pointL, center.y - pointR, pr, paint);
      canvas.drawCircle(center.x - pointL, center.y + pointR, pr, paint);
    }

    if (((animationbit >> 3) & 0x01) > 0) {
      canvas.drawCircle(center.x - distance, center.y, pointRadius, paint);
      canvas.drawCircle(center.x + distance, center.y, pointRadius, paint);
    }

    if (((animationbit >> 4) & 0x01) > 0) {
      canvas.drawCircle(center.x - pointL, center.y - distance + pointR, pr, paint);
      canvas.drawCircle(center.x + pointL, center.y + pointR, pr, paint);
    }

    if (((animationbit >> 5) & 0x01) > 0) {
      canvas.drawCircle(center.x + pointR, center.y + pointL, pr, paint);
      canvas.drawCircle(center.x - pointR, center.y - pointL, pr, paint);
    }
  }

  /**
   * 绘制原点
   * 
   * @param center
   *          -- 中心点
   * @param distance
   *          --产生半径的偏移距离，其实是圆的半径
   * @param pointRadius
   *          --点半径
   * @param paint
   *          --画笔
   * @param canvas
   *          --画布
   * @param style
   *          --画笔样式，支持填充和描边两种样式
   */
  private void drawStyledDots(Point center, int distance, int pointRadius, Paint paint, Canvas canvas, Paint.Style style) {
    // 点颜色
    final int pointColor = 0xFFFFFFFF;
    // 画笔颜色
    paint.setColor(pointColor);
    // 画笔样式
    paint.setStyle(style);
    // 取消画笔渲染
    paint.setPathEffect(null);

    // Large dots sit at the four compass points of the ring; the small ones use radius
    // pointRadius/1.5, e.g. 21 becomes 14.
    canvas.drawCircle(center.x - distance, center.y, pointRadius, paint);
    canvas.drawCircle(center.x, center.y - distance, pointRadius, paint);
    canvas.drawCircle(center.x + distance, center.y, pointRadius, paint);
    canvas.drawCircle(center.x, center.y + distance, pointRadius, paint);

    int pointR = (int) (distance * Math.sin(degreesToRadians(30)));
    int pointL = (int) (distance * Math.cos(degreesToRadians(30)));

    // 普通点的半径=大点的半径/1.5
    int pr = (int) (pointRadius / 1.5);

    canvas.drawCircle(center.x - pointL, center.y - distance + pointR, pr, paint);
    canvas.drawCircle(center.x - pointR, center.y - pointL, pr, paint);
    canvas.drawCircle(center.x + pointR, center.y - pointL, pr, paint);
    canvas.drawCircle(center.x + pointL, center.y - pointR, pr, paint);

    canvas.drawCircle(center.x + pointL, center.y + pointR, pr, paint);
    canvas.drawCircle(center.x + pointR, center.y + pointL, pr, paint);
    canvas.drawCircle(center.x - pointR, center.y + pointL, pr, paint);

    canvas.drawCircle(center.x - pointL, center.y + pointR, pr, paint);
  }

  /**
   * 绘制虚线环
   * 
   * @param center
   *          -- 中心点
   * @param distance
   *          --产生半径的偏移距离，其实是圆的半径
   * @param paint
   *          --画笔
   * @param canvas
   *          --画布
   */
  private void drawDashedRing(Point center, int distance, Paint paint, Canvas canvas) {
    // 颜色
    final int color = 0xFFFFFFFF;
    // The dash effect stays set on the shared paint; drawStyledDots clears it with
    // setPathEffect(null) so dots are not dashed.
    paint.setColor(color);
    paint.setStyle(Style.STROKE);
    // 设置画笔点渲染器，就是画笔有花样，两步绘制，两步空白
    paint.setPathEffect(new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1));

    // 画一个虚线圆
    canvas.drawCircle(center.x, center.y, distance, paint);

  }

  private Rect drawingRect;
  private Rect lastRect;

  /**
   * Compares the drawingRect and lastRect fields: width, height, left and top must all match.
   */
  private boolean sameBounds(Rect a, Rect b) {

    return drawingRect.width() == lastRect.width() && drawingRect.height() == lastRect.height() && drawingRect.left == lastRect.left
        && drawingRect.top == lastRect.top;

  }

  /**
   * Copies b into a field by field, so a keeps its own object identity.
   */
  private void copyRect(Rect a, Rect b) {
    a.left = b.left;
    a.top = b.top;
    a.right = b.right;
    a.bottom = b.bottom;
  }

  private void initTimer() {
    // A daemon timer thread does not keep the process alive.
    timer = new Timer(true);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A TimerTask cannot be scheduled twice, so a new task is created; it is scheduled only if
    // start ran and no successful stop followed.
    if (timer == null) {
      initTimer();
      if (scheduled) {
        task = new BitAnimationTask(this);
        timer.schedule(task, 0, 100);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (timer != null) {
      // Cancelling the timer leaves scheduled set, so reattaching resumes the animation.
      timer.cancel();
      timer = null;
    }
    super.onDetachedFromWindow();
  }

  public void start() {
    // Step and offset are reset even when a task is already scheduled, so a second start restarts
    // the animation without adding a second task.
    animationBits = 1;
    offset = 0;
    running = true;
    if (!scheduled) {
      // 创建任务
      task = new BitAnimationTask(this);
      if (timer == null) {
        initTimer();
      }
      // 定义任务，0秒后开始，每100毫秒执行一次
      timer.schedule(task, 0, 100);
      // 已经开始调度了
      scheduled = true;
    }
  }

  public void stop() {
    if (task != null) {
      // scheduled and animationBits change only when TimerTask.cancel reports that it stopped
      // further runs.
      if (task.cancel()) {
        scheduled = false;
        animationBits = 0;
      }
    }
  }

  /** Back to no lit dots and the first frame. */
  public void reset() {
    // postInvalidate lets this be called off the UI thread.
    animationBits = 0;
    offset = 0;
    postInvalidate();
  }

  public void recycleBitmaps() {
    // Recycled entries stay in the array; buildBitmaps sees isRecycled() and rebuilds them.
    for (Bitmap bitmap : bitmaps) {
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    Paint p = new Paint();
    p.setAntiAlias(true);

    // A zero size would make createBitmap throw, so no bitmap work happens until the view is laid
    // out.
    if (this.getWidth() == 0 || this.getHeight() == 0) {
      return;
    }

    // 只取低 7 位
    int locals = animationBits & 127;
    // 个数
    int count = 0;
    while (locals > 0) {
      // 右移一位，相当于除2
      locals = locals >> 1;
      count++;
      if (locals == 0) {
        break;
      }
    }

    getDrawingRect(drawingRect);

    // New bounds need bitmaps at the new size, so the old ones are recycled and rebuilt below.
    if (!sameBounds(drawingRect, lastRect)) {
      recycleBitmaps();
    }

    this.buildBitmaps(p);

    copyRect(lastRect, drawingRect);

    // Scales the square bitmap to width × width and centers it vertically: a 600 × 800 view gets
    // the target (0, 100)–(600, 700).
    if (!bitmaps[count].isRecycled()) {
      canvas.drawBitmap(bitmaps[count], new Rect(0, 0, bitmaps[count].getWidth(), bitmaps[count].getHeight()), new Rect(0,
          (drawingRect.height() - drawingRect.width()) / 2, drawingRect.width(), (drawingRect.height() - drawingRect.width()) / 2 + drawingRect.width()), p);
    }
  }
}
