/*
 * Five social channel keys; declaration order fixes each ordinal().
 */
package model;

public enum SocialKey {
    zalo,
    facebook,
    messenger,
    sms,
    copyLink
}
