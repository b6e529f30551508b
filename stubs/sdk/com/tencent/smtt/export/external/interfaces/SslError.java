// Stand-in for Tencent X5 (not available here): a page's certificate error (the app reads nothing from it).
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
