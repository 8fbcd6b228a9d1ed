package com.ixbelio.android.ntvsportablet.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The Class ImageUtil. 
 * Converts Images to Bitmap
 */
public class ImageUtil {
	
	/** The Constant TAG. */
	private static final String TAG = "IxbeLio";

	/**
	 * Downloads the image at the URL and decodes it to a Bitmap
	 * @param url
	 * @return Bitmap
	 * @throws Exception
	 */
	public static Bitmap getImageBitmap(URL url) throws Exception {
		// The whole image is held in memory before decoding. decodeByteArray returns null for
		// undecodable data. An IOException reaches callers with no message or cause.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(url.openStream());

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream);

			copy(in, out);
			// Flushing pushes the BufferedOutputStream's pending bytes into dataStream before
			// toByteArray reads it.
			out.flush();

			final byte[] data = dataStream.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			throw new IOException();
		} finally {
			// Both streams are closed even on failure; close errors are logged, not thrown.
			closeStream(in);
			closeStream(out);
		}
	}
    /**
     * Copies in 1024-byte chunks until end of stream. Any exception ends the copy silently, and
     * neither stream is closed.
     */
    public static void CopyStream(InputStream is, OutputStream os){
        try
        {
                final int buffer_size=1024;
                byte[] bytes=new byte[buffer_size];
                for(;;)
                {
                        int count=is.read(bytes, 0, buffer_size);
                        if(count==-1)
                                break;
                        os.write(bytes, 0, count);
                }
        }
        catch(Exception ex){}
}
	
	/**
	 * Closes steam no matter correct or not.
	 * @param stream
	 */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(TAG, "Could not close stream", e);
			}
		}
	}

	/**
	 * Copies bytes between two stream
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		// available() may be 0; a zero-length buffer would never reach end of stream
		byte[] b = new byte[Math.max(in.available(), 1024)];
		// read may fill only part of b, so only read bytes are written.
		for (int read; (read = in.read(b)) != -1;) {
			 out.write(b, 0, read);
		}
	}
}
