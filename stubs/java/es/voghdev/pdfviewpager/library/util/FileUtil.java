// Stands in for es.voghdev.pdfviewpager.library.util.FileUtil (PdfViewPager, not served by Maven
// Central).
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last path segment of the URL, without any query or fragment. */
    public static String extractFileNameFromURL(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int end = name.indexOf('?');
        if (end < 0) {
            end = name.indexOf('#');
        }
        return end < 0 ? name : name.substring(0, end);
    }
}
