// Stands in for com.alivc.live.pusher.AlivcImageFormat (Alivc live pusher SDK, not served by Maven Central;
// the real one streams through native encoders): a push setting value.
package com.alivc.live.pusher;

public enum AlivcImageFormat {
    IMAGE_FORMAT_YUVNV12
}
