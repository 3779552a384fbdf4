/*
 * Empty public class with no fields or methods, so it adds no behavior.
 */
package com.teldevan.styleme.ai.photos.smartedit;

public class BitmapSaver {
}
