package scan;

/**
 * The text read by the QR scanner; null contents mean the scan was cancelled.
 */
public class ScanResult {

    private final String contents;

    public ScanResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
