// Stands in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK): the result of
// PushAgent.register.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
