/*
 * Caches bitmaps by URL in a synchronized LinkedHashMap kept in access order, and tracks their
 * total size as rowBytes times height. put takes out the size of any bitmap it replaces, adds the
 * new one, then calls trimToSize. trimToSize walks from the least recently used entry and removes
 * entries until the total is within maxSize.
 */
package imageloader;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caches bitmaps in memory, evicting the least recently used entries once the size limit is exceeded.
 */
public final class MemoryCache {
    public Map<String, Bitmap> entries;
    public long currentSize;
    public long maxSize;

    public MemoryCache() {
        // The third argument, true, sets access order: iteration starts at the least recently
        // accessed entry, so eviction removes the oldest use first.
        entries = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));
        currentSize = 0;
        maxSize = 1000000;
        // A quarter of the maximum heap; with a 256 MB heap, the limit is 64 MB.
        maxSize = Runtime.getRuntime().maxMemory() / 4;
        Log.i("MemoryCache", "MemoryCache will use up to " + (maxSize / 1024.D/ 1024.D) + "MB");
    }

    public final void trimToSize() {
        long size = currentSize;
        Map<String, Bitmap> cache = entries;
        String temp = "cache size=" + size + " length=" + (cache.size());
        Log.i("MemoryCache", temp);

        // For example, with max 100, current 130 and eldest entries of 20 and 15: the first
        // removal leaves 110 and the loop goes on; the second leaves 95 and the loop stops.
        if(currentSize > this.maxSize) {
            for(Iterator it = cache.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry next = (Map.Entry)it.next();
                long currentSize = this.currentSize;

                Bitmap b = (Bitmap) next.getValue();

                this.currentSize = currentSize - ((b == null ? 0 : (long)b.getRowBytes() * b.getHeight()));

                it.remove();
                if(this.currentSize <= this.maxSize) {
                    break;
                }
            }
            Log.i("MemoryCache", "Clean cache. New size " + cache.size());
        }
    }

    /**
     * The cached size is bitmap rowBytes times height; a null bitmap counts as 0.
     */
    public final void put(String url, Bitmap bitmap) {
        try {
            Map<String, Bitmap> entries = this.entries;
            boolean containsKey = entries.containsKey(url);

            if(containsKey) {
                // Taking the old size away first keeps a replaced bitmap from being counted twice;
                // an old size of 4000 and a new size of 6000 give a net change of +2000.
                long currentSize = this.currentSize;
                Bitmap oldBitmap = entries.get(url);
                long rowSize = (oldBitmap == null ? 0 : (long)oldBitmap.getRowBytes() * oldBitmap.getHeight());

                this.currentSize = currentSize - rowSize;
            }

            entries.put(url, bitmap);
            long newSize = bitmap != null ? (long)bitmap.getRowBytes() * bitmap.getHeight() : 0;
            currentSize += newSize;
            trimToSize();
        } catch(Throwable e) {
            Log.e("MemoryCache", e.getMessage());
        }
    }
}
