package com.beldemex.trending.news;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
