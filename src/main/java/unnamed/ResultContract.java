/*
 * Adapts the androidx photo picker contracts to PickRequestBuilder input. kind picks the wrapped
 * contract, createIntent builds the request, and parseResult returns the wrapped contract's result
 * as Object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** The photo picker: kind 1 picks one image (a Uri), kind 0 several (a List of Uri). */
public final class ResultContract extends ActivityResultContract<PickRequestBuilder, Object> {
    public final byte kind;
    private final ActivityResultContract contract;

    public ResultContract(byte kind) {
        this.kind = kind;
        // Kind 1 wraps the single pick; any other kind wraps the multiple pick.
        this.contract = kind == 1 ? new ActivityResultContracts.PickVisualMedia() : new ActivityResultContracts.PickMultipleVisualMedia();
    }

    @Override
    public final Intent createIntent(Context context, PickRequestBuilder request) {
        // multiple is true only for kind 0, so only then is maxItems put in the request.
        return this.contract.createIntent(context, request.build(this.kind == 0));
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // The single pick yields a Uri, or null when cancelled; the multiple pick yields a List of
        // Uri, empty when cancelled.
        return this.contract.parseResult(resultCode, intent);
    }
}
