// Stand-in for jq.mini.ui (not available here): formats a byte count as B, K, M or G with two decimals ("#.00", so 0 gives ".00B").
package jq.mini.ui;

import java.text.DecimalFormat;

public class JQ_GetFileSizeUtil {

    private static final JQ_GetFileSizeUtil instance = new JQ_GetFileSizeUtil();

    public static JQ_GetFileSizeUtil getInstance() {
        return instance;
    }

    public String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "M";
        }
        return df.format((double) size / 1073741824) + "G";
    }
}
