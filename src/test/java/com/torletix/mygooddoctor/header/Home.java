package com.torletix.mygooddoctor.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.torletix.mygooddoctor.Server;
import com.torletix.mygooddoctor.common.tools.SharePreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.Store;

/** Test helper of the home area: a logged-in user of its own, and list rows to tap. */
final class Home {
    private Home() {
    }

    /** A new user in the stand-in server, logged in as the login screen leaves it. */
    static String login(String phone) {
        Store store = Server.get().store();
        JSONObject user = new JSONObject();
        synchronized (store) {
            user.put("id", store.nextId("users"));
            user.put("phonenum", phone);
            user.put("username", "用户" + phone.substring(7));
            user.put("label", "");
            store.table("users").add(user);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        SharePreferenceUtil.setValue(ctx, "userid", user.getString("id"));
        SharePreferenceUtil.setValue(ctx, "phonenum", phone);
        SharePreferenceUtil.setValue(ctx, "label", "");
        SharePreferenceUtil.setValue(ctx, "isdoctor", false);
        return user.getString("id");
    }

    /** Rows in the list (not counting an XRecyclerView's header and footer). */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - (list instanceof XRecyclerView ? 2 : 0);
    }

    /** The view of row i, laid out as on a tall screen (an XRecyclerView's header counts as row -1). */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.findViewHolderForAdapterPosition(i + (list instanceof XRecyclerView ? 1 : 0)).itemView;
    }

    /** What a pull at the list's end does. */
    static void loadMore(XRecyclerView list) throws Exception {
        Field listener = XRecyclerView.class.getDeclaredField("mLoadingListener");
        listener.setAccessible(true);
        ((XRecyclerView.LoadingListener) listener.get(list)).onLoadMore();
    }
}
