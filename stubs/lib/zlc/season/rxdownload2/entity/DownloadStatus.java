// Stand-in for RxDownload2 (zlc.season:rxdownload2): progress of one download, in bytes.
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    /** totalSize is -1 when the server sends no length. */
    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** The size downloaded so far with a unit, for example "1.50 MB". */
    public String getFormatDownloadSize() {
        double size = downloadSize;
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f %s", size, units[i]);
    }

    /** Whole percent done, 0 to 100; 0 while the total is unknown. */
    public long getPercentNumber() {
        return totalSize > 0 ? downloadSize * 100 / totalSize : 0;
    }

    /** Percent done with two decimals, for example "42.57%". */
    public String getPercent() {
        return String.format(Locale.US, "%.2f%%", totalSize > 0 ? downloadSize * 100.0 / totalSize : 0.0);
    }
}
