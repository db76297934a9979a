package com.torletix.mygooddoctor.my;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torletix.mygooddoctor.Server;

/** Helper of the "my" tests: a logged-in user of one's own and bookings of that user. */
final class My {
    private My() {
    }

    /** A new user, logged in as the login screen leaves it. */
    static JSONObject login(String phone) {
        return Server.login(phone, "headerpic", "/img/user1.png", "label", "1,2");
    }

    /** An order as /api/ordered keeps it. */
    static JSONObject order(JSONObject user, String hospital, String appointment) {
        return Server.addRow("orders", "userid", user.getString("id"), "hospital", hospital, "department", "心血管内科",
                "appointment", appointment, "patientdetail", "胸闷气短一周余", "state", "1", "createtime", now(0));
    }

    /** A slot booking as /api/paihao/submit keeps it, starting days from now. */
    static JSONObject paihao(JSONObject user, int days, String price) {
        return Server.addRow("paihao", "userid", user.getString("id"), "usertel", user.getString("phonenum"), "username", "就诊人" + days,
                "doctorid", "1", "doctor", "张明", "hospital", "北京市第一人民医院", "department", "心血管内科", "start_time", now(days),
                "end_time", now(days).substring(0, 11) + "23:59:00", "num", "3", "price", price, "state", "1", "createtime", now(0));
    }

    static String now(int days) {
        return Server.date("yyyy-MM-dd HH:mm:ss", days);
    }

    /** The text of view textId in the row at position of a list, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView list, int position, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }
}
