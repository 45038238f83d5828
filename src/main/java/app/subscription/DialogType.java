package app.subscription;

/**
 * The customer block of a project report's first page: up to four lines (customer name, address,
 * contact, inspector), an empty line being left out.
 */
public final class DialogType {

    /** Number of lines drawn in the body font after the first (bold) one. */
    public final int bodyLines;
    /** True when the block is drawn right-aligned. */
    public final boolean alignRight;

    public String nameLine = "";
    public String addressLine = "";
    public String contactLine = "";
    public String inspectorLine = "";

    public DialogType(int bodyLines, boolean alignRight) {
        this.bodyLines = bodyLines;
        this.alignRight = alignRight;
    }

    /** The lines in drawing order: the name first, then as many body lines as bodyLines allows. */
    public String[] lines() {
        String[] body = {addressLine, contactLine, inspectorLine};
        int n = Math.max(0, Math.min(bodyLines, body.length));
        String[] out = new String[n + 1];
        out[0] = nameLine;
        System.arraycopy(body, 0, out, 1, n);
        return out;
    }
}
