package com.teldevan.styleme.ai.photos;

public final class BuildConfig {
}
