/*
 * Carries the settings that TTManager.init needs, and is assembled through the nested Builder.
 * Callers chain Builder calls, then build() checks that every required value is present. It passes
 * the builder to the private constructor, which copies each field across. Login address, login
 * port and the upload generator are final once built. Product class, order class, chat action and
 * the notification list can still be replaced through setters. The notification list is stored by
 * reference, so later changes the caller makes to it are visible here.
 */
package com.brivazo.tt;

import com.brivazo.tt.upload.IImUploadImageGenerate;

import java.util.List;

/**
 * TTManager init()需要的配置信息,使用了构建者模式。
 */
public class TTConfiguration {

  private Class<?> productClass;
  private Class<?> orderClass;
  private String chatActivityAction;

  //please implement the interface
  private final IImUploadImageGenerate imUploadImageGenerate;
  /** Notification white list */
  private List<String> notificationWhiteClassList;
  /** login server ip build */
  private final String loginServerIP;
  /** login server port build */
  private final int loginServerPort;


  /**
   * Private, so an instance can only come from Builder.build(), which has already rejected missing
   * required values.
   */
  private TTConfiguration(Builder builder) {
    this.productClass           = builder.productClass;
    this.orderClass             = builder.orderClass;
    this.chatActivityAction     = builder.chatActivityAction;
    this.imUploadImageGenerate  = builder.imUploadImageGenerate;
    this.notificationWhiteClassList  = builder.notificationWhiteClassList;
    this.loginServerIP          =builder.loginServerIP;
    this.loginServerPort        =builder.loginServerPort;
  }

  public int getLoginServerPort() {
    return loginServerPort;
  }

  public String getLoginServerIP() {
    return loginServerIP;
  }

  public IImUploadImageGenerate getImUploadImageGenerate() {
    return imUploadImageGenerate;
  }

  public Class<?> getProductClass() {
    return productClass;
  }

  /**
   * Replaces the value after construction; unlike build(), this setter applies no null check.
   */
  public void setProductClass(Class<?> productClass) {
    this.productClass = productClass;
  }

  public Class<?> getOrderClass() {
    return orderClass;
  }

  public void setOrderClass(Class<?> orderClass) {
    this.orderClass = orderClass;
  }

  public String getChatActivityAction() {
    return chatActivityAction;
  }

  public void setChatActivityAction(String chatActivityAction) {
    this.chatActivityAction = chatActivityAction;
  }

  /**
   * May return null, since build() never requires this list.
   */
  public List<String> getNotificationWhiteClassList() {
    return notificationWhiteClassList;
  }

  public void setNotificationWhiteClassList(List<String> notificationWhiteClassList) {
    this.notificationWhiteClassList = notificationWhiteClassList;
  }

  /**
   * TTConfigurationBuild
   */
  public static class Builder{
    private Class<?> productClass;
    private Class<?> orderClass;
    private String chatActivityAction;
    private IImUploadImageGenerate imUploadImageGenerate;
    private List<String> notificationWhiteClassList;
    private String loginServerIP;
    /**
     * -1 means "not set" and build() rejects it, so any other int, including 0 or a negative
     * number, passes validation.
     */
    private int loginServerPort=-1;

    public Builder notificationWhiteClassList(List<String> notificationWhiteClassList){
      this.notificationWhiteClassList =notificationWhiteClassList;
      return this;
    }

    public Builder productClass(Class<?> productClass) {
      this.productClass=productClass;
      return this;
    }

    public Builder orderClass(Class<?> orderClass) {
      this.orderClass = orderClass;
      return this;
    }

    public Builder chatActivityAction(String chatActivityAction) {
      this.chatActivityAction =chatActivityAction;
      return this;
    }

    public Builder imUploadImageGenerate(IImUploadImageGenerate imUploadImageGenerate) {
      this.imUploadImageGenerate=imUploadImageGenerate;
      return this;
    }

    public Builder loginServerIP(String loginServerIP) {
      this.loginServerIP  = loginServerIP;
      return this;
    }

    public Builder loginServerPort(int loginServerPort) {
      this.loginServerPort = loginServerPort;
      return this;
    }

    /**
     * Checks the required values in a fixed order and throws a RuntimeException naming the first
     * one missing. For example, with productClass set but orderClass null, the message names
     * orderClass. notificationWhiteClassList is the only field not checked.
     */
    public TTConfiguration build(){
      if (productClass == null) {
        throw new RuntimeException("TT must build productClass!");
      }else if (orderClass == null) {
        throw new RuntimeException("TT must build orderClass!");
      }else if (chatActivityAction == null) {
        throw new RuntimeException("TT must build chatActivityAction!");
      }else if (imUploadImageGenerate == null){
        throw new RuntimeException("TT must build imUploadImageGenerate!");
      }else if (loginServerIP == null){
        throw new RuntimeException("TT must build loginServerIP!");
      }else if (loginServerPort == -1){
        throw new RuntimeException("TT must build loginServerPort!");
      }
      TTConfiguration configuration=new TTConfiguration(this);
      return configuration;
    }
  }
}
