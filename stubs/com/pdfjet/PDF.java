/*
 * Stand-in for PDFjet's com.pdfjet.PDF on Apache PDFBox (org.apache.pdfbox:pdfbox): the document
 * is a PDDocument that collects the pages; complete() writes it to the output stream given to the
 * constructor and closes that stream.
 */
package com.pdfjet;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDF {
    /** The PDFBox document the pages, fonts and images of this PDF belong to. */
    final PDDocument document = new PDDocument();

    private final OutputStream outputStream;
    /** Every page made for this PDF, added or not; their content streams are closed on complete(). */
    private final List<Page> createdPages = new ArrayList<>();
    /**
     * Fonts already made for this PDF, by the digest of their file or by CJK font name: the app
     * makes many Font objects from the same file, and they share one embedded font.
     */
    final Map<String, Object> fonts = new HashMap<>();

    /**
     * Starts a PDF that complete() writes to the given stream.
     */
    public PDF(OutputStream os) {
        this(os, 0);
    }

    /**
     * Starts a PDF that complete() writes to the given stream. The compliance level names a
     * PDF/A or PDF/UA profile in PDFjet; the app passes 0 (none), and a plain PDF is written.
     */
    public PDF(OutputStream os, int compliance) {
        this.outputStream = os;
    }

    /**
     * Appends the page to the document; pages appear in the order they are added.
     */
    public void addPage(Page page) {
        document.addPage(page.pdPage);
    }

    /**
     * Ends the drawing on every page, writes the document to the output stream and closes it.
     */
    public void complete() throws IOException {
        try {
            for (Page page : createdPages) {
                page.closeContent();
            }
            document.save(outputStream);
        } finally {
            document.close();
            outputStream.close();
        }
    }

    void register(Page page) {
        createdPages.add(page);
    }
}
