package com.torletix.mygooddoctor.doctormsg.pojo;

import org.litepal.crud.DataSupport;

/**
 * One entry of the chat list, stored through LitePal's DataSupport, with each field mapped to a
 * column.
 */
public class ChatListBean extends DataSupport {

   private String headpic;
   private String lastmsg; // 最后一条信息
   private String msgtime; // 信息的时间
   private String phonenumber;
   /**
    * This field has no default, so it is null until set. IMMsgAdapter then shows the phone
    * number, as it does for an empty nickname.
    */
   private String nickname;

    public String getHeadpic() {
        return headpic;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLastmsg() {
        return lastmsg;
    }

    public String getMsgtime() {
        return msgtime;
    }


    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLastmsg(String lastmsg) {
        this.lastmsg = lastmsg;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }
}
