/*
 * Declares an empty class in the service package with no members.
 */
package com.teldevan.styleme.ai.photos.service;

public class NetworkUtils {

}
