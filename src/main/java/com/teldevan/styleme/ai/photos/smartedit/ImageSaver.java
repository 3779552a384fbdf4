/*
 * Declares an empty class with no fields or methods.
 */
package com.teldevan.styleme.ai.photos.smartedit;

public class ImageSaver
{
}
