/*
 * Holds one chat message record: the contact's phone number, nickname and picture, the text, a
 * numeric type and a time string. It extends LitePal's DataSupport so instances can be saved to
 * and read from the local database.
 */
package com.torletix.mygooddoctor.doctormsg.pojo;

import org.litepal.crud.DataSupport;

public class MsgDataBean extends DataSupport {

    private String phonenumber;
    /**
     * Starts as an empty string rather than null, unlike the nickname in ChatListBean, so a record
     * never given a nickname holds "".
     */
    private String nickname = "";
    private String friendheadpic;
    private String msg;
    private int msgtype;

    private String time;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getMsg() {
        return msg;
    }

    public String getFriendheadpic() {
        return friendheadpic;
    }

    public String getTime() {
        return time;
    }


    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFriendheadpic(String friendheadpic) {
        this.friendheadpic = friendheadpic;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
