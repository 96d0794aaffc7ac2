/*
 * Floating overlay window built from duiba_view and added directly to the WindowManager.
 * createView inflates it once, wires its button to TicketRefreshListener and adds it. addToWindow
 * and removeFromWindow toggle it, and shown guards against a double add or remove. runInBackground
 * hands work to DelayedResultRunnable on a new thread, and handler is a TicketHandler bound to
 * this view.
 */
package project.rising.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.module.function.call.CallListener;

import project.rising.R;

public class TicketView 
{
    private View view;

    private WindowManager windowManager;

    /**
     * True between a successful add and the matching remove.
     */
    private boolean shown;

    private WindowManager.LayoutParams layoutParams;

    CallListener callback;

    private Context context;

    Handler handler = new TicketHandler(this);

    public TicketView(Context context, CallListener callback)
    {
        this.context = context;
        this.callback = callback;
    }

    final void createView()
    {
        if (!shown)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.duiba_view, null);
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The window is not focusable, so key input stays with whatever is underneath, but
            // touches outside it are still reported. TYPE_SYSTEM_ERROR windows require the
            // SYSTEM_ALERT_WINDOW permission.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSPARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            Button refreshButton = (Button) view.findViewById(R.id.button1);
            refreshButton.setOnClickListener(new TicketRefreshListener(this));
            addToWindow();
        }
    }

    final void makeVisible()
    {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * createView must have run first; before it, windowManager, layoutParams and view are null.
     */
    public void addToWindow()
    {
        if (!shown)
        {
            // y grows by 100 on every add rather than being set, so the first add places the
            // window 100 below the top.
            layoutParams.y = layoutParams.y + 100;
            windowManager.addView(view, layoutParams);
            shown = true;
        }
    }

    public void removeFromWindow()
    {
        if (shown && windowManager != null && view != null)
        {
            windowManager.removeView(view);
            shown = false;
        }
    }

    public void runInBackground()
    {
        new Thread(new DelayedResultRunnable(this)).start();
    }

    public void dismiss()
    {
        removeFromWindow();
    }
}
