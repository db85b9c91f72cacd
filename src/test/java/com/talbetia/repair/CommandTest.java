/*
 * Exercises the network path end to end against the server the base class starts: a command's
 * success callback, a presenter's handling of an error reply, and cancelling a request in flight
 * by its tag. Replies come back asynchronously, so each test calls await to spin the main looper
 * until a callback has recorded something, then asserts on what was recorded. OrderScreen is the
 * recording view that OrderPresenter reports to.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.talbetia.repair.contract.OrderContract;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.command.SendSmsCommand;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.net.callback.ApiClient;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.presenter.OrderPresenter;
import com.talbetia.repair.ui.app.OMApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Issue 4: a command sent through the app data reaches the server and answers on the main thread. */
public class CommandTest extends AppTestBase {

    /** An order screen's view: records what the presenter shows. */
    static class OrderScreen implements OrderContract.OrderDetailView {
        /**
         * Every message the presenter shows, in order; the tests read the first or check that none
         * came.
         */
        final List<String> messages = new ArrayList<>();
        /**
         * Stays null unless a load succeeds.
         */
        OrderEntity order;

        public void showLoadingView() {
        }

        public void dismissLoadingView() {
        }

        public void showMessage(String msg) {
            messages.add(msg);
        }

        public void onLoadOrderSuccess(OrderEntity orderEntity) {
            order = orderEntity;
        }
    }

    @Test
    public void successComesBackOnTheMainThread() {
        // A one-element array lets the anonymous callback record the looper it ran on, since a
        // plain local can't be assigned from inside it.
        final Looper[] replyLooper = new Looper[1];
        new SendSmsCommand(RuntimeEnvironment.getApplication(), "13700000001", new ResultCallback<String>() {
            public void onSuccess(String data) {
                replyLooper[0] = Looper.myLooper();
            }

            public void onError(int code, String message) {
            }
        }).execute();
        await(() -> replyLooper[0] != null);
        // Matching the main looper shows the callback was delivered on the main thread and not on
        // a client thread.
        assertSame(Looper.getMainLooper(), replyLooper[0]);
        // The server recorded a code for the number, so the request really reached it.
        assertNotNull(server.smsCode("13700000001"));
    }

    @Test
    public void errorReplyShowsItsMessageAndLogsItsCode() {
        OrderScreen screen = new OrderScreen();
        // An order id the server has no record of, so the reply is an error that the presenter
        // passes to showMessage and never to onLoadOrderSuccess.
        new OrderPresenter(RuntimeEnvironment.getApplication(), screen).loadOrder(999999);
        await(() -> !screen.messages.isEmpty());
        assertEquals("订单不存在", screen.messages.get(0));
        assertNull(screen.order);
        // The presenter logs the message with its code appended in parentheses, and ShadowLog
        // keeps every log line so the test can search for it.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("订单不存在(code:404)")));
    }

    @Test
    public void cancelledCallShowsNothing() throws Exception {
        // A listening socket with a backlog of 1 that never answers keeps the request open, so the
        // cancel below reaches a call still waiting for its reply.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BaseApiRequest request = new BaseApiRequest();
            request.setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/repair-app/order/query");
            request.setTag("CancelMe");
            OrderScreen screen = new OrderScreen();
            OrderPresenter presenter = new OrderPresenter(RuntimeEnvironment.getApplication(), screen);
            final String[] error = new String[1];
            ApiClient client = OMApp.getAppData().getHttpClient();
            // The callback forwards the error to the presenter as a screen would, so the test can
            // check that the presenter shows nothing for a cancellation.
            client.request(request, new ResponseCallback<String>() {
                public void onSuccess(String data) {
                }

                public void onError(int code, String message) {
                    error[0] = message;
                    presenter.onError(code, message);
                }
            });
            // Accepting the connection first ensures the request is on the wire before cancel runs
            // with the tag set above.
            try (Socket waiting = silent.accept()) {
                client.cancel("CancelMe");
                await(() -> error[0] != null);
            }
            // The client reports the cancel through onError with the message "Canceled", and the
            // screen receives no message for it.
            assertEquals("Canceled", error[0]);
            assertTrue(screen.messages.isEmpty());
        }
    }
}
