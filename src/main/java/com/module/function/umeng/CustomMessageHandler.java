/*
 * Decrypts a push payload into a JSON array, turns each type 1 entry into a PushMessage and each
 * type 2 entry into a PushAction, and queues them on one MessageDispatcher. Entries with no type
 * or data field, or with any other type, are skipped. A JSONException ends the loop, so entries
 * after a malformed one are dropped and earlier ones stay queued. Both the push library's
 * custom-message callback and handleMessageBody feed processMessage.
 */
package com.module.function.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.module.function.umeng.model.PushAction;
import com.module.function.umeng.model.PushMessage;
import com.module.function.umeng.model.RawMessage;
import com.rising.crypt.nativef.CryptNative;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import project.rising.log.Logger;

/**
 * Handle the push message.
 * <p/>
 * The format of the message is a json that like this:
 * <p/>
 * [
 * {"type":1, "data":{...}},
 * {"type":2, "data":{...}}
 * ]
 * <p/>
 * As you can see, type 1 means push message, type 2 means push action.
 * In data field, it save the parameter.
 *
 * @see PushAction
 * @see PushMessage
 */
public class CustomMessageHandler extends UmengMessageHandler {
    private Context context;
    private MessageDispatcher dispatcher;

    /**
     * The constructor is private, so instances come only from getInstance; the one dispatcher
     * built here is shared by every message this handler queues.
     */
    private CustomMessageHandler(Context context) {
        this.context = context;
        dispatcher = new MessageDispatcher(context);
    }

    private static CustomMessageHandler instance;

    /**
     * Creates the instance lazily with the first caller's context; later calls return that
     * instance and ignore their own context.
     */
    public static CustomMessageHandler getInstance(Context context) {
        if (null == instance) {
            instance = new CustomMessageHandler(context);
        }
        return instance;
    }

    /**
     * Entry point for a plain string: with no UMessage, parsed push messages get no raw message
     * attached.
     */
    public void handleMessageBody(String message) {
        processMessage(message, null);
    }

    /**
     * A null payload does nothing, and so does a decrypt result that is null or empty.
     */
    public void processMessage(String encrypted, UMessage msg) {
        Logger.logError(TAG, "customMsg:" + encrypted);

        if (null != encrypted) {
            String content = CryptNative.decryptData(encrypted);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject protocol = (JSONObject) array.get(i);
                        if (protocol.has("type")) {
                            int type = protocol.getInt("type");
                            switch (type) {
                                /* push message */
                                case 1:
                                    if (protocol.has("data")) {
                                        JSONObject data = protocol.getJSONObject("data");
                                        PushMessage message = (PushMessage) new PushMessage().parse(data.toString());
                                        // Only messages that came through the push library carry
                                        // their raw body.
                                        if (null != msg)
                                            message.setRaw(new RawMessage(msg.getRaw().toString()));
                                        dispatcher.enqueue(message);
                                    }
                                    break;
                                /* push action */
                                case 2:
                                    if (protocol.has("data")) {
                                        JSONObject data = protocol.getJSONObject("data");
                                        PushAction action = new PushAction();
                                        dispatcher.enqueue(action.parse(data.toString()));
                                    }
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.logError(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Passes msg.n to processMessage together with msg itself, so type 1 entries can keep the
     * message's raw body.
     */
    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        processMessage(msg.n, msg);
    }

    /**
     * Adds nothing to the library's default handling.
     */
    @Override
    public void handleMessage(Context context, UMessage uMsg) {
        super.handleMessage(context, uMsg);
    }

    private static final String TAG = CustomMessageHandler.class.getName();
}
