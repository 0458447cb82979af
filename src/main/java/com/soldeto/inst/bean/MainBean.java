/*
 * Holds the home configuration's tab bar entries. Each entry has a title, an image, and the color
 * and image to use when the tab is selected. The outer classes have no fields of their own and
 * only nest TabBarBean.
 */
package com.soldeto.inst.bean;

/**
 * 首页配置
 */
public class MainBean {

    public static class ResultBean {

        public static class TabBarBean {
            private String title;
            private String img;
            /**
             * The selected color is kept as a string, so turning it into a color value is up to
             * the caller.
             */
            private String selected_color;
            private String selected_img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSelected_color() {
                return selected_color;
            }

            public void setSelected_color(String selected_color) {
                this.selected_color = selected_color;
            }

            public String getSelected_img() {
                return selected_img;
            }

            public void setSelected_img(String selected_img) {
                this.selected_img = selected_img;
            }
        }
    }
}
