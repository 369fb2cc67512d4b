/*
 * Holds the full detail of one video or audio item: code and success report the call, and data
 * carries ids for each kind of item, media addresses, size, author, counters and createTime. All
 * fields are read-only here. StateListBean.DataBeanX has setters for the matching videoId,
 * audioId, simpleAudioId, acpurl, collectionId and collectedCount. Values read from this bean can
 * therefore be copied onto a list item that the player pages through.
 */
package com.galnelio.mall.bean;

/** Detail of one video or audio item, opened in the full-screen player. */
public class TiktokBean {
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
        /**
         * An id that was not sent reads 0, so a 0 here cannot be told apart from an absent value.
         */
        private int videoId;
        private int audioId;
        private int simpleAudioId;
        private String title;
        private String content;
        private String url;
        private String spectrumUrl;
        private String acpurl;
        private int width;
        private int height;
        private String avatar;
        private String createdMemberName;
        /**
         * creatememberId and createdMemberId are separate fields with separate getters, each
         * filled only from its own key. Both default to 0 if not sent, so reading one does not
         * tell whether the other was filled.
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

        public int getVideoId() {
            return videoId;
        }

        public int getAudioId() {
            return audioId;
        }

        public int getSimpleAudioId() {
            return simpleAudioId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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
    }
}
