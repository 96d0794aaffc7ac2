/*
 * Drives engine start-up as a chain of messages on this handler. A connection check (1000)
 * reconnects if needed and re-verifies one second later (1002). A verified connection (10000)
 * checks engine state and then initializes (1003), and a successful initialization (10002) loads
 * configuration, starts protection and announces readiness. Connection and initialization failures
 * end in reportFailure with the failing code. Steps run one at a time on the handler's looper
 * thread and change counters on the shared engine.
 */
package com.module.function.defense;

import android.os.Handler;
import android.os.Message;

import com.module.function.defense.nativef.ActiveDefenseNative;

class EngineHandler extends Handler {
    /**
     * 核心功能引擎的实例，执行防护模块内功能的对象
     */
    final DefenseEngine engine;

    EngineHandler(DefenseEngine engine) {
        this.engine = engine;
    }

    @Override
    public void handleMessage(Message msg) {

        // Unlisted what codes are ignored.
        switch (msg.what) {
            case 1000: // 检查连接，一秒后校验
                // Resets connectCount to 0 at the start of each check cycle.
                engine.connectCount = 0;
                if (ActiveDefenseNative.verifyConnection() != 0) {
                    engine.reconnect();
                }
                // The 1002 re-check runs one second later whether or not reconnect was called.
                sendEmptyMessageDelayed(1002, 1000L);
                break;
            case 1002: // 校验连接
                sendEmptyMessage(ActiveDefenseNative.verifyConnection() == 0 ? 10000 : 10001);
                break;
            case 1003: { // 初始化引擎
                int error = engine.initialize();
                Message review = new Message();
                // Error 0 means success; any other code travels in arg1 so that 10003 can pass it
                // to reportFailure.
                review.what = error == 0 ? 10002 : 10003;
                review.arg1 = error;
                sendMessage(review);
            }
            break;
            case 10000: { // 连接正常
                // Only a result of 1 is treated as failure and forwarded as 10003 with arg1 = 1;
                // any other result proceeds to initialization.
                int error = engine.checkEngineState(14);
                if (1 == error) {
                    Message review = new Message();
                    review.what = 10003;
                    review.arg1 = error;
                    sendMessage(review);
                } else {
                    sendEmptyMessage(1003);
                }
            }
            break;
            case 10002: // 初始化成功
                engine.initializeCount = 0;
                // Configuration is loaded before protection starts, and readiness is announced
                // last.
                engine.loadConfiguration();
                engine.startProtection();
                engine.notifyReady();
                break;
            case 10003: // 初始化失败
                engine.reportFailure(10003, msg.arg1);
                break;
            case 10001: // 连接失败
                engine.reportFailure(10001, 0);
                break;
        }
    }
}
