/*
 * The two media kinds, video and image, as enum constants.
 */
package ir.zalnetia.citizenqazvin.Entity;

public enum MyMediaType {
    VIDEO,
    IMAGE;
}
