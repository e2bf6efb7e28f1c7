package com.belbedex.taiyang;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
