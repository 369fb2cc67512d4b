/*
 * Models one page of circle posts: the outer object reports code and success, DataBean wraps the
 * list, and each DataBeanX is one post with its author, text, media, counters and flags. DataBeanX
 * differs from the other answer beans here in having setters for nearly every field. A screen can
 * therefore build an item by hand, or adjust one in place, for example after a like, without a new
 * request. Only resourceFile, status and ifTop lack setters, and the nested ResourceFileBean is
 * read-only throughout.
 */
package com.galnelio.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of circle posts. DataBeanX is also the item the full-screen player pages through, so
 * screens copy video and audio items into it; it travels in intents, hence Serializable.
 */
public class StateListBean {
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
         * Null when the answer carries no list, so check before iterating; an empty list is a page
         * without posts.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        /**
         * Java serialization needs every non-transient field to be serializable, which is why
         * ResourceFileBean implements Serializable as well. A new field of another bean type that
         * lacks it would make serializing the item fail with NotSerializableException. No
         * serialVersionUID is declared, so the JVM derives one from the class shape, and any added
         * or removed field changes it.
         */
        public static class DataBeanX implements Serializable {
            private int id;
            private int memberId;
            private String avatar;
            private String createdMemberName;
            private String title;
            private String content;
            private String createTime;
            /** 0 picture, 1 video, 2 both (see resourceFile). */
            private int type;
            private String url;
            private String subPic;
            /**
             * Width and height read 0 when absent, so an aspect ratio such as width / (float)
             * height must guard against a zero height.
             */
            private int width;
            private int height;
            private ResourceFileBean resourceFile;
            /**
             * Read-only: an item made in code and filled through setters keeps status 0, ifTop
             * false and resourceFile null.
             */
            private int status;
            private int numberRead;
            private int commentCount;
            private int thumbCount;
            private int shareCount;
            private int thumbId;
            /**
             * ifThumbs and thumbCount both have setters, so a like shown on screen can flip the
             * flag and move the count together: false and 4 becomes true and 5, and the reverse on
             * undo. Changing only one leaves them out of step.
             */
            private boolean ifThumbs;
            private boolean ifTop;
            private boolean follow;
            // Set by the screens that hand items to the player, not sent by the server.
            private int videoId;
            private int audioId;
            private int simpleAudioId;
            private int collectionId;
            private int collectedCount;
            private boolean collection;
            private boolean audioSwitching;
            private String acpurl;
            private int startType;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getCreatedMemberName() {
                return createdMemberName;
            }

            public void setCreatedMemberName(String createdMemberName) {
                this.createdMemberName = createdMemberName;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSubPic() {
                return subPic;
            }

            public void setSubPic(String subPic) {
                this.subPic = subPic;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            /**
             * Null whenever the answer left it out, and always null on items built through
             * setters, so check it before reading its url or size.
             */
            public ResourceFileBean getResourceFile() {
                return resourceFile;
            }

            public int getStatus() {
                return status;
            }

            public int getNumberRead() {
                return numberRead;
            }

            /**
             * Like the other counter setters, this changes only this local object; nothing in this
             * class sends the new value anywhere.
             */
            public void setNumberRead(int numberRead) {
                this.numberRead = numberRead;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getThumbCount() {
                return thumbCount;
            }

            public void setThumbCount(int thumbCount) {
                this.thumbCount = thumbCount;
            }

            public int getShareCount() {
                return shareCount;
            }

            public void setShareCount(int shareCount) {
                this.shareCount = shareCount;
            }

            public int getThumbId() {
                return thumbId;
            }

            public void setThumbId(int thumbId) {
                this.thumbId = thumbId;
            }

            public boolean isIfThumbs() {
                return ifThumbs;
            }

            public void setIfThumbs(boolean ifThumbs) {
                this.ifThumbs = ifThumbs;
            }

            public boolean isIfTop() {
                return ifTop;
            }

            public boolean isFollow() {
                return follow;
            }

            /**
             * Changes this item only; other items in the same list with the same memberId keep
             * their old follow value unless they are updated too.
             */
            public void setFollow(boolean follow) {
                this.follow = follow;
            }

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public int getAudioId() {
                return audioId;
            }

            public void setAudioId(int audioId) {
                this.audioId = audioId;
            }

            public int getSimpleAudioId() {
                return simpleAudioId;
            }

            public void setSimpleAudioId(int simpleAudioId) {
                this.simpleAudioId = simpleAudioId;
            }

            public int getCollectionId() {
                return collectionId;
            }

            public void setCollectionId(int collectionId) {
                this.collectionId = collectionId;
            }

            public int getCollectedCount() {
                return collectedCount;
            }

            public void setCollectedCount(int collectedCount) {
                this.collectedCount = collectedCount;
            }

            public boolean isCollection() {
                return collection;
            }

            public void setCollection(boolean collection) {
                this.collection = collection;
            }

            public boolean isAudioSwitching() {
                return audioSwitching;
            }

            public void setAudioSwitching(boolean audioSwitching) {
                this.audioSwitching = audioSwitching;
            }

            public String getAcpurl() {
                return acpurl;
            }

            public void setAcpurl(String acpurl) {
                this.acpurl = acpurl;
            }

            public int getStartType() {
                return startType;
            }

            public void setStartType(int startType) {
                this.startType = startType;
            }

            /** The post's first attached file, used when a post has both pictures and a video. */
            public static class ResourceFileBean implements Serializable {
                /**
                 * Fields here have getters only, so a ResourceFileBean comes only from a parsed
                 * answer; copying a post through the DataBeanX setters cannot supply one.
                 */
                private int chirdId;
                private int type;
                private String url;
                private int width;
                private int height;
                /**
                 * Has its own title, content and createdMemberName, separate from the post's, so a
                 * reader must pick which one to show.
                 */
                private String title;
                private String content;
                private String createdMemberName;

                public int getChirdId() {
                    return chirdId;
                }

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public String getCreatedMemberName() {
                    return createdMemberName;
                }
            }
        }
    }
}
