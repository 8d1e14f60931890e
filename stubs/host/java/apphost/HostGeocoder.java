package apphost;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address service under Robolectric: every Geocoder answers with the one address the
 * test set (Robolectric's own shadow keeps an answer per Geocoder instance, which a test can't reach
 * when the app makes its own). Register with {@code @Config(shadows = HostGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class HostGeocoder {
    private static Address address;

    /** The address every lookup answers with; null answers none. */
    public static void set(Address a) {
        address = a;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (address != null && maxResults > 0) {
            found.add(address);
        }
        return found;
    }
}
