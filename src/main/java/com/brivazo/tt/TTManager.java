/*
 * Holds one process-wide TTConfiguration behind a lazily created singleton and forwards each
 * getter to it. init must run before any getter is called, because every getter throws a
 * RuntimeException while no configuration is stored, rather than returning null.
 */
package com.brivazo.tt;

import com.brivazo.tt.upload.IImUploadImageGenerate;

import java.util.List;

/**
 * TT相关管理对象
 */
public class TTManager {

  private static TTManager instance = null;

  /**
   * Synchronized on the class, so concurrent first calls still create just one instance.
   */
  public static synchronized TTManager getInstance() {
    if (instance == null) {
      instance = new TTManager();
    }
    return instance;
  }

  private TTConfiguration configuration;
  private TTManager() {}

  /**
   * Rejects null, but otherwise replaces any earlier configuration; later getter calls see the new
   * settings.
   */
  public synchronized void init(TTConfiguration configuration){
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    this.configuration = configuration;
  }

  /**
   * Like every getter below, this fails fast if init has not yet supplied a configuration.
   */
  public Class<?> getProductClass() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getProductClass();
  }

  public Class<?> getOrderClass() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getOrderClass();
  }

  public String getChatActivityAction() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getChatActivityAction();
  }

  public IImUploadImageGenerate getImUploadImageGenerate() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getImUploadImageGenerate();
  }

  public List<String> getNotificationWhiteClassList() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getNotificationWhiteClassList();
  }

  public String getLoginServerIP() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getLoginServerIP();
  }

  public int getLoginServerPort() {
    if (configuration == null) {throw new RuntimeException("TTConfiguration can not null!");}
    return configuration.getLoginServerPort();
  }
}
