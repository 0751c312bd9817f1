/*
 * Sends a GET request through the zzaqa base class and mirrors the result into a zzceb builder.
 * The constructor records the URL and method in the builder. zzh turns the raw response into a
 * result. zzo copies headers, status and, when allowed, the body into the builder, then passes the
 * response to the listener.
 */
package app.network;

import com.google.android.gms.internal.ads.zzapw;
import com.google.android.gms.internal.ads.zzaqa;
import com.google.android.gms.internal.ads.zzaqg;
import com.google.android.gms.internal.ads.zzaqx;
import com.google.android.gms.internal.ads.zzceb;
import com.google.android.gms.internal.ads.zzceu;

import callback.ProgressState;

import java.util.Map;

public final class GetRequest extends zzaqa {
    public final zzceu listener;
    public final zzceb requestBuilder;

    public GetRequest(String url, zzceu listener) {
        super(0, url, new ProgressState(listener, 7));
        this.listener = listener;
        this.requestBuilder = new zzceb(null);
        requestBuilder.zzd(url, "GET", null, null);
    }

    @Override
    public final zzaqg zzh(zzapw response) {
        return zzaqg.zzb(response, zzaqx.zzb(response));
    }

    @Override
    public final void zzo(Object response) {
        zzapw networkResponse = (zzapw) response;
        Map map = networkResponse.zzc;
        int statusCode = networkResponse.zza;
        zzceb builder = requestBuilder;
        builder.zzf(map, statusCode);
        byte[] body = networkResponse.zzb;
        // Headers and status are always recorded, but the body is recorded only when zzk() is true
        // and a body exists.
        if (zzceb.zzk() && body != null) {
            builder.zzh(body);
        }
        listener.zzc(networkResponse);
    }
}
