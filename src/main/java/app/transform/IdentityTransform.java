/*
 * Resource transform that returns the resource unchanged whatever the requested width and height,
 * and adds nothing to the disk cache key; INSTANCE is a single shared instance.
 */
package app.transform;

import com.bumptech.glide.d_2;

import engine.MessageTask;

import java.security.MessageDigest;

import load.ResourceTransform;

public final class IdentityTransform implements ResourceTransform {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public MessageTask transform(d_2 glideContext, MessageTask resource, int outWidth, int outHeight) {
        return resource;
    }
}
