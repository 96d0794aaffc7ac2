/*
 * Rounded rectangle filled with one colour that can fade to a new colour. startAnimation schedules
 * a ColorFadeTask on the timer, and onDraw paints whatever colour color holds. The timer is
 * cancelled when the view leaves the window and recreated when it returns. If any fade was started
 * by then, a new one toward fadeTarget begins from the current colour.
 */
package project.rising.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

import project.rising.R;

public class StateView extends View
{
    int color;

    int progress;

    private Timer timer;

    private ColorFadeTask fade;

    /**
     * Last colour passed to startAnimation, kept so that onAttachedToWindow can resume the fade.
     */
    private int fadeTarget;

    private float cornerRadius;

    private final int segments = 6;

    public StateView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        progress = 0;
        cornerRadius = 0;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateView);
        // Reads index 0 of the StateView styleable, falling back to main_menu_color when the
        // attribute is absent.
        color = a.getColor(0, getResources().getColor(R.color.main_menu_color));

        a.recycle();

        initTimer();
    }

    private void initTimer()
    {
        // true makes the timer a daemon thread, so it does not keep the process alive.
        timer = new Timer(true);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // timer is null only after onDetachedFromWindow, so the first attach keeps the timer
        // created in the constructor.
        if (timer == null)
        {
            initTimer();
            if (fade != null)
                startAnimation(fadeTarget);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Drops the alpha byte: 0xFF336699 gives {51, 102, 153}.
     */
    final int[] splitRgb(int color)
    {
        int red = (0xff0000 & color) >> 16;
        int green = (0xff00 & color) >> 8;
        int blue = 0xff & color;
        return new int[]{red, green, blue};
    }

    public void setCornerRadius(float radius)
    {
        cornerRadius = radius;
    }

    public void startAnimation(int color)
    {
        this.progress = 0;
        // Fires immediately and then every 100 ms. A fade still running stops, so the last
        // colour asked for is the one that stays.
        if (fade != null)
            fade.cancel();
        fade = new ColorFadeTask(this, this.color, color);
        fadeTarget = color;
        // While detached there is no timer, so the fade is only recorded and starts on the next
        // attach.
        if (timer != null)
            timer.schedule(fade, 0, 100);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        RectF rectf = new RectF(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
    }
}
