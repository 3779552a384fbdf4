// Stand-in for ML Kit face detection (not served here): no recognition; an image of one flat colour holds no face, any other image one face covering it.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    // Tests only (package-private): how many faces an image that is not one flat colour holds.
    static int facesPerImage = 1;

    FaceDetector() {}

    public Task<List<Face>> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        List<Face> faces = new ArrayList<>();
        if (!isOneColour(bitmap)) {
            for (int i = 0; i < facesPerImage; i++) {
                faces.add(new Face(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())));
            }
        }
        return Tasks.forResult(faces);
    }

    private static boolean isOneColour(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int first = bitmap.getPixel(0, 0);
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if (pixel != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
