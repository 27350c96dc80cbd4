/*
 * Plain holder used by DownloadRunnable and ThreadDao. start is written by its part's thread and
 * read when the ranges are saved.
 */
package app.albetia.ui.download;

/** One byte range of a download, kept in the database so a stopped download resumes: start moves forward as bytes arrive; end -1 = to the end. */
public class DownloadThreadInfo {
    public String url;
    public long start;
    public long end;

    public DownloadThreadInfo(String url, long start, long end) {
        this.url = url;
        this.start = start;
        this.end = end;
    }
}
