package com.fenvolia.common.services;

import android.app.Service;

/**
 * Base service class for dealing with stuff related to images here
 */
public abstract class ImageServiceBase extends Service {
    /**
     * Action names for deleting an image and for deleting an image by URL.
     */
    public static String ACTION_DELETE_IMAGE = "deleteimage";
    public static String ACTION_DELETE_IMAGE_URL = "deleteimageurl";
}
