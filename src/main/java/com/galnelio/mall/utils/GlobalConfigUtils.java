/*
 * Reads login state and the member id from Hawk storage and opens the member info screen. A user
 * counts as logged in while a non-null value is stored under token. getHeaderMap returns that
 * token or "", and getMemberId returns the stored memberId only while logged in.
 */
package com.galnelio.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galnelio.mall.activity.CurrencyActivity2;
import com.orhanobut.hawk.Hawk;

/**
 * Function: 全局变量的配置  GlobalConfigUtils
 */
public class GlobalConfigUtils {
    private static final String TAG = "GlobalConfigUtils";
    public static boolean isLogin(){
        if (Hawk.get("token") != null && Hawk.contains("token")){
            Log.d(TAG, "isLogin: 已登录");
            return true;
        }else{
            Log.d(TAG, "isLogin: 未登录");
            return false;
        }
    }

    public static String getHeaderMap(){
        if (Hawk.get("token") != null && Hawk.contains("token")){
            Log.d(TAG, "isLogin: 已登录");
            return  Hawk.get("token");
        }else{
            Log.d(TAG, "isLogin: 未登录");
            return "";
        }
    }

    public static boolean isOneself(String userId){
        // userId must be non-null; the stored memberId is compared through toString, so a stored
        // number 42 matches the text "42".
        return Hawk.contains("memberId") && userId.equals(Hawk.get("memberId").toString());
    }

    public static String getMemberId(){
        if (Hawk.get("token") != null && Hawk.contains("token")){
            Log.d(TAG, "isLogin: 已登录");
            // String concatenation turns a missing memberId into the text null.
            return  ""+Hawk.get("memberId");
        }else{
            return "";
        }
    }


    public static void GoToinfo(Context context,String memberId,int actorIdFrom){
        Intent intent = new Intent(context, CurrencyActivity2.class);
        intent.putExtra("type","info");
        intent.putExtra("isMe",GlobalConfigUtils.isOneself(memberId));
        intent.putExtra("startType",actorIdFrom);
        intent.putExtra("memberId",String.valueOf(memberId));
        context.startActivity(intent);
    }
}
