/*
 * Queues push models and drains them on a worker thread, sending actions through UmengSender and
 * showing messages through PushNotifier. The running flag allows at most one worker at a time.
 * enqueue starts a worker when none is running, and the worker clears the flag and exits once the
 * queue is empty, holding the same lock enqueue holds.
 */
package com.module.function.umeng;

import android.content.Context;
import android.os.Looper;

import com.module.function.umeng.handler.PushNotifier;
import com.module.function.umeng.model.BaseModel;
import com.module.function.umeng.model.PushAction;
import com.module.function.umeng.model.PushMessage;
import com.module.function.umeng.sender.UmengSender;

import java.util.ArrayList;

public class MessageDispatcher implements Runnable {
    private ArrayList<BaseModel> queue = new ArrayList<BaseModel>();
    private volatile boolean running;
    private Context context;

    public MessageDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(BaseModel msg) {
        if (msg instanceof PushAction) {
            UmengSender.getInstance().send(context, ((PushAction) msg).getPackageName(), ((PushAction) msg).getChannel(), ((PushAction) msg).getExternal(), new BatchCallback(this));
        } else if (msg instanceof PushMessage) {
            PushNotifier.getInstance(context).dispatch((PushMessage) msg);
        }
    }

    public synchronized void enqueue(BaseModel msg) {
        queue.add(msg);

        if (!running)
            start();
    }

    @Override
    public void run() {
        // Each worker is a new thread, so its Looper is prepared once before any dispatch.
        Looper.prepare();

        while (running) {
            BaseModel msg;
            synchronized (this) {
                if (queue.size() <= 0) {
                    running = false;
                    break;
                }
                // Removing from the head keeps first-in, first-out order; dispatch runs outside
                // the lock, so enqueue is not blocked while a model is handled.
                msg = queue.remove(0);
            }
            dispatch(msg);
        }
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    static final String TAG = MessageDispatcher.class.getName();
}
