// Stands in for com.alivc.live.pusher.AlivcEncodeModeEnum (Alivc live pusher SDK, not served by Maven Central;
// the real one streams through native encoders): a push setting value.
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
    Encode_MODE_HARD,
    Encode_MODE_SOFT
}
