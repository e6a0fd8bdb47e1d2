package com.solvilix.dianfengddz;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
