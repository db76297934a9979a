package com.torletix.mygooddoctor.recommend.pojo;

/**
 * One schedule slot of a doctor, both times as "yyyy-MM-dd HH:mm" text.
 */
public class HonerBean {
    private String schedule_start;
    private String schedule_end;

    public String getSchedule_start() {
        return schedule_start;
    }

    public void setSchedule_start(String schedule_start) {
        this.schedule_start = schedule_start;
    }

    public String getSchedule_end() {
        return schedule_end;
    }

    public void setSchedule_end(String schedule_end) {
        this.schedule_end = schedule_end;
    }
}
