/*
 * Catalogue of custom statistics events. Each constant carries three strings: an event id, a
 * readable Chinese name and a category label. All three are fixed at construction and exposed only
 * through getters.
 */
package com.torbeno.android.hotshop.commons.aenum;

/**
 * 自定义统计事件列表
 * */
public enum EStatEvent {

    /*类型：普通事件
     * 名称：闪屏启动
     */
    STAT_EVENT_ONLAUNCH("onLaunch", "闪屏启动", "普通事件"), 
    /*类型：普通事件
     * 名称：退出应用
     */
    STAT_EVENT_ONEXITAPP("onExitApp", "退出应用", "普通事件"), 
    /*类型：普通事件
     * 名称：退出帐号
     */
    STAT_EVENT_ONEXITACCOUNT("onExitAccount", "退出帐号", "普通事件"), 
    /*类型：用户登入
     * 名称：登陆快店
     */
    STAT_EVENT_ONKDLOGIN("onKdLogin", "登陆快店", "用户登入"), 

    /*类型：普通事件
     * 名称：新浪微博分享
     */
    STAT_EVENT_ONSINAWEIBOSHARE("onSinaWeiboShare", "新浪微博分享", "普通事件"), 
    /*类型：普通事件
     * 名称：微信分享
     */
    STAT_EVENT_ONWXFRIENDSSHARE("onWXFriendsShare", "微信分享", "普通事件"), 
    /*类型：普通事件
     * 名称：微信朋友圈分享
     */
    STAT_EVENT_ONWXMOMENTSSHARE("onWXMomentsShare", "微信朋友圈分享", "普通事件"), 
    /*类型：普通事件
     * 名称：qq分享
     */
    STAT_EVENT_ONQQ("onQQShare", "qq分享", "普通事件"), 
    /*类型：普通事件
     * 名称：qq空间分享
     */
    STAT_EVENT_ONWQZONE("onQzongShare", "qq空间分享", "普通事件"), 
    /*类型：普通事件
     * 名称：发布商品
     */
    STAT_EVENT_RELEASEPRODUCT("releaseProduct", "发布商品", "普通事件"), 

    IM_LOGIN_SUCCESS("IM_LOGIN_SUCCESS", "IM登陆成功  ", "普通事件"),

    IM_LOGIN_fAILURE("IM_LOGIN_fAILURE", "IM登陆失败", "普通事件"),

    IM_DISCONNECT("IM_DISCONNECT", "IM断线", "普通事件"),

    IM_LOGOUT("IM_LOGOUT", "IM登出", "普通事件"),

    IM_LOGIN("IM_LOGIN", "IM登陆事件", "普通事件"),

    IM_SEND_MESSAGE("IM_SEND_MESSAGE", "IM发送消息", "普通事件");

    /**
     * Event key as given to the constructor. For the IM constants it equals the constant name, but
     * for the others it is a separate camel-case string, so code that matches on the id must not
     * use name().
     */
    private String evtId;
    private String evtName;
    /**
     * Category label; every constant except STAT_EVENT_ONKDLOGIN uses 普通事件.
     */
    private String evtType;

    private EStatEvent(String evtId, String evtName, String evtType) {
        this.evtId = evtId;
        this.evtName = evtName;
        this.evtType = evtType;
    }

    public String getEvtId() {
        return evtId;
    }

    public String getEvtName() {
        return evtName;
    }

    public String getEvtType() {
        return evtType;
    }
}
