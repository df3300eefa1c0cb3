// Stands in for Play services' API client: the wear stand-in needs no connection, so b() connect
// and c() disconnect do nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void b() {
    }

    public void c() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder a(Api api) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient();
        }
    }
}
