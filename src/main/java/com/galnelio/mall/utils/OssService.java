/*
 * Uploads one local file to an object storage bucket with temporary STS credentials and reports
 * progress and the result through two listener interfaces. The constructor only stores its
 * arguments. initOSSClient must run before beginupload, because beginupload uses the client that
 * it builds. Set the callbacks before the upload starts, since the asynchronous handlers read the
 * fields when events arrive.
 */
package com.galnelio.mall.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

//上传服务
public class OssService {
    /**
     * Stays null until initOSSClient runs, so calling beginupload first throws a
     * NullPointerException at asyncPutObject.
     */
    private OSS oss;
    private Context context;
    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String stsToken;

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    public OssService.SuccessCallback getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(OssService.SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Both listeners are optional: every use checks for null, so events for an unset listener are
     * dropped.
     */
    private ProgressCallback progressCallback;
    private   SuccessCallback successCallback;




    public OssService (Context context, String accessKeyId, String accessKeySecret,
                       String endpoint, String bucketName, String stsToken) {
        this.context = context;
        this.endpoint = endpoint;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.stsToken = stsToken;
    }

    public void initOSSClient(){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, stsToken);
        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss=new OSSClient(context, endpoint, credentialProvider,conf);
    }


    //上传文件
    public void beginupload(final Context context, String testObject,String uploadFilePath){

        // An empty object key or file path returns silently without calling any callback. The
        // caller sees no failure.
        if (testObject==null||testObject.equals("")){
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, testObject, uploadFilePath);

        if (uploadFilePath==null||uploadFilePath.equals("")){
            return;
        }
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Gives a percentage, for example 512 of 2048 bytes gives 25.0. If totalSize is 0,
                // the double division yields NaN or Infinity instead of throwing.
                double  resultbeld=currentSize*1.0/totalSize*1.0*100;
                if (progressCallback!=null){
                    progressCallback.onProgressCallback(resultbeld);
                }

            }
        });
        //异步上传，不会阻塞调用线程
        oss.asyncPutObject(put,new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The reported URL is a fixed host joined with the object key, and does not come
                // from the result. A key "a/b.jpg" gives that host plus "/a/b.jpg".
                String resultbackUrl="https://upload-bucket.example"+"/"+request.getObjectKey();
                if (successCallback!=null&&!StringUtils.isEmpty(request.getObjectKey())){
                    // The index passed is always 0.
                    successCallback.onSuccessCallback(resultbackUrl,0);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                  // The client and service exceptions are checked separately, so if both are
                  // present, both failure callbacks fire in that order.
                  Log.e("aassdd", "网络异常");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // A client exception means a local problem, such as a network error, so the
                    // local failure callback is used.
                    if (successCallback!=null){
                        successCallback.onFailureLocalCallback();
                    }
                }
                if (serviceException != null) {
                    // 服务异常
                    if (successCallback!=null){
                        // A service exception means the server rejected the request.
                        successCallback.onFailureCallback();
                    }
                }

            }
        });


    }

    /**
     * Receives the progress value computed in onProgress, normally in the range 0 to 100.
     */
    public interface ProgressCallback{
        public void onProgressCallback(double progress);

    }
    /**
     * Receives the upload result. onSuccessCallback gets the built URL, onFailureLocalCallback
     * gets client-side errors and onFailureCallback gets service errors.
     */
    public interface SuccessCallback{
        public void onSuccessCallback(String url,int index);
        public void onFailureCallback();
        public void onFailureLocalCallback();
    }
}
