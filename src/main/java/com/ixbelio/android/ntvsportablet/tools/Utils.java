/*
 * Byte copying between streams, and conversion of a timestamp string into a Turkish long date
 * shown in GMT+2.
 */
package com.ixbelio.android.ntvsportablet.tools;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				// Copies in 1024-byte chunks until end of stream, but any exception ends the copy
				// silently, and neither stream is flushed or closed.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}
	
    public static String longDateFormatter(String notificationTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.US);
        Date date = null;
        try {
            // The parser has no time zone set, so the input is read in the device default zone
            // before being shown in GMT+2.
            date = sdf.parse(notificationTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Input that cannot be parsed gives the fixed string "hata".
            return "hata";
        }
        SimpleDateFormat dateformat = new SimpleDateFormat("d MMMM yyyy, HH:mm", new Locale("tr"));
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        return dateformat.format(date);
    }	
}
