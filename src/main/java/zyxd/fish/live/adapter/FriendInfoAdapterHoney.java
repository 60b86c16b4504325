/*
 * Declares an empty public class with no fields or methods.
 */
package zyxd.fish.live.adapter;

public class FriendInfoAdapterHoney {
}
