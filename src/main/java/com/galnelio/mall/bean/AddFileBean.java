/*
 * Gson target for the upload-credential reply: outcome fields, plus a nested DataBean holding the
 * OSS client settings and the object name to write.
 */
package com.galnelio.mall.bean;

/** Upload credentials for Aliyun OSS, returned by the upload-token call. */
public class AddFileBean {
    private int code;
    private String message;
    private boolean success;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All six values go to OssService: the key pair, endpoint, bucket and security token build the
     * client, and fileName names the uploaded object.
     */
    public static class DataBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String bucket;
        private String endpoint;
        private String fileName;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getBucket() {
            return bucket;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
