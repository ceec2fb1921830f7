/*
 * Ties the camera's lifetime to this view's surface. The camera opens and starts previewing when
 * the surface is created, and it is released when the surface is destroyed or removeCamera is
 * called. takeAPicture acts only while a camera is held. Its callback freezes the preview and sets
 * the view's background to the resource last passed to setBody.
 */
package us.wellevia.bodyscanner;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera preview while its surface lives. takeAPicture() stops the preview on the taken
 * frame and lays the chosen scan picture over it.
 */
public class Viewing extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Null until surfaceCreated and again after removeCamera. takeAPicture and removeCamera both
     * check it before use.
     */
    private Camera camera;
    /**
     * Drawable resource id shown over the frozen preview. It must be set before the picture
     * callback fires for the chosen picture to appear.
     */
    private int body;

    public Viewing(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setBody(int body)
    {
        this.body = body;
    }

    public void takeAPicture()
    {
        if(camera != null)
        {
            // Only the JPEG callback is passed, and its bytes are ignored. The shot serves only to
            // stop the preview on the frame that was taken.
            camera.takePicture(null, null, new Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(byte[] data, Camera taken)
                {
                    taken.stopPreview();
                    setBackgroundResource(body);
                }
            });
        }
    }

    public void removeCamera()
    {
        if(camera != null)
        {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes a later call, such as surfaceDestroyed after an explicit
            // removeCamera, do nothing instead of releasing twice.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A new camera is opened each time the surface appears, so a view whose surface is
        // recreated gets a fresh camera.
        camera = Camera.open();
        try
        {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        }
        catch (IOException e)
        {
            // If the preview can't be attached to the surface, the camera is released at once
            // rather than held without a display.
            removeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        removeCamera();
    }
}
