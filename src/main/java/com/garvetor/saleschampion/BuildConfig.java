package com.garvetor.saleschampion;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
