/*
 * Models one page of the user's documents: a success flag, a DataBeanT wrapper, and its list of
 * DataBean entries. Each entry has a title, a cover picture, a PDF URL, a resource id and a
 * resource type.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** One page of the user's downloadable documents. */
public class FileListBean {
    private boolean success;
    private DataBeanT data;

    public boolean isSuccess() {
        return success;
    }

    public DataBeanT getData() {
        return data;
    }

    public static class DataBeanT {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String pdfUrl;
            private String pic;
            private int resourceId;
            /**
             * This is an int code, so an absent value reads as 0, which cannot be told apart from
             * a real type 0.
             */
            private int resourceType;
            private String title;

            public String getPdfUrl() {
                return pdfUrl;
            }

            public String getPic() {
                return pic;
            }

            public int getResourceId() {
                return resourceId;
            }

            public int getResourceType() {
                return resourceType;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
