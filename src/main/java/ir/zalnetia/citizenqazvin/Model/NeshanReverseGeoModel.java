package ir.zalnetia.citizenqazvin.Model;

/**
 * Named only by ApiServices.OnReversGeoReceived, which nothing calls; reverse geocoding goes
 * through Neshan's NeshanGeoReverseResult instead. No fields are known.
 */
public class NeshanReverseGeoModel {
}
