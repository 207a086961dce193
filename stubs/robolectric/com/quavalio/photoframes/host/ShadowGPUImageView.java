package com.quavalio.photoframes.host;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the GPU under Robolectric, which has no OpenGL: capture() returns a copy of the
 * bitmap given to setImage, since GL never draws here (the curve is not applied to pixels).
 * Registered for every run in robolectric.properties.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

    @RealObject
    private GPUImageView realView;

    @Implementation
    protected Bitmap capture() {
        Bitmap image = ReflectionHelpers.getField(realView.getGPUImage(), "mCurrentBitmap");
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Makes the host report OpenGL ES 2, which GPUImageView asks for when it is created.
     */
    public static void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setDeviceConfigurationInfo(info);
    }
}
