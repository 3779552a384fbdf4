package com.teldevan.styleme.ai.photos.methods;

/**
 * Has no members; the instance the static block builds is never kept.
 */
public class CustomNativeAdMethod {
    // Creates one instance when the class is loaded.
    static {
        new CustomNativeAdMethod();
    }
}
