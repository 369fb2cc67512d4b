/*
 * Holds one detail record as a three-level tree of plain mutable values. The outer object has a
 * status code, a message and a success flag. It holds one DataDataList with counts, flags, text
 * and author fields, and that holds one AudioDataList. None of these classes has logic: getters
 * return fields and setters overwrite them unchecked. Unset fields keep Java defaults, so a count
 * reads 0, a flag false and an object null, and getData() then getAudio() must each be
 * null-checked.
 */
package com.galnelio.mall.bean;

/**
 * No constructor is declared, so the compiler's public no-argument one is the only way to create
 * it, and every field must then be filled through setters.
 */
public class DetailBean {
    /**
     * Status number kept beside success; nothing here checks that the two agree, so a caller has
     * to read whichever one its logic relies on.
     */
    private int code;
    /**
     * Single payload object, null until setData is called, so callers of getData() must guard
     * before chaining into DataDataList getters.
     */
    private DataDataList data;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataDataList getData() {
        return data;
    }

    public void setData(DataDataList data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Getter uses the is prefix, so under JavaBeans naming it and setSuccess form a property
     * called success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested class, so instances exist without an outer DetailBean and are linked to one
     * only through setData; it has just the implicit no-argument constructor.
     */
    public static class DataDataList {
        private String acpurl;
        /**
         * The count fields here are plain int, so an explicit 0 cannot be told apart from one
         * never set, and adding to a count near Integer.MAX_VALUE wraps to a negative number.
         */
        private int commentCount;
        private int videoId;
        private int numberRead;
        /**
         * The field name already starts with is, so the accessors are isIsIfThumbed and
         * setIsIfThumbed; under JavaBeans naming those still map to a property named isIfThumbed,
         * and renaming either side changes the property name bean-based tools would see.
         */
        private boolean isIfThumbed;
        private int createdMemberId;
        private String createdMemberName;
        private int collectCount;
        private boolean ifCollected;
        private int fansCount;
        private String avatar;
        private String title;
        private String url;
        private String content;
        private int vipGrade;
        /**
         * An int, unlike the boolean is-named fields, so its getter is getIsPartner and any
         * number, not only 0 or 1, passes through unchanged.
         */
        private int isPartner;
        private boolean isFollow;
        /**
         * Kept as a raw String; nothing here parses or validates it, so format checks and date
         * conversion are left to the caller.
         */
        private String createTime;
        private AudioDataList audio;
        /**
         * Declared as Object, so a setter can store a value of any type or null; a reader has to
         * test the runtime type with instanceof before casting, or a ClassCastException follows.
         */
        private Object collectionId;
        private int thumbCount;
        private int categoryId;
        /**
         * Also typed Object, with the same need to check the type before casting as collectionId.
         */
        private Object thumbId;
        private int shareCount;
        private String sex;

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public String getAcpurl() {
            return acpurl;
        }

        public void setAcpurl(String acpurl) {
            this.acpurl = acpurl;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }

        public int getNumberRead() {
            return numberRead;
        }

        public void setNumberRead(int numberRead) {
            this.numberRead = numberRead;
        }

        public boolean isIsIfThumbed() {
            return isIfThumbed;
        }

        public void setIsIfThumbed(boolean isIfThumbed) {
            this.isIfThumbed = isIfThumbed;
        }

        public String getCreatedMemberName() {
            return createdMemberName;
        }

        public void setCreatedMemberName(String createdMemberName) {
            this.createdMemberName = createdMemberName;
        }

        public int getCreatedMemberId() {
            return createdMemberId;
        }

        public void setCreatedMemberId(int createdMemberId) {
            this.createdMemberId = createdMemberId;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public boolean isIfCollected() {
            return ifCollected;
        }

        public void setIfCollected(boolean ifCollected) {
            this.ifCollected = ifCollected;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getVipGrade() {
            return vipGrade;
        }

        public void setVipGrade(int vipGrade) {
            this.vipGrade = vipGrade;
        }

        public int getIsPartner() {
            return isPartner;
        }

        public void setIsPartner(int isPartner) {
            this.isPartner = isPartner;
        }

        /**
         * As with isIsIfThumbed, the doubled prefix comes from the field name isFollow; the pair
         * still maps to a bean property named isFollow.
         */
        public boolean isIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the stored AudioDataList reference itself, so changes made through it show up in
         * this object too; null when no audio was set.
         */
        public AudioDataList getAudio() {
            return audio;
        }

        public void setAudio(AudioDataList audio) {
            this.audio = audio;
        }

        public Object getCollectionId() {
            return collectionId;
        }

        public void setCollectionId(Object collectionId) {
            this.collectionId = collectionId;
        }

        public int getThumbCount() {
            return thumbCount;
        }

        public void setThumbCount(int thumbCount) {
            this.thumbCount = thumbCount;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public Object getThumbId() {
            return thumbId;
        }

        public void setThumbId(Object thumbId) {
            this.thumbId = thumbId;
        }

        /**
         * Second nested level, also static and independent of its outer class. Several names here
         * (categoryId, content, createTime, createdMemberId, title, numberRead, videoId) repeat
         * fields of DataDataList, but the two copies are separate fields and nothing keeps them in
         * step.
         */
        public static class AudioDataList {
            private int audioId;
            private String audioUrl;
            private int belongType;
            private int categoryId;
            private int chargeType;
            private String content;
            private String createTime;
            private String createUser;
            private int createdMemberId;
            /**
             * Another Object-typed field, so what getDeleteTime returns needs the same instanceof
             * check before any cast.
             */
            private Object deleteTime;
            /**
             * fee and memberFee are double, so amounts carry binary floating-point rounding; 0.1
             * plus 0.2 gives 0.30000000000000004, so compare or show them with rounding, not exact
             * equality.
             */
            private double fee;
            /**
             * An int rather than a boolean; the getter returns whatever number was stored, with no
             * mapping to true or false.
             */
            private int ifDel;
            /**
             * isCreatedByAdmin, isRecommend and status are Strings, so any text or null is
             * accepted and comparisons must use equals, not ==.
             */
            private String isCreatedByAdmin;
            private String isRecommend;
            private double memberFee;
            private int numberComment;
            private int numberRead;
            private int numberShare;
            private int numberThumbs;
            private String pic;
            private int sort;
            private String spectrumUrl;
            private String status;
            private String title;
            private String updateTime;
            private int videoId;

            public int getAudioId() {
                return audioId;
            }

            public void setAudioId(int audioId) {
                this.audioId = audioId;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public int getBelongType() {
                return belongType;
            }

            public void setBelongType(int belongType) {
                this.belongType = belongType;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public int getChargeType() {
                return chargeType;
            }

            public void setChargeType(int chargeType) {
                this.chargeType = chargeType;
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

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public int getCreatedMemberId() {
                return createdMemberId;
            }

            public void setCreatedMemberId(int createdMemberId) {
                this.createdMemberId = createdMemberId;
            }

            public Object getDeleteTime() {
                return deleteTime;
            }

            public void setDeleteTime(Object deleteTime) {
                this.deleteTime = deleteTime;
            }

            public double getFee() {
                return fee;
            }

            public void setFee(double fee) {
                this.fee = fee;
            }

            public int getIfDel() {
                return ifDel;
            }

            public void setIfDel(int ifDel) {
                this.ifDel = ifDel;
            }

            public String getIsCreatedByAdmin() {
                return isCreatedByAdmin;
            }

            public void setIsCreatedByAdmin(String isCreatedByAdmin) {
                this.isCreatedByAdmin = isCreatedByAdmin;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public double getMemberFee() {
                return memberFee;
            }

            public void setMemberFee(double memberFee) {
                this.memberFee = memberFee;
            }

            public int getNumberComment() {
                return numberComment;
            }

            public void setNumberComment(int numberComment) {
                this.numberComment = numberComment;
            }

            public int getNumberRead() {
                return numberRead;
            }

            public void setNumberRead(int numberRead) {
                this.numberRead = numberRead;
            }

            public int getNumberShare() {
                return numberShare;
            }

            public void setNumberShare(int numberShare) {
                this.numberShare = numberShare;
            }

            public int getNumberThumbs() {
                return numberThumbs;
            }

            public void setNumberThumbs(int numberThumbs) {
                this.numberThumbs = numberThumbs;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getSpectrumUrl() {
                return spectrumUrl;
            }

            public void setSpectrumUrl(String spectrumUrl) {
                this.spectrumUrl = spectrumUrl;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Same name as DataDataList.getVideoId, but it reads this audio object's own field,
             * which can hold a different value.
             */
            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }
        }
    }
}
