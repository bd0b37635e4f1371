// Stand-in for the unavailable library ML Kit face detection (com.google.mlkit.vision.face): written from app A's callers.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Finds faces with the platform's android.media.FaceDetector, on a worker thread. */
public class FaceDetector implements Closeable {
    private static final int MAX_FACES = 5;

    /**
     * Kept but never read, so the performance and contour modes change nothing here, unlike ML
     * Kit, where they choose the model and contour output.
     */
    private final FaceDetectorOptions options;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.call(executor, () -> detect(toBitmap(image)));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    private static List<Face> detect(Bitmap source) {
        // the platform detector wants RGB_565 and an even width
        int width = source.getWidth() & ~1;
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, width, source.getHeight()).copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(bitmap, found);
        List<Face> faces = new ArrayList<>();
        PointF mid = new PointF();
        for (int i = 0; i < count; i++) {
            found[i].getMidPoint(mid);
            float d = found[i].eyesDistance();
            // The box is estimated from the eye midpoint and eye distance given by the platform
            // detector, not the face outline that ML Kit reports.
            faces.add(new Face(new Rect((int) (mid.x - d), (int) (mid.y - d), (int) (mid.x + d), (int) (mid.y + 1.5f * d))));
        }
        return faces;
    }

    private static Bitmap toBitmap(InputImage image) {
        Bitmap bitmap;
        if (image.getFormat() == InputImage.IMAGE_FORMAT_BITMAP) {
            bitmap = image.getBitmapInternal();
        } else {
            byte[] nv21 = image.getMediaImage() != null ? nv21(image.getMediaImage()) : bytes(image.getByteBuffer());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null)
                    .compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 90, out);
            bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        }
        if (image.getRotationDegrees() == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(image.getRotationDegrees());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }

    /** YUV_420_888 planes to NV21 (Y, then V and U interleaved). */
    private static byte[] nv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[pos++] = planes[0].getBuffer().get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                out[pos++] = planes[2].getBuffer().get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[pos++] = planes[1].getBuffer().get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }
}
