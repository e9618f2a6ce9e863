// Stands in for es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter (PdfViewPager, not served
// by Maven Central): pages a PDF file, one ImageView per page, rendered by Apache PDFBox.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * The library's PDFPagerAdapter renders its pages with Android's PdfRenderer; this stub renders
 * them with Apache PDFBox instead.
 */
public class PDFPagerAdapter extends PagerAdapter {

    private final Context context;
    private PDDocument document;
    private PDFRenderer renderer;

    /** pdfPath is an absolute path, or a file name in the context's cache dir. */
    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        File file = new File(pdfPath);
        if (!file.isAbsolute()) {
            file = new File(context.getCacheDir(), pdfPath);
        }
        try {
            document = Loader.loadPDF(file);
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            // the pager then has no pages
            Log.e("PDFPagerAdapter", "cannot open " + file, e);
        }
    }

    @Override
    public int getCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** Renders the page at the screen width. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        try {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            BufferedImage page = renderer.renderImage(position, width / document.getPage(position).getCropBox().getWidth());
            int w = page.getWidth();
            int h = page.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(page.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.e("PDFPagerAdapter", "cannot render page " + position, e);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (document != null) {
                document.close();
            }
        } catch (IOException e) {
            Log.e("PDFPagerAdapter", "close", e);
        }
    }
}
