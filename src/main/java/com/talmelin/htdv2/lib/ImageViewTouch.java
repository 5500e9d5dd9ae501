/*
 * Drives an ImageView's matrix from touch: one finger drags the image, and two fingers scale it
 * around their midpoint. Every move rebuilds matrix from the saved start matrix, so each frame is
 * an offset from the gesture's start rather than from the previous frame.
 */
package com.talmelin.htdv2.lib;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the image with one finger and scales it with two, through the view's image matrix.
 */
public class ImageViewTouch implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix start = new Matrix();
    private float startX, startY, startDistance;
    private boolean zooming;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                start.set(matrix);
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // A start distance of 10 pixels or less leaves zoom off, so the later division by
                // startDistance never uses a tiny value.
                if (startDistance > 10f) {
                    start.set(matrix);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where the image is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                start.set(matrix);
                startX = event.getX(stays);
                startY = event.getY(stays);
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(start);
                if (zooming && event.getPointerCount() > 1) {
                    // For example, fingers 100 px apart at the start and 150 px apart now give a
                    // scale of 1.5, applied to the start matrix.
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                break;
        }
        // Runs for every action, including up and cancel, which leave matrix as the last move set
        // it.
        view.setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
