package project.rising.ui.fragment.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline under the current page of a ViewPager; it follows the swipe and, with fading on,
 * fades out once the pager rests.
 */
public class UnderlinePageIndicator extends View implements PageIndicator
{
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  boolean fadeEnabled;
  int fadeStep = 0x0f;
  private final Runnable fadeRunnable = new UnderlineFadeRunnable(this);
  private ViewPager viewPager;
  private int currentPage;
  private float positionOffset;

  public UnderlinePageIndicator(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setColor(0xff33b5e5);
  }

  public void setSelectedColor(int color)
  {
    paint.setColor(color);
    invalidate();
  }

  public void setFades(boolean fades)
  {
    fadeEnabled = fades;
    paint.setAlpha(0xff);
    invalidate();
  }

  public void setViewPager(ViewPager pager)
  {
    viewPager = pager;
    viewPager.setOnPageChangeListener(this);
    currentPage = pager.getCurrentItem();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    if (count == 0)
      return;
    float width = getWidth() / (float) count;
    float left = (currentPage + positionOffset) * width;
    canvas.drawRect(left, 0, left + width, getHeight(), paint);
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
    currentPage = position;
    positionOffset = offset;
    if (fadeEnabled)
    {
      removeCallbacks(fadeRunnable);
      paint.setAlpha(0xff);
    }
    invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    if (fadeEnabled && state == ViewPager.SCROLL_STATE_IDLE)
      postDelayed(fadeRunnable, 300);
  }

  @Override
  public void onPageSelected(int position)
  {
    currentPage = position;
    positionOffset = 0;
    invalidate();
  }
}
