// Stands in for es.voghdev.pdfviewpager.library.remote.DownloadFile (PdfViewPager, not served by
// Maven Central): holds the listener of a PDF download.
package es.voghdev.pdfviewpager.library.remote;

/**
 * In the library, DownloadFile also declares download(url, destinationPath), which its downloader
 * classes implement; this stub keeps only the Listener.
 */
public interface DownloadFile {

    interface Listener {

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress and total are in bytes; total is -1 when the server sends no length. */
        void onProgressUpdate(int progress, int total);
    }
}
