/*
 * Models one search answer: a success flag and a DataBean with three independent groups (audio,
 * video and member), each wrapping its own list. The audio and video item types carry nearly the
 * same fields as NewAddBean's DataBeanX, but they are separate classes. Neither can be passed
 * where the other is expected, so values must be copied across to share display code. The member
 * type's follow flag is the only field in the file with a setter, so it is the one value changed
 * after loading.
 */
package com.galnelio.mall.bean;

import java.util.List;

/** Search results, grouped into videos, audios and members. */
public class SearchBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each group may be null on its own when the answer leaves it out. Check audio, video and
         * member separately before reading their lists.
         */
        private AudioBean audio;
        private VideoBean video;
        private MemberBean member;

        public AudioBean getAudio() {
            return audio;
        }

        public VideoBean getVideo() {
            return video;
        }

        public MemberBean getMember() {
            return member;
        }

        public static class AudioBean {
            /**
             * The list itself may also be null, even when the AudioBean wrapper is present.
             */
            private List<AudioDataBean> data;

            public List<AudioDataBean> getData() {
                return data;
            }

            public static class AudioDataBean {
                /**
                 * An audio hit still carries videoId and simpleAudioId. Any the answer omits stays
                 * 0, so 0 marks a missing link.
                 */
                private int audioId;
                private int videoId;
                private int simpleAudioId;
                /**
                 * associatedId appears only in the audio group; VideoDataBean has no such field.
                 */
                private int associatedId;
                private String title;
                private String content;
                private String pic;
                /**
                 * spectrumUrl is the other field that only audio hits have. Video hits carry url,
                 * width, height and hotVideo instead.
                 */
                private String spectrumUrl;
                private String acpurl;
                private String avatar;
                private String createdMemberName;
                /**
                 * Only creatememberId is kept here, not the createdMemberId spelling that
                 * DataBeanX also has. A key sent only under the second name is not read into this
                 * class.
                 */
                private int creatememberId;
                /**
                 * The counters are ints defaulting to 0, so a hit without them shows zero reads,
                 * comments, likes or shares.
                 */
                private int numberRead;
                private int commentCount;
                private int thumbCount;
                private int thumbId;
                private int collectionId;
                private int collectedCount;
                private int shareCount;
                /**
                 * createTime is kept as the received text and nothing parses it here, so its
                 * format is whatever the answer carries.
                 */
                private String createTime;

                public int getAudioId() {
                    return audioId;
                }

                public int getVideoId() {
                    return videoId;
                }

                public int getSimpleAudioId() {
                    return simpleAudioId;
                }

                public int getAssociatedId() {
                    return associatedId;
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

                public String getSpectrumUrl() {
                    return spectrumUrl;
                }

                public String getAcpurl() {
                    return acpurl;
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

        public static class VideoBean {
            private List<VideoDataBean> data;

            public List<VideoDataBean> getData() {
                return data;
            }

            public static class VideoDataBean {
                /**
                 * Video hits have the same id trio as audio hits, with the same rule that an
                 * omitted id reads as 0.
                 */
                private int videoId;
                private int audioId;
                private int simpleAudioId;
                private String title;
                private String content;
                private String pic;
                private String url;
                private String acpurl;
                /**
                 * Both are 0 when absent, so an aspect ratio taken from them must guard against
                 * division by zero. In int math, 1280 / 720 gives 1, so cast before dividing.
                 */
                private int width;
                private int height;
                private String avatar;
                private String createdMemberName;
                private int creatememberId;
                private int numberRead;
                private int commentCount;
                private int thumbCount;
                private int thumbId;
                private int collectionId;
                private int collectedCount;
                private int shareCount;
                private String createTime;
                /**
                 * This is an int, not a boolean, so callers compare it to a value rather than test
                 * it directly.
                 */
                private int hotVideo;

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

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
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

                public int getHotVideo() {
                    return hotVideo;
                }
            }
        }

        public static class MemberBean {
            /**
             * Member hits use a lower-case nested type name, memberDataBean, and the getter's
             * return type must be spelled the same way.
             */
            private List<memberDataBean> data;

            public List<memberDataBean> getData() {
                return data;
            }

            public static class memberDataBean {
                private int memberId;
                private String avatar;
                private String nickName;
                /**
                 * This is the one mutable field here. FansListBean spells its flag isgz, so code
                 * handling both lists reads isIsFollow here and isIsgz there.
                 */
                private boolean isFollow;

                public int getMemberId() {
                    return memberId;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getNickName() {
                    return nickName;
                }

                public boolean isIsFollow() {
                    return isFollow;
                }

                /**
                 * This changes only this object's flag and nothing else in the search answer. A
                 * member that appears twice needs each copy set.
                 */
                public void setIsFollow(boolean isFollow) {
                    this.isFollow = isFollow;
                }
            }
        }
    }
}
