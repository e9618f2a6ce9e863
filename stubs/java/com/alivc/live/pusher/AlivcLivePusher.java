// Stands in for com.alivc.live.pusher.AlivcLivePusher (Alivc live pusher SDK, not served by Maven Central;
// the real one streams through native encoders): the pusher type only; no streaming.
package com.alivc.live.pusher;

/**
 * No methods here; the SDK's pusher previews and pushes.
 */
public class AlivcLivePusher {
}
