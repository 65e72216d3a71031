package se.walkercrou.places;

import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.model.GeocodingResult;
import com.google.maps.model.LatLng;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Finds the coordinates of the restaurant address with Google's geocoding service. The API key is
 * the system property google.maps.key; google.maps.url, when set, replaces the service's address.
 */
public class AddressFinderHelper {

    /**
     * Returns the location of the first result, or null when there is none or the call fails. A
     * failed call is not retried.
     */
    public static LatLng localizationAddressResto(String address) {
        GeoApiContext context = null;
        try {
            GeoApiContext.Builder builder = new GeoApiContext.Builder()
                    .apiKey(System.getProperty("google.maps.key"))
                    .maxRetries(0);
            if (System.getProperty("google.maps.url") != null) {
                builder.baseUrlOverride(System.getProperty("google.maps.url"));
            }
            context = builder.build();
            GeocodingResult[] results = GeocodingApi.geocode(context, address).await();
            return results.length > 0 ? results[0].geometry.location : null;
        } catch (Exception e) {
            Logger.getLogger(AddressFinderHelper.class.getName()).log(Level.WARNING, "geocoding failed: " + e);
            return null;
        } finally {
            if (context != null) {
                context.shutdown();
            }
        }
    }
}
