package com.example.beiqingnews;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
