// Stand-in for ML Kit face detection (not served here): the stand-in detector has no settings to honour.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    private FaceDetectorOptions() {}

    public static class Builder {
        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
