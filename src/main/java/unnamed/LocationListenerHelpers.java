/*
 * Static helpers standing in for location listener callbacks: the provider, status and flush calls
 * do nothing, while a batch of locations is split into single onLocationChanged calls.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

import java.util.List;

public abstract class LocationListenerHelpers {
    public static void onProviderEnabled(LocationListenerCompat listener,
            @NonNull String provider) { }

    public static void onProviderDisabled(LocationListenerCompat listener,
            @NonNull String provider) { }

    public static void onFlushComplete(LocationListenerCompat listener, int requestCode) { }

    public static void onStatusChanged(
            LocationListenerCompat listener,
            @NonNull String provider, int status,
            @Nullable Bundle extras) { }

    public static void onLocationsChanged(
            LocationListenerCompat listener,
            @NonNull List<Location> locations) {
        // The size is read once, so the list must not change during the loop. An empty list makes
        // no calls, and locations arrive in list order.
        for (int i = 0, locationsSize = locations.size(); i < locationsSize; i++) {
            listener.onLocationChanged(locations.get(i));
        }
    }
}
