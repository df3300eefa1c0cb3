// Stands in for Play services' API marker that a client is built with.
package com.google.android.gms.common.api;

public class Api {
}
