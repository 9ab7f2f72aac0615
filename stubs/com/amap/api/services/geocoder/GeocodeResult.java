/*
 * Stand-in for the AMap geocoder (a server): the answer type of a forward (address to point)
 * search. The stand-in only answers reverse searches, so it carries nothing.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
