// Stand-in for Tencent X5 (not available here): answers a page's certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    /**
     * Only cancel is declared here; the X5 handler also has proceed.
     */
    void cancel();
}
