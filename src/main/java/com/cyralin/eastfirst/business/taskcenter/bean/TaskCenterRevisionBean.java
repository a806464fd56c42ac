/*
 * Holds the task list as serializable data: the outer bean wraps a list of tasks, each carrying
 * the backend's fields as strings or ints plus two display fields, the button text and whether the
 * button shows. Those two are the only fields with setters, so they can be filled in after
 * loading.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The task list the backend sends, stored as "task_center".
 */
public class TaskCenterRevisionBean implements Serializable {
    /**
     * Can be null; TaskCenterActivity checks it before copying the tasks.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String info_url;
        private String is_shop;
        /**
         * Questionnaire id.
         */
        private String wjid;
        /**
         * Cooling time in minutes.
         */
        private String time;
        private String btnDsc;
        private boolean btnShow;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getInfo_url() {
            return info_url;
        }

        public String getIs_shop() {
            return is_shop;
        }

        public String getWjid() {
            return wjid;
        }

        public String getTime() {
            return time;
        }

        public String getBtnDsc() {
            return btnDsc;
        }

        public void setBtnDsc(String btnDsc) {
            this.btnDsc = btnDsc;
        }

        public boolean isBtnShow() {
            return btnShow;
        }

        public void setBtnShow(boolean btnShow) {
            this.btnShow = btnShow;
        }
    }
}
