/*
 * Declares an empty class with no fields or methods.
 */
package zyxd.fish.live.manager;

public class VideoCallDialogManager {
}
