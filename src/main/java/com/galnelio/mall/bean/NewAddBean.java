/*
 * Models one page of items shared by several lists: a code and success flag, a DataBean wrapper,
 * and a list of DataBeanX entries. Each entry carries ids for the video, audio and score forms of
 * a resource, plus display fields, counters and the creator's details. Gson maps JSON keys to
 * fields by name, except histroryId, which the SerializedName annotation also fills from the
 * alternate key. If both keys appear in one object, the value read last wins. Only chick has a
 * setter, and ResourceBean reuses DataBeanX for single items.
 */
package com.galnelio.mall.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of video or audio items (recommend, ranking, history, collections). */
public class NewAddBean {
    private int code;
    private boolean success;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            /**
             * Which of videoId, audioId and simpleAudioId is set depends on the list the page came
             * from; the unset ones stay 0.
             */
            private int videoId;
            private int audioId;
            private int simpleAudioId;
            private int associatedId;
            /** History lists send the id as histroyId (the key HistoryBean reads). */
            @SerializedName(value = "histroryId", alternate = "histroyId")
            private int histroryId;
            private String title;
            private String content;
            private String pic;
            private String url;
            private String spectrumUrl;
            private String acpurl;
            /**
             * Both are 0 when absent, so an aspect ratio taken from them must guard against
             * division by zero. In int math, 1920 / 1080 gives 1, so cast before dividing.
             */
            private int width;
            private int height;
            private String avatar;
            private String createdMemberName;
            /**
             * There are two creator-id fields for two spellings of the key, and each is filled
             * only from its own key. The one a given answer omits stays 0, so callers must read
             * the spelling that list actually uses.
             */
            private int creatememberId;
            private int createdMemberId;
            private int numberRead;
            private int commentCount;
            private int thumbCount;
            private int thumbId;
            private int collectionId;
            private int collectedCount;
            private int shareCount;
            private String createTime;
            private String categoryName;
            /**
             * chargeType and hotVideo are plain ints with no mapping to names here, and 0 is also
             * what an absent key yields.
             */
            private int chargeType;
            private int hotVideo;
            /** Local selection flag of the history editor; not part of the JSON. */
            private boolean chick;

            public int getVideoId() {
                return videoId;
            }

            public int getAudioId() {
                return audioId;
            }

            public int getSimpleAudioId() {
                return simpleAudioId;
            }

            public int getAssociatedId() {
                return associatedId;
            }

            public int getHistroryId() {
                return histroryId;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }

            public String getUrl() {
                return url;
            }

            public String getSpectrumUrl() {
                return spectrumUrl;
            }

            public String getAcpurl() {
                return acpurl;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getCreatedMemberName() {
                return createdMemberName;
            }

            public int getCreatememberId() {
                return creatememberId;
            }

            public int getCreatedMemberId() {
                return createdMemberId;
            }

            public int getNumberRead() {
                return numberRead;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public int getThumbCount() {
                return thumbCount;
            }

            public int getThumbId() {
                return thumbId;
            }

            public int getCollectionId() {
                return collectionId;
            }

            public int getCollectedCount() {
                return collectedCount;
            }

            public int getShareCount() {
                return shareCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getChargeType() {
                return chargeType;
            }

            public int getHotVideo() {
                return hotVideo;
            }

            public boolean isChick() {
                return chick;
            }

            /**
             * The flag starts false on every freshly parsed item, so a reload discards any
             * selection made before it.
             */
            public void setChick(boolean chick) {
                this.chick = chick;
            }
        }
    }
}
