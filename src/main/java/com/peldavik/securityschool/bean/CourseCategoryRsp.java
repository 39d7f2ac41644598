package com.peldavik.securityschool.bean;

/**
 * Course categories; only the row type is used, by the category list.
 */
public class CourseCategoryRsp {

    /**
     * Holds the row type.
     */
    public static class DataBean {

        /**
         * One category and whether it is picked.
         */
        public static class RowsBean {

            private String name;
            private boolean checked;

            public String getName() {
                return name;
            }

            public boolean isChecked() {
                return checked;
            }
        }
    }
}
