package stubs.location;

import android.location.Address;
import android.location.Geocoder;
import java.util.Collections;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the platform geocoder's backend (a Robolectric shadow, {@code @Config(shadows = ...)}):
 * answers with the addresses a test sets.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {
    public static List<Address> addresses = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
