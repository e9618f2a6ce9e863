// Stands in for com.alivc.live.pusher.AlivcPreviewDisplayMode (Alivc live pusher SDK, not served by Maven Central;
// the real one streams through native encoders): how the preview fits its view.
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT(1);

    private final int previewDisplayMode;

    AlivcPreviewDisplayMode(int previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public int getPreviewDisplayMode() {
        return previewDisplayMode;
    }
}
