package com.java.tvcontroller.sdk.tv.connectserver;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

//二维码
public class erweima {

    /**
     * A size-by-size bitmap of the text's QR code, black on white. Empty text has no QR code and
     * gives null, which clears an ImageView.
     */
    public static Bitmap createQRCode(String text, int size) {
        if (text == null || text.isEmpty())
            return null;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            // The matrix is larger than size when size is too small for the code's modules.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean dark = matrix.get(x * matrix.getWidth() / size, y * matrix.getHeight() / size);
                    pixels[y * size + x] = dark ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
