/*
 * Base for network commands: run() tags the request, then calls the subclass's execute with an
 * adapter that sends a success to handleResponse and a failure to dispatchError, which passes it
 * on to the caller's ResultCallback.
 */
package com.talbetia.repair.model.base;

import android.content.Context;

import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.util.LogUtil;

public abstract class AbstractApiCommand<T> extends AppCommand {

    protected ResultCallback callback;
    protected BaseApiRequest request;

    private String tag;

    public AbstractApiCommand(Context context) {
        super(context);
        // The tag is the simple class name of the context passed in, not of the application
        // context that BaseCommand keeps.
        tag = context.getClass().getSimpleName();
    }

    protected abstract void execute(ResponseCallback<T> callback);

    protected abstract void handleResponse(T response);

    @Override
    public void run() {
        try {
            if (request != null) {
                request.setTag(tag);
            }
            execute(new CallbackAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatchError(int errorCode, String msg) {
        callback.onError(errorCode, msg);
    }

    private class CallbackAdapter implements ResponseCallback<T> {
        @Override
        public void onSuccess(T res) {
            handleResponse(res);
        }

        @Override
        public void onError(int errorCode, String msg) {
            LogUtil.info("AbstractApiCommandImpl", String.format("xx---code=%s, message=%s", errorCode, msg));
            dispatchError(errorCode, msg);
        }
    }
}
