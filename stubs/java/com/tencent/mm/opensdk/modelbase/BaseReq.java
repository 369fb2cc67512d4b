// Stand-in for the WeChat open SDK's BaseReq (a billing service no registry serves).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
